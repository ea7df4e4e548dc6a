package com.ellaza.android.nano;

/**
 * 内置的HTTP服务器（手机互联的传输服务），即NanoHTTPD（org.nanohttpd:nanohttpd）；其会话、响应、
 * 连接处理等类型经由本类使用。
 */
public abstract class NanoHTTPD extends fi.iki.elonen.NanoHTTPD {

	public NanoHTTPD(int port) {
		super(port);
	}

	public NanoHTTPD(String hostname, int port) {
		super(hostname, port);
	}
}
