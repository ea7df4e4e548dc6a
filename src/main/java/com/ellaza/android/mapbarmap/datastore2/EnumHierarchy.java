package com.ellaza.android.mapbarmap.datastore2;

/**
 * 数据包的层级：省或城市。
 */
public enum EnumHierarchy {
	Province, City
}
