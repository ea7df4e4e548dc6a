package com.ellaza.android.http.config;

/**
 * 默认设置：连接、读、写各15秒超时，没有拦截器。
 */
public class DefaultConfiguration extends BaseConfiguration {

	public DefaultConfiguration() {
		connectionConfiguration = new ConnectionConfiguration(15000, 15000, 15000, null);
		requestConfiguration = new RequestConfiguration();
	}
}
