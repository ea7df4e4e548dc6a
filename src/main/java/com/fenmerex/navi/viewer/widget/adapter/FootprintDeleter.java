package com.fenmerex.navi.viewer.widget.adapter;

import com.ellaza.android.tripplan.STripPlanAndTrailDel;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.TripPlanPointInfo;

/**
 * 足迹（行程计划、轨迹、目的地）的增删改，交给行程引擎执行；结果经 TripPlanManage 的监听回调。
 */
public class FootprintDeleter {

    /**
     * 删除所选的行程计划或轨迹
     */
    public static void delete(STripPlanAndTrailDel[] items) {
        TripPlanManage.nativeDelTripPlanOrTrail(items);
    }

    /**
     * 按 hash 删除所选目的地
     */
    public static void delete(int[] destHashes) {
        TripPlanManage.nativeDelDests(destHashes);
    }

    public static void deleteTrips(STripPlanAndTrailDel[] trips) {
        TripPlanManage.nativeDelTripPlanOrTrail(trips);
    }

    public static void deleteDests(int[] destHashes) {
        TripPlanManage.nativeDelDests(destHashes);
    }

    public static void deleteAllPlans() {
        TripPlanManage.delAllTripPlanAndTrail();
    }

    public static void deleteFootprint(int id) {
        TripPlanManage.nativeDeleteTrailInfo(id);
    }

    /**
     * 清掉分享轨迹的临时文件
     */
    public static void deleteAll() {
        TripPlanManage.nativeClearShareTempFile();
    }

    /**
     * 退出导航后刷新轨迹列表（本次轨迹已保存）
     */
    public static void clear() {
        TripPlanManage.nativeRefreshTrailInfo();
    }

    /**
     * 不再加载轨迹信息
     */
    public static void hide() {
        TripPlanManage.nativeSetloadTrailInfo(false);
    }

    public static void createJourney(long beginTime, int length, TripPlanPointInfo start, TripPlanPointInfo end,
                                     TripPlanPointInfo[] passPoints, String name) {
        TripPlanManage.nativeAddTripPlan(beginTime, length, start, end, passPoints, name);
    }

    public static void updateJourney(int tripId, long beginTime, int length, TripPlanPointInfo start,
                                     TripPlanPointInfo end, TripPlanPointInfo[] passPoints) {
        TripPlanManage.nativeModTripPlan(tripId, beginTime, length, start, end, passPoints);
    }
}
