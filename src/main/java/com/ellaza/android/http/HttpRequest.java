package com.ellaza.android.http;

import com.ellaza.android.http.config.Configuration;

import java.util.Map;

/**
 * 网络请求类
 * 可以设置网络请求的URL、请求体、请求头、请求方式、超时时间等数据
 */
public interface HttpRequest {

	/**
	 * 获取配置文件
	 * @return 配置文件
	 */
	Configuration getConfiguration();

	/**
	 * 设置配置文件
	 * @param configuration 网络配置文件
	 */
	void setConfiguration(Configuration configuration);

	/**
	 * 设置URL
	 * @param url URL
	 */
	void setUrl(String url);

	/**
	 * 获取URL
	 * @return URL
	 */
	String getUrl();

	/**
	 * 添加请求参数
	 * @param name 参数名
	 * @param value 参数值
	 */
	void putParam(String name, String value);

	/**
	 * 获取请求参数容器
	 * @return 请求参数
	 */
	Map<String, String> getParams();

	/**
	 * 设置请求方式
	 * @param method 请求方式
	 */
	void setMethod(HttpMethod method);

	/**
	 * 获取请求方式
	 * @return 请求方式
	 */
	HttpMethod getMethod();

	/**
	 * 添加请求头
	 * @param name 请求头名
	 * @param value 请求头值
	 */
	void putHeader(String name, String value);

	/**
	 * 获取请求头
	 * @return 请求头
	 */
	Map<String, String> getHeaders();


}
