package com.ellaza.map;

import com.ellaza.navi.RouteBase;

/**
 * 为实景三维（Real3d）提供导航数据：路线与导航状态
 */
public class Real3dDataDriver {
	private static final Real3dDataDriver instance = new Real3dDataDriver();

	private Real3dDataDriver() {
	}

	public static Real3dDataDriver getInstance() {
		return instance;
	}

	public void init() {
		nativeInit();
	}

	public void newRouteTakenWithBase(RouteBase route) {
		if (route != null) {
			nativeNewRouteTaken(route.getRouteBase());
		}
	}

	public void naviBegan() {
		nativeNaviBegan();
	}

	public void naviEnded() {
		nativeNaviEnded();
	}

	public void routeRemoved() {
		nativeRouteRemoved();
	}

	public void simNaviPaused() {
		nativeSimNaviPaused();
	}

	public void simNaviReset() {
		nativeSimNaviReset();
	}

	private static native void nativeInit();

	private static native void nativeNewRouteTaken(long routeBase);

	private static native void nativeNaviBegan();

	private static native void nativeNaviEnded();

	private static native void nativeRouteRemoved();

	private static native void nativeSimNaviPaused();

	private static native void nativeSimNaviReset();
}
