package com.ellaza.android.bean.transport;

import java.io.InputStream;
import java.util.Map;

/**
 * 传输服务的响应：状态码、头、类型和内容。
 */
public interface IResponse {

	long getContentLength();

	Map<String, String> getHeaders();

	String getMimeType();

	int getStatus();

	InputStream getData();
}
