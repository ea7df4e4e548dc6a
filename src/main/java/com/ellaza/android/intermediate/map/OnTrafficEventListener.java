package com.ellaza.android.intermediate.map;

import com.ellaza.map.TrafficEventInfo;

/**
 * 拥堵信息事件监听器
 */
public interface OnTrafficEventListener {
	/**
	 * 拥堵信息事件监听
	 */
	void onTrafficEvent(int listType, TrafficEventInfo status);
}
