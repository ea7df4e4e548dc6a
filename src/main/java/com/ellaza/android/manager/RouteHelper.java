/*
 * Front end for planning and editing routes around the RouteManager singleton. The planning calls
 * build a RoutePoisInfo and queue it on RouteTaskManager as a RouteTask. That task's callback maps
 * RouteEventType values onto RouteForShowType for the caller's RouteShowListener. The editing
 * calls change the manager's shared RoutePoisInfo in place and then run navigateDefault. Route
 * events from RouteManager are relayed to the registered RouteStateListeners as start, cancel or
 * complete callbacks.
 */
package com.ellaza.android.manager;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmerex.navi.utils.SearchHistoryManager;
import com.ellaza.android.bean.NaviConfig;
import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.controller.DatastoreController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.controller.TruckListController;
import com.ellaza.android.listener.RouteStateListener;
import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.mapdal.WorldManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteHelper {

    /**
     * Holder idiom; the constructor runs on the first getInstance call and subscribes to
     * RouteManager.
     */
    public static class RouteHelperHolder {
        private static final RouteHelper instance = new RouteHelper();
    }

    public static RouteHelper getInstance() {
        return RouteHelperHolder.instance;
    }

    //当前监听者的集合
    private List<RouteStateListener> listeners;

    /**
     * routeManager and routeListener are field initializers, so both are already set when the
     * constructor body registers the listener.
     */
    private RouteHelper() {
        listeners = new ArrayList<RouteStateListener>();
        routeManager.addListener(routeListener);
    }

    /**
     * This is a plain list with no duplicate check, so adding the same listener twice makes it
     * fire twice.
     */
    public void addListener(RouteStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RouteStateListener listener) {
        listeners.remove(listener);
    }

    public RouteManager routeManager = RouteManager.getInstance();
    /**
     * Kept in a field so the instance registered in the constructor stays referenced for the
     * singleton's lifetime.
     */
    private final Listener.GenericListener<NaviConfigEventInfo> routeListener = new NaviRouteListener();

    private class NaviRouteListener implements Listener.GenericListener<NaviConfigEventInfo> {
        @Override
        public void onEvent(NaviConfigEventInfo info) {
            dispatchRouteEvent(info);
        }

        public void dispatchRouteEvent(NaviConfigEventInfo info) {
        // START maps to onStart, both CANCEL and FAIL map to onCancel, and COMPLETE maps to
        // onComplete. Any other event type is ignored, and null listener entries are skipped.
        if (info.getEvent() == NaviRouteEventType.START) {
        if (listeners != null) {
            for (RouteStateListener listener : listeners) {
            if (listener != null) {
                listener.onStart();
            }
        }
       }
        }
        else if(info.getEvent() == NaviRouteEventType.CANCEL
        ||info.getEvent() == NaviRouteEventType.FAIL) {
           if (listeners != null) {
               for (RouteStateListener listener : listeners) {
                  if (listener != null) {
                       listener.onCancel();
                }
            }
        }

    }
    else if(info.getEvent() == NaviRouteEventType.COMPLETE) {
        if (listeners != null) {
            for (RouteStateListener listener : listeners) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }
    }
}

    }

    /**
     * 以终点发起算路
     *
     * @param end 终点
     */
    public void planRouteTo(Poi end, final RouteHelper.RouteShowListener listener) {
        // Only the end is set; the start and via points keep whatever defaults RoutePoisInfo has.
        RoutePoisInfo poiInfo = new RoutePoisInfo();
        poiInfo.setEndPoi(end);
        startRoute(poiInfo, listener);
    }

    /**
     * 设置起终点及途经点数据
     *
     * @param start     起点可以为空
     * @param end       终点不能为空
     * @param viaPoiArr 途经点可以为空
     */
    public void planRouteWithVias(@Nullable Poi start, @NonNull Poi end, @Nullable ArrayList<Poi> viaPoiArr, final RouteHelper.RouteShowListener listener) {
        RoutePoisInfo poiInfo = new RoutePoisInfo();
        if(start!=null) {
            poiInfo.setStartPoi(start);
        }
        poiInfo.setEndPoi(end);
        // An empty via list is treated like null and is not set.
        if(viaPoiArr!=null && viaPoiArr.size()>0) {
            poiInfo.setViaPois(viaPoiArr);
        }
        startRoute(poiInfo,listener);
    }


    /**
     * 设置起终点数据
     *
     * @param start 起点可以为空
     * @param end   终点不能为空
     */
    public void planRoute(@Nullable Poi start, @NonNull Poi end, final RouteHelper.RouteShowListener listener) {
        planRouteWithVias(start,end,null,listener);
    }


    /**
     * 开始算路
     */
    public void startRoute(RoutePoisInfo poiInfo, final RouteHelper.RouteShowListener listener) {
        // Every route started here gets this flag, whichever planning method built the info.
        poiInfo.setHomeOrCompanyOrTmcRoute(true);
        // The data-store warning is posted to the global handler, so it runs later and does not
        // hold up queuing the task.
        GlobalUtil.getHandler().post(new Runnable() {

            @Override
            public void run() {
                DatastoreController.InstanceHolder.instance.showDataStoreWarning();
            }
        });
        // Results come back only through the task callback. The caller's listener must be
        // non-null, because every forwarded event calls it.
        RouteTaskManager.getInstance().addTask(new RouteTask(poiInfo, new Listener.GenericListener<RouteEventInfo2>() {
            @Override
            public void onEvent(RouteEventInfo2 eventInfo) {
                this.handleRouteEvent(eventInfo);
            }

            public void handleRouteEvent(RouteEventInfo2 info) {
                // Only the four lifecycle events are forwarded. SWITCH_COMPLETE, ROUTE_ADDED and
                // ROUTE_REMOVED are dropped, and UNMESSAGE is never produced here.
                if (info.getEvent() == RouteEventType.STARTED) {
                    listener.onEvent(RouteForShowType.STARTED, info);
                } else if (info.getEvent() == RouteEventType.CANCELLED) {
                    listener.onEvent(RouteForShowType.CANCELLED, info);
                } else if (info.getEvent() == RouteEventType.FAILED) {
                    listener.onEvent(RouteForShowType.FAILED, info);
                } else if (info.getEvent() == RouteEventType.COMPLETE) {
                    listener.onEvent(RouteForShowType.COMPLETE, info);
                }
            }
        }));

    }

    /**
     * Receives the mapped display type together with the raw event info.
     */
    public interface RouteShowListener {
        void onEvent(RouteForShowType typeInfo, RouteEventInfo2 info);
    }

    public enum RouteForShowType {
        STARTED,
        /**
         * 算路被取消
         */
        CANCELLED,
        /**
         * 算路失败
         */
        FAILED,
        /**
         * 算路完成
         */
        COMPLETE,

        /**
         * 不做界面提示
         */
        UNMESSAGE
    }

    /**
     * 切换途经点：已存在则移除，否则添加
     */
    public void toggleViaPoi(Poi data) {
        // Works on the manager's live via list, so a removal or an addition changes the current
        // route in place.
        ArrayList<Poi> poiList = routeManager.getRoutePoisInfo().getViaPois();
        int size = poiList.size();

        for (int i = 0; i < size; i++) {
            // Points are matched by generateKey, not by object identity. Only the first match is
            // removed, and then routing restarts.
            if (poiList.get(i).generateKey().equals(data.generateKey())) {
                poiList.remove(i);
                navigateDefault();
                return;
            }
        }

        // The result of clonePOI is added to the list rather than the argument itself.
        Poi viaPoi=Poi.clonePOI(data);
        poiList.add(viaPoi);
        navigateDefault();
    }

    /**
     * 设置路线终点
     */
    public void setEndPoint(Poi data) {
        RoutePoisInfo routePoisInfo = routeManager.getRoutePoisInfo();
        // Any via point with the same key as the new end is removed from the via list before
        // routing restarts.
        ArrayList<Poi> poiList = routePoisInfo.getViaPois();
        routePoisInfo.setEndPoi(data);

        for (int i = 0; i < poiList.size(); i++) {
            Poi.Key str = poiList.get(i).generateKey();
            if (str.equals(data.generateKey())) {
                poiList.remove(i);
            }
        }
        if (Log.isLoggable(LogTag.WELINK, Log.INFO)) {
            Log.i(LogTag.WELINK, "set end point");
        }
        navigateDefault();
    }

    /**
     * 替换终点并清除途经点
     */
    public void replaceEndPoint(Poi data) {
        // Clearing the via points first means setEndPoint has nothing left to filter.
        ArrayList<Poi> poiList = routeManager.getRoutePoisInfo().getViaPois();
        poiList.clear();

        this.setEndPoint(data);
    }

    /**
     * 起终点互换
     */
    public void swapStartAndEnd() {
        RoutePoisInfo routePoisInfo = routeManager.getRoutePoisInfo();
        Poi endPoi = routePoisInfo.getEndPoi();
        // The old start becomes the end and the old end becomes the start. Via points are reversed
        // so their order still runs from start to end.
        routePoisInfo.setEndPoi(routePoisInfo.getStartPoi());
        routePoisInfo.setStartPoi(endPoi);
        ArrayList<Poi> viaPois = routePoisInfo.getViaPois();
        if (viaPois != null) {
            Collections.reverse(viaPois);
        }
        this.navigateDefault();
    }

    private boolean validateTruckInfo() {
        Information information = TruckListController.getInstance().getDefaultInformation();
        if (Log.isLoggable(LogTag.TRUCK, Log.DEBUG)) {
            Log.d(LogTag.TRUCK, " -->> " + ", route method " + ", information = " + information);
        }
        return TruckInformationSettingController.getInstance().isInformationComplete(information);
    }

    public void navigateDefault() {
        startNavigation(null);
    }

    /**
     * 判断是否满足算路条件：有网络，或起点、途经点、终点的数据均已加载
     **/
    private boolean isRouteReachable() {
        // Being online is enough. Offline, the start, every non-null via point and the end must
        // all have local map data.
        if (NetStatusManager.getInstance().isConnected()) {
            return true;
        }
        if (routeManager.getRoutePoisInfo() == null) {
            return false;
        }

        //检查起点、途经点、终点
        boolean isStartPointActive = true;
        boolean isViaPointActive = true;
        boolean isEndPointActive = true;

        //检查起点
        isStartPointActive = isPoiDataLoaded(routeManager.getRoutePoisInfo().getStartPoi());
        // 并且途经点是加载了的
        for (int i = 0; i < routeManager.getRoutePoisInfo().getViaPois().size(); i++) {
            // A null via entry does not fail the check, and the first via point without loaded
            // data stops the loop.
            if (routeManager.getRoutePoisInfo().getViaPois() != null
                    && routeManager.getRoutePoisInfo().getViaPois().get(i) != null
                    && !isPoiDataLoaded(routeManager.getRoutePoisInfo().getViaPois().get(i))) {
                isViaPointActive = false;
                break;
            }
        }
        //并且终点是加载的
        isEndPointActive = isPoiDataLoaded(routeManager.getRoutePoisInfo().getEndPoi());

        return isStartPointActive && isViaPointActive && isEndPointActive;
    }

    /**
     * A POI counts as loaded when its point maps to a world id whose data exists; a null POI or
     * null point counts as not loaded.
     */
    private boolean isPoiDataLoaded(Poi poi) {
        //poi为空或poi.getPoint为空时视为未加载
        if (poi == null || poi.getPoint() == null) {
            return false;
        } else {
            //poi的坐标点转换为WorldID
            int worldId = WorldManager.getInstance().getIdByPosition(poi.getPoint());
            return WorldManager.getInstance().dataExist(worldId);
        }
    }

    /**
     * 开始导航
     */
    public void startNavigation(@Nullable NaviConfig config) {

        // When the route is unreachable, every registered listener gets onCancel and nothing else
        // happens.
        if (!isRouteReachable()) {

            if (listeners != null) {
                for (RouteStateListener listener : listeners) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }
            return;
        }

        // Only walking navigation has a distance limit; a rejected attempt shows a toast and stops
        // here.
        if (isDistanceTooFar(routeManager.getRoutePoisInfo())) {
            ToastHelper.show("距离过远，建议选择公交或驾车");
            return;
        }
        GlobalUtil.getHandler().post(new Runnable() {

            @Override
            public void run() {
                DatastoreController.InstanceHolder.instance.showDataStoreWarning();
            }
        });
        boolean isWalkActive = NaviStatus.NAVI_WALK.isActive();
        if (Log.isLoggable(LogTag.NAVI, Log.DEBUG)) {
            Log.d(LogTag.NAVI, " -->> " + " isWalkActive = " + isWalkActive);
        }
        if (Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
            String tag = "navigationRoute方法 ";
            if (config != null) {
                tag += "targetPage:" + config.getTargetPage().getClass().getSimpleName()
                        + "; useMineConfig:" + config.useMineConfig();
            } else {
                tag += "null";
            }
            Log.i(LogTag.ROUTE, tag);
        }
        // The config is stored only after both checks pass, so a rejected attempt leaves the
        // previous config in place.
        routeManager.setNaviConfig(config);

        // The navi-point fallback is applied to the clonePOI result, and that object is what gets
        // saved to history.
        Poi endPoi = Poi.clonePOI(routeManager.getRoutePoisInfo().getEndPoi());
        //导航坐标无效时使用poi坐标
        if (endPoi.getNaviLat() <= 0 || endPoi.getNaviLon() <= 0) {
            endPoi.setNaviPoint(endPoi.getPoint());
        }
        //保存到搜索历史
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setPoi(endPoi);
        SearchHistoryManager.getInstance().saveHistory(bean);
    }

    //步行时起终点距离超过50公里
    private boolean isDistanceTooFar(RoutePoisInfo routePoisInfo) {
        // The 50000 threshold matches the 50 km in the comment above, so the distance is in
        // metres. For example, 60000 is rejected and 40000 passes; outside walking mode the method
        // returns false.
        boolean isWalkActive = NaviStatus.NAVI_WALK.isActive();

        if (!isWalkActive) {
            return false;
        } else {
            if (GISUtils.calculateDistance(routePoisInfo.getStartPoi().getPoint(), routePoisInfo.getEndPoi().getPoint()) > 50000) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 弹出添加车辆的dialog
     **/
    private void showAddTruckDialog() {
        // The dialog needs the main activity; without one, nothing is shown.
        if (GlobalUtil.getMainActivity() == null) {
            return;
        }
        CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
        dialog.setTitle("提示");
        dialog.setMessage("货车导航需添加车辆信息，是否现在添加？");
        dialog.setSingleButtonText("添加");
        dialog.setSingleButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        });
        dialog.show();
    }

    /**
     * When the loading dialog is cancelled, the route calculation in RouteManager is cancelled
     * too.
     */
    private LoadingDialogs.OnLoadingCancelListener cancelListener = new LoadingDialogs.OnLoadingCancelListener() {
        @Override
        public void onCancel() {
            if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
                Log.i(LogTag.LOADING, "取消算路。。。cancle listener on cancle");
            }

            routeManager.cancelRoute();
        }
    };
}
