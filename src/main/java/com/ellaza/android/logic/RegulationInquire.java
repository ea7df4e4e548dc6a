package com.ellaza.android.logic;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.DateTime;
import com.ellaza.navi.VehicleInfo;

/**
 * A singleton reached through InstanceHolder. The result listener is static, so only one is active
 * at a time.
 */
public class RegulationInquire {
    public interface RegulationInquireListener {
        public void onRegulationResult(boolean isSuccess, int returnCode,
                int fileId, int inquireType);
    }

    /**
     * setListener replaces the previous listener. Setting null stops result delivery.
     */
    static RegulationInquireListener m_listener;

    /**
     * The instance is created when the holder class is first accessed. The JVM initialises that
     * class once, even under concurrent access.
     */
    public static final class InstanceHolder {
        public final static RegulationInquire regulationInquire = new RegulationInquire();
    }

    public static RegulationInquire getInstance() {
        return RegulationInquire.InstanceHolder.regulationInquire;
    }

    public static void setListener(RegulationInquireListener listener) {
        RegulationInquire.m_listener = listener;
    }

    /**
     * 地图种限行查询结果回调
     * 
     * @param isSuccess
     *            是否查询成功
     * @param returnCode
     *            返回码
     * @param fileId
     *            限行信息文件Id
     * @param inquireType
     *            查询类型，0区域，1线，2点
     */
    public static void onRegulationResult(boolean isSuccess, int returnCode,
            int fileId, int inquireType, VehicleInfo vehicleInfo) {
        // The result is dropped when no listener is set. The listener receives every argument
        // except vehicleInfo.
        if (RegulationInquire.m_listener != null)
            RegulationInquire.m_listener.onRegulationResult(isSuccess,
                    returnCode, fileId, inquireType);
    }

    /**
     * 获取限行信息标识
     * 
     * @param nIndex
     *            该条限行信息在进行限行判断之前的索引（与显示无关）
     * @return 限行信息标识
     */
    public native long getRegulationIdAtIndex(int nIndex);

    /**
     * 获取限行说明
     * 
     * @param nIndex
     *            该条限行信息的索引
     * @return 限行说明
     */
    public native String getRegulationDescriptionAtIndex(int nIndex);

    /**
     * 获取限行涉及车辆类型
     * 
     * @param nIndex
     *            该条限行信息的索引
     * @return 车辆定义 默认 0xffff 全部车型不能使用；0x0001大车、大客，0x0002中车、中客，0x0004小型车辆、
     *         小客 0x0008农用车 0x0010三轮摩托车 0x0020两轮摩托车
     */

    public native int getRegulationVechileTypeAtIndex(int nIndex);

    /**
     * 获取限行是否有效
     * 
     * @param nIndex
     *            该条限行信息在进行限行判断之前的索引
     * @param time
     *            时刻点
     * @return 0：限行有效；1：在该城市限行检查时间或日期范围之外(检查时间不包含当前时刻) 2：在该城市限行区域之外 3：获取限行信息失败
     */
    public native int isRegulationValid(int nIndex, VehicleInfo vehicleInfo,
            DateTime time);

    /**
     * 该坐标是否在该城市限行图里
     * 
     * @param pt
     * @return true：在该城市限行图里；false：不在该城市限行图里或者发生错误
     */
    public native boolean nativeIsCityRegulationExsist(Point pt);

    /**
     * 查询是否涉及限行，接口的实现是利用该点周围画不相交，各自大小约为20*20 pixel的方块，找到跟限行区域相交的块
     * 
     * @param pt
     * @parame time
     * @return 0：未涉及到限行区域；1：该点在限行区域、时间、车型之内，2:该点在限行区域之内 3：获取限行信息失败
     */
    public native int nativeIsPtEnterRegulation(Point pt, VehicleInfo info,
            DateTime time);

    /**
     * 判断点在前进方向，是否限行
     * 
     * @param point
     *            需要判断的点
     * @param info
     *            车辆信息
     * @param time
     *            当前时刻
     */
    public native void nativeIsPtInRegulation(Point point, VehicleInfo info,
            DateTime time);

    /**
     * 设置该条限行的显示 图片区域坐标值。gif不返回。
     * 
     * @param nIndex
     *            该条限行信息的后台索引
     * @return null: 该条限行信息是文字或者gif图不需要生成图片；非空：该条限行信息的图片区域坐标值
     */
    public native Rect setRegulationDisplayAtIndex(int nIndex);

}
