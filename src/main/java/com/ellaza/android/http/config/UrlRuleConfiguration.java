package com.ellaza.android.http.config;

import com.ellaza.android.http.interceptor.DisableMobileInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 只允许WLAN或本机地址的请求（手机互联），超时同默认设置。
 */
public class UrlRuleConfiguration extends BaseConfiguration {

	public UrlRuleConfiguration() {
		List<Class> interceptors = new ArrayList<Class>();
		interceptors.add(DisableMobileInterceptor.class);
		connectionConfiguration = new ConnectionConfiguration(15000, 15000, 15000, interceptors);
		requestConfiguration = new RequestConfiguration();
	}
}
