package com.ellaza.android.query.bean;

/**
 * 检索的网络模式
 */
public enum NetMode {
	ONLINE_FIRST, OFFLINE_FIRST
}
