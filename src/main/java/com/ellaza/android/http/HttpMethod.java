package com.ellaza.android.http;

/**
 * 请求方法。
 */
public enum HttpMethod {
	GET, POST
}
