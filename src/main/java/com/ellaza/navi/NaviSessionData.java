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
	/**
	 * 诱导类型
	 */
	public int guidanceType;
	/**
	 * GPS定位是否有效
	 */
	public boolean gpsValid;
	/**
	 * 车头方向（度）
	 */
	public float carHeading;
	/**
	 * 车速（km/h）
	 */
	public float carSpeed;
	/**
	 * 当前道路的id
	 */
	public int roadId;
	/**
	 * 当前道路名
	 */
	public String currentRoadName;
	/**
	 * 下一条道路名
	 */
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
	/**
	 * 当前所在路段的序号
	 */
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
