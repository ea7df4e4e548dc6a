/*
 * Manages the map markers for one route: start and end pins plus route-shape endpoints on the big
 * map, numbered via-point markers, and start and end icons on the small map. One shared instance
 * holds routeInfo and lastRouteInfo, and the inner overlay classes read these fields when they
 * build a mark (createMark) or move it (onReady), so each field is assigned before its overlays
 * are created or refreshed. showRoute and showSmallMapRoute create each fixed overlay once and
 * later only call onReady on it, while clearRoute and clearSmallMapRoute remove the overlays and
 * null them. Clicks on via-point markers are animated and then passed to the listeners registered
 * through addListener.
 */
package com.ellaza.android.manager.overlay;

import com.ellaza.android.listener.MapListenerEvent;
import com.ellaza.android.listener.MarkEventType;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.map.Annotation;
import com.ellaza.map.IconOverlay;
import com.ellaza.map.Vector2DF;

import java.util.ArrayList;

public class RouteOverlayManager3 {
	public static class SingletonHolder {
		/**
		 * Built the first time getInstance loads the holder class, so the one instance is created
		 * lazily without explicit locking.
		 */
		private static final RouteOverlayManager3 instance = new RouteOverlayManager3();
	}

	private OverlayManager overlayManager = OverlayManager.getInstance();
	// RouteInfo对象
	private RouteInfo routeInfo = null;
	/**
	 * Route shown on the small map, kept apart from routeInfo; showSmallMapRoute sets it, the
	 * small-map overlays read it, and clearSmallMapRoute resets it so the next call is not
	 * skipped.
	 */
	private RouteInfo lastRouteInfo = null;

	private BigMapStartOverlay bigMapStartOverlay;// 大地图起点Overlay
	private BigMapEndOverlay bigMapEndOverlay;// 大地图终点Overaly

	private SmallMapStartOverlay smallMapStartOverlay;// 小地图起点Overaly
	private SmallMapEndOverlay smallMapEndOverlay;// 小地图终点Overaly
	private RouteStartShapeOverlay routeStartShapeOverlay;// 线起点Overaly
	private RouteEndShapeOverlay routeEndShapeOverlay;// 线终点Overaly

	private ArrayList<ViaPointOverlay> viaOverlays = new ArrayList<ViaPointOverlay>();// 沿途锚点Overaly
	private WeakGenericListeners<MapListenerEvent> listeners = new WeakGenericListeners<MapListenerEvent>();

	/**
	 * Attached to every via-point overlay; only CLICK events go further, and any other event type
	 * is dropped here.
	 */
	private Listener.GenericListener<MapListenerEvent> eventListener = new Listener.GenericListener() {
		@Override
		public void onEvent(BaseEventInfo eventInfo) {
			handleClick((MapListenerEvent) eventInfo);
		}

		public void handleClick(MapListenerEvent listenerEvent) {
			if (listenerEvent.getEvent() == MarkEventType.CLICK) {
				// The clicked marker's map animation is bound before listeners hear of the click.
				listenerEvent.getMarkWrapper().bindMapAnimation();
				listeners.conveyEvent(listenerEvent);
			}
		}
	};

	private RouteOverlayManager3() {
	}

	public static RouteOverlayManager3 getInstance() {
		return SingletonHolder.instance;
	}

	public void addListener(Listener.GenericListener<MapListenerEvent> listener) {
		listeners.add(listener);
	}

	/**
	 * Small-map icons were added as layer items, so they are taken off with removeLayerItem rather
	 * than removeOverlay.
	 */
	public void clearSmallMapRoute() {
		if (smallMapStartOverlay != null) {
			overlayManager.removeLayerItem(smallMapStartOverlay);
			smallMapStartOverlay = null;
		}
		if (smallMapEndOverlay != null) {
			overlayManager.removeLayerItem(smallMapEndOverlay);
			smallMapEndOverlay = null;
		}
		lastRouteInfo = null;
	}

	public void showSmallMapRoute(RouteInfo routeInfo) {
		// A route with the same start and end as the last one shown (by equalsStartToEnd with
		// true) is ignored; after clearSmallMapRoute, lastRouteInfo is null, so the next route is
		// always drawn.
		if (lastRouteInfo != null && lastRouteInfo.equalsStartToEnd(routeInfo, true)) {
			return;
		}
		// Set before the overlays are touched because their createMark and onReady read
		// lastRouteInfo.
		lastRouteInfo = routeInfo;
		if (smallMapStartOverlay == null) {
			smallMapStartOverlay = new SmallMapStartOverlay("小地图起点");
			overlayManager.addLayerItem(smallMapStartOverlay);
		} else {
			// An existing icon is reused: onReady moves it to the new start point and unhides it.
			smallMapStartOverlay.onReady();
		}
		if (smallMapEndOverlay == null) {
			smallMapEndOverlay = new SmallMapEndOverlay("小地图终点");
			overlayManager.addLayerItem(smallMapEndOverlay);
		} else {
			smallMapEndOverlay.onReady();
		}
	}

