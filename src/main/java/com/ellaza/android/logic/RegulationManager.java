/*
 * Holds a static listener for city regulation results and exposes native queries that look up a
 * city's regulations by city code and index. The count, id, description, vehicle type, validity,
 * center and display calls all take the same cityCode plus a position in that city's list, so an
 * index is meaningful only together with its city code. A result arrives through
 * onCityRegulationListResult, which forwards to whatever listener was set last. One instance is
 * shared through the holder class.
 */
package com.ellaza.android.logic;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.DateTime;
import com.ellaza.navi.VehicleInfo;

public class RegulationManager {
    public interface RegulationManagerListener {
        public void onRegulationResult(int returnCode,
                int inquireType);
    }
    
    /**
     * Static, so the listener set last through setListener is shared by every caller.
     */
    static RegulationManagerListener m_listener;

    public static final class InstanceHolder {
        /**
         * Created once, when the holder class is first initialized; the first getInstance call
         * triggers that.
         */
        public final static RegulationManager regulationManager = new RegulationManager();
    }

    public static RegulationManager getInstance() {
        return RegulationManager.InstanceHolder.regulationManager;
    }

    public static void setListener(RegulationManagerListener listener) {
        RegulationManager.m_listener = listener;
    }

    /**
     * 地图种限行查询结果回调
     */
    public static void onCityRegulationListResult(int cityCode,
            int count) {
        // Forwards cityCode and count to the current listener, if one is set; with no listener,
        // the result is dropped.
        if (RegulationManager.m_listener != null)
            RegulationManager.m_listener.onRegulationResult(cityCode, count);
    }

    /**
     * 获得城市限行信息数量。
     * 
     * @return 城市限行信息数量。
     */
    public native int getRegulationCountAtCitycode(int cityCode);

    /**
     * 预览城市限行图片
     * 
     * @param nIndex
     *            该条限行信息的后台索引
     * @return null: 该条限行信息是错误信息；非空：该条限行信息的图片区域坐标值
     */
    public native Rect setRegualationDisplayAtIndex(int cityCode, int nIndex);

    /**
     * 获取限行信息标识
     * 
     * @param nIndex
     *            该条限行信息的索引
     * @return 限行信息标识
     */
    public native long getRegulationIdAtIndex(int cityCode,
            int nIndex);

    /**
     * 获取限行说明
     * 
     * @param nIndex
     *            该条限行信息的索引
     * @return 限行说明
     */
    public native String getRegulationDescriptionAtIndex(int cityCode,
            int nIndex);

    /**
     * 获取限行涉及车辆类型
     * 
     * @param nIndex
     *            该条限行信息的索引
     * @return 车辆定义 默认 0xffff 全部车型不能使用；0x0001大车、大客，0x0002中车、中客，0x0004小型车辆、
     *         小客 0x0008农用车 0x0010三轮摩托车 0x0020两轮摩托车
     */

    public native int getRegulationVechileTypeAtIndex(int cityCode,
            int nIndex);

    /**
     * 获取限行是否有效
     * 
     * @param nIndex
     *            该条限行信息在后台列表里的索引
     */
    public native int isRegulationValid(int cityCode, int nIndex,
            VehicleInfo vehicleInfo, DateTime time);

    /**
     * 获取某个限行id的定位点位置
     * 
     * @param nIndex
     *            当前城市限行的后台索引
     * @return
     */
    public native Point getRegualaionCenterAtIndex(int cityCode,
            int nIndex);

    /**
     * 去除限行显示
     */
    public native void setRegulationDisappear();

    
    /**
     * Holds codes as static ints rather than an enum; the values 1 to 4 and 6 are defined, and 5
     * is not.
     */
    public static class FilterType {
        public static int localSmallPassengerCar = 1;// 限行，当地小车
        public static int nonLocalSmallPassengerCar = 2;// 限行，外地小车

        public static int localTruck = 3;// 限行，当地货车
        public static int nonLocalTruck = 4;// 限行，外地货车
        public static int allTruck = 6;// 限行，所有货车（无意义，对于限行信息没用）
    }
}
