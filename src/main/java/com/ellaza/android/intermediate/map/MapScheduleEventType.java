package com.ellaza.android.intermediate.map;

/**
 * 地图动画调度事件：开始、进行中、结束
 */
public enum MapScheduleEventType {
	START, ING, END
}
