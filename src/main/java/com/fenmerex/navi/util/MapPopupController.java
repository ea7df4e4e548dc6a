/*
 * Keeps one shared set of map popups (picked point, via point, route facility, restriction, chosen
 * report point, weather and trip destination) and shows at most one at a time: every show method
 * calls hideAll before filling its popup. Call the set*Visible flags before attachContainer, which
 * creates only the flagged popups and adds their views to the given container and the map view; a
 * null container detaches them again. The picked-point popup checks the point against truck
 * regulations asynchronously, and its buttons use that result to add a via point or route to the
 * point, then hide everything and refresh the route listener. Switching to the world-centre lock
 * mode also hides every popup.
 */
package com.fenmerex.navi.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenmerex.navi.page.map.GuideMapPage;
import com.fenmerex.navi.util.geocode.TaiwanInverseGeocode;
import com.fenmerex.navi.util.popup.AddPointPopup;
import com.fenmerex.navi.util.popup.LimitInfoOverlay;
import com.fenmerex.navi.util.popup.PoiNameOverlay;
import com.fenmerex.navi.util.popup.RefreshablePopup;
import com.fenmerex.navi.util.popup.TripDestOverlay;
import com.fenmerex.navi.util.popup.ViaPointPopup;
import com.fenmerex.navi.util.popup.WaterInfoPopup;
import com.fenmerex.navi.util.popup.WeatherOverlay;
import com.fenmerex.navi.utils.RouteUtils;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.RegulationQueryController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.SmallMapViewBase;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.logic.RegulationInquire;
import com.ellaza.android.logic.SRestrictionInfo;
import com.ellaza.android.logic.TruckInfoSpeaker;
import com.ellaza.android.logic.typedef.TruckInstallationType;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.manager.overlay.RouteOverlayManager2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;
import com.ellaza.android.tripplan.TripDestCircleInfo;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.ellaza.mapdal.DateTime;
import com.ellaza.navi.SWaterInRoute;
import com.ellaza.navi.VehicleInfo;
import com.ellaza.navi.WaterInfoWithRoute;
import com.umeng.social.UMengAnalysis;

/**
 * Callers normally reach this controller through getInstance, so the popups, flags and listeners
 * below are shared by every page that uses it.
 */
public class MapPopupController {

    /**
     * Created on the first getInstance call; each construction registers the lock-mode listener
     * with MapLockManager.
     */
    static MapPopupController instance;

    public static MapPopupController getInstance() {
        if (instance == null) {
            instance = new MapPopupController();
        }
        return instance;
    }
    /**
     * These popup fields stay null until attachContainer creates the ones whose visible flag is
     * true, and clearPopups sets them back to null; every show method checks its popup for null
     * and otherwise does nothing.
     */
    public ViaPointPopup mapPointPopup;

    public WaterInfoPopup waterPopup;

    public LimitInfoOverlay restrictionPopup;

    public AddPointPopup poiPopup;

    public PoiNameOverlay reportPopup;

    public WeatherOverlay overlayPopup;

    public TripDestOverlay circlePopup;

    /**
     * Called from hideAll only when the restriction popup was visible at that moment, so it
     * signals a real dismissal rather than every hide.
     */
    private DismissListener dismissListener;

    /**
     * Refreshed after a via point or end point is set from the picked-point popup, and cleared
     * after a via point is removed in showReportPoint.
     */
    private RefreshablePopup routeListener;

    /**
     * One geocoder for all requests; each searchInverseGeocode call replaces its result listener
     * before querying, so results are handled by the listener set in the latest call.
     */
    private TaiwanInverseGeocode inverseGeocode = new TaiwanInverseGeocode();

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * These flags are read only by attachContainer; changing one after attaching has no effect
     * until attachContainer runs again.
     */
    private boolean poiVisible = false;

    public void setPoiVisible(boolean visible) {
        this.poiVisible = visible;
    }

    private boolean waterVisible = false;

    public void setWaterVisible(boolean visible) {
        this.waterVisible = visible;
    }

    private boolean mapPointVisible = false;

    public void setMapPointVisible(boolean visible) {
        this.mapPointVisible = visible;
    }

    private boolean restrictionVisible = false;

    public void setRestrictionVisible(boolean visible) {
        this.restrictionVisible = visible;
    }


