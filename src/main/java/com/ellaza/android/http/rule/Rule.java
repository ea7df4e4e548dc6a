/*
 * Maps an HttpRequest to the Configuration that applies to it.
 */
package com.ellaza.android.http.rule;

import com.ellaza.android.http.HttpRequest;
import com.ellaza.android.http.config.Configuration;

/**
 * 配置规则
 * 
 */
public interface Rule {

	
	Configuration getConfiguration(HttpRequest request);

}
