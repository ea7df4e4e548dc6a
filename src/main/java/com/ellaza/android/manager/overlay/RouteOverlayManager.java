package com.ellaza.android.manager.overlay;

import android.util.Log;

import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.intermediate.map.SmallMapManager;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.mapbarmap.util.listener.Listener;

/**
 * 路线显示管理器
 */
public class RouteOverlayManager {
	private final SmallMapManager routeMapLayer;
	private RouteOverlayManager2 routeController;
	private RouteManager naviDataProvider;
	private final Listener.SuccinctListener naviStateListener = new NaviStateListener();
	/**
	 * Fired by the small map. It updates only while isShow() is true.
	 */
	private class NaviStateListener implements Listener.SuccinctListener {
		@Override
		public void onEvent() {
			if (routeMapLayer.isShow()) {
				updateOverlays();
			}
		}
	}
	private static final class RouteManagerHolder{
		private static final RouteOverlayManager INSTANCE = new RouteOverlayManager();
	}
	
	private RouteOverlayManager() {
		routeMapLayer = SmallMapManager.getInstance();
		routeController = RouteOverlayManager2.getInstance();
		naviDataProvider = RouteManager.getInstance();
		routeMapLayer.addListener(naviStateListener);
		
	}

	public static RouteOverlayManager getInstance() {
		return RouteManagerHolder.INSTANCE;
	}


	/**
	 * 更新覆盖物
	 */
	public void updateOverlays() {
		// Outside navigation the route overlay is cleared whatever the small map shows. During
		// navigation it is updated only while isShow() is true.
		if (!NaviStatus.NAVIGATING.isActive()) {
			routeController.clearRouteOverlay();
		} else if (routeMapLayer.isShow()) {
			routeController.updateRouteOverlay();
		}
	}
	public void clearOverlays(){
		// Uses the broader NAVI_RELATED state. Outside it the route explorer is cleared. Inside it
		// the provider's routes are shown with the current selected index.
		if(!NaviStatus.NAVI_RELATED.isActive()){
			routeController.clearRouteExplorer();
			Log.i("RouteOverlay", "clearMap");
		}else
			routeController.showRoutes(naviDataProvider.getRoutes(), naviDataProvider.getSelectedIndex());
	}

}
