/*
 * Plans, re-plans and edits truck navigation routes on the shared RoutePoisInfo held by
 * RouteManager, then reacts to the engine's route events by showing loading dialogs and opening
 * the guidance page. Entry points write the start, via and end points and a route mode, check each
 * destination with RoutePlan.verify, and call doCalculateRoute, which fills in a default departure
 * time and starts navigation. The nested RouteListener, registered once in the constructor, reads
 * the shared routeMode, loadingId, autoNavi and pendingIndex fields to decide what to do on START,
 * CANCEL, FAIL and COMPLETE, and resets routeMode to 0 afterwards. Helpers also check restriction
 * zones, collect the cities a route passes through, and open the route-method and browse-map
 * pages.
 */
package com.fenmerex.navi.utils;

import android.content.DialogInterface;
import android.graphics.Point;

import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.map.GuideMapPage;
import com.fenmerex.navi.page.map.SimulationMapPage;
import com.fenmerex.navi.page.route.RouteMethodPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.VehicleKind;
import com.fenmerex.navi.viewer.widget.dialog.LoadWeightTipDialog;
import com.ellaza.android.bean.NaviConfig;
import com.ellaza.android.bean.OutNaviBean;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.OutNaviController;
import com.ellaza.android.controller.RegulationQueryController;
import com.ellaza.android.controller.TrailRecordController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.manager.NaviConfigEventInfo;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.NaviRouteEventType;
import com.ellaza.android.manager.RouteHelper;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.mapdal.DateTime;
import com.ellaza.mapdal.PoiFavorite;
import com.ellaza.navi.RouteBase;
import com.ellaza.navi.RoutePlan;
import com.ellaza.navi.VehicleInfo;
import com.umeng.social.UMengAnalysis;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 路径工具类
 */
public class RouteUtils implements DialogInterface.OnDismissListener {
    private RouteListener routeListener = new RouteListener();
    /**
     * Route mode chosen by the last entry point and read by RouteListener: 0 shows no loading
     * dialog, 1 opens GuideMapPage on completion, 2 only draws the route, and 3 drops the external
     * navigation's selected route and then opens guidance. CANCEL, FAIL and handled COMPLETE
     * events set it back to 0.
     */
    private int routeMode = 0;
    /**
     * Id returned by LoadingDialogs.show on a START event; it is kept so that a later CANCEL, FAIL
     * or COMPLETE event can close that same dialog.
     */
    private int loadingId;
    /**
     * One-shot flag: when it is set and a mode-1 route completes, the listener checks the route
     * types, marks the guide page as type 3 and then clears the flag.
     */
    private boolean autoNavi = false;
    /**
     * Route index stored through setPendingIndex; it is reset to 0 together with autoNavi once a
     * mode-1 route completes.
     */
    private int pendingIndex = 0;

    //限制dialog
    LoadWeightTipDialog restrictionWidget;
    // 算路模式
    public static final int ROUTE_CODE_0 = 0;
    /**
     * Route modes stored in routeMode and used as the auto-navigation mode passed to
     * RoutePoisInfo; see the routeMode field for how each is handled on completion.
     */
    public static final int ROUTE_CODE_1 = 1;
    public static final int ROUTE_CODE_2 = 2;
    public static final int ROUTE_CODE_3 = 3;


    /**
     * A second series that restarts at 0, so ROUTE_CODE_4 through ROUTE_CODE_7 have the same
     * values as ROUTE_CODE_0 through ROUTE_CODE_3 and compare equal to them.
     */
    public static final int ROUTE_CODE_4 = 0;
    public static final int ROUTE_CODE_5 = 1;
    public static final int ROUTE_CODE_6 = 2;
    public static final int ROUTE_CODE_7 = 3;
    public static final int ROUTE_CODE_8 = 4;
    public static final int ROUTE_CODE_9 = 5;
    public static final int ROUTE_CODE_10 = 6;
    public static final int ROUTE_CODE_11 = 7;
    public static final int ROUTE_CODE_12 = 8;
    public static final int ROUTE_CODE_13 = 9;
    public static final int ROUTE_CODE_14 = 10;
    public static final int ROUTE_CODE_15 = 11;

    /**
     * Result of checkPoiErrorType, telling which of the start, via and end points failed
     * isValidPoi; NO_ERROR needs at least two valid points with distinct coordinates.
     */
    public enum PoiErrorType {
        ERROR_START,//起点
        ERROR_END,//终点
        ERROR_MIDWAY,//途径点
        ERRAO_START_AND_MID,//起点和途径点
        ERRAO_END_AND_MID,//终点和途径点
        ERRAO_END_AND_START,//终点和起点
        ERRAO_ALL,//都有错误
        ERROR_UNKNOWS,//未知错误
        NO_ERROR//没有错误
    }

    //加载框监听
    private LoadingDialogs.OnLoadingCancelListener loadingCallback = new LoadingDialogs.OnLoadingCancelListener() {
        @Override
        public void onCancel() {
            // Cancelling the loading dialog cancels the pending calculation in RouteManager.
            RouteManager.getInstance().cancelRoute();
        }
    };

    /**
     * 构造
     */
    public RouteUtils() {
        // Registers the single RouteListener with RouteManager; each RouteUtils instance that is
        // constructed adds its own listener, so the singleton below is the normal way to get one.
        RouteManager.getInstance().addRouteListener(routeListener);
    }

