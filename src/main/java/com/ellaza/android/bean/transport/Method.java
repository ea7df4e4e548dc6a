package com.ellaza.android.bean.transport;

/**
 * 请求的HTTP方法。
 */
public enum Method {
	GET, PUT, POST, DELETE, HEAD, OPTIONS, TRACE, CONNECT, PATCH;

	/**
	 * @return 名字对应的方法，没有时为null
	 */
	public static Method lookup(String method) {
		for (Method m : values()) {
			if (m.name().equalsIgnoreCase(method)) {
				return m;
			}
		}
		return null;
	}
}
