/*
 * Holds a route count and a RouteInfo array whose accessors all act on current, which starts as
 * this object itself. selectMode points current at a lazily created child store for walk or
 * non-walk navigation, keeping each mode's data apart. reset drops both children and returns to
 * this object's own fields.
 */
package com.ellaza.android.manager.bean;

import com.ellaza.android.controller.NaviStatus;

public class RouteStore {
	private int routeCount;
	private RouteInfo[] routeInfos;

	private RouteStore current = this;
	private RouteStore normalData;
	private RouteStore naviData;
	
	public void selectMode() {
		if (NaviStatus.NAVI_WALK.isActive()) {
			if (this.naviData == null) {
				this.naviData = new RouteStore();
			}
			current = this.naviData;
		} else {
			if (this.normalData == null) {
				this.normalData = new RouteStore();
			}
			current = this.normalData;
		}
	}
	
	public int getRouteCount() {
		return current.routeCount;
	}

	public void setRouteCount(int routeCount) {
		current.routeCount = routeCount;
	}

	public RouteInfo[] getRouteInfos() {
		return current.routeInfos;
	}

	public void setRouteInfos(RouteInfo[] routeInfos) {
		current.routeInfos = routeInfos;
	}

	public void reset() {
		this.current = this;
		this.naviData = null;
		this.normalData = null;
	}
	
}
