package com.ellaza.navi;

/**
 * 引擎写入导航数据的容器：车位数据与平滑后的车位数据
 */
public class NaviDataHolder {
	public NaviSessionData naviSessionData = new NaviSessionData();
	public SmoothNaviData smoothNaviData;
}
