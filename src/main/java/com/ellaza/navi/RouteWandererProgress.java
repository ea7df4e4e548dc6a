package com.ellaza.navi;

/**
 * 巡航的进度：当前路线上已行驶的距离（米）
 */
public class RouteWandererProgress {
	public int travelledDistance;
}