	/**
	 * Besides removing the big-map and via-point markers, resets routeInfo so that showRoute will
	 * redraw even a route equal to the last one.
	 */
	public void clearRoute() {
		if (bigMapStartOverlay != null) {
			overlayManager.removeOverlay(bigMapStartOverlay);
			bigMapStartOverlay = null;
		}
		if (routeStartShapeOverlay != null) {
			overlayManager.removeOverlay(routeStartShapeOverlay);
			routeStartShapeOverlay = null;
		}
		if (routeEndShapeOverlay != null) {
			overlayManager.removeOverlay(routeEndShapeOverlay);
			routeEndShapeOverlay = null;
		}
		if (bigMapEndOverlay != null) {
			overlayManager.removeOverlay(bigMapEndOverlay);
			bigMapEndOverlay = null;
		}
		for (ViaPointOverlay viaOverlay : viaOverlays) {
			overlayManager.removeOverlay(viaOverlay);
		}
		viaOverlays.clear();
		routeInfo = null;
	}

	// 显示路径覆盖物
	public void showRoute(RouteInfo routeInfo) {
		if (Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
			Log.i(LogTag.ROUTE, " -->> , routeInfo = " + routeInfo);
		}
		// A null route is ignored, and so is a route whose start and end match the current one
		// (equalsStartToEnd with false); calling showRoute twice with the same route redraws
		// nothing the second time unless clearRoute runs in between.
		if (routeInfo != null
				&& (this.routeInfo == null || !this.routeInfo.equalsStartToEnd(routeInfo, false))) {
			// Assigned first because every big-map overlay below reads this.routeInfo to place
			// itself.
			this.routeInfo = routeInfo;

			// 大地图线起点
			if (routeStartShapeOverlay == null) {
				routeStartShapeOverlay = new RouteStartShapeOverlay("大地图路径起点");
				overlayManager.addOverlay(routeStartShapeOverlay);
			} else {
				routeStartShapeOverlay.onReady();
			}
			// 大地图线终点
			if (routeEndShapeOverlay == null) {
				routeEndShapeOverlay = new RouteEndShapeOverlay("大地图路径终点");
				overlayManager.addOverlay(routeEndShapeOverlay);
			} else {
				routeEndShapeOverlay.onReady();
			}
			// 大地图起点
			if (bigMapStartOverlay == null) {
				bigMapStartOverlay = new BigMapStartOverlay("大地图起点");
				overlayManager.addOverlay(bigMapStartOverlay);
			} else {
				bigMapStartOverlay.onReady();
			}
			// 大地图终点
			if (bigMapEndOverlay == null) {
				bigMapEndOverlay = new BigMapEndOverlay("大地图终点");
				overlayManager.addOverlay(bigMapEndOverlay);
			} else {
				bigMapEndOverlay.onReady();
			}

			// Via-point markers are not reused like the fixed overlays; all old ones are removed
			// and rebuilt from the new route's list.
			for (ViaPointOverlay viaOverlay : viaOverlays) {
				overlayManager.removeOverlay(viaOverlay);
			}
			viaOverlays.clear();
			ArrayList<Poi> viaPois = routeInfo.getViaPois();
			int index = 0;
			while (viaPois.size() > 0 && index < viaPois.size()) {
				ViaPointOverlay viaPointOverlay = new ViaPointOverlay(viaPois.get(index));
				viaPointOverlay.createMark();
				// index is incremented before the label is set, so labels are 1-based: three via
				// POIs show "1", "2" and "3".
				index++;
				viaPointOverlay.setIconText(String.valueOf(index));
				viaPointOverlay.setListener(this.eventListener);
				viaOverlays.add(viaPointOverlay);
				overlayManager.addOverlay(viaPointOverlay);
			}

		}
	}

	/**
	 * Start pin at the start POI's point, at z-level 27700 so it sits above the 27600 shape
	 * markers; the (0.5, 0.9) anchor places the point near the bottom centre of the icon.
	 */
	protected class BigMapStartOverlay extends MarkWrapper<String> {

		public BigMapStartOverlay(String name) {
			super(name);
		}

		@Override
		public void createMark() {
			Annotation annotation = new Annotation(27700,
					routeInfo.getStartPoi().getPoint(), 2018,
					new Vector2DF(0.5f, 0.9f));
			annotation.setSelected(true);
			bindAnnotation(annotation);
		}

		@Override
		public int getZLevel() {
			return 27700;
		}

		@Override
		public void onReady() {
			super.onReady();
			setPosition(routeInfo.getStartPoi().getPoint());
			setHidden(false);
		}
	}

