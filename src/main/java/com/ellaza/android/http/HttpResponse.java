package com.ellaza.android.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * 网络结果回调接口
 */
public interface HttpResponse extends BaseHttpResponse{

	/**
	 * 获取请求返回的String形式
	 * @return 请求返回的String形式
	 */
	String getString() throws IOException;

	/**
	 * 获取请求返回的byte[]形式
	 * @return 请求返回的byte[]形式
	 */
	byte[] getBytes() throws IOException;

	/**
	 * 获取请求返回的输入流
	 * @return 请求返回的输入流
	 */
	InputStream getInputStream();


}
