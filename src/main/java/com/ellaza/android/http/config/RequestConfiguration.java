package com.ellaza.android.http.config;

/**
 * 请求设置。
 */
public class RequestConfiguration {

	@Override
	public boolean equals(Object o) {
		return o != null && getClass() == o.getClass();
	}

	@Override
	public int hashCode() {
		return RequestConfiguration.class.hashCode();
	}
}
