package com.ellaza.android.query.bean;

/**
 * POI 类型的分组：客户端定义的类型
 */
public enum POIGroup {
	CLIENT
}
