/*
 * Keeps route overlays in step with navigation state. refreshOverlays draws or clears the
 * small-map route, and updateNaviRelated does the same for the main route, both using
 * RouteManager's current route. Building the singleton registers a listener on the small map, so
 * each small-map event re-runs refreshOverlays while the small map is shown.
 */
package com.ellaza.android.manager.overlay;

import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.intermediate.map.SmallMapManager;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.mapbarmap.util.listener.Listener;

public class NaviOverlayManager {

	private final SmallMapManager mapLayer = SmallMapManager.getInstance();
	private final Listener.SuccinctListener listener = new MapStateListener();
	private RouteOverlayManager3 routeOverlayManager = RouteOverlayManager3.getInstance();
	private RouteManager naviManager = RouteManager.getInstance();

	/**
	 * The holder class delays construction, and with it the listener registration, until the first
	 * getInstance call; JVM class initialization runs that construction once.
	 */
	private static final class NaviOverlayHolder {
		private static final NaviOverlayManager instance = new NaviOverlayManager();
	}

	public static NaviOverlayManager getInstance() {
		return NaviOverlayHolder.instance;
	}

	private NaviOverlayManager() {
		mapLayer.addListener(listener);
	}

	public void refreshOverlays() {
		if (!NaviStatus.NAVIGATING.isActive()) {
			routeOverlayManager.clearSmallMapRoute();
		} else {
			// While navigating with the small map hidden, nothing is drawn or cleared, so whatever
			// route was last drawn there stays as it was.
			if (mapLayer.isShow()) {
				routeOverlayManager.showSmallMapRoute(naviManager.getCurrentRoute());
			}
		}
	}

	public void updateNaviRelated() {
		if (!NaviStatus.NAVI_RELATED.isActive()) {
			routeOverlayManager.clearRoute();
		} else {
			routeOverlayManager.showRoute(naviManager.getCurrentRoute());
		}
	}

	private class MapStateListener implements Listener.SuccinctListener {
		@Override
		public void onEvent() {
			if (mapLayer.isShow()) {
				refreshOverlays();
			}
		}
	}
}
