package com.ellaza.navi;

import android.graphics.Point;

/**
 * 路线详情中的一项（一段路），由引擎填充
 */
public class RouteDetailItem {
	/**
	 * 转向图标
	 */
	public int iconId;
	public String description;
	public String roadName;
	/**
	 * 长度（米）
	 */
	public int length;
	/**
	 * 转向点位置
	 */
	public Point position;
	public int startSegIndex;
	public int endSegIndex;
	public RouteDetailItem[] subRouteDescriptionItems;
}