    // 单例
    public static RouteUtils getInstance() {
        // Returns the holder's instance, which is created, and its listener registered, on the
        // first call.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM runs the INSTANCE initializer only once, when the holder class is
     * first used, so creation is lazy and happens a single time.
     */
    public static final class SingletonHolder {
        public static final RouteUtils INSTANCE = new RouteUtils();
    }

    /**
     * 打开算路面板,显示三种算路方式
     */
    public void openRouteMethod(Poi poi) {
        // Only the end point is handed to the page; the page itself offers the route choices.
        RouteMethodPage page = new RouteMethodPage();
        page.getPageData().setEndPoi(poi);
        PageManager.go(page);
        // 友盟统计 路线规划
        UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE", "三路径算路");
    }

    /**
     * 根据地图选点进行算路
     *
     * @param poi 终点
     */
    public void calculateRouteFromMap(Poi poi) {
        // Vehicle settings are refreshed before each new plan so the calculation uses the current
        // truck data.
        TruckInformationSettingController.getInstance().changeVehicleInfo();
        routeMode = ROUTE_CODE_1;
        calculateRoute(poi, ROUTE_CODE_1);
        // 友盟统计 地图算路
        UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE", "地图算路");
    }

    /**
     * Plans a route from an external navigation request: mode 3 makes the completion handler
     * remove the request's selected route index and open guidance, and the points and preferences
     * go to planRouteByPoisWithPreference.
     */
    public void planRoute(ArrayList<Poi> pois, OutNaviBean.OutNaviPreference preference) {
        TruckInformationSettingController.getInstance().changeVehicleInfo();
        routeMode = ROUTE_CODE_3;
        planRouteByPoisWithPreference(pois, ROUTE_CODE_1, preference);
        // 友盟统计 地图算路
        UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE", "地图算路");
    }

    /**
     * 只是计算路线
     *
     * @param poi 终点
     */
    public void planRouteTo(Poi poi) {
        // Mode 2 means the completed route is only drawn on the map and no guidance page is
        // opened.
        TruckInformationSettingController.getInstance().changeVehicleInfo();
        routeMode = ROUTE_CODE_2;
        calculateRoute(poi, ROUTE_CODE_1);
        // 友盟统计 地图算路
        UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE", "地图算路");
    }

    /**
     * 从搜索进行算路
     *
     * @param poi 终点
     */
    public void calculateRouteFromSearch(Poi poi) {
        // Mode 0 means no loading dialog is shown and completion opens no page.
        TruckInformationSettingController.getInstance().changeVehicleInfo();
        routeMode = ROUTE_CODE_0;
        calculateRoute(poi, ROUTE_CODE_1);
        // 友盟统计 地图算路
        UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE", "地图算路");
    }

    /**
     * 重新计算路线
     *
     * @param routeMode 算路模式 {@link  #ROUTE_CODE_0}{@link #ROUTE_CODE_1}{@link #ROUTE_CODE_2}
     */
    public void recalculateRoute(int routeMode) {
        // Recalculates from the points already in the shared RoutePoisInfo; unlike the other entry
        // points it does not run RoutePlan.verify first.
        this.routeMode = routeMode;
        doCalculateRoute();
        // 友盟统计 重算路
        UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE", "重算路");
    }

    /**
     * 恢复上次路径
     */
    public void restoreLastRoute() {
        // Marks the trail recorder and NaviManager as pending, and sets the route-requested flag
        // that makes the START handler show the recovery loading text instead of the normal one.
        TrailRecordController.InstanceHolder.instance.setPendingStart(true);

        NaviManager.getInstance().setRouteCalcPending(true);
        NaviManager.getInstance().setRouteRequested(true);
        routeMode = ROUTE_CODE_1;
        // The saved start is replaced by the current location only when a location fix is ready;
        // otherwise the previous start is kept.
        if (LocationController.getInstance().isLocationReady()) {
            RouteManager.getInstance().getRoutePoisInfo()
                    .setStartPoi(LocationController.getInstance()
                            .getCurrentPoi());
        }
        // The calculation goes through RouteHelper.navigateDefault, not doCalculateRoute, so no
        // departure time is filled in and no in-car tip is posted here.
        RouteHelper.getInstance().navigateDefault();
        // 友盟统计 恢复上次路径
        UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE", "恢复上次路径");
    }

    /**
     * 清空算路输入的起点、经过点、终点
     */
    public void clearRoutePlan() {
        // Clears the start, via and end points in the shared plan that every planning method
        // writes to.
        RouteManager.getInstance().getRoutePoisInfo().cleanPlan();
    }

    /**
     * 设置终点并算路
     */
    public void calculateRoute(final Poi poi, final int autoNaviMode) {
        // 设置终点
        RoutePoisInfo routePoiInfo = RouteManager.getInstance()
                .getRoutePoisInfo();
        // The end point and mode are written to the shared plan before verification, so they stay
        // set even if verification later reports an error.
        routePoiInfo.setEndPoi(poi);
        routePoiInfo.setAutoNaviMode(autoNaviMode);
        // 没有可用起点时使用当前位置
        if (routePoiInfo.getStartPoi() == null
                || !routePoiInfo.getStartPoi().isAvailable()) {
            // A missing start, or one that reports itself unavailable, is replaced with the
            // current location so the plan always has a start before it is verified.
            routePoiInfo.setStartPoi(LocationController.InstanceHolder.instance
                    .getCurrentPoi());
        }
        // 校验所有POI
        RoutePlan plan = routePoiInfo.getRoutePlan();
        int errCode = 0;
        // Checks each destination in order and keeps the first non-zero code from verify; for
        // example, if destination 0 passes and destination 1 returns 3, then 3 is reported and
        // destination 2 is not checked.
        for (int i = 0; i < plan.getDestinationNum(); i++) {
            int ret = plan.verify(i);
            if (ret != 0) {
                errCode = ret;
                break;
            }
        }
        if (errCode != 0) {
            // The error only stops the calculation when an error listener is set; with no
            // listener, execution falls through to doCalculateRoute.
            if (errorListener != null) {
                errorListener.onRouteError(errCode);
                return;
            }
        }
        doCalculateRoute();
    }

    /**
     * 根据pois信息直接算路
     *
     * @param pois pois[0]：起点，pois[1-3]：途径点，pois[4]：终点
     * @param type 算路策略
     */
    public void planRouteByPois(ArrayList<Poi> pois, int type) {
        // 设置起点/终点
        if (pois == null || pois.size() < 5) {
            return;
        }
        RoutePoisInfo routePoiInfo = RouteManager.getInstance()
                .getRoutePoisInfo();
        // A null end returns before anything is written to the shared plan.
        if (pois.get(4) == null) {
            return;
        }
        // Clones of the caller's points are stored, so later changes to the list or its elements
        // do not reach the plan.
        routePoiInfo.setEndPoi(Poi.clonePOI(pois.get(4)));
        routePoiInfo.setAutoNaviMode(type);
        // 设置途径点
        ArrayList<Poi> ways = new ArrayList<>();
        // Null via entries are skipped, so a list with only index 2 filled gives a single via
        // point.
        for (int i = 1; i < pois.size() - 1; i++) {
            if (pois.get(i) != null) {

                ways.add(Poi.clonePOI(pois.get(i)));
            }
        }
        routePoiInfo.setViaPois(ways);
        // A null start returns after the end and via points have already been written to the
        // shared plan.
        if (pois.get(0) == null) {
            return;
        }
        routePoiInfo.setStartPoi(Poi.clonePOI(pois.get(0)));
        // 验证点的合理性
        RoutePlan routePlan = routePoiInfo.getRoutePlan();
        int errCode = 0;
        for (int i = 0; i < routePlan.getDestinationNum(); i++) {
            int ret = routePlan.verify(i);
            if (ret != 0) {
                errCode = ret;
                break;
            }
        }
        if (errCode != 0) {
            if (errorListener != null) {
                errorListener.onRouteError(errCode);
                return;
            }
        }
        doCalculateRoute();
    }

    /**
     * Same point handling and verification as planRouteByPois, followed by the external request's
     * avoidance and road-type preferences before calculating.
     */
    public void planRouteByPoisWithPreference(ArrayList<Poi> pois, int type, OutNaviBean.OutNaviPreference preference) {
        if (pois == null || pois.size() < 5) {
            return;
        }
        RoutePoisInfo routePoiInfo = RouteManager.getInstance()
                .getRoutePoisInfo();
        if (pois.get(4) == null) {
            return;
        }
        routePoiInfo.setEndPoi(Poi.clonePOI(pois.get(4)));
        routePoiInfo.setAutoNaviMode(type);
        // 设置途径点
        ArrayList<Poi> ways = new ArrayList<>();
        for (int i = 1; i < pois.size() - 1; i++) {
            if (pois.get(i) != null) {
                ways.add(Poi.clonePOI(pois.get(i)));
            }
        }
        routePoiInfo.setViaPois(ways);
        if (pois.get(0) == null) {
            return;
        }
        routePoiInfo.setStartPoi(Poi.clonePOI(pois.get(0)));
        // 验证点的合理性
        RoutePlan routePlan = routePoiInfo.getRoutePlan();
        int errCode = 0;
        for (int i = 0; i < routePlan.getDestinationNum(); i++) {
            int ret = routePlan.verify(i);
            if (ret != 0) {
                errCode = ret;
                break;
            }
        }
        if (errCode != 0) {
            if (errorListener != null) {
                errorListener.onRouteError(errCode);
                return;
            }
        }

        // Preferences are applied only after verification passes, and are left unchanged when no
        // preference object is given.
        if (preference != null) {
            routePoiInfo.avoidHighway(preference.isAvoidHighway());
            routePoiInfo.avoidSailing(preference.isAvoidSail());
            routePoiInfo.avoidToll(preference.isAvoidToll());
            routePoiInfo.avoidCongestion(preference.isAvoidTmc());
            routePoiInfo.setHighwayRule(preference.isHighwatState());
            routePoiInfo.setShortwayRule(preference.isShortwayState());
        }
        // Set on every call through this method, whether or not a preference was given.
        routePoiInfo.setHomeOrCompanyOrTmcRoute(true);
        doCalculateRoute();
    }

    /**
     * 重新算路,修改发车时间
     *
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     */
    public void setDepartureAndCalculate(int year, int month, int day, int hour,
                                         int minute) {
        // The departure time is written first so that verification and doCalculateRoute both see
        // it; since the year is then non-zero, doCalculateRoute keeps this time instead of using
        // the current one.
        RoutePoisInfo routePoiInfo = RouteManager.getInstance()
                .getRoutePoisInfo();
        RoutePlan routePlan = routePoiInfo.getRoutePlan();
        routePoiInfo.setDepartureTime(year, month, day,
                hour, minute);
        // 重新验证所有POI,重新算路
        int ret0 = 0;
        // Here the loop variable itself holds the result, so after the loop it holds either 0 or
        // the first failing code.
        for (int i = 0; i < routePlan.getDestinationNum(); i++) {
            ret0 = routePlan.verify(i);
            if (ret0 != 0) {
                break;
            }
        }
        if (ret0 != 0) {
            if (errorListener != null) {
                errorListener.onRouteError(ret0);
                return;
            }
        }
        doCalculateRoute();
        // 友盟统计 路线规划
        UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE", "三路径算路");
    }

    /**
     * 添加途经点
     *
     * @param poi
     * @param routeMode 算路模式
     */
    public void addViaPoint(Poi poi, int routeMode) {
        // Rejects null points and points that isDuplicatePoi finds too close to the start, a via
        // point or the end; that check shows its own toast.
        if (poi == null){
            return;
        }
        if (isDuplicatePoi(poi)) {
            return;
        }
        // The mode is stored before the capacity check, so it changes even when the point is later
        // rejected because three via points already exist.
        this.routeMode = routeMode;
        RoutePoisInfo routePoiInfo = RouteManager.getInstance()
                .getRoutePoisInfo();
        ArrayList<Poi> poilist = new ArrayList<Poi>();
        // Works on a copy of the non-null via points; if three already exist, the new point is
        // dropped and nothing is recalculated.
        for (int i = 0; i < routePoiInfo.getViaPois().size(); i++) {
            if (routePoiInfo.getViaPois().get(i) != null) {
                poilist.add((Poi.clonePOI(routePoiInfo.getViaPois()
                        .get(i))));
            }
        }
        if (poilist.size() >= 3) {
            return;
        }
        poilist.add(poi);
        routePoiInfo.setViaPois(poilist);
        // Editing via points always stores auto-navigation mode 1 in the plan, whatever routeMode
        // was passed in.
        routePoiInfo.setAutoNaviMode(ROUTE_CODE_1);
        // 校验所有POI
        RoutePlan routePlan = routePoiInfo.getRoutePlan();
        int errCode = 0;

        for (int i = 0; i < routePlan.getDestinationNum(); i++) {
            int ret = routePlan.verify(i);
            if (ret != 0) {
                errCode = ret;
                break;
            }
        }
        if (errCode != 0) {
            if (errorListener != null) {
                errorListener.onRouteError(errCode);
                return;
            }
        }
        doCalculateRoute();
    }

    /**
     * 移除途经点
     *
     * @param poi
     * @param routeMode 算路模式
     */
    public void removeViaPoint(Poi poi, int routeMode) {
        // Copies the non-null via points, removes those whose coordinates exactly equal the given
        // point, and recalculates; if there are no via points it returns without recalculating,
        // but routeMode has already been stored.
        this.routeMode = routeMode;
        RoutePoisInfo routePoiInfo = RouteManager.getInstance()
                .getRoutePoisInfo();
        // 移除途径点
        ArrayList<Poi> poilist = new ArrayList<Poi>();
        for (int i = 0; i < routePoiInfo.getViaPois().size(); i++) {
            if (routePoiInfo.getViaPois().get(i) != null) {
                poilist.add((Poi.clonePOI(routePoiInfo.getViaPois()
                        .get(i))));
            }
        }
        if (poilist.size() <= 0) {
            return;
        }
        removeDuplicatePoi(poilist, poi);
        routePoiInfo.setViaPois(poilist);
        routePoiInfo.setAutoNaviMode(ROUTE_CODE_1);
        // 校验所有POI
        RoutePlan routePlan = routePoiInfo.getRoutePlan();
        int errCode = 0;
        for (int i = 0; i < routePlan.getDestinationNum(); i++) {
            int ret = routePlan.verify(i);
            if (ret != 0) {
                errCode = ret;
                break;
            }
        }
        if (errCode != 0) {
            if (errorListener != null) {
                errorListener.onRouteError(errCode);
                return;
            }
        }
        doCalculateRoute();
    }

    /**
     * 开始或取消经过这个点
     *
     * @param poi
     * @param routeMode 算路模式
     */
    public void toggleViaPoint(Poi poi, int routeMode) {

        // Decides between add and remove by comparing generateKey values, while removeViaPoint
        // itself matches on exact latitude and longitude.
        ArrayList<Poi> viaPois = RouteManager.getInstance().getRoutePoisInfo()
                .getViaPois();
        for (int i = 0; i < viaPois.size(); i++) {
            // Each stored via point is dereferenced without a null check, so this loop relies on
            // the stored via list holding no null entries.
            if (viaPois.get(i).generateKey().equals(poi.generateKey())) {
                removeViaPoint(poi, routeMode);
                return;
            }
        }
        // The analytics event is sent only on the add path, because the remove path returns early.
        addViaPoint(poi, routeMode);
        // 友盟统计 地图算路
        UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE", "地图算路");
    }

    /**
     * 是否满3个途经点
     *
     * @return
     */
    public boolean hasMaxViaPoints() {
        // Counts every entry in the stored via list, null ones included, while addViaPoint
        // compares only the non-null copies against the same limit of three.
        return (RouteManager.getInstance().getRoutePoisInfo().getViaPois()
                .size() >= 3);
    }

    /**
     * 获取途经点数量
     *
     * @return
     */
    public int getViaPoiCount() {
        return RouteManager.getInstance().getRoutePoisInfo().getViaPois()
                .size();
    }

    /**
     * 删除重复的点
     *
     * @param list
     * @param poi
     */
    private void removeDuplicatePoi(ArrayList<Poi> list, Poi poi) {
        // Removes entries whose longitude and latitude both exactly equal those of the given
        // point; near but unequal coordinates are kept.
        for (int i = 0; i < list.size(); i++) {
            Poi p = list.get(i);
            if (p != null && poi != null
                    && p.getLon() == poi.getLon()
                    && p.getLat() == poi.getLat()) {
                list.remove(i);
            }
        }
    }

    /**
     * 暂停诱导
     */
    public void stopAllRouting() {
        // Cancels the calculation, clears map overlays and calls the map controller's trash; the
        // two methods below differ only in that last step.
        RouteManager.getInstance().cancelRoute();
        MapControlAspect.InstanceHolder.INSTANCE.clearAll();
        MapController2.InstanceHolder.INSTANCE.trash();
    }

    /**
     * 暂停诱导
     */
    public void stopRouting() {
        // Same as stopAllRouting but leaves the map controller untouched.
        RouteManager.getInstance().cancelRoute();
        MapControlAspect.InstanceHolder.INSTANCE.clearAll();
    }

    /**
     * 停止算路并重置地图
     */
    public void stopRoutingAndResetView() {
        // Same as stopAllRouting except it calls trashToMap on the map controller.
        RouteManager.getInstance().cancelRoute();
        MapControlAspect.InstanceHolder.INSTANCE.clearAll();
        MapController2.InstanceHolder.INSTANCE.trashToMap();
    }

    /**
     * 属性检查
     *
     * @param start 起点
     * @param end   终点
     * @param list  途径点
     * @return 是否全部有效
     */
    private boolean validatePois(Poi start, Poi end, ArrayList<Poi> list) {
        // Maps each PoiErrorType to a localized message and toasts it, returning false on any
        // error; ERRAO_ALL and ERRAO_END_AND_START show the same start-and-end message.
        String mess = "";
        PoiErrorType errType = checkPoiErrorType(start, end, list);
        if (errType != PoiErrorType.NO_ERROR) {
            if (errType == PoiErrorType.ERRAO_ALL) {
                mess = ResourceUtils.getStringSafe(R.string.fdnavi_error_pio_start_and_end);
            } else if (errType == PoiErrorType.ERROR_END) {
                mess = ResourceUtils.getStringSafe(R.string.fdnavi_error_pio_end);
            } else if (errType == PoiErrorType.ERROR_START) {
                mess = ResourceUtils.getStringSafe(R.string.fdnavi_error_pio_start);
            } else if (errType == PoiErrorType.ERROR_MIDWAY) {
                mess = ResourceUtils.getStringSafe(R.string.fdnavi_error_pio_midway);
            } else if (errType == PoiErrorType.ERRAO_END_AND_MID) {
                mess = ResourceUtils.getStringSafe(R.string.fdnavi_error_pio_end_midway);
            } else if (errType == PoiErrorType.ERRAO_START_AND_MID) {
                mess = ResourceUtils.getStringSafe(R.string.fdnavi_error_pio_start_midway);
            } else if (errType == PoiErrorType.ERRAO_END_AND_START) {
                mess = ResourceUtils.getStringSafe(R.string.fdnavi_error_pio_start_and_end);
            } else if (errType == PoiErrorType.ERROR_UNKNOWS) {
                mess = ResourceUtils.getStringSafe(R.string.fdnavi_error_pio_unknows);
            }
            // A failure to show the toast is swallowed, so the false result is still returned.
            try {
                ToastHelper.showToast(mess);
            } catch (Exception e) {
            }
            return false;
        }
        return true;
    }

    /**
     * 属性检查
     *
     * @param start 起点
     * @param end   终点
     * @param list  途径点
     * @return 错误类型
     */
    private PoiErrorType checkPoiErrorType(Poi start, Poi end, ArrayList<Poi> list) {
        // Encodes failures as a product of primes: an invalid start multiplies by 2, each non-null
        // invalid via point by 3, and an invalid end by 5. Null via entries count as neither valid
        // nor invalid.
        HashMap<Object, Object> hashMap = new HashMap<>();
        int checkCount = 0;
        int value = 1;
        if (isValidPoi(start)) {
            // Each valid point adds its latitude-to-longitude and longitude-to-latitude entries as
            // keys; points with identical coordinates add no new keys, which the final NO_ERROR
            // check depends on.
            hashMap.put(start.getLat(), start.getLon());
            hashMap.put(start.getLon(), start.getLat());
            value *= 1;
            checkCount++;
        } else {
            value *= 2;
        }
        if ((list.size() >= 1) && isValidPoi(list.get(0))) {
            hashMap.put(list.get(0).getLat(), list.get(0).getLon());
            hashMap.put(list.get(0).getLon(), list.get(0).getLat());
            checkCount++;
        } else if ((list.size() >= 1) && list.get(0) != null) {
            value *= 3;
        }
        if ((list.size() >= 2) && isValidPoi(list.get(1))) {
            hashMap.put(list.get(1).getLat(), list.get(1).getLon());
            hashMap.put(list.get(1).getLon(), list.get(1).getLat());
            checkCount++;
        } else if ((list.size() >= 2) && list.get(1) != null) {
            value *= 3;
        }
        if ((list.size() >= 3) && isValidPoi(list.get(2))) {
            hashMap.put(list.get(2).getLat(), list.get(2).getLon());
            hashMap.put(list.get(2).getLon(), list.get(2).getLat());
            checkCount++;
        } else if ((list.size() >= 3) && list.get(2) != null) {
            value *= 3;
        }
        if (isValidPoi(end)) {
            hashMap.put(end.getLat(), end.getLon());
            hashMap.put(end.getLon(), end.getLat());
            checkCount++;
        } else {
            value *= 5;
        }

        // Tests run from the largest combination down. Examples: start and end invalid gives 10 →
        // ERRAO_END_AND_START; invalid start plus one invalid via gives 6 → ERRAO_START_AND_MID;
        // two invalid vias gives 9 → ERROR_MIDWAY; all three kinds gives 30 → ERRAO_ALL.
        if (value % 30 == 0) {
            return PoiErrorType.ERRAO_ALL;
        } else if (value % 15 == 0) {
            return PoiErrorType.ERRAO_END_AND_MID;
        } else if (value % 10 == 0) {
            return PoiErrorType.ERRAO_END_AND_START;
        } else if (value % 6 == 0) {
            return PoiErrorType.ERRAO_START_AND_MID;
        } else if (value % 2 == 0) {
            return PoiErrorType.ERROR_START;
        } else if (value % 3 == 0) {
            return PoiErrorType.ERROR_MIDWAY;
        } else if (value % 5 == 0) {
            return PoiErrorType.ERROR_END;
        } else if (checkCount > 1 && hashMap.size() > 2) {
            return PoiErrorType.NO_ERROR;
        } else {
            return PoiErrorType.ERROR_UNKNOWS;

        }
    }


    /**
     * pois中的点是否合法
     *
     * @param poi
     * @return true/false
     */
    public boolean isValidPoi(Poi poi) {
        // A point counts as valid only when both coordinates are strictly positive and its fit
        // name is not the empty string; a zero or negative coordinate fails.
        if (poi == null) {
            return false;
        }
        boolean isValidate = false;
        isValidate = poi.getLat() > 0 && poi.getLon() > 0
                && !"".equals(poi.getFitName());
        return isValidate;
    }

    /**
     * 获取routeErrorListener
     *
     * @return
     */
    public ErrorListener getErrorListener() {
        // Listener called with the first non-zero RoutePlan.verify code; when it is null, the
        // planning methods calculate even after a failed check.
        return errorListener;
    }

    /**
     * 设置routeErrorListener
     *
     * @param errorListener
     */
    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    private ErrorListener errorListener;

    /**
     * 路径出错回调
     */
    public interface ErrorListener {
        /**
         * @param errCode
         */
        void onRouteError(int errCode);
    }

    /**
     * 设置自动导航状态
     *
     * @param autoNavi
     */
    public void setAutoNavi(boolean autoNavi) {
        // Read by RouteListener when a mode-1 route completes, and cleared there.
        this.autoNavi = autoNavi;
    }

    /**
     * 设置自动导航时使用的路线索引
     *
     * @param pendingIndex
     */
    public void setPendingIndex(int pendingIndex) {
        // Stored for the auto-navigation flow and reset to 0 after a mode-1 route completes.
        this.pendingIndex = pendingIndex;
    }

    /**
     * 判断poi是否和当前出行点，或者途经点冲突
     *
     * @param poi 需要判断的poi
     * @return true/false
     */
    public boolean isDuplicatePoi(Poi poi) {
        // Checks the start, then each via point, then the end, and stops at the first match,
        // showing the toast for that role. A point matches when its coordinates are equal or
        // GISUtils.calculateDistance returns less than 100.
        if (poi == null) {
            return false;
        }
        RoutePoisInfo routePoisInfo = RouteManager.getInstance()
                .getRoutePoisInfo();
        if (routePoisInfo == null) {
            return false;
        }

        Poi startPoi = routePoisInfo.getStartPoi();
        int distance = 0;
        if (startPoi != null) {
            // The distance variable is reused for each comparison; only the current comparison's
            // value matters.
            distance = GISUtils.calculateDistance(startPoi.getPoint(), poi.getPoint());
            if (startPoi.isLatLonEquals(poi) || distance < 100) {
                ToastHelper.showToast(R.string.fdnavi_fd_route_plan_widget_poi_same_start);
                return true;
            }
        }
        ArrayList<Poi> viaPois = routePoisInfo.getViaPois();
        if (viaPois != null) {
            for (int i = 0; i < viaPois.size(); i++) {
                Poi viaPoi = viaPois.get(i);
                if (viaPoi != null) {
                    distance = GISUtils.calculateDistance(viaPoi.getPoint(), poi.getPoint());
                    if (viaPoi.isLatLonEquals(poi) || distance < 100) {
                        ToastHelper.showToast(R.string.fdnavi_fd_route_plan_widget_poi_same_via);
                        return true;
                    }
                }
            }
        }
        Poi endPoi = routePoisInfo.getEndPoi();
        if (endPoi != null) {
            distance = GISUtils.calculateDistance(endPoi.getPoint(), poi.getPoint());
            if (endPoi.isLatLonEquals(poi) || distance < 100) {
                ToastHelper.showToast(R.string.fdnavi_fd_route_plan_widget_poi_same_end);
                return true;
            }
        }
        return false;
    }


    /**
     * 计算路线
     */
    private void doCalculateRoute() {
        // 未设置出发时间时使用当前时间
        RoutePoisInfo routePoisInfo = RouteManager.getInstance().getRoutePoisInfo();
        // A year of 0 is taken to mean no departure time was set, so the current time is used;
        // Calendar.MONTH is zero-based, so March (2) is stored as 3.
        if (routePoisInfo.getYear() == 0) {
            Calendar calendar = Calendar.getInstance();
            routePoisInfo.setDepartureTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
        // Starts the calculation with a null config, so the engine uses the points and options
        // already set on the shared plan; route events then arrive at RouteListener.
        RouteHelper.getInstance().startNavigation((NaviConfig) null);
        // Posted after every calculation started through this method, so the tip follows each plan
        // or re-plan.
        showOneKeyNaviTip();
    }

    private void showOneKeyNaviTip() {
        // For any vehicle type other than TYPE_TWO, a long toast is posted to the main handler
        // with a 500 ms delay so it is shown after the calculation has started.
        if (NaviStateManager.getInstance().getVehicleType() != VehicleKind.TYPE_TWO) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showLong(R.string.fdnavi_fd_onekeynavi_incarmode);
                }
            };
            GlobalUtil.getHandler().postDelayed(runnable, 500L);
        }
    }

    //路线算路回调
    public class RouteListener implements Listener.GenericListener {

        /**
         * Casts every event to NaviConfigEventInfo, so RouteManager must deliver only that event
         * type to this listener.
         */
        @Override
        public void onEvent(BaseEventInfo eventInfo) {
            onRouteEvent((NaviConfigEventInfo) eventInfo);
        }

        /**
         * 处理算路事件
         *
         * @param routePoiEventInfo 线路算路信息
         */
        public void onRouteEvent(NaviConfigEventInfo routePoiEventInfo) {
            // On START, mode 0 shows no dialog; mode 3 always uses the method-loading text, and
            // other modes use the recovery text when the route-requested flag from
            // restoreLastRoute is set.
            if (routePoiEventInfo.getEvent() == NaviRouteEventType.START) {
                if (routeMode != ROUTE_CODE_0) {
                    if (routeMode == ROUTE_CODE_3) {
                        loadingId = LoadingDialogs.show(loadingCallback,
                                R.string.fdnavi_fd_route_method_loading);
                    } else {
                        if (NaviManager.getInstance().getRouteRequested()) {
                            loadingId = LoadingDialogs
                                    .show(loadingCallback,
                                            R.string.fdnavi_fd_map_route_recovery_planing);
                        } else {
                            loadingId = LoadingDialogs
                                    .show(loadingCallback,
                                            R.string.fdnavi_fd_route_method_loading);
                        }
                    }
                }
            } else if (routePoiEventInfo.getEvent() == NaviRouteEventType.CANCEL
                    || routePoiEventInfo.getEvent() == NaviRouteEventType.FAIL) {
                // On CANCEL or FAIL, the dialog opened at START is closed and the mode reset; the
                // route-requested flag is cleared in every mode.
                if (routeMode != ROUTE_CODE_0) {
                    LoadingDialogs.dismissById(loadingId);
                    routeMode = ROUTE_CODE_0;
                }
                NaviManager.getInstance().setRouteRequested(false);
            } else if (routePoiEventInfo.getEvent() == NaviRouteEventType.COMPLETE) {
                // The route-requested flag is cleared first so the next START event uses the
                // normal loading text.
                NaviManager.getInstance().setRouteRequested(false);
                // Mode 1 draws the guide route and opens GuideMapPage; when autoNavi is set, the
                // route types are checked, the page is marked type 3, and autoNavi and
                // pendingIndex are reset so they apply to one completion only.
                if (routeMode == ROUTE_CODE_1) {
                    LoadingDialogs.dismissById(loadingId);
                    routeMode = ROUTE_CODE_0;
                    MapControlAspect.InstanceHolder.INSTANCE.showGuideRoute();
                    GuideMapPage guideMapPage = new GuideMapPage();
                    if (autoNavi) {
                        checkNoExperience();
                        guideMapPage.getPageData().setPageType(3);
                        // (no such page-data field) guideMapPage.getPageData().setRouteIndex(pendingIndex);
                        autoNavi = false;
                        pendingIndex = 0;
                    }
                    PageManager.go(guideMapPage);
                } else if (routeMode == ROUTE_CODE_3) {
                    LoadingDialogs.dismissById(loadingId);
                    routeMode = ROUTE_CODE_0;
                    // The route index removed here comes from the external navigation bean and is
                    // reset to 0 afterwards; the removal happens only when that index is within
                    // the returned route array.
                    RouteInfo[] routes = NaviController.Holder.INSTANCE.getRouteInfos();
                    if (null != routes
                            && routes.length > OutNaviController.InstanceHolder.INSTANCE.getNaviBean().getRouteIndex()) {
                        MapControlAspect.InstanceHolder.INSTANCE.removeRouteAt(OutNaviController.InstanceHolder.INSTANCE.getNaviBean().getRouteIndex());
                        OutNaviController.InstanceHolder.INSTANCE.getNaviBean().setRouteIndex(0);
                    }
                    MapControlAspect.InstanceHolder.INSTANCE.showGuideRoute();
                    GuideMapPage guideMapPage = new GuideMapPage();
                    PageManager.go(guideMapPage);
                } else if (routeMode == ROUTE_CODE_2) {
                    // Mode 2 only closes the dialog and draws the route without changing page;
                    // COMPLETE in mode 0 does nothing beyond clearing the flag.
                    LoadingDialogs.dismissById(loadingId);
                    routeMode = ROUTE_CODE_0;
                    MapControlAspect.InstanceHolder.INSTANCE.showGuideRoute();
                }
            }
        }
    }

    /**
     * Appends the label for destination index to a comma-separated list, where size is the plan's
     * destination count including the start at index 0. For size 4, indices 1 and 2 are via points
     * and 3 is the destination, so marks at 2 and 3 give "途经点2,目的地"; sizes outside 2 to 5 add only
     * the comma.
     */
    private String appendPassPointName(String stringPassPass, int index, int size) {
        if (!stringPassPass.equals("")) {
            stringPassPass += ",";
        }
        if (size == 5) {
            if (index == 1) {
                stringPassPass += "途经点1";
            } else if (index == 2) {
                stringPassPass += "途经点2";
            } else if (index == 3) {
                stringPassPass += "途经点3";
            } else {
                stringPassPass += "目的地";
            }
        } else if (size == 4) {
            if (index == 1) {
                stringPassPass += "途经点1";
            } else if (index == 2) {
                stringPassPass += "途经点2";
            } else {
                stringPassPass += "目的地";
            }
        } else if (size == 3) {
            if (index == 1) {
                stringPassPass += "途经点1";
            } else {
                stringPassPass += "目的地";
            }
        } else if (size == 2) {
            stringPassPass += "目的地";
        }

        return stringPassPass;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Index -1 means a generic point, 0 the start, 1 to 3 via points and 4 the end; any other
     * value leaves the message empty. The listener must not be null, because confirming calls it
     * before the dialog closes.
     */
    public void showRestrictionDialog(int index, final ConfirmListener listener) {
        final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
        String str = "";
        dialog.setTitle("");
        if (index == -1) {
            str = ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_poi_in_restriction);
        } else if (index == 0) {
            str = ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_start_in_restriction);
        } else if (index == 1) {
            str = ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_via1_in_restriction);
        } else if (index == 2) {
            str = ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_via2_in_restriction);
        } else if (index == 3) {
            str = ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_via3_in_restriction);
        } else if (index == 4) {
            str = ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_end_in_restriction);
        }
        dialog.setMessage(str);
        dialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit));
        dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
        dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });
        // The first button only closes the dialog, so the listener is not called.
        dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 检测路线信息集合中是否包含不是体验版路线, 及在无网络的情况下, 产生类型为一般算路的路线
     */
    private void checkNoExperience() {
        // Scans the route alternatives in order; a null route or route base returns with no toast.
        // Within a route, the custom flag is checked before the type, and the first route matching
        // either check ends the scan.
        RouteInfo[] infos = RouteManager.getInstance().getRouteInfos();
        if (infos == null) {
            return;
        }
        boolean isNetType = false; // 是否为无网络
        boolean isNotExp = false; // 是否包含不是体验版路线
        for (int i = 0; i < infos.length; i++) {
            RouteInfo info = infos[i];
            if (info == null || info.getRouteBase() == null) {
                return;
            }
            // 检测是否包含非体验版路线
            if (info.getRouteBase().getRouteCustomFlag() == 1) {
                isNotExp = true;
                break;
            }
            // 检测在无网络的情况下, 是否产生了一般算路
            if (info.getRouteBase().getType() == 1) {
                isNetType = true;
                break;
            }
        }
        // Type 1 selects the no-network toast; otherwise the other toast is shown only when no
        // route had custom flag 1. Example: a first route with flag 0 and type 1 shows the
        // no-network toast.
        if (isNetType) {
            ToastHelper.showToast(R.string.fdnavi_fd_experience_notexp_nonet);
        } else if (!isNotExp) {
            ToastHelper.showToast(R.string.fdnavi_fd_experience_notexp);
        }
    }

    public void showRestrictionWidget(LoadWeightTipDialog.OnSavedListener callback) {
        // Needs the main activity as the dialog context; the dialog is kept in restrictionWidget
        // so other code can reach it through getRestrictionWidget.
        if (GlobalUtil.getMainActivity() == null) {
            return;
        }
        restrictionWidget = new LoadWeightTipDialog(GlobalUtil.getMainActivity());
        restrictionWidget.setCanceledOnTouchOutside(false);
        restrictionWidget.show();
        // The save listener is attached after show, so it is in place only once the dialog is
        // already visible.
        restrictionWidget.setListener(callback);
    }

    // 检测是否限行，并重新算路
    public void checkRestrictionAndRoute(boolean isCheckLimited) {
        // Works on the route currently held by NaviController; nothing happens when there is no
        // route or plan, on the simulation page, or when isCheckLimited is false.
        RoutePlan plan = null;
        RouteInfo info = NaviController.Holder.INSTANCE.getRouteInfo();
        if (info == null) return;

        if (info.getRoutePlan() == null) return;
        plan = info.getRoutePlan();

        if (PageManager.getTarget() instanceof SimulationMapPage) return;
        if (!isCheckLimited) return;

        VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
        DateTime dt = new DateTime();
        String stringPassPass = "";
        // Starts at 1 so that the start point is never checked; each destination for which
        // countPointEnteringRegulation returns 1 for this vehicle at the current time adds its
        // label.
        for (int i = 1; i < plan.getDestinationNum(); i++) {
            PoiFavorite fav = plan.getDestination(i);
            int restriction = RegulationQueryController.getInstance().countPointEnteringRegulation(fav.pos
                    , vehicleInfo, dt);
            if (1 == restriction) {
                stringPassPass = appendPassPointName(stringPassPass, i, plan.getDestinationNum());
            }
        }
        // With no restricted points it recalculates at once, in mode 0 on the route-method page or
        // mode 1 on the guide page; on any other page nothing happens.
        if (stringPassPass.equals("")) {
            BasePage pageChecking = PageManager.getTarget();
            if (pageChecking instanceof RouteMethodPage) {
                recalculateRoute(ROUTE_CODE_0);
            } else if (pageChecking instanceof GuideMapPage) {
                recalculateRoute(ROUTE_CODE_1);
            }
        } else {
            // The labels are joined into one prompt, and confirming runs the same page-based
            // recalculation as the unrestricted case.
            stringPassPass = stringPassPass + "在限行区域内，请确认是否继续算路？";
            final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
            dialog.setTitle("");
            dialog.setMessage(stringPassPass);
            dialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit));

            dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
            dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog1, int which) {
                    BasePage pageChecking = PageManager.getTarget();
                    if (pageChecking instanceof RouteMethodPage) {
                        //算路
                        recalculateRoute(ROUTE_CODE_0);
                    } else if (pageChecking instanceof GuideMapPage) {
                        //算路并导航
                        recalculateRoute(ROUTE_CODE_1);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog1, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public LoadWeightTipDialog getRestrictionWidget() {
        return restrictionWidget;
    }

    public void setRestrictionWidget(LoadWeightTipDialog restrictionWidget) {
        this.restrictionWidget = restrictionWidget;
    }

    /**
     * Returns null if any argument is null. Clears cityIDs (but not cityPoints) and fills both
     * maps keyed by admin code with each distinct city, by id, met at a segment's first point,
     * together with its segment index. The returned array holds each city's point as read before
     * setPoint is called with the segment point.
     */
    public Point[] collectCityBoundaryPoints(RouteBase routeBase,
                                             LinkedHashMap<Integer, PoiCity> cityIDs,
                                             LinkedHashMap<Integer, Integer> cityPoints) {
        ArrayList<Point> arr = new ArrayList<Point>();
        if (routeBase == null || cityIDs == null || cityPoints == null)
            return null;
        cityIDs.clear();
        int segmentNum = routeBase.getSegmentNumber();
        for (int i = 0; i < segmentNum; i++) {
            Point p = routeBase.getSegmentFirstPoint(i);
            PoiCity cityObj;
            try {
                cityObj = CityManager.getInstance().getCityObjByPoint(p);
                if (cityObj != null) {
                    // 起点所在城市与第10段所在城市相同时，以第10段的首点为准
                    if (i == 0 && i + 10 < segmentNum) {
                        Point header = routeBase.getSegmentFirstPoint(i + 10);
                        PoiCity headerCity = CityManager.getInstance().getCityObjByPoint(header);
                        if (cityObj.getId() == headerCity.getId()) {
                            arr.add(headerCity.getPoint());
                            headerCity.setPoint(header);
                            cityIDs.put(headerCity.getAdminCode(), headerCity);
                            cityPoints.put(headerCity.getAdminCode(), Integer.valueOf(i + 10));
                            continue;
                        }
                    }
                    boolean isContain = false;
                    for (Iterator<Map.Entry<Integer, PoiCity>> it = cityIDs.entrySet().iterator();
                         it.hasNext(); ) {
                        Map.Entry<Integer, PoiCity> entry = it.next();
                        PoiCity temCity = entry.getValue();
                        if (temCity.getId() == cityObj.getId()) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        arr.add(cityObj.getPoint());
                        cityObj.setPoint(p);
                        cityIDs.put(cityObj.getAdminCode(), cityObj);
                        cityPoints.put(cityObj.getAdminCode(), Integer.valueOf(i));
                    }
                }
            } catch (CityManager.CityNoExistException e) {
                e.printStackTrace();
            }
        }
        // The list is copied into an array in insertion order, so the points follow the route
        // direction.
        Point[] result = new Point[arr.size()];
        for (int i = 0; i < arr.size(); i++) {
            result[i] = arr.get(i);
        }
        return result;
    }

    /**
     * 从路径信息中获取途经的城市集合
     *
     * @param route 待获取的路径信息
     * @return 行政区划代码与城市的映射关系
     */
    public LinkedHashMap<Integer, PoiCity> collectCitiesOnRoute(RouteBase route) {
        // Returns an empty map for a null route. Cities are keyed by admin code in the order first
        // met along the segments; a city seen again, matched by id, is not re-inserted.
        LinkedHashMap<Integer, PoiCity> cities = new LinkedHashMap<>();
        if (route == null) {
            return cities;
        }
        int segmentNum = route.getSegmentNumber();
        for (int i = 0; i < segmentNum; i++) {
            Point p = route.getSegmentFirstPoint(i);
            PoiCity cityObj;
            try {
                cityObj = CityManager.getInstance().getCityObjByPoint(p);
                if (cityObj != null) {
                    boolean isContain = false;
                    for (Iterator<Map.Entry<Integer, PoiCity>> it = cities.entrySet().iterator();
                         it.hasNext(); ) {
                        Map.Entry<Integer, PoiCity> entry = it.next();
                        PoiCity temCity = entry.getValue();
                        if (temCity.getId() == cityObj.getId()) {
                            isContain = true;
                            break;
                        }
                    }
                    // setPoint runs before the duplicate check, on whatever object
                    // getCityObjByPoint returned for this segment.
                    cityObj.setPoint(p);
                    if (!isContain) {
                        cities.put(cityObj.getAdminCode(), cityObj);
                    }
                }

            } catch (CityManager.CityNoExistException e) {
                e.printStackTrace();
            }
        }
        return cities;
    }

    /**
     * 将城市Map{@link #collectCitiesOnRoute(RouteBase)}转换成点阵到Point[]
     *
     * @param cityMap
     * @return
     */
    public Point[] cityMapToPoints(LinkedHashMap<Integer, PoiCity> cityMap) {
        // Returns null for a null map and an empty array for an empty one; LinkedHashMap iteration
        // keeps the cities in insertion order, so the points follow the route.
        if (cityMap == null) {
            return null;
        }
        int count = 0;
        Point[] result = new Point[cityMap.size()];
        for (HashMap.Entry<Integer, PoiCity> item : cityMap.entrySet()) {
            result[count] = item.getValue().getPoint();
            count++;
        }
        return result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    public void openRouteEditor(RoutePoisInfo routePoiInfo, boolean autoPlan) {
        try {
            // Builds an end-first list: index 0 end, indices 1 to 3 the via points in reverse
            // order padded with null, index 4 start. planRouteByPois reads index 0 as the start,
            // so auto-planning gives the route in the opposite direction.
            ArrayList<Poi> pois = new ArrayList<>();
            pois.add(routePoiInfo.getEndPoi());
            ArrayList<Poi> viaPois = routePoiInfo.getViaPois();
            // Reversing and padding act on the list returned by getViaPois, not on a copy made
            // here.
            Collections.reverse(viaPois);
            while (viaPois.size() < 3) {
                viaPois.add(null);
            }
            pois.addAll(viaPois);
            pois.add(routePoiInfo.getStartPoi());
            // Either plans right away with mode 1 or opens the route-method page with the list;
            // any exception is swallowed, so a failure leaves the current page unchanged.
            if (autoPlan) {
                getInstance().planRouteByPois(pois, 1);
            } else {
                RouteMethodPage routeMethodPage = new RouteMethodPage();
                routeMethodPage.getPageData().setPoiList(pois);
                PageManager.go(routeMethodPage);
            }
        } catch (Exception e) {
        }
    }

    public void openRouteEditorWithPois(Poi startPoi, Poi via1, Poi via2, Poi via3, Poi endPoi, boolean autoPlan) {
        try {

            // Start-first order matches what planRouteByPois expects: index 0 start, 1 to 3 via
            // points (null allowed), 4 end; a null start or end makes auto-planning return early.
            ArrayList<Poi> pois = new ArrayList<>();
            pois.add(startPoi);
            pois.add(via1);
            pois.add(via2);
            pois.add(via3);
            pois.add(endPoi);
            if (autoPlan) {
                getInstance().planRouteByPois(pois, 1);
            } else {
                RouteMethodPage routeMethodPage = new RouteMethodPage();
                routeMethodPage.getPageData().setPoiList(pois);
                PageManager.go(routeMethodPage);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 打开浏览地图
     */
    public void openBrowseMap() {
        BrowseMapPage mapPage = new BrowseMapPage();
        PageManager.go(mapPage);
    }

    /**
     * 打开浏览地图
     *
     * @param poi 目标点
     */
    public void openBrowseMapWithPoi(Poi poi) {
        BrowseMapPage mapPage = new BrowseMapPage();
        // The point is passed to the page under the key "poi" as a Serializable extra.
        mapPage.getPageData().getBundle().putSerializable("poi", poi);
        PageManager.go(mapPage);

    }
}
