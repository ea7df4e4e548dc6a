package com.ellaza.android.mapbarmap.view;

/**
 * 触摸事件类型。
 */
public enum TouchEventType {
	DISPATCH
}
