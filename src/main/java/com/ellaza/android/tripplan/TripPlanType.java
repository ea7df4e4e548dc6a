package com.ellaza.android.tripplan;

/**
 * 行程计划类型
 */
public class TripPlanType {
	/**
	 * Zero is emOverdue, so an int field left at its default reads as overdue.
	 */
	public static int emOverdue     = 0;//过期行程
	public static int emValid       = 1;//有效行程
	public static int emTrajectory  = 2;//轨迹行程
	public static int emRecording   = 3;//实时行程
}
