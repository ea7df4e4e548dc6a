package com.ellaza.android.listener;

/**
 * 地图上POI的事件类型。
 */
public enum POIEventType {
	CLICK
}
