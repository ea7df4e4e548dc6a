/*
 * Keeps the route direction line in step with navigation. The singleton, created on the first
 * getInstance call, registers a listener for the navigation manager's smoothed data. Each event
 * that arrives while navigating moves the line's start to the reported car point and decides again
 * whether the line shows.
 */
package com.ellaza.android.manager.overlay;

import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.listener.NaviEventInfo;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;

public class NaviOverlayController {

	private RouteDirectionManager overlayController;
	private NaviEventListener naviEventListener = new NaviEventListener();
	private NaviManager mapManager;
	private RouteManager routeManager;
	
	private final static class NaviOverlayControllerHolder {
		private static final NaviOverlayController INSTANCE = new NaviOverlayController();
	}

	private NaviOverlayController() {

		mapManager = NaviManager.getInstance();
		routeManager = RouteManager.getInstance();
		overlayController = RouteDirectionManager.getInstance();
		// Registered once in the private constructor and never removed here, so the listener lasts
		// as long as the singleton.
		mapManager.addSmoothDataListener(naviEventListener);
	}

	public static NaviOverlayController getInstance() {
		
		return NaviOverlayControllerHolder.INSTANCE;
	}

	public void refreshOverlays() {
		// Untracked and walking navigation remove the line; every other state shows it.
		if (NaviStatus.UNTRACK_NAVI.isActive() || NaviStatus.NAVI_WALK.isActive()) {
			overlayController.removeLine();
		} else {
			overlayController.showLine();
		}
	}

	/**
	 * Hands the route manager's current route to the direction manager.
	 */
	public void refreshRoute() {
		overlayController.updateRoute(routeManager.getCurrentRoute());
	}

	private class NaviEventListener implements Listener.GenericListener {
		@Override
		public void onEvent(BaseEventInfo eventInfo) {
			handleNaviEvent((NaviEventInfo) eventInfo);
		}

		/**
		 * Acts only while NAVIGATING. The line starts at the car position from the event, then it
		 * re-evaluates whether the line should show.
		 */
		public void handleNaviEvent(NaviEventInfo eventInfo) {
			if (NaviStatus.NAVIGATING.isActive()) {
				overlayController.updateStartPoint(eventInfo.getPoint());
				refreshOverlays();
			}
		}
	}

}
