/*
 * A single controller instance keeps one "current" POI for the map annotation popup and one list
 * of restriction records for the truck restriction panel. Its constructor registers listeners with
 * the map, overlays, lock mode, cursor and restriction helper. Each listener usually builds a
 * fresh currentPoi, may start a centering animation or reverse geocoding, and then calls one of
 * the show or hide methods. Those methods set the visibility fields, drive PoiLayerManager and
 * MapPopupController, and broadcast event codes through EventManager, while other code reads the
 * state through the getters. Geocoding and detail replies arrive later through the helper listener
 * classes, which overwrite currentPoi and send the update code.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import android.graphics.Point;
import android.text.TextUtils;

import com.fenmerex.navi.util.MapPopupController;
import com.fenmerex.navi.util.geocode.TaiwanInverseGeocode;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.util.poi.PoiLayerManager.FavoriteClickListener;
import com.fenmerex.navi.util.poi.PoiLayerManager.PoiClickListener;
import com.ellaza.android.config.PanelPrefs;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.listener.MapClickEventInfo;
import com.ellaza.android.listener.MapListenerEvent;
import com.ellaza.android.listener.MapLongPressEventInfo;
import com.ellaza.android.listener.POIEventInfo;
import com.ellaza.android.listener.PanelListener;
import com.ellaza.android.listener.POIEventType;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.logic.RestrictAreaHelper;
import com.ellaza.android.logic.SAllRestrictinfo;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.manager.overlay.CarPositionOverlayManager;
import com.ellaza.android.manager.overlay.RouteOverlayManager3;
import com.ellaza.android.manager.overlay.cursor.CursorOverlay;
import com.ellaza.android.manager.overlay.poi.ParkingOverlayManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.POIType;
import com.ellaza.android.query.bean.POITypeInterface;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.mapdal.NcPoiFavoriteItem;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.poiquery.PoiDetailFetcher;
import com.ellaza.poiquery.PoiDetailRequest;

import java.util.ArrayList;
import java.util.Set;
import java.util.Vector;

/**
 * 面板的具体展示类
 * */
@ControllerProxy
public class AnnotationPanelController {

	/**
	 * 面板的展示状态
	 * */
	public enum AnnotationPanelEvent {
		/**
		 * DISMISS is the initial value of both panel states; SHOW and UPDATE both count as visible
		 * in isPanelVisible and isRestrictionPanelVisible.
		 */
		SHOW, DISMISS, UPDATE;
	}

	/**
	 * Point of the most recent inverseGeocode request. CheckedInverseGeocodeListener compares each
	 * reply against it, so only the latest request can change currentPoi. It is package-private so
	 * the helper classes can read it.
	 */
	Point pendingPoint;

	/**
	 * Every show method sets this to true, and only hideAnnotationPanel clears it;
	 * hideAnnotationPanel does nothing while it is false. isPanelVisible reads panelEvent instead
	 * of this flag.
	 */
	private boolean panelVisible;

	/**
	 * Shared by inverseGeocode and getCursorPointPoiObject; each call passes its own reply
	 * listener.
	 */
	private TaiwanInverseGeocode geocoder = new TaiwanInverseGeocode();

	/** 点击poi的开关 */
	private boolean poiClickEnabled = true;

	/** 点击收藏的开关 */
	private boolean favClickEnabled = true;

	/** 操作开关 */
	private boolean operation = true;

	/** 长按操作开关 控制面板显示与地图长按 */
	private boolean longPressOperation = true;

	/** 点击操作开关 控制面板显示与地图点击 */
	private boolean clickOperation = true;

	/** 自定义标注点设定 */
	Poi currentPoi;

	/** 点击的poi */
	private PoiItem currentPoiItem;

	// 长按poi
	private Poi longPressPoi = new Poi();

	/**
	 * The list object is kept for the controller's lifetime and only its contents are replaced.
	 * The restriction animations and showPoiRestrictionAnnotationPanel read element 0.
	 */
	ArrayList<SAllRestrictinfo> restrictions = new ArrayList<SAllRestrictinfo>();

	/**
	 * When true, showAnnotationPanel shows the popup without a POI layer marker, and
	 * showEnrouteAnnotationPanel clears the layer selection.
	 */
	private boolean mapMoveSelectPointMode = false;

	/** 定位模式下是否展示标注信息 */
	private boolean lockShowInfo;

	/** 面板展示的状态 */
	private AnnotationPanelEvent panelEvent = AnnotationPanelEvent.DISMISS;

	/** 条件限制面板展示的状态 */
	private AnnotationPanelEvent restrictionPanelEvent = AnnotationPanelEvent.DISMISS;

	/** 十字光标点击面板展示监听 */
	private Listener.SuccinctListener cursorClickListener = new Listener.SuccinctListener() {

		// Cursor tap: builds a placeholder POI at the world center and reverse-geocodes it. The
		// callback is empty, so the reply is handled only by CheckedInverseGeocodeListener.
		@Override
		public void onEvent() {
			if (getOperation()) {
				// InstanceHolder.instance is this same object, because the constructor is private
				// and InstanceHolder is the only place that calls it.
				InstanceHolder.instance.setLockShowInfo(false);
				currentPoi = new Poi();
				currentPoi.setName(GlobalUtil.getResources().getString(R.string.fdnavi_fd_choose_point_map));
				currentPoi.getPOITags().clear();
				currentPoi.setCategory(0);
				inverseGeocode(MapController2.getInstance().getWorldCenterNds().toPoint(), new PoiObjInverseGeocodeListener() {

					@Override
					public void onPoiSelected(Poi poi) {

					}
				});
			}
		}
	};

