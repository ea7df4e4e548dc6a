package com.ellaza.android.listener;

/**
 * 地图标注（Annotation、Overlay）事件类型。
 */
public enum MarkEventType {
	CLICK, SELECT, DESELECT
}
