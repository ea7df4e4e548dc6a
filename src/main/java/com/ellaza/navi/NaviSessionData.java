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
	/**
	 * 导航类型，0为正在导航
	 */
	public int naviType;
	public int guidanceType;
	/**
	 * GPS是否有效
	 */
	public boolean gpsValid;
	/**
	 * 车头方向
	 */
	public float carHeading;
	/**
	 * 车速（km/h）
	 */
	public float carSpeed;
	public int roadId;
	public String currentRoadName;
	public String nextRoadName;
	/**
	 * 下一个转向的图标类型，0为没有
	 */
	public int turnIcon;
	/**
	 * 出口（方向）编号
	 */
	public int exitNumber;
	/**
	 * 到下一个转向的距离（米）
	 */
	public int distanceToTurn;
	public int segmentIndex;
	/**
	 * 剩余距离（米）
	 */
	public int remainingDistance;
	/**
	 * 路线全长（米）
	 */
	public int routeLength;
}
