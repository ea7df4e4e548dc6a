package com.ellaza.android.listener;

/**
 * 地图动画的开始和结束。
 */
public enum MapAnimationEventType {
	START, END
}
