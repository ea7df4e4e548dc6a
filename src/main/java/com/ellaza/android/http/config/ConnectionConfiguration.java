package com.ellaza.android.http.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 连接设置：超时（毫秒）和拦截器类。
 */
public class ConnectionConfiguration {

	private final long connectionTimeOut;

	private final long readTimeOut;

	private final long writeTimeOut;

	private final List<Class> interceptors;

	public ConnectionConfiguration(long connectionTimeOut, long readTimeOut, long writeTimeOut, List<Class> interceptors) {
		this.connectionTimeOut = connectionTimeOut;
		this.readTimeOut = readTimeOut;
		this.writeTimeOut = writeTimeOut;
		this.interceptors = interceptors == null ? new ArrayList<Class>() : interceptors;
	}

	public long getConnectionTimeOut() {
		return connectionTimeOut;
	}

	public long getReadTimeOut() {
		return readTimeOut;
	}

	public long getWriteTimeOut() {
		return writeTimeOut;
	}

	public List<Class> getInterceptors() {
		return interceptors;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ConnectionConfiguration that = (ConnectionConfiguration) o;
		return connectionTimeOut == that.connectionTimeOut && readTimeOut == that.readTimeOut
				&& writeTimeOut == that.writeTimeOut && interceptors.equals(that.interceptors);
	}

	@Override
	public int hashCode() {
		int result = (int) (connectionTimeOut ^ (connectionTimeOut >>> 32));
		result = 31 * result + (int) (readTimeOut ^ (readTimeOut >>> 32));
		result = 31 * result + (int) (writeTimeOut ^ (writeTimeOut >>> 32));
		result = 31 * result + interceptors.hashCode();
		return result;
	}
}
