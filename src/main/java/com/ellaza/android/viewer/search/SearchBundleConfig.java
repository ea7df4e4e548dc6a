/*
 * Lazily created singleton that exposes the search page bundle key; bundleKey and BUNDLE_KEY hold
 * the same string.
 */
package com.ellaza.android.viewer.search;

/**
 * 配置搜索模块需要的参数.
 */
public class SearchBundleConfig {

	private SearchBundleConfig() {};
	
	public static SearchBundleConfig getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	public final String bundleKey = "search_page_bundle";

	public final String BUNDLE_KEY = bundleKey;
	
	public static class InstanceHolder {
		private static final SearchBundleConfig INSTANCE = new SearchBundleConfig();
	}
}
