package com.ellaza.android.manager.transport.connection;

/**
 * 检查一个可能的服务端（主机与端口）是否可以连接，检查所得的信息（名称、凭证）放入 extra
 */
public abstract class CheckCallback {

	/**
	 * 端口经 adb 转发时为本机
	 */
	public String getHost() {
		return "127.0.0.1";
	}

	public abstract int getPort();

	public String getDeviceName() {
		return getHost();
	}

	public abstract void putExtra(String key, Object value);

	public abstract void onCheckResult(boolean result);
}
