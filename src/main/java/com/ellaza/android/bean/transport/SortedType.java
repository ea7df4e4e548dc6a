package com.ellaza.android.bean.transport;

/**
 * 请求的分类：未知类型的请求不需要权限。
 */
public enum SortedType {
	Unknown, Known
}