	/** 监听地图变化 判断消失弹窗 */
	private Listener.GenericListener<MapClickEventInfo> mapStateListener = new Listener.GenericListener<MapClickEventInfo>() {

		@Override
		public void onEvent(MapClickEventInfo eventInfo) {
			if (getOperation()) {// 操作开关

				if (getClickOperation()) {// 点击操作开关
					// The panels are hidden only when the operation switch, the click switch and
					// the event's own hide flag all allow it. The detail marker is cleared first,
					// then both panels are hidden.
					if (eventInfo.shouldHidePanel()) {
						PoiLayerManager.getInstance().clearDetail();
						hideAnnotationPanel();
						hideTruckAnnotationPanel();
					}
				}
			}
		}
	};

	/** 监听车的点击事件 */
	private Listener.GenericListener<MapListenerEvent> overlayClickListener = new Listener.GenericListener<MapListenerEvent>() {

		@Override
		public void onEvent(MapListenerEvent eventInfo) {
		    handleMapListenerEvent(eventInfo);
		}

		public void handleMapListenerEvent(
                MapListenerEvent eventInfo) {
            // Car-icon click. Setting lockShowInfo to true lets lockModeListener show the
            // own-location panel once the lock mode later reports a world-center lock.
            if (getOperation()) {// 操作开关
                switch (eventInfo.getEvent()) {
                    case CLICK:
                        InstanceHolder.instance.setLockShowInfo(true);

                        // The map is already locked on the car, so a "my location" POI is shown at
                        // once. The accuracy is truncated to an int for the distance text, for
                        // example 12.7 becomes "12".
                        if (mapModeManager.getLockMode().isLockWorldCenter()) {// 自定义点信息
                            currentPoi = new Poi();
                            currentPoi.setName(GlobalUtil.getResources().getString(R.string.fdnavi_my_location));
                            currentPoi.addPOITag(POIType.LOCATION);
                            currentPoi.setCategory(0);
                            currentPoi.setDistance(String.valueOf((int)(locationManager.getLocation().getAccuracy())));
                            // 反地理编码
                            inverseGeocode(locationManager.getMyPoi().getPoint(), new PoiObjInverseGeocodeListener() {

                                @Override
                                public void onPoiSelected(Poi poi) {
                                    // The geocode reply replaces currentPoi with the geocoded POI,
                                    // so the LOCATION tag, name and accuracy distance are put back
                                    // on the new object here.
                                    currentPoi.addPOITag(POIType.LOCATION);
                                    currentPoi.setName(GlobalUtil.getResources().getString(R.string.fdnavi_my_location));
                                    currentPoi.setDistance(String.valueOf((int)(locationManager.getLocation().getAccuracy())));
                                }
                            });
                        } else {
                            // The map is not locked yet, so the map is locked instead. During real
                            // or simulated navigation, track navigation is switched on if it is
                            // not already active.
                            mapModeManager.setLockMode(LockMapMode.LOCK);
                            if ((NaviStatus.REAL_NAVI.isActive() || NaviStatus.SIMULATING.isActive()) && !NaviStatus.TRACK_NAVI.isActive()) {
                                NaviStatus.commit(new Runnable() {

                                    @Override
                                    public void run() {
                                        NaviStatus.TRACK_NAVI.setActive(true);
                                    }
                                });
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
	};

	/** 长按面板展示监听 */
	private Listener.GenericListener<MapLongPressEventInfo> longPressListener = new Listener.GenericListener<MapLongPressEventInfo>() {

        @Override
        public void onEvent(MapLongPressEventInfo eventInfo) {
            handleLongPress(eventInfo);
        }

        public void handleLongPress(MapLongPressEventInfo eventInfo) {
            if (getOperation()) {
                // Long presses need both the operation switch and the long-press switch.
                if (getLongPressOperation()) {
                    InstanceHolder.instance.setLockShowInfo(false);
                    // On press-down the "moved while long-pressing" flag is reset and the point is
                    // kept in longPressPoi, so the release step can center on it later.
                    if (eventInfo.getLongPressType() == MapLongPressEventInfo.LongPressType.LONG_PRESS_DOWN) {

                        com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.setMoveWhileLongpress(false);
                        // 反地理编码
                        longPressPoi.setPoint(eventInfo.getPoint());
                        currentPoi = new Poi();
                        currentPoi.setName(GlobalUtil.getResources().getString(R.string.fdnavi_fd_choose_point_map));
                        currentPoi.getPOITags().clear();
                        currentPoi.setCategory(0);
                        inverseGeocode(eventInfo.getPoint(), new PoiObjInverseGeocodeListener() {
                            @Override
                            public void onPoiSelected(Poi poi) {

                            }
                        });
                    } else {
                        // On the release phase, centering is skipped if the map was moved during
                        // the press.
                        if (com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.isMoveWhileLongpress()) {
                            return;
                        }
                        com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.doAnimations(new Listener.GenericListener<AnimationEvent>() {

                            @Override
                            public void onEvent(AnimationEvent eventInfo) {
                                handleAnimationEvent(eventInfo);
                            }

                            public void handleAnimationEvent(
                                    AnimationEvent eventInfo) {
                                switch (eventInfo.getEvent()) {
                                    case START:
                                        // The map is centered on the stored press point when the
                                        // animation starts. The start and end phases each send
                                        // their own event code.
                                        com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.setMapCenter(longPressPoi.getPoint());
                                        EventManager.getInstance().sendToCycle(100032);
                                        break;
                                    case END:
                                        EventManager.getInstance().sendToCycle(100033);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        }
	};

	/** 点击地图显示面板 */
	private Listener.GenericListener<PanelListener> poiClickListener = new Listener.GenericListener<PanelListener>() {

		@Override
		public void onEvent(PanelListener eventInfo) {
			handlePanelEvent(eventInfo);
		}

		// Only CLICK events reach onPoiClicked; lockShowInfo is cleared for every event that
		// passes the operation switch.
		public void handlePanelEvent(final POIEventInfo eventInfo) {

			if (getOperation()) { // 操作开关
				InstanceHolder.instance.setLockShowInfo(false);
				switch (eventInfo.getEvent()) {
				case CLICK:
					// 面板显示
					onPoiClicked(eventInfo);
					break;
				default:
					break;
				}
			}
		}

	};

	/** 地图定位模式的管理 */
	private Listener.SimpleListener<LockMapMode> lockModeListener = new Listener.SimpleListener<LockMapMode>() {

		@Override
		public void onEvent(LockMapMode eventInfo) {
			handleLockMode(eventInfo);
		}

		public void handleLockMode(LockMapMode eventInfo) {
			if (getOperation()) {
				// With a world-center lock and lockShowInfo set, and no navigation-related status,
				// a location POI is rebuilt from the current fix and geocoded. Otherwise both
				// panels are hidden if the annotation panel is visible.
				if (eventInfo.isLockWorldCenter()) {
					if (lockShowInfo && !NaviStatus.NAVI_RELATED.isActive()) {
						currentPoi = new Poi();
						currentPoi.addPOITag(POIType.LOCATION);
						currentPoi.setCategory(0);
						currentPoi.setDistance(String.valueOf((int)(locationManager.getLocation().getAccuracy())));
						Point point = new Point();
						GISUtils.locationToPoint(locationManager.getLocation(), point);
						inverseGeocode(point, new PoiObjInverseGeocodeListener() {

							@Override
							public void onPoiSelected(Poi poi) {
								currentPoi.addPOITag(POIType.LOCATION);
								currentPoi.setDistance(String.valueOf((int)(locationManager.getLocation().getAccuracy())));
							}
						});
					}
					else {
						if (isPanelVisible()) {
							hideAnnotationPanel();
							hideTruckAnnotationPanel();
						}
					}
				} else {
					// When the lock leaves world-center mode, the panel is hidden only if it shows
					// a LOCATION POI, so other POIs stay on screen.
					if (isPanelVisible()) {
						if (currentPoi != null && currentPoi.getPOITags().contains(POIType.LOCATION)) {
							hideAnnotationPanel();
						}
					}
				}
			}
		}
	};

	/** 收藏夹点击 */
	private FavoriteClickListener favoriteListener = new FavoriteClickListener() {

		@Override
		public void onFavoriteClicked(NcPoiFavoriteItem favoritePoi) {

			// The favourites switch is checked before the general operation switch.
			if (!favClickEnabled) {// 点击收藏的控制开关
				return;
			}
			if (getOperation()) {// 操作开关
				InstanceHolder.instance.setLockShowInfo(false);
				// 跟随地图移动

				if (favoritePoi.position != null) {

					// The map is centered on the favourite only when it has a position.
					final Point point = new Point(favoritePoi.position.x, favoritePoi.position.y);
					com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.doAnimations(new Listener.GenericListener<AnimationEvent>() {

						@Override
						public void onEvent(AnimationEvent eventInfo) {
							handleAnimationEvent(eventInfo);
						}

						public void handleAnimationEvent(AnimationEvent eventInfo) {
							switch (eventInfo.getEvent()) {
							case START:
								com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.setMapCenter(point);
								break;
							default:
								break;
							}
						}
					});
				}

				// Position and entry point are each copied only when present.
				currentPoi = new Poi();

				if (favoritePoi.position != null) {
					currentPoi.setLon(favoritePoi.position.x);
					currentPoi.setLat(favoritePoi.position.y);
				}
				if (favoritePoi.entryPoint != null) {
					currentPoi.setNaviLon(favoritePoi.entryPoint.x);
					currentPoi.setNaviLat(favoritePoi.entryPoint.y);
				}
				currentPoi.setName(favoritePoi.name);
				currentPoi.setAddress(favoritePoi.address);
				currentPoi.setDirection(GISUtils.calculateDirection(locationManager.getMyPoi().getPoint(), currentPoi.getPoint()));
				currentPoi.setDistance(GISUtils.formatDistance(GISUtils.calculateDistance(locationManager.getMyPoi().getPoint(), currentPoi.getPoint()), GISUtils.DistanceUnit.EN));
				PoiItem poiItem = Poi.change2PoiItem(currentPoi);
				// The marker is drawn here because showAnnotationPanel2 does not touch the POI
				// layer. The panel is then shown, followed by the update code.
				PoiLayerManager.getInstance().clearDetail();

				//显示PoiItem标注
				PoiLayerManager.getInstance().showDetail(poiItem, false);
				// 显示面板
				showAnnotationPanel2();
				sendAnnotationPanelUpdateEvent();
			}
        }
	};

	/** 路线途经点点击监听 */
	private Listener.GenericListener<MapListenerEvent> overlayPoiClickListener = new Listener.GenericListener<MapListenerEvent>() {

	    @Override
	    public void onEvent(MapListenerEvent eventInfo) {
	        handleMapListenerEvent(eventInfo);
	    }

	    // This handler is not gated by the operation switch.
	    public void handleMapListenerEvent(MapListenerEvent eventInfo) {
	        switch (eventInfo.getEvent()) {
	            case CLICK:
	                InstanceHolder.instance.setLockShowInfo(false);
	                currentPoi = new Poi();
	                // The overlay's target object itself becomes currentPoi, and its tags and
	                // fields are changed in place.
	                currentPoi = (Poi)eventInfo.getOverlay().getTarget();
	                // The LOCATION tag is swapped for WAY_POINT, so the show methods later treat
	                // this POI as a way point and hide the regular popup.
	                currentPoi.getPOITags().remove(POIType.LOCATION);
	                currentPoi.addPOITag(POIType.WAY_POINT);
	                Point point = locationManager.getMyPoi().getPoint();
	                currentPoi.setDirection(GISUtils.calculateDirection(point,currentPoi.getPoint()));
	                currentPoi.setDistance(GISUtils.formatDistance(GISUtils.calculateDistance(point, currentPoi.getPoint()), GISUtils.DistanceUnit.EN));
	                // The report popup is shown directly, so panelEvent and panelVisible stay
	                // unchanged and no panel event code is sent.
	                MapPopupController.getInstance().showReportPoint(currentPoi);
	            default:
	                break;
	        }
	    }
	};


	/** 点击poi的控制开关 */
	public boolean getPoiClickEnabled() {
		return poiClickEnabled;
	}

	/** 点击poi的控制开关 */
	public void setPoiClickEnabled(boolean poiClickEnabled) {
		this.poiClickEnabled = poiClickEnabled;
	}

	/** 点击收藏的控制开关 */
	public boolean getFavClickEnabled() {
		return favClickEnabled;
	}

	/** 点击收藏的控制开关 */
	public void setFavClickEnabled(boolean favClickEnabled) {
		this.favClickEnabled = favClickEnabled;
	}

	/** 点击地图弹窗 */
	private void onPoiClicked(POIEventInfo poiEventInfo) {

		// The click is ignored unless the name is non-empty, both position and entry point are
		// present, and poiClickEnabled is true.
		if (!TextUtils.isEmpty(poiEventInfo.getName()) && poiEventInfo.getPosition() != null && poiEventInfo.getEntryPoint() != null && poiClickEnabled) {
		    final Point point = new Point(poiEventInfo.getPosition().x, poiEventInfo.getPosition().y);
		    // GestureStartListener centers the map on the POI when the animation starts.
		    com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.doAnimations(new GestureStartListener(this, point));
			currentPoi = new Poi();
			currentPoi.setLon(poiEventInfo.getPosition().x);
			currentPoi.setLat(poiEventInfo.getPosition().y);
			currentPoi.setNaviLon(poiEventInfo.getEntryPoint().x);
			currentPoi.setNaviLat(poiEventInfo.getEntryPoint().y);
			currentPoi.setName(poiEventInfo.getName());

			currentPoi.setDirection(GISUtils.calculateDirection(locationManager.getMyPoi().getPoint(), currentPoi.getPoint()));
			currentPoi.setDistance(GISUtils.formatDistance(GISUtils.calculateDistance(locationManager.getMyPoi().getPoint(), currentPoi.getPoint()), GISUtils.DistanceUnit.EN));

			// A new detail listener is registered on each accepted click. Its success reply
			// replaces currentPoi and the marker with the fetched data.
			PoiDetailFetcher.getInstance().addPoiDetailListener(new PoiDetailResultListener(this));

			PoiDetailRequest poiDetailRequest = new PoiDetailRequest();
			poiDetailRequest.setPosition(poiEventInfo.getPosition());
			poiDetailRequest.setEntryPoint(poiEventInfo.getEntryPoint());
			poiDetailRequest.setPoiName(poiEventInfo.getName());
			PoiDetailFetcher.getInstance().query(poiDetailRequest );
			// A marker built from the basic click data, with the click's type id, is shown at once
			// while the detail query is still pending.
			PoiItem poiItem = Poi.change2PoiItem(currentPoi);
			poiItem.setPoiItemTypeId(poiEventInfo.getTypeId());
			PoiLayerManager.getInstance().clearDetail();
			//显示PoiItem标注
			PoiLayerManager.getInstance().showDetail(poiItem, false);
			showAnnotationPanel2();
		}

	}

	/** 显示路线关于货车设置影响的信息 */
	public void routeRestrictionShow(ArrayList<SAllRestrictinfo> sAllRestrictinfos) {
		// The argument's elements are copied into the controller's own list, so callers holding
		// getRestrictions() see the new contents.
		this.restrictions.clear();
		this.restrictions.addAll(sAllRestrictinfos);
		showRouteTruckAnnotationPanel();
	}

	/** 显示关于货车设置影响的信息 */
	public void poiRestrictionShow(ArrayList<SAllRestrictinfo> sAllRestrictinfos) {
		// Same list replacement as routeRestrictionShow, but the POI restriction panel is shown
		// instead of the route one.
		this.restrictions.clear();
		this.restrictions.addAll(sAllRestrictinfos);
		showPoiRestrictionAnnotationPanel();
	}

	/**
	 * 反地理编码
	 * 
	 * @param point
	 */
	private void inverseGeocode(final Point point, PoiObjInverseGeocodeListener listener) {

		// Precondition: currentPoi is non-null; every caller creates it just before. pendingPoint
		// is set before the query, so a reply for an older point is dropped. The name is cleared
		// and the panel is shown straight away, so the popup appears with an empty name until the
		// reply arrives.
		currentPoi.setPoint(point);
		pendingPoint = point;
		currentPoi.setName("");
		showAnnotationPanel();
		geocoder.queryWithListener(point, new CheckedInverseGeocodeListener(this, point, listener));
	}

	/** 隐藏面板 */
	public void hideAnnotationPanel() {
		// Guarded by panelVisible, so repeated calls clear the marker and send the DISMISS code
		// only once.
		if (panelVisible) {
			
			if (Log.isLoggable(LogTag.ANNOTATIONPANEL, Log.INFO)) {
                Log.is(LogTag.ANNOTATIONPANEL, " -->> hideAnnotationPanel");
            }
			panelVisible = false;
			PoiLayerManager.getInstance().clearDetail();
			panelEvent = AnnotationPanelEvent.DISMISS;
			sendAnnotationPanelEvent();
			
			MapPopupController.getInstance().hideAll();
		}
	}

	/** 显示面板 */
	public void showAnnotationPanel() {
		// Nothing is shown if currentPoi is null or the operation switch is off.
		if (currentPoi != null) {
			if (getOperation()) {
				// The truck panel is hidden first. That step also hides all popups and sends the
				// panel and truck event codes.
				hideTruckAnnotationPanel();
				panelVisible = true;
				panelEvent = AnnotationPanelEvent.SHOW;
				restrictionPanelEvent = AnnotationPanelEvent.DISMISS;
			    Set<POITypeInterface> poiTags = currentPoi.getPOITags();
				// Location and way-point POIs get neither a layer marker nor a regular popup.
				if (poiTags.contains(POIType.LOCATION) || poiTags.contains(POIType.WAY_POINT)) {
					PoiLayerManager.getInstance().clearDetail();
					MapPopupController.getInstance().hideAll();
				}else if (mapMoveSelectPointMode) {
					// 地图移图选点
					PoiLayerManager.getInstance().clearDetail();
					MapPopupController.getInstance().showPoi(Poi.clonePOI(currentPoi));
				} else {
					
					PoiItem poiItem = Poi.change2PoiItem(currentPoi);
					PoiLayerManager.getInstance().clearDetail();
					//显示PoiItem标注
					PoiLayerManager.getInstance().showDetail(poiItem, false);
					
					MapPopupController.getInstance().showPoi(Poi.clonePOI(currentPoi));
				}
				sendAnnotationPanelEvent();
			}
		}
		// The truck-on-route and traffic panels are hidden even when the annotation panel was not
		// shown.
		TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.hideTruckOnRoutePanel();
		TrafficPanelController.TrafficPanelControllerHolder.INSTANCE.dismiss();
	}

	/** 显示面板 */
	public void showAnnotationPanelWithPoiItem() {
		// The marker is drawn from the stored PoiItem, and no popup is shown. Unlike
		// showAnnotationPanel, the traffic panel is left open.
		if (currentPoiItem != null) {
			if (getOperation()) {
				hideTruckAnnotationPanel();
				panelVisible = true;
				panelEvent = AnnotationPanelEvent.SHOW;
				restrictionPanelEvent = AnnotationPanelEvent.DISMISS;
				PoiLayerManager.getInstance().clearDetail();
				//显示PoiItem标注
				PoiLayerManager.getInstance().showDetail(currentPoiItem, false);
				sendAnnotationPanelEvent();
			}
		}
		TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.hideTruckOnRoutePanel();
	}

	/**
	 * Same state changes as showAnnotationPanel, except that the POI layer is never touched.
	 * Callers draw the marker themselves before calling this.
	 */
	public void showAnnotationPanel2() {
		if (currentPoi != null) {
			if (getOperation()) {
				hideTruckAnnotationPanel();
				panelVisible = true;
				panelEvent = AnnotationPanelEvent.SHOW;
				restrictionPanelEvent = AnnotationPanelEvent.DISMISS;
				if (currentPoi.getPOITags().contains(POIType.LOCATION) || currentPoi.getPOITags().contains(POIType.WAY_POINT)) {
					MapPopupController.getInstance().hideAll();
				}else {
					MapPopupController.getInstance().showPoi(Poi.clonePOI(currentPoi));
				}

				sendAnnotationPanelEvent();
			}
		}
		TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.hideTruckOnRoutePanel();
		TrafficPanelController.TrafficPanelControllerHolder.INSTANCE.dismiss();
	}

	/** 显示途径点面板 */
	public void showEnrouteAnnotationPanel() {
		// Needs both currentPoi and currentPoiItem. It uses clearSelected instead of clearDetail,
		// then centers the map on the POI without animation.
		if (currentPoi != null && currentPoiItem != null) {
			if (getOperation()) {
				hideTruckAnnotationPanel();
				panelVisible = true;
				panelEvent = AnnotationPanelEvent.SHOW;
				restrictionPanelEvent = AnnotationPanelEvent.DISMISS;
                Set<POITypeInterface> poiTags = currentPoi.getPOITags();
                int category = currentPoi.getCategory();
				if (poiTags.contains(POIType.LOCATION) || poiTags.contains(POIType.WAY_POINT)) {
					PoiLayerManager.getInstance().clearSelected();
					MapPopupController.getInstance().hideAll();
				} else {
					if (mapMoveSelectPointMode) {
						// 地图移图选点
						PoiLayerManager.getInstance().clearSelected();
					}

					MapPopupController.getInstance().showPoi(Poi.clonePOI(currentPoi));
				}
				com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.setMapCenter(currentPoi.getPoint());

				sendAnnotationPanelEvent();
			}
		}
		TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.hideTruckOnRoutePanel();
	}

	/** 展示货车时标注面板 */
	public void showTruckAnnotationPanel() {
		// An empty restriction list leaves everything unchanged.
		if (restrictions != null && restrictions.size() > 0) {
			if (getOperation()) {
				// The annotation panel is hidden first, so only the restriction panel counts as
				// visible afterwards. panelVisible is then set back to true for the restriction
				// panel.
				hideAnnotationPanel();
				panelVisible = true;
				restrictionPanelEvent = AnnotationPanelEvent.SHOW;
				// RestrictionStartListener centers the map on the first restriction's point. This
				// method sends the same event code that hideTruckAnnotationPanel sends.
				com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.doAnimations(new RestrictionStartListener(this));
				EventManager.getInstance().sendToCycle(100301);
				TrafficPanelController.TrafficPanelControllerHolder.INSTANCE.dismiss();
			}
		}
    }

	/**
	 * Unlike showTruckAnnotationPanel, this leaves the map where it is and sends a different event
	 * code.
	 */
	public void showRouteTruckAnnotationPanel() {
		if (restrictions != null && restrictions.size() > 0) {
			if (getOperation()) {
				hideAnnotationPanel();
				panelVisible = true;
				restrictionPanelEvent = AnnotationPanelEvent.SHOW;
				EventManager.getInstance().sendToCycle(100300);
			}
		}
	}

	/**
	 * Not gated by the operation switch. The annotation panel is dismissed by setting panelEvent
	 * and sending the code directly, not by calling hideAnnotationPanel.
	 */
	public void showPoiRestrictionAnnotationPanel() {
		if (restrictions != null && restrictions.size() > 0) {
			panelEvent = AnnotationPanelEvent.DISMISS;
			sendAnnotationPanelEvent();
			MapPopupController.getInstance().hideAll();

			panelVisible = true;
			restrictionPanelEvent = AnnotationPanelEvent.SHOW;

			com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.doAnimations(new RestrictionStartAltListener(this));
			// The popup controller reverse-geocodes the first restriction's point.
			MapPopupController.getInstance().searchInverseGeocode(restrictions.get(0).pt.x, restrictions.get(0).pt.y);
			EventManager.getInstance().sendToCycle(100302);
		}
	}

	/**
	 * Also requires the first element to be non-null, and it is not gated by the operation switch.
	 */
	public void showRouteRestrictionAnnotationPanel() {
		if (restrictions != null && restrictions.size() > 0 && restrictions.get(0)!=null) {
			hideAnnotationPanel();

			panelVisible = true;
			restrictionPanelEvent = AnnotationPanelEvent.SHOW;

			com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.doAnimations(new RestrictionStartSecondListener(this));

			EventManager.getInstance().sendToCycle(100302);
		}
	}

	/** 隐藏货车时标注面板 */
	public void hideTruckAnnotationPanel() {
		// Runs unconditionally, so each call hides all popups and sends both event codes even when
		// no truck panel was shown.
		FDLogic.getInstance().recoverClickedStrictPic();
		MapPopupController.getInstance().hideAll();
		restrictionPanelEvent = AnnotationPanelEvent.DISMISS;
		sendAnnotationPanelEvent();
		EventManager.getInstance().sendToCycle(100301);
	}

	/** 发送通知 */
	public void sendAnnotationPanelEvent() {
		// Sent after visibility changes; receivers read the new state through this controller's
		// getters.
		EventManager.getInstance().sendToCycle(100040);
	}

	/** 发送通知 */
	public void sendAnnotationPanelUpdateEvent() {
		// Sent after currentPoi has been replaced or refreshed, for example by a geocode or detail
		// reply.
		EventManager.getInstance().sendToCycle(100041);
	}

	/** 当前点的poi */
	public Poi getCurrentPoi() {
		return currentPoi;
	}

	/** 限行信息集合 */
	public ArrayList<SAllRestrictinfo> getRestrictions() {
		return restrictions;
	}

	/** 面板是否显示 */
	public boolean isPanelVisible() {
		// Visibility is derived from panelEvent, not from panelVisible.
		return panelEvent==AnnotationPanelEvent.SHOW||panelEvent==AnnotationPanelEvent.UPDATE;
	}

	/** 条件限制面板是否显示 */
	public boolean isRestrictionPanelVisible() {
		return restrictionPanelEvent==AnnotationPanelEvent.SHOW||restrictionPanelEvent==AnnotationPanelEvent.UPDATE;
	}

	/** 设置标注点在定位模式下是否展示 */
	public void setLockShowInfo(boolean lockShowInfo) {
		this.lockShowInfo = lockShowInfo;
	}

	/** 在定位模式下是否展示自身标注点 */
	public boolean isLockShowInfoActive() {
		// True only when lockShowInfo is set and the lock mode is LOCK or HEAD_UP_3D.
		if (lockShowInfo&&(mapModeManager.getLockMode()==LockMapMode.LOCK||mapModeManager.getLockMode()==LockMapMode.HEAD_UP_3D)) {
			return true;
		}
		return false;
	}
	
	/** 操作开关 */
	public boolean getOperation() {
		return operation;
	}

	/** 操作开关 */
	public void setOperation(boolean operation) {
		this.operation = operation;
	}

	/** 长按操作开关 */
	public void setLongPressOperation(boolean operation) {
		this.longPressOperation = operation;
	}

	/** 长按操作开关 */
	private boolean getLongPressOperation() {
		return longPressOperation;
	}

	/** 点击操作开关 */
	public void setClickOperation(boolean operation) {
		this.clickOperation = operation;
	}

	/** 点击操作开关 */
	public boolean getClickOperation() {
		return clickOperation;
	}

	public void setMapMoveSelectPointMode(boolean mapMoveSelectPointMode) {
		this.mapMoveSelectPointMode = mapMoveSelectPointMode;
	}

	/**
	 * 设置标注信息
	 * 
	 * @param poiObject
	 */
	public void setPoiObject(Poi poiObject) {
		// If poiObject is null, the panel is not shown, but the other panels are still hidden and
		// the update code is still sent.
		this.currentPoi = poiObject;
		showAnnotationPanel();
		sendAnnotationPanelUpdateEvent();
	}

	/**
	 * 设置标注信息
	 * 
	 * @param poiItem
	 */
	public void setPoiItem(PoiItem poiItem) {
		this.currentPoiItem = poiItem;
		// The item is also converted to a Poi, so getCurrentPoi matches the marker drawn from
		// currentPoiItem.
		this.currentPoi = Poi.poiItem2Poi(poiItem);
		showAnnotationPanelWithPoiItem();
		sendAnnotationPanelUpdateEvent();
	}

	/**
	 * 设置标注信息
	 * 
	 * @param poiObject
	 */
	public void setEnroutePoi(Poi poiObject, PoiItem poiItem) {
		this.currentPoi = poiObject;
		currentPoiItem = poiItem;
		showEnrouteAnnotationPanel();
		sendAnnotationPanelUpdateEvent();
	}

	/** 获取十字光标地图中点的标注信息 */
	public void getCursorPointPoiObject() {
		// Unlike the cursor listener, this sets the panel state directly and does not set
		// pendingPoint. It uses the unchecked InverseGeocodeListener, so every reply it receives
		// is applied.
		if (getOperation()) {
			final Point point = MapController2.getInstance().getWorldCenterNds().toPoint();
			currentPoi = new Poi();
			currentPoi.setName(GlobalUtil.getResources().getString(R.string.fdnavi_fd_choose_point_map));
			currentPoi.getPOITags().clear();
			currentPoi.setCategory(0);
			currentPoi.setPoint(point);
			panelEvent = AnnotationPanelEvent.SHOW;
			panelVisible = true;
			sendAnnotationPanelEvent();
			geocoder.queryWithListener(point, new InverseGeocodeListener(this, point));
		}
	}

	private void refreshFavIconState() {
		// Only when the favourites preference is on. Favourites queried with category 1 replace
		// the contents of the normal parking overlay.
		if (PanelPrefs.isFavorite()) {
			ParkingOverlayManager parkingOverlay = ParkingOverlayManager.getNormal();
			Vector fav = FavoriteProviderUtil.queryDatasByCategory(GlobalUtil.getContext(), 1);
			parkingOverlay.showPois(new ArrayList<Poi>(fav));
		}
	}

	private void refreshHomeCompanyIconState(){
		if(PanelPrefs.isFavorite()) {
			ParkingOverlayManager homeCompanyOverlay = ParkingOverlayManager.getCompany();
			// The overlay is cleared first, so a removed entry disappears. The entry queried with
			// 1 is tagged HOME and the one with 2 COMPANY, and each is added only if it is
			// non-null and available.
			homeCompanyOverlay.clearPois();
			
			Poi company = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), 2, true);
			Poi home = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), 1, true);
			
			if(home != null && home.isAvailable()) {
				home.getPOITags().add(POIType.HOME);
				homeCompanyOverlay.addPoi(home);
		    }

			if(company != null && company.isAvailable()) {
				company.getPOITags().add(POIType.COMPANY);
				homeCompanyOverlay.addPoi(company);
			}
		}
	}

	private MapManager mapManager = MapManager.getInstance();

	/**
	 * Package-private so the helper listener classes can read the current location.
	 */
	LocationManager2 locationManager;

	private MapLockManager mapModeManager;

	private CursorOverlay cursorManager;

	/**
	 * Field initializers, including restrictionClickListener and poiItemClickListener declared
	 * below, run before this body, so every listener registered here is non-null.
	 */
	private AnnotationPanelController() {
		mapManager.addPoiSelectedListener(poiClickListener);
		mapManager.addLongPressListener(longPressListener);
		mapManager.addMapClickListener(mapStateListener);
		PoiLayerManager.getInstance().setDetailClickListener(poiItemClickListener);
		CarPositionOverlayManager.getInstance().addListener(overlayClickListener);
		RouteOverlayManager3.getInstance().addListener(overlayPoiClickListener);
		PoiLayerManager.getInstance().setFavoriteClickListener(favoriteListener);
		locationManager = LocationManager2.getInstance();
		mapModeManager = MapLockManager.getInstance();
		mapModeManager.addModeListener(lockModeListener);
		cursorManager = CursorOverlay.getInstance();
		cursorManager.addListener(cursorClickListener);
		
		restrictAreaHelper = RestrictAreaHelper.getInstance();
		this.restrictAreaHelper.addRestrictionClickListener(restrictionClickListener);
		
	}

	/** 限行点击监听 */
	private Listener.SuccinctListener restrictionClickListener = new Listener.SuccinctListener() {
		
		@Override
		public void onEvent() {
			// The list is replaced by the single record the helper returns. Its city name is set
			// only when the name lookup returns a value.
			if (getOperation()) {
				SAllRestrictinfo sAllRestrictinfo;
				restrictions.clear();
				sAllRestrictinfo = restrictAreaHelper.getAllRestrictinfo();
				String loctionCityName = CityManager.getInstance().getLocationRegionName(sAllRestrictinfo.pt);
				
				String fixedCityname = CityManager.getInstance().getNameWithoutProvice(loctionCityName);
				if (null != fixedCityname) {
					sAllRestrictinfo.setCity(fixedCityname);
				}
				restrictions.add(sAllRestrictinfo);
				showTruckAnnotationPanel();
			}
		}
	};
	
	private RestrictAreaHelper restrictAreaHelper;
	
	
	/** poi标注点击监听 */
	private PoiClickListener poiItemClickListener = new PoiClickListener() {

		@Override
		public void onPoiClicked2(PoiItem poiItem) {
			// Layer clicks are converted into a POIEventInfo, so they pass through the same checks
			// in onPoiClicked as map POI clicks.
			if(poiItem == null)return;
			
			
			if (getOperation()) {
				InstanceHolder.instance.setLockShowInfo(false);
				final POIEventInfo panelListener = new POIEventInfo();
				panelListener.setEvent(POIEventType.CLICK);
				panelListener.setName(poiItem.name);
				panelListener.setPosition(poiItem.position);
				panelListener.setEntryPoint(poiItem.entryPoint);
				panelListener.setTypeId(poiItem.type);
				// 面板显示
				onPoiClicked(panelListener);
			}
		}
	};

	/**
	 * Holder idiom: the JVM creates the controller once, on first access to this class.
	 */
	public static final class InstanceHolder {
		public static final AnnotationPanelController instance = new AnnotationPanelController();
	}

	/**
	 * Static forwarders that receive the instance and an AspectJ JoinPoint. Each calls the
	 * matching instance method, and none of them uses the JoinPoint.
	 */
	static final void getCursorPointPoiObjectImpl(AnnotationPanelController controller, JoinPoint joinPoint) {
		controller.getCursorPointPoiObject();
    }

	static final void hideAnnotationPanelImpl(AnnotationPanelController controller, JoinPoint joinPoint) {
		controller.hideAnnotationPanel();
    }

	static final void hideTruckAnnotationPanelImpl(AnnotationPanelController controller, JoinPoint joinPoint) {
		controller.hideTruckAnnotationPanel();
    }

	static final void refreshFavIconStateImpl(AnnotationPanelController controller, JoinPoint joinPoint) {
		controller.refreshFavIconState();
    }

	static final void refreshHomeCompanyIconStateImpl(AnnotationPanelController controller, JoinPoint joinPoint) {
		controller.refreshHomeCompanyIconState();
    }

	static final void sendAnnotationPanelEventImpl(AnnotationPanelController controller, JoinPoint joinPoint) {
		controller.sendAnnotationPanelEvent();
    }

	static final void sendAnnotationPanelUpdateEventImpl(AnnotationPanelController controller, JoinPoint joinPoint) {
		controller.sendAnnotationPanelUpdateEvent();
    }

	static final void setClickOperationImpl(AnnotationPanelController controller, boolean operation, JoinPoint joinPoint) {
		controller.setClickOperation(operation);
    }

	static final void setEnroutePoiImpl(AnnotationPanelController controller, Poi poiObject, PoiItem poiItem, JoinPoint joinPoint) {
		controller.setEnroutePoi(poiObject, poiItem);
    }

	static final void setFavClickEnabledImpl(AnnotationPanelController controller, boolean favClickEnabled, JoinPoint joinPoint) {
		controller.setFavClickEnabled(favClickEnabled);
    }

	static final void setLockShowInfoImpl(AnnotationPanelController controller, boolean lockShowInfo, JoinPoint joinPoint) {
		controller.setLockShowInfo(lockShowInfo);
    }

	static final void setLongPressOperationImpl(AnnotationPanelController controller, boolean operation, JoinPoint joinPoint) {
		controller.setLongPressOperation(operation);
    }

	static final void setMapMoveSelectPointModeImpl(AnnotationPanelController controller, boolean mapMoveSelectPointMode, JoinPoint joinPoint) {
		controller.setMapMoveSelectPointMode(mapMoveSelectPointMode);
    }

	static final void setOperationImpl(AnnotationPanelController controller, boolean operation, JoinPoint joinPoint) {
		controller.setOperation(operation);
    }

	static final void setPoiItemImpl(AnnotationPanelController controller, PoiItem poiItem, JoinPoint joinPoint) {
		controller.setPoiItem(poiItem);
    }

	static final void setPoiObjectImpl(AnnotationPanelController controller, Poi poiObject, JoinPoint joinPoint) {
		controller.setPoiObject(poiObject);
    }

	static final void showAnnotationPanel2Impl(AnnotationPanelController controller, JoinPoint joinPoint) {
		controller.showAnnotationPanel2();
    }

	static final void showAnnotationPanelImpl(AnnotationPanelController controller, JoinPoint joinPoint) {
		controller.showAnnotationPanel();
    }

	static final void showAnnotationPanelWithPoiItemImpl(AnnotationPanelController controller, JoinPoint joinPoint) {
		controller.showAnnotationPanelWithPoiItem();
    }

	static final void showEnrouteAnnotationPanelImpl(AnnotationPanelController controller, JoinPoint joinPoint) {
		controller.showEnrouteAnnotationPanel();
    }

	static final void showPoiRestrictionAnnotationPanelImpl(AnnotationPanelController controller, JoinPoint joinPoint) {
		controller.showPoiRestrictionAnnotationPanel();
    }

	static final void showRouteRestrictionAnnotationPanelImpl(AnnotationPanelController controller, JoinPoint joinPoint) {
		controller.showRouteRestrictionAnnotationPanel();
    }

	static final void showRouteTruckAnnotationPanelImpl(AnnotationPanelController controller, JoinPoint joinPoint) {
		controller.showRouteTruckAnnotationPanel();
    }

	static final void showTruckAnnotationPanelImpl(AnnotationPanelController controller, JoinPoint joinPoint) {
		controller.showTruckAnnotationPanel();
    }

	static final void inverseGeocodeImpl(AnnotationPanelController controller, Point point,
			PoiObjInverseGeocodeListener listener, JoinPoint joinPoint) {
		controller.inverseGeocode(point, listener);
	}

	/**
	 * Forwards to routeRestrictionShow, whose name differs from this forwarder's.
	 */
	static final void showRouteRestrictionsImpl(AnnotationPanelController controller,
			ArrayList<SAllRestrictinfo> restrictions, JoinPoint joinPoint) {
		controller.routeRestrictionShow(restrictions);
	}

	static final void showPoiRestrictionsImpl(AnnotationPanelController controller,
			ArrayList<SAllRestrictinfo> restrictions, JoinPoint joinPoint) {
		controller.poiRestrictionShow(restrictions);
	}

	static final void onPoiClickedImpl(AnnotationPanelController controller, PanelListener event, JoinPoint joinPoint) {
		controller.onPoiClicked(event);
	}
}
