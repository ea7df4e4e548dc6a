package com.ellaza.android.listener;

import com.ellaza.android.manager.RouteEventType;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.navi.RouteBase;

/**
 * 路线的路况（TMC）更新。
 */
public class RouteTmcEvent extends BaseEventInfo<RouteEventType> {

	private final RouteBase route;

	public RouteTmcEvent(RouteBase route) {
		this.route = route;
	}

	public RouteBase getRoute() {
		return route;
	}
}