    private boolean reportVisible = false;

    public void setReportVisible(boolean visible) {
        reportVisible = visible;
    }

    private boolean overlayVisible = false;

    public void setOverlayVisible(boolean visible) {
        overlayVisible = visible;
    }

    private boolean circleVisible = false;

    /**
     * Returns the flag set by setCircleVisible, not whether the circle popup is currently shown on
     * the map.
     */
    public boolean isCircleVisible() {
        return circleVisible;
    }

    public void setCircleVisible(boolean visible) {
        circleVisible = visible;
    }

    /**
     * Set by attachContainer; addPopup inserts into it and relies on it being non-null.
     */
    private ViewGroup container = null;

    private Listener.SimpleListener<LockMapMode> lockMapListener =
            new Listener.SimpleListener<LockMapMode>() {
                @Override
                public void onEvent(LockMapMode lockMapMode) {
                    // Reads the manager's current mode instead of the event argument, and hides
                    // all popups only when that mode locks the world centre.
                    if (MapLockManager.getInstance().getLockMode().isLockWorldCenter()) {
                        hideAll();
                    }
                }
            };

    public MapPopupController() {
        MapLockManager.getInstance().addModeListener(lockMapListener);
    }

    /**
     * Shows the picked-point popup at once with a placeholder address, then fills it from the
     * asynchronous inverse geocode result; if the popup was never attached nothing is shown and no
     * query is made.
     */
    public void searchInverseGeocode(int lon, int lat) {
        hideAll();
        if (poiPopup != null) {
            // Clearing the POI first means a button pressed before the result arrives shows the
            // "still loading" toast instead of acting on a previous point.
            poiPopup.setPoi((Poi) null);
            poiPopup.setLon(lon);
            poiPopup.setLat(lat);
            // Placeholder text shown until the geocode listener replaces it with the resolved
            // name.
            poiPopup.setAddress("地址解析中...");
            poiPopup.reset();
            poiPopup.setVisible(true);

            // 在此请求地址
            inverseGeocode.setOnResultListener(new OnInverseGeocodeListener() {
                @Override
                public void onInverseGeocode(InverseGeocodeResult result) {
                    // A null result leaves the placeholder on screen; a result that yields no POI
                    // hides every popup instead.
                    if (result != null) {
                        Poi poi = result.toPOI();
                        if (poi == null) {
                            MapPopupController.this.hideAll();
                            return;
                        }
                        // Two separate clones: selected is only used to match the regulation
                        // callback, while the popup's own copy receives the isLimit flag that the
                        // buttons read.
                        final Poi selected = Poi.clonePOI(poi);
                        poiPopup.setPoi(Poi.clonePOI(poi));
                        DateTime dateTime = new DateTime();
                        VehicleInfo vehicleinfo = TruckInformationSettingController.getInstance().getVehicleInfo();
                        // The regulation check uses the truck settings and a DateTime created at
                        // this moment, so the answer reflects when the point was picked.
                        RegulationQueryController.getInstance().queryPointInRegulation(new RegulationInquire.RegulationInquireListener() {

                            @Override
                            public void onRegulationResult(boolean isInRegulation, int kind, int x, int y) {
                                if (selected == null) {
                                    return;
                                }
                                // A callback is applied only if its coordinates equal the selected
                                // point; for example with selected at (1210000, 250000) a callback
                                // for (1210000, 250001) is ignored.
                                if (selected.getPoint().x == x && selected.getPoint().y == y) {
                                    if (poiPopup.getPoi() != null) {
                                        // Sets isLimit to 1 inside a regulated area and 0
                                        // otherwise; a button pressed before the callback sees
                                        // whatever isLimit the clone already had.
                                        if (isInRegulation) {
                                            poiPopup.getPoi().setIsLimit(1);
                                        } else {
                                            poiPopup.getPoi().setIsLimit(0);
                                        }
                                    }

                                }
                            }
                        }, selected.getPoint(), vehicleinfo, dateTime);
                        poiPopup.setAddress(poi.getFitName());
                        poiPopup.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                // Via checks run in order: via list full, POI not yet loaded,
                                // route without a start or end point, and only then the
                                // restriction prompt or the add itself.
                                if (id == R.id.btn_via) {
                                    if (RouteUtils.getInstance().hasMaxViaPoints()) {
                                        ToastHelper.showToast(R.string.fdnavi_fd_route_method_via_full);
                                    } else if (poiPopup.getPoi() == null) {
                                        ToastHelper.showToast(R.string.fdnavi_fd_map_select_poi_load);
                                    } else {
                                        RoutePoisInfo info = RouteManager.getInstance().getRoutePoisInfo();
                                        // A via point is only accepted while the current route has
                                        // both a start and an end POI.
                                        if (info.getStartPoi() == null
                                                || info.getEndPoi() == null) {
                                            ToastHelper.showToast(R.string.fdnavi_fd_route_method_via_fail);
                                        } else {
                                            // Restricted points go through a confirmation dialog
                                            // (type 3 here, 4 for the end button), and the same
                                            // add steps run only from onConfirm.
                                            if (poiPopup.getPoi().getIsLimit() == 1) {
                                                RouteUtils.getInstance().showRestrictionDialog(3,
                                                        new RouteUtils.ConfirmListener() {

                                                            @Override
                                                            public void onConfirm() {
                                                                // Records the via point, adds it with 0 as the
                                                                // second argument, sends the analytics event, hides
                                                                // the popups and refreshes the route listener, the
                                                                // same steps as the unrestricted branch below.
                                                                UDSEventManager.getInstance().addRouteMethodVia(poiPopup.getPoi().getName(),
                                                                        poiPopup.getPoi().getAddress(), poiPopup.getPoi().getLon(),
                                                                        poiPopup.getPoi().getLat());
                                                                RouteUtils.getInstance().addViaPoint(poiPopup.getPoi(), 0);
                                                                UMengAnalysis.sendEvent(
                                                                        "FD_EVENT_ID_ROUTE",
                                                                        "\u4e09\u8def\u5f84\u7b97\u8def");
                                                                MapPopupController.this.hideAll();
                                                                if (routeListener != null) {
                                                                    routeListener.refresh();
                                                                }
                                                            }
                                                        });
                                            } else {
                                                UDSEventManager.getInstance().addRouteMethodVia(poiPopup.getPoi().getName(),
                                                        poiPopup.getPoi().getAddress(), poiPopup.getPoi().getLon(),
                                                        poiPopup.getPoi().getLat());
                                                RouteUtils.getInstance().addViaPoint(poiPopup.getPoi(), 0);
                                                UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE",
                                                        "\u4e09\u8def\u5f84\u7b97\u8def");
                                                MapPopupController.this.hideAll();
                                                if (routeListener != null) {
                                                    routeListener.refresh();
                                                }
                                            }

                                        }
                                    }
                                } else if (id == R.id.btn_end) {
                                    // Unlike the via button, setting the end point needs only a
                                    // loaded POI, not an existing route.
                                    if (poiPopup.getPoi() == null) {
                                        ToastHelper.showToast(R.string.fdnavi_fd_map_select_poi_load);
                                    } else {
                                        if (poiPopup.getPoi().getIsLimit() == 1) {
                                            RouteUtils.getInstance().showRestrictionDialog(4,
                                                    new RouteUtils.ConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            UDSEventManager.getInstance().addRouteMethodEndPoint(poiPopup.getPoi().getName(),
                                                                    poiPopup.getPoi().getAddress(), poiPopup.getPoi().getLon(),
                                                                    poiPopup.getPoi().getLat());
                                                            // Routes to the picked POI, after recording it as
                                                            // the end point.
                                                            RouteUtils.getInstance().calculateRouteFromSearch(poiPopup.getPoi());
                                                            hideAll();
                                                            if (routeListener != null) {
                                                                routeListener.refresh();
                                                            }
                                                        }
                                                    });
                                        } else {
                                            UDSEventManager.getInstance().addRouteMethodEndPoint(poiPopup.getPoi().getName(),
                                                    poiPopup.getPoi().getAddress(), poiPopup.getPoi().getLon(),
                                                    poiPopup.getPoi().getLat());
                                            RouteUtils.getInstance().calculateRouteFromSearch(poiPopup.getPoi());
                                            hideAll();
                                            if (routeListener != null) {
                                                routeListener.refresh();
                                            }

                                        }

                                    }
                                }
                            }
                        });
                    }
                }
            });
            // The query starts only after the listener above is set, so its result is handled by
            // that listener.
            inverseGeocode.query(new Point(lon, lat));
        }
    }

    /**
     * A null POI returns without hiding anything; a POI whose name equals the localized "choose
     * point on map" text is treated as an unnamed point and geocoded, others are shown directly
     * under their own name.
     */
    public void showPoi(Poi poi) {
        if (poi == null) {
            return;
        }
        // Compares against the string resource at call time, so the match follows the current app
        // language.
        if (poi.getFitName().equals(MainActivity.getInstance().getString(R.string.fdnavi_fd_choose_point_map))) {
            searchInverseGeocode(poi.getLon(), poi.getLat());
        } else {
            hideAll();
            if (poiPopup != null) {
                poiPopup.setPoi((Poi) null);
                poiPopup.setLon(poi.getLon());
                poiPopup.setLat(poi.getLat());
                poiPopup.setAddress(poi.getFitName());
                poiPopup.reset();
                poiPopup.setVisible(true);

                // From here the steps match the geocode result handler: regulation check on a
                // clone, popup copy updated by the callback, same button rules.
                final Poi selected = Poi.clonePOI(poi);
                poiPopup.setPoi(Poi.clonePOI(poi));
                DateTime dateTime = new DateTime();
                VehicleInfo vehicleinfo = TruckInformationSettingController.getInstance().getVehicleInfo();
                RegulationQueryController.getInstance().queryPointInRegulation(new RegulationInquire.RegulationInquireListener() {

                    @Override
                    public void onRegulationResult(boolean isInRegulation, int kind, int x, int y) {
                        if (selected == null) {
                            return;
                        }
                        if (selected.getPoint().x == x && selected.getPoint().y == y) {
                            if (poiPopup.getPoi() != null) {
                                if (isInRegulation) {
                                    poiPopup.getPoi().setIsLimit(1);
                                } else {
                                    poiPopup.getPoi().setIsLimit(0);
                                }
                            }

                        }
                    }
                }, selected.getPoint(), vehicleinfo, dateTime);
                poiPopup.setAddress(poi.getFitName());
                poiPopup.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Button logic is the same as in searchInverseGeocode: via requires room,
                        // a loaded POI and an existing route; end requires only a loaded POI.
                        if (v.getId() == R.id.btn_via) {
                            if (RouteUtils.getInstance().hasMaxViaPoints()) {
                                ToastHelper.showToast(R.string.fdnavi_fd_route_method_via_full);
                            } else if (poiPopup.getPoi() == null) {
                                ToastHelper.showToast(R.string.fdnavi_fd_map_select_poi_load);
                            } else {
                                RoutePoisInfo info = RouteManager.getInstance().getRoutePoisInfo();
                                if (info.getStartPoi() == null
                                        || info.getEndPoi() == null) {
                                    ToastHelper.showToast(R.string.fdnavi_fd_route_method_via_fail);
                                } else {
                                    if (poiPopup.getPoi().getIsLimit() == 1) {
                                        RouteUtils.getInstance().showRestrictionDialog(3,
                                                new RouteUtils.ConfirmListener() {

                                                    @Override
                                                    public void onConfirm() {
                                                        UDSEventManager.getInstance().addRouteMethodVia(poiPopup.getPoi().getName(),
                                                                poiPopup.getPoi().getAddress(), poiPopup.getPoi().getLon(),
                                                                poiPopup.getPoi().getLat());
                                                        RouteUtils.getInstance().addViaPoint(poiPopup.getPoi(), 0);
                                                        UMengAnalysis.sendEvent(
                                                                "FD_EVENT_ID_ROUTE",
                                                                "\u4e09\u8def\u5f84\u7b97\u8def");
                                                        MapPopupController.this.hideAll();
                                                        if (routeListener != null) {
                                                            routeListener.refresh();
                                                        }
                                                    }
                                                });
                                    } else {
                                        UDSEventManager.getInstance().addRouteMethodVia(poiPopup.getPoi().getName(),
                                                poiPopup.getPoi().getAddress(), poiPopup.getPoi().getLon(),
                                                poiPopup.getPoi().getLat());
                                        RouteUtils.getInstance().addViaPoint(poiPopup.getPoi(), 0);
                                        UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE",
                                                "\u4e09\u8def\u5f84\u7b97\u8def");
                                        MapPopupController.this.hideAll();
                                        if (routeListener != null) {
                                            routeListener.refresh();
                                        }
                                    }

                                }
                            }

                        } else if (v.getId() == R.id.btn_end) {
                            if (poiPopup.getPoi() == null) {
                                ToastHelper.showToast(R.string.fdnavi_fd_map_select_poi_load);
                            } else {
                                if (poiPopup.getPoi().getIsLimit() == 1) {
                                    RouteUtils.getInstance().showRestrictionDialog(4,
                                            new RouteUtils.ConfirmListener() {

                                                @Override
                                                public void onConfirm() {
                                                    UDSEventManager.getInstance().addRouteMethodEndPoint(poiPopup.getPoi().getName(),
                                                            poiPopup.getPoi().getAddress(), poiPopup.getPoi().getLon(),
                                                            poiPopup.getPoi().getLat());
                                                    RouteUtils.getInstance().calculateRouteFromSearch(poiPopup.getPoi());
                                                    hideAll();
                                                    if (routeListener != null) {
                                                        routeListener.refresh();
                                                    }
                                                }
                                            });
                                } else {
                                    UDSEventManager.getInstance().addRouteMethodEndPoint(poiPopup.getPoi().getName(),
                                            poiPopup.getPoi().getAddress(), poiPopup.getPoi().getLon(),
                                            poiPopup.getPoi().getLat());
                                    RouteUtils.getInstance().calculateRouteFromSearch(poiPopup.getPoi());
                                    hideAll();
                                    if (routeListener != null) {
                                        routeListener.refresh();
                                    }

                                }

                            }
                        }
                    }
                });

            }

        }
    }

    /**
     * hideAll runs before the null check, so a null POI still hides every popup; clicking the
     * shown popup removes the point from the route.
     */
    public void showReportPoint(Poi poi) {
        hideAll();
        if (mapPointPopup != null) {
            if (poi == null) {
                return;
            }
            mapPointPopup.setLon(poi.getLon());
            mapPointPopup.setLat(poi.getLat());
            mapPointPopup.setVisible(true);
            final Poi selected = Poi.clonePOI(poi);

            mapPointPopup.setAddress(poi.getFitName());
            mapPointPopup.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the exact class of the current page, so a subclass of GuideMapPage
                    // takes the else branch with argument 0.
                    if (BackStackManager.getInstance().getCurrent().getClass() == GuideMapPage.class) {
                        RouteUtils.getInstance().removeViaPoint(selected, 1);
                        UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE",
                                "\u5730\u56fe\u7b97\u8def");
                    } else {
                        RouteUtils.getInstance().removeViaPoint(selected, 0);
                        UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE",
                                "\u4e09\u8def\u5f84\u7b97\u8def");
                    }
                    hideAll();
                    if (routeListener != null) {
                        // After removing a via point the route listener is cleared instead of
                        // refreshed.
                        routeListener.clear();
                    }
                }
            });
        }
    }

    /**
     * The popup is placed at the facility's own position; clicking toggles whether that facility
     * is marked important and redraws its type on the route.
     */
    public void showWater(final SWaterInRoute water, int lon, int lat) {
        hideAll();
        if (waterPopup != null) {
            waterPopup.setLon(water.getPosition().x);
            waterPopup.setLat(water.getPosition().y);
            waterPopup.setVisible(true);
            waterPopup.setRoute(water);
            waterPopup.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posted to the shared handler so the native toggle and redraw run later on
                    // that handler's thread, not inside the click callback.
                    GlobalUtil.getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            // The old state is read before toggling; it decides the toast, so a
                            // facility that was selected shows the cancel message.
                            boolean isSelected = WaterInfoWithRoute.nativeGetSelectStateByIndex(water.getTypeIndex());
                            WaterInfoWithRoute.nativeSetSelectStateByIndex(water.getTypeIndex(), !isSelected);

                            // Kinds map to installation types as 0 buffer, 1 cool, 5 service area,
                            // 3 check and 4 parking; any other kind toggles the state without
                            // redrawing.
                            if (water.getKind() == 0) {
                                FDLogic.getInstance().DrawRouteInstallation(TruckInstallationType.TRUCK_BUFFER);
                            } else if (water.getKind() == 1) {
                                FDLogic.getInstance().DrawRouteInstallation(TruckInstallationType.TRUCK_COOL);
                            } else if (water.getKind() == 5) {
                                FDLogic.getInstance().DrawRouteInstallation(TruckInstallationType.TRUCK_SERVICEAREA);
                            } else if (water.getKind() == 3) {
                                FDLogic.getInstance().DrawRouteInstallation(TruckInstallationType.TRUCK_CHECK);
                            } else if (water.getKind() == 4) {
                                FDLogic.getInstance().DrawRouteInstallation(TruckInstallationType.TRUCK_PARKING);
                            }
                            hideAll();
                            if (isSelected) {
                                ToastHelper.showToast(GlobalUtil.getContext().getResources()
                                        .getString(R.string.fdnavi_fd_map_truck_cancel_important));

                            } else {
                                ToastHelper.showToast(GlobalUtil.getContext().getResources()
                                        .getString(R.string.fdnavi_fd_map_truck_set_important));
                            }

                            // Called after every toggle so the speaker data matches the new
                            // selection state.
                            TruckInfoSpeaker.nativeUpdateData();
                        }
                    });
                }
            });
        }
    }

    /**
     * hideAll runs first and fires the dismiss listener if a restriction popup was already
     * showing, before the new one is filled.
     */
    public void showRestriction(SRestrictionInfo info) {
        hideAll();
        if (restrictionPopup != null) {
            if (info == null) {
                return;
            }
            restrictionPopup.setLon(info.x);
            restrictionPopup.setLat(info.y);
            restrictionPopup.setVisible(true);
            restrictionPopup.updateRestriction(info);
            // Clicks on the restriction popup do nothing.
            restrictionPopup.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Clicking returns the chosen POI to the current page as an OK result and goes back.
     */
    public void showChoosePoint(Poi poi) {
        hideAll();
        if (reportPopup != null) {
            if (poi == null) {
                return;
            }
            reportPopup.setLon(poi.getLon());
            reportPopup.setLat(poi.getLat());
            reportPopup.setVisible(true);
            final Poi selected = Poi.clonePOI(poi);
            reportPopup.setPoiName(poi.getFitName());
            reportPopup.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageData data = new PageData();
                    // The receiving page must read this same key to get the Poi clone.
                    data.getBundle().putSerializable("report_choose_point_result_for_poi", selected);
                    BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, data);
                    PageManager.back();
                }
            });
        }
    }

    /**
     * The popup is placed at the weather item's target point; hideAll has already reset it, so the
     * new item is set before bindWeather reads it.
     */
    public void showOverlay(RouteOverlayManager2.WeatherItem item) {
        hideAll();
        if (overlayPopup != null) {
            overlayPopup.setLon(item.getTarget().point.x);
            overlayPopup.setLat(item.getTarget().point.y);
            overlayPopup.setVisible(true);
            overlayPopup.setOverlayItem(item);
            overlayPopup.bindWeather();
            overlayPopup.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Shows the destination circle info at the circle centre; a click hides only this popup and
     * then forwards the view to the caller's listener, if any.
     */
    public void showCircle(TripDestCircleInfo circleinfo, final View.OnClickListener clickListener) {
        hideAll();
        if (circlePopup != null) {
            // Assumes the popup view sits in a RelativeLayout, otherwise the cast fails; the
            // margins 0, 0, 10, 10 are in pixels.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) circlePopup.getView().getLayoutParams();
            params.setMargins(0, 0, 10, 10);
            circlePopup.getView().setLayoutParams(params);
            circlePopup.setLon(circleinfo.getCircleCenter_lon());
            circlePopup.setLat(circleinfo.getCircleCenter_lat());
            circlePopup.setVisible(true);
            circlePopup.setDestInfo(circleinfo);
            circlePopup.bindInfo();
            circlePopup.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    circlePopup.setVisible(false);
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * Popup objects survive detaching, so a later attach reuses them and keeps their listeners and
     * content.
     */
    public void attachContainer(ViewGroup container) {
        this.container = container;
        // Null detaches: the map view's popup list is cleared and each existing popup view leaves
        // its parent, but the fields keep their objects.
        if (this.container == null) {
            MapManager.getInstance().getMapView().clearPop();
            removePopup(poiPopup);
            removePopup(mapPointPopup);
            removePopup(restrictionPopup);
            removePopup(waterPopup);
            removePopup(reportPopup);
            removePopup(overlayPopup);
            removePopup(circlePopup);
        } else {
            // Each flagged popup is created on first use and added at index 0, so later additions
            // draw beneath earlier ones; the circle popup ends up lowest and the POI popup
            // highest.
            if (poiVisible) {
                if (poiPopup == null) {
                    poiPopup = new AddPointPopup();
                }
                addPopup(poiPopup);
            }
            if (waterVisible) {
                if (waterPopup == null) {
                    waterPopup = new WaterInfoPopup();
                }
                addPopup(waterPopup);
            }
            if (mapPointVisible) {
                if (mapPointPopup == null) {
                    mapPointPopup = new ViaPointPopup();
                }
                addPopup(mapPointPopup);
            }
            if (restrictionVisible) {
                if (restrictionPopup == null) {
                    restrictionPopup = new LimitInfoOverlay();
                }
                addPopup(restrictionPopup);
            }

            if (reportVisible) {
                if (reportPopup == null) {
                    reportPopup = new PoiNameOverlay();
                }
                addPopup(reportPopup);
            }
            if (overlayVisible) {
                if (overlayPopup == null) {
                    overlayPopup = new WeatherOverlay();
                }
                addPopup(overlayPopup);
            }

            if (circleVisible) {
                if (circlePopup == null) {
                    circlePopup = new TripDestOverlay();
                }
                addPopup(circlePopup);
            }

        }

    }

    /**
     * Requires a non-null container, which holds because only the non-null branch of
     * attachContainer calls it.
     */
    private void addPopup(SmallMapViewBase popup) {
        if (popup == null) {
            return;
        }
        // A view can have only one parent, so it is removed from any previous container before
        // addView, which would otherwise throw.
        ViewGroup parent = (ViewGroup) popup.getView().getParent();
        if (parent != null) {
            parent.removeView(popup.getView());
        }
        container.addView(popup.getView(), 0);
        // Registers the popup with the map view as well as putting its view in the container.
        MapManager.getInstance().getMapView().addPop(popup);
    }

    /**
     * Only detaches the view; the map view's popup list is cleared separately by attachContainer.
     */
    private void removePopup(SmallMapViewBase popup) {
        if (popup == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) popup.getView().getParent();
        if (parent != null) {
            parent.removeView(popup.getView());
        }
    }

    /**
     * Hides every existing popup without detaching it, so any show method can reuse it straight
     * away.
     */
    public void hideAll() {
        if (poiPopup != null) {
            poiPopup.setVisible(false);
        }
        if (mapPointPopup != null) {
            mapPointPopup.setVisible(false);
        }
        if (waterPopup != null) {
            waterPopup.setVisible(false);
        }
        if (restrictionPopup != null) {
            // The listener is told before the restriction popup is hidden, and only if it was
            // visible, so repeated hideAll calls notify it once.
            if (dismissListener != null) {
                if (restrictionPopup.isVisible()) {
                    dismissListener.onDismiss();
                }

            }
            restrictionPopup.setVisible(false);
        }
        if (reportPopup != null) {
            reportPopup.setVisible(false);
        }
        if (overlayPopup != null) {
            overlayPopup.setVisible(false);
            // The weather popup is also reset, so showOverlay must set its item again before
            // binding.
            overlayPopup.reset();
        }
        if (circlePopup != null) {
            circlePopup.setVisible(false);
        }
    }

    /**
     * Implemented by callers that need to know when a visible restriction popup is hidden.
     */
    public static interface DismissListener {
        void onDismiss();
    }

    public RefreshablePopup getRouteListener() {
        return routeListener;
    }

    /**
     * The listener set here is refreshed or cleared by the popup click handlers after route
     * changes.
     */
    public void setRouteListener(RefreshablePopup routeListener) {
        this.routeListener = routeListener;
    }

    /**
     * 清除所有的popup
     */
    public void clearPopups() {
        // Only the references are dropped: views stay in whatever parent attachContainer gave
        // them, and the show methods do nothing until attachContainer runs again with flags set.
        mapPointPopup = null;
        waterPopup = null;
        restrictionPopup = null;
        poiPopup = null;
        reportPopup = null;
        overlayPopup = null;
        circlePopup = null;
    }

}
