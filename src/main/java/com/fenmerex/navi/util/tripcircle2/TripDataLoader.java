/*
 * Fetches trip destinations and city and road circle data on a background thread, builds one
 * TripCircleOverlay per circle or destination, adds them to the map, and then posts
 * LoadCallback.onLoaded through GlobalUtil's handler. run() calls three steps in a fixed order:
 * loadData fills the TripOverlayManager singleton's data lists, buildOverlays reads those lists to
 * fill its overlay lists, and attachOverlays gives the overlay lists to the map. The steps that
 * touch the shared lists hold NativeEnv.lockSync. Each overlay carries its kind, its list index
 * and its destination count in setters that TripOverlayManager reads back for clicks and zooming.
 */
package com.fenmerex.navi.util.tripcircle2;

import android.graphics.Color;
import android.graphics.Point;

import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.tripplan.TripDestCircleInfo;
import com.ellaza.android.tripplan.TripDestType;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.stTripDest;
import com.ellaza.map.CircleOverlay;
import com.ellaza.mapdal.NativeEnv;
import com.fenmerex.navi.util.tripcircle.TripCircleOverlay;
import com.fenmerex.navi.util.tripcircle.TripDestCircleList;

import java.util.ArrayList;

/**
 * 加载智能行程圈数据，构建 TripCircleOverlay 并添加到地图，完成后在主线程回调
 */
public class TripDataLoader extends Thread {

    /**
     * Invoked once per completed run, after all overlays have been added.
     */
    public interface LoadCallback {
        void onLoaded();
    }

    /**
     * May be null, in which case the posted runnable does nothing.
     */
    private LoadCallback callback;

    @Override
    public void run() {
        super.run();
        // Must precede buildOverlays, which reads only what this step stores in the manager.
        loadData();
        buildOverlays();
        attachOverlays();
        // The callback is posted rather than called directly, so it runs on the handler's thread
        // and not on this loader thread.
        GlobalUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onLoaded();
            }
        });
    }

    public void setCallback(LoadCallback cb) {
        this.callback = cb;
    }

    private void loadData() {
        TripOverlayManager manager = TripOverlayManager.getInstance();
        ArrayList<stTripDest> willGoList = TripPlanManage.nativeGetWillGoList();
        ArrayList<stTripDest> haveGoList = TripPlanManage.nativeGetHaveGoList();
        ArrayList<TripDestCircleInfo> cityCircles = TripPlanManage.nativeCollectCityDestCircle(500);
        // One entry per distinct city ID, built before the lock is taken so the native road
        // queries run unlocked.
        ArrayList<TripDestCircleList> roadGroups = new ArrayList<TripDestCircleList>();
        if (cityCircles != null) {
            for (TripDestCircleInfo ci : cityCircles) {
                if (ci == null) continue;
                boolean exists = false;
                for (int i = 0; i < roadGroups.size(); i++) {
                    TripDestCircleList exist = roadGroups.get(i);
                    // TripDestCircleList.count holds the city ID here, and it serves as the dedup
                    // key: city circles with IDs 5, 5 and 7 give two groups, so the road query
                    // runs once per city.
                    if (exist.count == ci.getCityID()) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    TripDestCircleList item = new TripDestCircleList();
                    item.count = ci.getCityID();
                    item.circles = TripPlanManage.nativeCollectRoadDestCircle(500, ci.getCityID());
                    roadGroups.add(item);
                }
            }
        }
        // The new data replaces the manager's contents in one locked step; clearAll also removes
        // and releases the overlays of any earlier load.
        NativeEnv.lockSync();
        try {
            manager.clearAll();
            manager.destList.addAll(willGoList);
            manager.destList.addAll(haveGoList);
            if (cityCircles != null) {
                manager.cityCircles.addAll(cityCircles);
            }
            manager.roadGroups.addAll(roadGroups);
        } finally {
            NativeEnv.unlockSync();
        }
    }

    private void buildOverlays() {
        NativeEnv.lockSync();
        TripOverlayManager manager = TripOverlayManager.getInstance();
        if (manager.cityCircles != null) {
            for (int i = 0; i < manager.cityCircles.size(); i++) {
                TripDestCircleInfo ci = manager.cityCircles.get(i);
                if (ci == null) continue;
                Point center = new Point(ci.getCircleCenter_lon(), ci.getCircleCenter_lat());
                TripCircleOverlay overlay = new TripCircleOverlay(center, 0f);
                // Fill colour 0 tags the overlay as a city circle, and stroke colour i is its
                // index in cityCircles; onOverlayClick uses both to find the data again.
                overlay.setFillColor(0);
                overlay.setStrokeColor(i);
                // The z-index stores the circle's destination count, which applyRadius turns into
                // a radius size.
                overlay.setZIndex(ci.getDestNum());
                styleOverlay(overlay, ci.getType());
                manager.cityOverlays.add(overlay);
            }
        }
        if (manager.roadGroups != null) {
            for (int i = 0; i < manager.roadGroups.size(); i++) {
                TripDestCircleList group = manager.roadGroups.get(i);
                if (group == null || group.circles == null) continue;
                for (int j = 0; j < group.circles.size(); j++) {
                    TripDestCircleInfo ci = group.circles.get(j);
                    if (ci == null) continue;
                    Point center = new Point(ci.getCircleCenter_lon(), ci.getCircleCenter_lat());
                    TripCircleOverlay overlay = new TripCircleOverlay(center, 0f);
                    // Road tag 1, with stroke colour giving the group index in roadGroups and
                    // stroke width the circle index inside that group.
                    overlay.setFillColor(1);
                    overlay.setStrokeColor(i);
                    overlay.setStrokeWidth(j);
                    overlay.setZIndex(ci.getDestNum());
                    styleOverlay(overlay, ci.getType());
                    manager.roadOverlays.add(overlay);
                }
            }
        }
        if (manager.destList != null) {
            for (int i = 0; i < manager.destList.size(); i++) {
                stTripDest dest = manager.destList.get(i);
                if (dest == null) continue;
                Point center = new Point(dest.getLon(), dest.getLat());
                TripCircleOverlay overlay = new TripCircleOverlay(center, 0f);
                // Destination tag 2 with the index into destList; z-index 1 always selects the
                // smallest radius in applyRadius.
                overlay.setFillColor(2);
                overlay.setStrokeColor(i);
                overlay.setZIndex(1);
                styleOverlay(overlay, dest.getType());
                manager.destOverlays.add(overlay);
            }
        }
        NativeEnv.unlockSync();
    }

    /**
     * Runs after buildOverlays, adding city, road and destination overlays to the map in that
     * order.
     */
    private void attachOverlays() {
        NativeEnv.lockSync();
        TripOverlayManager manager = TripOverlayManager.getInstance();
        manager.addOverlays(manager.cityOverlays);
        manager.addOverlays(manager.roadOverlays);
        manager.addOverlays(manager.destOverlays);
        NativeEnv.unlockSync();
    }

    /**
     * Will-go destinations get one colour and every other type another; each fill is the line
     * colour's RGB with partial alpha, a 2f border, and a clickable overlay.
     */
    private void styleOverlay(CircleOverlay overlay, int type) {
        int lineColor;
        int fillColor;
        if (type == TripDestType.emWillGo) {
            lineColor = Color.parseColor("#FF1681F9");
            fillColor = Color.parseColor("#B21681F9");
        } else {
            lineColor = Color.parseColor("#FF009956");
            fillColor = Color.parseColor("#B2009956");
        }
        overlay.setColor(fillColor);
        overlay.setBorderColor(lineColor);
        overlay.setBorderWidth(2f);
        overlay.setClickable(true);
    }
}
