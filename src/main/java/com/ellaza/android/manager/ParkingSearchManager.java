/*
 * Finds parking lots around a navigation destination and draws the nearby ones only after both the
 * search result and route planning have arrived. startParkingSearch records the end POI, clears
 * the old overlay and data, and sends a keyword query. On success, its listener keeps results
 * within PARKING_RADIUS_METERS, up to five, and sets hasGotResult. onRouted sets hasRouted.
 * flushParkingPois draws only when both flags are set and the navigation-related status is active,
 * then resets both flags, so the two events may come in either order. exitParkingSearch drops
 * every piece of this shared state and the overlay.
 */
package com.ellaza.android.manager;

import com.ellaza.android.bean.search.SearchInfoBean;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.controller.SearchController;
import com.ellaza.android.manager.overlay.poi.ParkingOverlayManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.query.QueryListener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.bean.response.QueryResponse;

import java.util.ArrayList;

/**
 * 停车场查询管理
 */
public class ParkingSearchManager {

    /**
     * 周边 500米 范围内的 POI
     */
    private static final int PARKING_RADIUS_METERS = 500;
    /** 已经获得结果 */
    private boolean hasGotResult = false;
    /** 已经路由规划 */
    private boolean hasRouted = false;
    /** 停车场图层管理 */
    private ParkingOverlayManager overlayManager = ParkingOverlayManager.getNormal();
    /** 服务器下发的停车场 */
    private ArrayList<Poi> parkingPois = new ArrayList<Poi>();
    /** 终点 POI*/
    private Poi endPoi;

    /**
     * Private, so the only instance is InstanceHolder.INSTANCE.
     */
    private ParkingSearchManager() {
    }

    /**
     * 路由规划成功
     */
    protected void onRouted() {
        hasRouted = true;
        // Draws now if the query result is already in; otherwise the later query callback triggers
        // the drawing.
        flushParkingPois();
    }

