/*
 * Holds the full detail of one trip plan as returned by TripPlanManage.nativeGetPlanTripDetail.
 * That covers its id, completed and overdue flags, an upset value, the planned date, the last
 * update time, an expected distance, start and end points, and a list of pass-through points. The
 * points use TripPlanPointInfo, the same type that nativeAddTripPlan and nativeModTripPlan take,
 * but those methods want pass points as an array rather than an ArrayList.
 */
package com.ellaza.android.tripplan;

import java.util.ArrayList;

public class TripPlanInfo {
	
	private int id;//行程计划标识
	private boolean bCompleted;//该行程计划是否已经完成
	private boolean bOverdue;//该行程计划是否过期
	private int upset;
	private long planDate; //行程计划日期
	private long updateTime; //最后更新时间
	private int distance; // 预计行驶路程
	
	private TripPlanPointInfo startPoint;// 行程起点
	private TripPlanPointInfo endPoint;//  行程终点
	
	private ArrayList<TripPlanPointInfo> PassPoint;//行程经过点
	
	/**
	 * Stores each argument in its field without checks, so startPoint, endPoint and passPoint may
	 * be null. passPoint is kept by reference, not copied, so later changes to the caller's list
	 * show through getPassPoint.
	 */
	public TripPlanInfo(int id, boolean bCompleted, boolean bOverdue,
			int upset, long planDate, long updateTime, int distance,
			TripPlanPointInfo startPoint, TripPlanPointInfo endPoint,
			ArrayList<TripPlanPointInfo> passPoint) {
		super();
		this.id = id;
		this.bCompleted = bCompleted;
		this.bOverdue = bOverdue;
		this.upset = upset;
		this.planDate = planDate;
		this.updateTime = updateTime;
		this.distance = distance;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.bOverdue = bOverdue;
		this.id = id;
		this.bCompleted = bCompleted;
		PassPoint = passPoint;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public boolean isbCompleted() {
		return bCompleted;
	}
	public void setbCompleted(boolean bCompleted) {
		this.bCompleted = bCompleted;
	}
	public boolean isbOverdue() {
		return bOverdue;
	}
	public void setbOverdue(boolean bOverdue) {
		this.bOverdue = bOverdue;
	}
	public int getUpset() {
		return upset;
	}
	public void setUpset(int upset) {
		this.upset = upset;
	}
	public long getPlanDate() {
		return planDate;
	}
	public void setPlanDate(long planDate) {
		this.planDate = planDate;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public TripPlanPointInfo getStartPoint() {
		return startPoint;
	}
	public void setStartPoint(TripPlanPointInfo startPoint) {
		this.startPoint = startPoint;
	}
	public TripPlanPointInfo getEndPoint() {
		return endPoint;
	}
	public void setEndPoint(TripPlanPointInfo endPoint) {
		this.endPoint = endPoint;
	}
	/**
	 * Returns the stored list itself, so a caller that edits it changes this plan. To pass these
	 * points to nativeAddTripPlan or nativeModTripPlan, first turn them into a
	 * TripPlanPointInfo[].
	 */
	public ArrayList<TripPlanPointInfo> getPassPoint() {
		return PassPoint;
	}
	public void setPassPoint1(ArrayList<TripPlanPointInfo> passPoint) {
		PassPoint = passPoint;
	}
	
}
