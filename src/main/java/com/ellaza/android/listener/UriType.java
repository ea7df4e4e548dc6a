package com.ellaza.android.listener;

/**
 * 测试配置项。
 */
public enum UriType {
	UPDATE_CK, ENABLE_BAIDU_PUSH, ENABLE_IXINTUI_PUSH, BAIDU_APP_KEY, IXINTUI_APP_KEY
}
