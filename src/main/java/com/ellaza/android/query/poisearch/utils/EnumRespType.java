package com.ellaza.android.query.poisearch.utils;

/**
 * 检索结果类型
 */
public enum EnumRespType {
	TYPE_KEYWORD, TYPE_ALONG_ROUTE
}
