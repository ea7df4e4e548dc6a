package com.ellaza.navi;

/**
 * 巡航中路线变化的参数，由引擎给出
 */
public class RouteWandererRouteChangeParam {
	/**
	 * 新路线（引擎对象）
	 */
	public long route;
}
