/*
 * Puts the map layer's controller, map manager and style manager behind one lazily built
 * singleton, together with the shared map view taken from the app globals. Most operations first
 * check that the view and its renderer exist. When they don't, they do nothing or return 0, false
 * or the origin. Animated center and zoom changes go through the inner controller's animate call,
 * with a listener that applies the new value when the START event arrives. Host listeners are
 * wrapped so that map events reach them as FD event objects. Zoom steps share one pending target,
 * so repeated taps add up.
 */
package com.fenmerex.sdk;

import com.ellaza.android.listener.MapClickEventInfo;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenmerex.fdnavimanager.FDGenericListener;
import com.fenmerex.fdnavimanager.FDMapEventInfo;
import com.fenmerex.fdnavimanager.FDMapViewManager;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.global.AppGlobals;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.NaviMapView;
import com.ellaza.android.intermediate.map.SmallMapManager;
import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.listener.MapAnimationEventType;
import com.ellaza.android.listener.MapClickEvent;
import com.ellaza.android.listener.MapLongPressEventInfo;
import com.ellaza.android.listener.PanelListener;
import com.ellaza.android.manager.MapChangeSource;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.mapdal.NdsPoint;

import java.util.ArrayList;
import java.util.List;

public class MapController2 {
	static MapController2 instance;

	/**
	 * Not synchronized. The view stored here is whatever AppGlobals.mapView holds at the first
	 * call, and only attachMapView reads that global again unless setMapView is called.
	 */
	public static MapController2 getInstance() {
		if (instance == null) {
			instance = new MapController2();
			instance.mapController = com.ellaza.android.intermediate.map.MapController2
					.getInstance();
			instance.mapManager = MapManager.getInstance();
			instance.mapStyleManager = SmallMapManager.getInstance();
			instance.setMapView(AppGlobals.mapView);

		}
		return instance;
	}

	com.ellaza.android.intermediate.map.MapController2 mapController;

	MapManager mapManager;

	SmallMapManager mapStyleManager;

	private NaviMapView mapView;

	// The map manager holds its listeners weakly: the host's are kept here for as long as this controller.
	private final List<Listener.GenericListener<?>> hostListeners = new ArrayList<>();

	private <T extends Listener.GenericListener<?>> T keep(T listener) {
		hostListeners.add(listener);
		return listener;
	}

	public void setMapView(NaviMapView mapView) {
		this.mapView = mapView;
	}

	public com.ellaza.android.intermediate.map.MapController2 getMapController() {
		return mapController;
	}

	public MapManager getMapManager() {
		return mapManager;
	}

	public SmallMapManager getStyleManager() {
		return mapStyleManager;
	}


