package com.ellaza.navi;

import java.util.ArrayList;

/**
 * 路径上的积水点<br>
 */
public class WaterInfoWithRoute {
	/**
	 * 开始算积水点
	 * 
	 * @param routeDataHandle
	 */
	public static native void nativeCalcWaterInfoWithRoute(long routeDataHandle);

	/**
	 * 清除路径
	 */
	public static native void nativeCancleRoute();
	/**
	 * 通知SDK停止计算积水
	 */
	public static native void nativeStopCalcWaterInfoWithRoute();
	/**
	 * 切换积水开关.true开，需要积水信息；false关，不需要积水信息
	 * @param type 积水所在的路径类型
	 * @param isSelected 积水开关状态
	 */
	public static native void nativeSetSelectStateByIndex(int type,boolean isSelected);
	/**
	 * 获取积水点开关状态.true开，需要积水信息；false关，不需要积水信息
	 * @param type 积水所在的路径类型
	 */
	public static native boolean nativeGetSelectStateByIndex(int type);
	/**
	 * 获取积水信息
	 * @param type 积水所在的路径类型
	 * @param index 索引
	 * @return 积水点信息
	 */
	public static native SWaterInRoute nativeGetWaterInfoByType(int type,int index);
	/**
	 * 主要路径和替换路径积水信息
	 */
	public static native ArrayList<SWaterInRoute> nativeGetWaterInfo();

}