    /**
     * 绘制停车场
     */
    private void flushParkingPois() {
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY,
                    " -->> , this = " + this
                            + ",  NaviStatus.NAVI_RELATED.isActive() = "
                            + NaviStatus.NAVI_RELATED.isActive()
                            + ",  hasGotResult = " + hasGotResult
                            + ",  hasRouted = " + hasRouted
                            + ",  parkingPois.size() = " + parkingPois.size());
        }

        // Whichever of the two events comes second does the drawing. If NAVI_RELATED is inactive,
        // both flags stay set, so a later call can still draw.
        if (NaviStatus.NAVI_RELATED.isActive() && hasGotResult && hasRouted) {
            if (parkingPois.size() > 0) {

                overlayManager.showPois(parkingPois);
            }

            // Resetting both flags allows one drawing per search and route pair; a second onRouted
            // alone will not redraw.
            hasGotResult = false;
            hasRouted = false;
        }

    }

    /**
     * 清理已显示的停车场
     */
    public void clearOverlay() {
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, " -->> , this = " + this + ", cleanAllParking()");
        }
        overlayManager.clearPois();

    }

    /**
     * 退出算路相关界面
     */
    public void exitParkingSearch() {
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, " -->> , this = " + this + ", exitParkingSearch, clean all data ");
        }
        hasGotResult = false;
        hasRouted = false;
        parkingPois.clear();
        endPoi = null;

        clearOverlay();
    }

    /**
     * 终点周边查询停车场
     *
     * @param endPoi
     */
    protected void startParkingSearch(Poi endPoi) {
        // Walking navigation skips the search entirely and leaves endPoi and any shown overlay as
        // they were.
        if (NaviStatus.NAVI_WALK.isActive()) {
            return;
        }
        if (endPoi == null) {
            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                Log.d(LogTag.QUERY, " -->> , this = " + this + ", endPoi is null, cancel");
            }

            return;
        }


        // The listener compares against this reference by identity, so a new call makes responses
        // to earlier queries stale.
        this.endPoi = endPoi;
        // 清空图层
        clearOverlay();
        // 清空数据
        if (parkingPois.size() > 0) {
            // Old results must go because filterParkingPois appends to parkingPois rather than
            // replacing it.
            parkingPois.clear();
        }
        SearchInfoBean bean = new SearchInfoBean();
        bean.setKeyWords("停车场");
        bean.setVisitorSrc("10010");
        bean.setCity(endPoi.getCity());
        // 用户周边搜索
        bean.setUserNearby(true);
        bean.setSearchPoint(endPoi.getPoint());
        bean.setUseLocation(true);

        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, " -->> , this = " + this + ", bean = " + bean);
        }


        // The listener keeps the end POI it was created for, so a response can be matched to the
        // request that produced it.
        ParkingQueryListener listener = new ParkingQueryListener();
        listener.setQueryEndPoi(endPoi);
        SearchController.SingletonHolder.instance.searchWithListener(bean, listener);
    }

    /**
     * @param pois
     * @description : 选出半径范围 PARKING_RADIUS_METERS 以内的 POI，最多五个
     */
    private void filterParkingPois(ArrayList<Poi> pois) {

        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, " -->> , this = " + this + ", pois.size() = " + (pois == null ? "null" : pois.size()));
        }

        if (pois != null && pois.size() > 0) {
            // Results are taken in the order the server returns them, so the first five in range
            // are kept, not necessarily the five nearest.
            for (Poi poi : pois) {
                double distance = GISUtils.calculateDistance(poi.getPoint(),
                        endPoi.getPoint());
                // For example, a POI at 320 is kept and one at 800 is skipped when compared
                // against the 500 limit.
                if (distance <= PARKING_RADIUS_METERS) {
                    parkingPois.add(poi);
                }
                // 重点巡航最大数量
                if (parkingPois.size() >= 5) {
                    break;
                }
            }
        } else {
            // A null or empty response leaves parkingPois empty, so flushParkingPois draws nothing
            // but still resets its flags.
            parkingPois = pois != null ? pois : new ArrayList<Poi>();
        }
    }

    /**
     * One listener per request; it reads and writes the outer manager's endPoi, parkingPois and
     * flags.
     */
    private class ParkingQueryListener implements QueryListener {

        private Poi queryEndPoi;


        @Override
        public void onResult(QueryResponse queryResponse) {
            if (queryResponse == null) {
                if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                    Log.d(LogTag.QUERY, " -->> , this = " + this + ", Result: query return null ");
                }
            } else if (queryResponse instanceof NormalQueryResponse) {
                NormalQueryResponse queryRes = (NormalQueryResponse) queryResponse;
                // Only status code 0 is handled as success; any other code is just logged and no
                // flag changes.
                if (queryRes.getStatusCode() == 0) {

                    if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                        Log.d(LogTag.QUERY, " -->> , this = " + this + ", Result: query return succeed ");
                    }

                    // Reference comparison. If startParkingSearch was called again, or
                    // exitParkingSearch set endPoi to null, the result is dropped.
                    if (endPoi == getQueryEndPoi()) {
                        ArrayList<Poi> pois = queryRes.getPois();

                        filterParkingPois(pois);

                        // Set after filtering so that, if the route is already planned,
                        // flushParkingPois draws the filtered list right away.
                        hasGotResult = true;
                        flushParkingPois();
                    } else {
                        if (endPoi != null) {
                            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                                Log.d(LogTag.QUERY, " -->> , this = " + this + ", Result: endPoi has changed "
                                        + ".queryEndPoi= " + getQueryEndPoi().getPoint() + ", oriEndPoi = " + endPoi.getPoint());
                            }
                        } else {
                            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                                Log.d(LogTag.QUERY, " -->> , this = " + this + ", Result: endPoi is null! ");
                            }
                        }
                    }

                } else {
                    if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                        Log.d(LogTag.QUERY, " -->> , this = " + this + ", Result: query return failed ");
                    }
                }
            } else {
                if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                    Log.d(LogTag.QUERY, " -->> , this = " + this + ", Result: query error ");
                }
            }
        }

        public Poi getQueryEndPoi() {
            return queryEndPoi;
        }

        public void setQueryEndPoi(Poi queryEndPoi) {
            this.queryEndPoi = queryEndPoi;
        }

    }

    /**
     * The nested holder creates the single instance the first time INSTANCE is read.
     */
    public static final class InstanceHolder {
        public static final ParkingSearchManager INSTANCE = new ParkingSearchManager();
    }

}
