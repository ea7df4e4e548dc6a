package com.ellaza.android.mapbarmap.datastore2;

/**
 * 离线数据界面是否在前台。
 */
public enum UI_STATUS {
	STATUS_FRONT, STATUS_BACKGROUND
}
