/*
 * Creates the navigation map view, adds it behind the activity content and registers a load
 * listener with MapManager. execute() returns without finishing, so the task completes later. The
 * listener waits for a FIRST_MAP_INIT event. It then sets up the POI layer, the route and map
 * style sheets and the data, TI and traffic URLs, and finally calls finish(). The mapInited flag
 * turns any later event into a no-op.
 */
package com.ellaza.android.account;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.util.url.UrlHelper2;
import com.ellaza.android.AppConstants;
import com.ellaza.android.NaviApplication;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.global.MapGlobals;
import com.ellaza.android.intermediate.map.MapLoadedEvent;
import com.ellaza.android.intermediate.map.MapLoadedEventType;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.NaviMapView;
import com.ellaza.android.intermediate.map.SmallMapManager;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.overlay.cursor.CursorOverlay;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.map.RouteOverlayStyleLoader;
import com.ellaza.mapdal.TiUpdater;

/**
 * 初始化地图
 *
 */
public class MapInitTask2 extends Task {
	
	private final MapManager mapManager = MapManager.getInstance();
	
	private Listener.GenericListener<MapLoadedEvent> mapInitListener = new MapInitListener();
	
	private SmallMapManager mapStyleManager = SmallMapManager.getInstance();
	
	/**
	 * Set once the first-init event has been handled. After that, handleMapEvent returns
	 * immediately.
	 */
	private volatile boolean mapInited = false;

	private NaviMapView mapView;
	
	@Override
	public void execute() {
		if (Log.isLoggable(LogTag.LAUNCH, Log.DEBUG)) {
			Log.d(LogTag.LAUNCH, " -->> MapInitTask开始执行");
		}
		
		FDLogic.getInstance();
		CursorOverlay.getInstance();
		
		mapManager.addLoadListener(mapInitListener);
		// Casts the application context to Activity, so getAppContext must return an Activity here
		// or a ClassCastException follows.
		FrameLayout frameLayout = (FrameLayout) ((Activity)NaviApplication.getAppContext()).getWindow().getDecorView().findViewById(
				android.R.id.content);
		mapView = new NaviMapView(NaviApplication.getAppContext());
		MapGlobals.mapView=mapView;
		MapGlobals.mapView.setEnabled(false);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Inserting at index 0 places the map below the existing children of the content frame.
		frameLayout.addView(mapView, 0, layoutParams);
		android.util.Log.e("ztt","isMapInited");
	}
	
	
	/**
	 * 地图引擎初始化监听器
	 */
	private class MapInitListener implements Listener.GenericListener {

		@Override
		public void onEvent(BaseEventInfo info) {
			this.handleMapEvent((MapLoadedEvent) info);
		}
		public void handleMapEvent(MapLoadedEvent event){
			if(mapInited){
				return;
			}
		    android.util.Log.e("ztt","地图初始化完毕");
			if (Log.isLoggable(LogTag.LAUNCH, Log.DEBUG)) {
				Log.d(LogTag.LAUNCH, " -->> MapInitTask回调监听：" + event.getEvent());
			}
			// Events of any other type are ignored, and the task stays unfinished until a
			// FIRST_MAP_INIT event arrives.
			if(event.getEvent() == MapLoadedEventType.FIRST_MAP_INIT){
				PoiLayerManager.getInstance().init();
				mapManager.setRouteOverlayStyleLoader(new RouteOverlayStyleLoader("map3d/route_style_sheet.json.png"));
				
				// A colorMode of FLAG_OFF selects the cold style sheet. The same sheet goes to
				// both the main and the small map manager, so the two maps match.
				if(NaviPrefs.colorMode.get()==AppConstants.FLAG_OFF){
					mapManager.loadStyleSheet("map3d/map_style_sheet_cold.json");					
					mapStyleManager.setStyleSheet("map3d/map_style_sheet_cold.json");
				}else{
					mapManager.loadStyleSheet("map3d/map_style_sheet.json");					
					mapStyleManager.setStyleSheet("map3d/map_style_sheet.json");
				}
				// URL index 0 sets data prefix slot 0, and index 5 sets slot 1 plus the TiUpdater
				// host with "/ti/fastTimestamp" appended. Index 23 sets the traffic URL. Any URL
				// that StringUtil.isNull reports as null or empty skips its setter.
				String dataUrl = UrlHelper2.getInstance().getUrl(0);
				if(!StringUtil.isNull(dataUrl)){
					MapManager.getInstance().setDataUrlPrefix(0,dataUrl);
				}
				String tiUrl = UrlHelper2.getInstance().getUrl(5);
				if(!StringUtil.isNull(tiUrl)){
					MapManager.getInstance().setDataUrlPrefix(1, tiUrl);
					String url = tiUrl + "/ti/fastTimestamp";
					TiUpdater.getInstance().setUrlHost(url);
					
				}
				String trafficUrl = UrlHelper2.getInstance().getUrl(23);
				if(!StringUtil.isNull(trafficUrl)){
					MapManager.getInstance().setTrafficUrl(trafficUrl);
				}
				mapInitListener = null;
				// Marking the map initialized before finish() makes any further event that reaches
				// this listener return early.
				mapInited = true;
				//地图初始化完成后结束任务
				finish();
			}
		}
	}
}
