package com.ellaza.navi;

import android.graphics.Point;

/**
 * 导航中的车辆数据，由引擎填充
 */
public class NaviSessionData {
	/**
	 * 车的位置
	 */
	public Point carPos;
	/**
	 * 已行驶距离（米）
	 */
	public int travelledDistance;
}
