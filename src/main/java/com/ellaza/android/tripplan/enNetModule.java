/*
 * Static int ids 0 to 6 for the modules a network result can come from.
 * TripPlanManage.NetResultCallback compares its NetModule argument with enNetModule_TripPlan.
 */
package com.ellaza.android.tripplan;

public class enNetModule {
	public static int enNetModule_Dynamic4S = 0;//动态4S点
	public static int enNetModule_Trail    = 1;//轨迹
	public static int enNetModule_TripPlan  = 2;//行程计划
	public static int enNetModule_TripDest  = 3; // 目的地
	public static int enNetModule_Report  = 4; //上报
	public static int enNetModule_TripJudge = 5;//导航行为判断接口
	public static int enNetModule_ALL = 6;
}