	/**
	 * A view can have only one parent, so the shared map view is removed from its current parent
	 * before it is added to fill the container. A null container leaves everything as it is.
	 */
	public void attachMapView(ViewGroup container) {

		if (container != null) {
			if (AppGlobals.mapView != null) {
				ViewGroup mapVParentView = (ViewGroup) AppGlobals.mapView.getParent();
				if (mapVParentView != null) {
					mapVParentView.removeView(AppGlobals.mapView);
				}
			}
			if (NaviManager.getInstance().isGpsDebugLoaded()) {
				MapControlAspect.InstanceHolder.INSTANCE.refresh();
			}
			container.addView(AppGlobals.mapView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		}

	}


	/**
	 * Checks only that a view is set, while pause and destroy also need its renderer.
	 */
	public void resumeMap() {
		if (mapView != null) {
			mapView.onResume();
		}
	}

	public void pauseMap() {
		if (hasMapRenderer()) {
			mapView.onPause();

		}
	}

	public void destroyMap() {
		if (hasMapRenderer()) {
			mapView.onDestroy();

		}
	}

	/**
	 * Returns the location controller's current point, not the renderer's center, so it can differ
	 * from what setCenter last applied.
	 */
	public Point getCenter() {
		return LocationController.InstanceHolder.instance.getCurrentPoint();
	}

	/**
	 * Skips a null point, a missing renderer, or a point equal to the current center, which is the
	 * NDS center converted to a Point. With animation the center is set when the animation reports
	 * START and END does nothing; without it, the center is set at once.
	 */
	public void setCenter(final Point point, boolean needAnimate) {
		if (point == null) {
			return;
		}
		if (!hasMapRenderer()) {
			return;
		}
		Point currentPoint = mapController.getWorldCenterNds()
				.toPoint();
		if (currentPoint.x == point.x && currentPoint.y == point.y) {
			return;
		}
		if (needAnimate) {
			Listener.GenericListener<AnimationEvent> Listenere = new Listener.GenericListener<AnimationEvent>() {
				@Override
				public void onEvent(AnimationEvent event) {
					if (event.getEvent() == MapAnimationEventType.START) {
						mapController.setWorldCenter(point);
					} else if (event.getEvent() == MapAnimationEventType.END) {
					}
				}
			};
			mapController.animate(Listenere, MapChangeSource.CLICK_ZOOM);
		} else {
			mapController.setWorldCenter(point);
		}

	}


	/**
	 * Same flow as setCenter, but it compares the raw NDS center with the point's x and y and uses
	 * them as NDS coordinates as they stand.
	 */
	public void setCenterNds(final Point point, boolean needAnimate) {
		if (point == null) {
			return;
		}
		if (!hasMapRenderer()) {
			return;
		}
		NdsPoint currentNdsPoint = mapController.getWorldCenterNds();
		if (currentNdsPoint.x == point.x && currentNdsPoint.y == point.y) {
			return;
		}
		if (needAnimate) {
			Listener.GenericListener<AnimationEvent> Listenere = new Listener.GenericListener<AnimationEvent>() {
				@Override
				public void onEvent(AnimationEvent event) {
					if (event.getEvent() == MapAnimationEventType.START) {
						mapController.setWorldCenterNds(new NdsPoint(
								point.x, point.y));
					} else if (event.getEvent() == MapAnimationEventType.END) {

					}
				}
			};
			mapController.animate(Listenere, MapChangeSource.CLICK_ZOOM);
		} else {
			mapController.setWorldCenterNds(new NdsPoint(point.x, point.y));
		}
	}
	public void setBoundArea2(Rect boundArea) {
		if (boundArea == null) {
			return;
		}
		if (!hasMapRenderer()) {
			return;
		}
		mapView.getMapRenderer().setBoundArea(boundArea);
	}
	public void setHeading2(float heading) {
		if (hasMapRenderer()) {
			mapView.getMapRenderer().setHeading(heading);
		}
	}

	/**
	 * Returns 0 when there is no renderer, which is also a valid heading.
	 */
	public float getHeading2() {
		float heading = 0;
		if (hasMapRenderer()) {
			heading = mapView.getMapRenderer().getHeading();
		}
		return heading;
	}
	public void setViewShift2(float viewShift) {
		if (hasMapRenderer()) {
			mapView.getMapRenderer().setViewShift(viewShift);
		}
	}

	public void setLabelsVisible(boolean isDisplayed) {
		if (hasMapRenderer()) {
			mapManager.setNightStyle(isDisplayed);
		}
	}

	public boolean isOverlayShown() {
		return mapManager.isNightStyle();
	}

	/**
	 * Animated changes go through the controller on START, while immediate ones are set on the
	 * renderer directly. The pending zoomBy target is left untouched either way.
	 */
	public void setZoomLevel2(final float zoomLevel, boolean animate) {
		if (hasMapRenderer()) {
			if (animate) {
				Listener.GenericListener<AnimationEvent> Listenere = new Listener.GenericListener<AnimationEvent>() {
					@Override
					public void onEvent(AnimationEvent event) {
						if (event.getEvent() == MapAnimationEventType.START) {
							mapController.setZoomLevel(zoomLevel);
						} else if (event.getEvent() == MapAnimationEventType.END) {

						}
					}
				};
				mapController.animate(Listenere, MapChangeSource.CLICK_ZOOM);
			} else {
				mapView.getMapRenderer().setZoomLevel(zoomLevel);
			}

		}

	}

	/**
	 * Returns 0 without a renderer, else the controller's live level rather than any pending
	 * zoomBy target.
	 */
	public float getZoomLevel() {
		if (hasMapRenderer()) {
			return mapController.getZoomLevel();
		}
		return 0;
	}
	/**
	 * Target of the step set by `zoomBy` whose animation has not ended. -1 means none, so the live
	 * level is read instead. While it is set, later steps start from this value, so quick taps add up.
	 */
	private float zoomLevel = -1f;
	public void zoomIn() {
		if (hasMapRenderer()) {
			zoomBy(true);
		}
	}

	public void zoomOut() {
		if (hasMapRenderer()) {
			zoomBy(false);
		}
	}

	public void setMapLocked(boolean isLocked) {
		if (hasMapRenderer()) {
			mapManager.setTmcEnabled(isLocked);
		}
	}

	public boolean isMapLocked() {
		if (hasMapRenderer()) {
			return mapManager.isTmcEnabled();
		}
		return false;
	}

	/**
	 * Not guarded by the renderer check. 2D and 3D both use the common style and differ only in
	 * elevation, 90 versus 0, and satellite switches the style and leaves the elevation as it was.
	 * Each setter runs only when the value differs, and any other style, null included, changes
	 * nothing.
	 */
	public void setRoamingStyle(FDMapViewManager.FDRoamingMapStyle style) {
		if (style == FDMapViewManager.FDRoamingMapStyle.ROAMING_STYLE_2D) {
			if (mapManager.getRoamingMapStyle() != MapManager.RoamingMapStyle.COMMON) {
				mapManager.setRoamingMapStyle(MapManager.RoamingMapStyle.COMMON);
			}
			if (mapController.getElevation() != 90f) {
				mapController.setElevation(90f);
			}
		} else if (style == FDMapViewManager.FDRoamingMapStyle.ROAMING_STYLE_3D) {
			if (mapManager.getRoamingMapStyle() != MapManager.RoamingMapStyle.COMMON) {
				mapManager.setRoamingMapStyle(MapManager.RoamingMapStyle.COMMON);
			}
			if (mapController.getElevation() != 0f) {
				mapController.setElevation(0f);
			}
		} else if (style == FDMapViewManager.FDRoamingMapStyle.ROAMING_STYLE_SATELLITE) {
			if (mapManager.getRoamingMapStyle() != MapManager.RoamingMapStyle.SATELLITE_IMAGERY_AND_INFO) {
				mapManager.setRoamingMapStyle(MapManager.RoamingMapStyle.SATELLITE_IMAGERY_AND_INFO);
			}
		}
	}

	public void setNightStyle(boolean isEnabled) {
		if (hasMapRenderer()) {
			mapManager.setRegulationLayersVisible(isEnabled);

		}
	}

	/**
	 * Returns (0,0) for a null point or a missing renderer, a value that looks the same as a real
	 * result at the screen origin.
	 */
	public PointF toScreen(Point geoPoint) {
		if (geoPoint == null) {
			return new PointF(0, 0);
		}
		if (hasMapRenderer()) {
			return mapManager.getMapRenderer().world2screen(geoPoint);
		}

		return new PointF(0, 0);
	}


	public Point toWorld(PointF screenPoint) {
		if (screenPoint == null) {
			return new Point(0,0);
		}
		if (hasMapRenderer()) {
			return mapManager.getMapRenderer().screen2World(screenPoint);
		}
		return new Point(0,0);
	}


	/**
	 * Wraps the point in an NdsPoint before converting, so its coordinates are read as NDS values.
	 */
	public PointF toScreenNds(Point point) {

		if (point == null) {
			return new PointF(0, 0);
		}

		if (hasMapRenderer()) {
			NdsPoint ndsPoint = new NdsPoint(point);
			return mapManager.getMapRenderer().world2screenNds(ndsPoint);
		}
		return new PointF(0, 0);
	}


	/**
	 * The renderer's NDS result is turned back into a plain Point before it is returned.
	 */
	public Point toWorldNds(PointF screenPoint) {

		if (screenPoint == null) {
			return new Point(0,0);
		}

		if (hasMapRenderer()) {
			NdsPoint ndsPoint = mapManager.getMapRenderer().screen2WorldNds(
					screenPoint);

			return ndsPoint.toPoint();
		}
		return new Point(0,0);
	}


	/**
	 * Also false for null input or no renderer, so false does not prove the point is off screen.
	 */
	public boolean isPointVisible2(Point point) {
		if (point == null) {
			return false;
		}
		if (hasMapRenderer()) {
			return mapManager.getMapRenderer().isPointVisible(point);
		}
		return false;
	}


	public boolean isRectVisible2(Rect rect) {
		if (rect == null) {
			return false;
		}
		if (hasMapRenderer()) {
			return mapManager.getMapRenderer().isRectVisible(rect);
		}
		return false;
	}

	/**
	 * Forwards only valid map clicks, copying the point into a new FDMapEventInfo. The wrapper
	 * goes through keep before it is registered.
	 */
	public void addMapChangeListener(final FDGenericListener listener) {

		mapManager.addMapClickListener(keep(new Listener.GenericListener<MapClickEventInfo>() {
			@Override
			public void onEvent(MapClickEventInfo event) {
				if (event.isValid()) {
					FDMapEventInfo fdMapEventInfo = new FDMapEventInfo();
					fdMapEventInfo.setPoint(event.getPoint());
					listener.onEvent(fdMapEventInfo);
				}
			}
		}));
	}


	public void removeListener(FDGenericListener listener) {
	}

	/**
	 * Every long press is forwarded: LONG_PRESS_DOWN becomes type 0 and any other type becomes 1.
	 */
	public void addLongPressListener(final FDGenericListener listener) {
		mapManager.addLongPressListener(keep(new Listener.GenericListener<MapLongPressEventInfo>() {
			@Override
			public void onEvent(MapLongPressEventInfo event) {
				FDMapEventInfo fdMapEventInfo = new FDMapEventInfo();
				fdMapEventInfo.setPoint(event.getPoint());
				fdMapEventInfo.setLongPressType(event.getLongPressType() ==
						MapLongPressEventInfo.LongPressType.LONG_PRESS_DOWN ? 0 : 1);
				listener.onEvent(fdMapEventInfo);
			}
		}));
	}

	/**
	 * Listens to POI selection and forwards only CLICK events, with their point and name.
	 */
	public void addClickListener(final FDGenericListener listener) {
		mapManager.addPoiSelectedListener(keep(new Listener.GenericListener<PanelListener>() {
			@Override
			public void onEvent(PanelListener event) {
				switch (event.getEvent()) {
					case CLICK:
						FDMapEventInfo fdMapEventInfo = new FDMapEventInfo();
						fdMapEventInfo.setPoint(event.getPoint());
						fdMapEventInfo.setName(event.getName());
						listener.onEvent(fdMapEventInfo);
						break;
					default:
						break;
				}
			}
		}));
	}

	/**
	 * Starts from the pending target if there is one, else from the live level, then truncates and
	 * steps by one. A live 12.6 gives 13 when zooming in and 11 when zooming out. The result is
	 * clamped to the controller's limits, and if it equals the start no animation runs: zooming in
	 * at a max of 20 gives 21, which is clamped back to 20. A second tap before the first END
	 * reads 13 and targets 14.
	 */
	private void zoomBy(boolean zoomIn) {
		float oldLevel = zoomLevel < 0 ? mapController.getZoomLevel() : zoomLevel;
		float newlLevel = zoomIn ? (int) oldLevel + 1 : ((int) oldLevel) - 1;
		if (newlLevel > mapController.getMaxZoomLevel()) {
			newlLevel = mapController.getMaxZoomLevel();
		} else if (newlLevel < mapController.getMinZoomLevel()) {
			newlLevel = mapController.getMinZoomLevel();
		}
		if (oldLevel != newlLevel) {
			zoomLevel = newlLevel;
			final float target = newlLevel;
			Listener.GenericListener<AnimationEvent> Listenere = new Listener.GenericListener<AnimationEvent>() {
				@Override
				public void onEvent(AnimationEvent event) {
					if (event.getEvent() == MapAnimationEventType.START) {
						// Reads the field rather than target, so an animation that starts after a
						// newer tap applies the newest level.
						mapController.setZoomLevel(zoomLevel);
					} else if (event.getEvent() == MapAnimationEventType.END) {
						// A later step may already have set its own target.
						if (zoomLevel == target) {
							zoomLevel = -1f;
						}
					}
				}
			};
			mapController.animate(Listenere, MapChangeSource.CLICK_ZOOM);

		}
	}
	/**
	 * The guard most methods use: a view must be set and must already have a renderer.
	 */
	private boolean hasMapRenderer() {
		return mapView != null && mapView.getMapRenderer() != null;
	}

}
