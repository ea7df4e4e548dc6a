package com.ellaza.android.http;

import java.util.HashMap;

/**
 * 基本Response，所有Response的父级，提供最基本的请求结果信息
 */
interface BaseHttpResponse {

	/**
	 * 获取操作句柄
	 * @return 操作句柄
	 */
	Handle getHandle();

	/**
	 * 获取返回码
	 * @return 返回码
	 */
	int getCode();

	/**
	 * 获取响应头信息
	 * @return 响应头信息
	 */
	HashMap<String, String> getHeaders();

}
