/*
 * Event payload typed by NaviEventType that carries a RouteBase and an integer code; until they
 * are set, route is null and code is 0.
 */
package com.ellaza.android.manager;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.navi.RouteBase;

public class RouteEventInfo extends BaseEventInfo<NaviEventType> {
	private RouteBase route;
	private int code;
	public RouteBase getRoute() {
		return route;
	}
	public void setRoute(RouteBase route) {
		this.route = route;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