	/**
	 * Marks the first point of the route geometry rather than the start POI, centred on it by the
	 * (0.5, 0.5) anchor.
	 */
	protected class RouteStartShapeOverlay extends MarkWrapper<String> {

		public RouteStartShapeOverlay(String name) {
			super(name);
		}

		@Override
		public void createMark() {
			Annotation annotation = new Annotation(27600,
					routeInfo.getRouteBase().getFirstShapePoint(),
					2021, new Vector2DF(.5f, .5f));
			annotation.setSelected(true);
			bindAnnotation(annotation);
		}

		@Override
		public int getZLevel() {
			return 27600;
		}

		@Override
		public void onReady() {
			super.onReady();
			setPosition(routeInfo.getRouteBase().getFirstShapePoint());
			setHidden(false);
		}
	}

	/**
	 * Uses a scaled IconOverlay (density × 0.55) placed at the start POI's navi point taken from
	 * lastRouteInfo, not routeInfo, so it follows only showSmallMapRoute.
	 */
	private class SmallMapStartOverlay extends MarkWrapper<String> {

		public SmallMapStartOverlay(String name) {
			super(name);
		}

		@Override
		public void createMark() {
			IconOverlay iconOverlay = new IconOverlay("res/loc/pic_route_smallmap_start.png", true);
			iconOverlay.setScaleFactor(MarkWrapper.density * 0.55f);
			iconOverlay.setPosition(lastRouteInfo.getStartPoi().getNaviPoint());
			iconOverlay.setLayer(1);
			bindIconOverlay(iconOverlay);
		}

		@Override
		public int getZLevel() {
			return 27300;
		}

		@Override
		public void onReady() {
			super.onReady();
			setPosition(lastRouteInfo.getStartPoi().getNaviPoint());
			setHidden(false);
		}
	}

	/**
	 * Mirror of the small-map start icon, placed at the end POI's navi point from lastRouteInfo.
	 */
	private class SmallMapEndOverlay extends MarkWrapper<String> {

		public SmallMapEndOverlay(String name) {
			super(name);
		}

		@Override
		public void createMark() {
			IconOverlay iconOverlay = new IconOverlay("res/loc/pic_route_smallmap_finish.png", true);
			iconOverlay.setScaleFactor(MarkWrapper.density * 0.55f);
			iconOverlay.setPosition(lastRouteInfo.getEndPoi().getNaviPoint());
			iconOverlay.setLayer(1);
			bindIconOverlay(iconOverlay);
		}

		@Override
		public int getZLevel() {
			return 27300;
		}

		@Override
		public void onReady() {
			super.onReady();
			setPosition(lastRouteInfo.getEndPoi().getNaviPoint());
			setHidden(false);
		}
	}

	/**
	 * Wraps the via POI itself and has no onReady override, so it is never moved; showRoute
	 * replaces these markers instead.
	 */
	private class ViaPointOverlay extends MarkWrapper<Poi> {

		public ViaPointOverlay(Poi viaPoi) {
			super(viaPoi);
		}

		@Override
		public void createMark() {
			Annotation annotation = new Annotation(27600, getTarget().getPoint(),
					2005, BOTTOM_CENTER);
			bindAnnotation(annotation);
		}

		@Override
		public int getZLevel() {
			return 27600;
		}
	}

	/**
	 * Mirror of the big-map start pin, placed at the end POI's point.
	 */
	private class BigMapEndOverlay extends MarkWrapper<String> {

		public BigMapEndOverlay(String name) {
			super(name);
		}

		@Override
		public void createMark() {
			Annotation annotation = new Annotation(27700,
					routeInfo.getEndPoi().getPoint(), 2019,
					new Vector2DF(0.5f, 0.9f));
			annotation.setSelected(true);
			bindAnnotation(annotation);
		}

		@Override
		public int getZLevel() {
			return 27700;
		}

		@Override
		public void onReady() {
			super.onReady();
			setPosition(routeInfo.getEndPoi().getPoint());
			setHidden(false);
		}
	}

	/**
	 * Marks the last point of the route geometry, at the same z-level as the start shape marker.
	 */
	private class RouteEndShapeOverlay extends MarkWrapper<String> {

		public RouteEndShapeOverlay(String name) {
			super(name);
		}

		@Override
		public void createMark() {
			Annotation annotation = new Annotation(27600,
					routeInfo.getRouteBase().getLastShapePoint(), 2020,
					new Vector2DF(.5f, .5f));
			annotation.setSelected(true);
			bindAnnotation(annotation);
		}

		@Override
		public int getZLevel() {
			return 27600;
		}

		@Override
		public void onReady() {
			super.onReady();
			setPosition(routeInfo.getRouteBase().getLastShapePoint());
			setHidden(false);
		}
	}

}
