package com.ellaza.android.http;

import java.util.HashMap;

/**
 * 经过处理（{@link #process()}）的响应，见{@link DefaultHttpListener}。
 */
public abstract class DefaultHttpResponse implements BaseHttpResponse {

	protected final HttpResponse response;

	DefaultHttpResponse(HttpResponse response) {
		this.response = response;
	}

	/**
	 * 读取并解析响应内容，出错时交给监听者的onError。
	 */
	protected void process() throws Throwable {
	}

	@Override
	public Handle getHandle() {
		return response.getHandle();
	}

	@Override
	public int getCode() {
		return response.getCode();
	}

	@Override
	public HashMap<String, String> getHeaders() {
		return response.getHeaders();
	}
}
