package com.ellaza.android.intermediate.map;

/**
 * 地图触摸事件
 */
public enum MapTouchEventType {
	DOWN
}
