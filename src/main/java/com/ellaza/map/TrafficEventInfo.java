package com.ellaza.map;

import com.ellaza.mapdal.NdsPoint;

/**
 * 地图上的一个交通事件（事故、施工等），由引擎填充
 */
public class TrafficEventInfo {
	/**
	 * 事件类型
	 */
	public int type;
	public String description;
	public String roadName;
	/**
	 * 事件位置
	 */
	public NdsPoint ndsPoint;
}
