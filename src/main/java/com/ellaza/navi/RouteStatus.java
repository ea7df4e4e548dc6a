package com.ellaza.navi;

/**
 * 路线的当前状态（剩余距离与时间），由引擎填充
 */
public class RouteStatus {
	public int remainingDistance;
	public int remainingTime;
}
