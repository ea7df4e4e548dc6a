/*
 * Tracks trip totals while the road wanderer runs. init registers a listener with the
 * RouteWanderer singleton, start enables it and records the start time, and stop disables it and
 * clears the totals. Progress events add the growth in travelled distance to the total.
 * Route-change events restart the per-route counter, so totals carry across route changes.
 */
package com.ellaza.android.logic.routewander;

import com.fenmerex.navi.utils.NaviUtils;
import com.ellaza.navi.RouteWanderer;
import com.ellaza.navi.RouteWandererProgress;
import com.ellaza.navi.RouteWandererRouteChangeParam;

public class RouteWanderLogic {
	
	static RouteWanderLogic g_instance;

	public static RouteWanderLogic getInstance() {
		if (g_instance == null) {
			g_instance = new RouteWanderLogic();
		}
		return g_instance;
	}
	
    private long totalDis = 0;
    private long totalTime = 0;
	private long passedDis = 0;
	private long startTimeStamp = 0; //毫秒
	
	private RouteWanderer.RouteWandererListener routeWandererListener = new RouteWanderer.RouteWandererListener() {
		@Override
		public void onRouteWandererEventReceived(int eventId, Object detail) {
			// 1: 路线变化, 2: 进度更新
			if(eventId == 1){
				RouteWandererRouteChangeParam routeChangedParam = (RouteWandererRouteChangeParam)detail;
				passedDis = 0;
			}else if(eventId == 2){
				RouteWandererProgress progress = (RouteWandererProgress)detail;
				// Example: with passedDis at 300, a progress of 450 adds 150. After a route change
				// passedDis is 0, so a progress of 100 adds 100.
				long delta = progress.travelledDistance - passedDis;
				passedDis = progress.travelledDistance;
				totalDis = totalDis + delta;
				// Whole seconds since start(), so start must run before progress events arrive.
				totalTime = (System.currentTimeMillis() - startTimeStamp)/1000;
			}
		}
	};
	
	public void init() {
		RouteWanderer.getInstance().addListener(routeWandererListener);
	}
	
	public void destroy() {
		RouteWanderer.getInstance().removeListener(routeWandererListener);
	}
	
	public void start() {
		NaviUtils.resetNaviFlags();
		RouteWanderer.getInstance().enable(true);
		startTimeStamp = System.currentTimeMillis();
	}

	/**
	 * passedDis and startTimeStamp are not cleared here; the next start records a new time.
	 */
	public void stop() {
		NaviUtils.syncNaviFlags();
		RouteWanderer.getInstance().enable(false);
		totalDis = 0;
		totalTime = 0;
	}
	
	/** 获取总行程距离 **/
	public long getTotalDis() {
		return totalDis;
	}
	
	/** 获取总时长 **/
	public long getTotalTime() {
		return totalTime;
	}
	
	/** 获取当前路段行程距离 **/
	public long getPassedDis() {
		return passedDis;
	}
	
	/** 道路行走状态 **/
	public boolean isEnable() {
		return RouteWanderer.getInstance().isEnabled();
	}
	
}
