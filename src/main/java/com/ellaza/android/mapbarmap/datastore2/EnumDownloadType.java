package com.ellaza.android.mapbarmap.datastore2;

/**
 * 数据包的下载类型：未下载、已下载、需要更新；TYPE_ALL_NOT_NONE表示一个省的子项全部不是未下载。
 */
public enum EnumDownloadType {
	TYPE_NONE, TYPE_DOWNLOADED, TYPE_NEED_UPDATE, TYPE_ALL_NOT_NONE
}
