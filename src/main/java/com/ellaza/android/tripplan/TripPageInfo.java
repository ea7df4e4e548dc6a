/*
 * Carries one row of the combined list of trip plans and recorded trails that TripPlanManage's
 * nativeGetTripPlanListAndTrail methods return. A row has a key and type that together identify
 * it, start and end times, use time, top and average speed, distance and the two endpoint names.
 * TripPlanManage.toSTripPlanAndTrailDel reads only key and type to build deletion requests, so
 * changing either one changes which record a delete targets.
 */
package com.ellaza.android.tripplan;

/**
 * 行程分页数据显示基类
 */
public class TripPageInfo {

	private int key;//计划行程唯一标识  或者  轨迹唯一标识
	private int type;//行程计划 或 行程轨迹
	
	private long date; //发生日期
	private long endTime; //行程轨迹结束日期
	private int UseTime;//使用时间
	private int Speed;//最高时速
	private int length;//行驶公里
	private int averSpeed;//平均时速
	private String StartPointName;//起点名称
	private String EndPointName;//终点名称
	/**
	 * Copies every argument straight into its field without checks, so either name may be null.
	 * The lower-case parameters useTime, speed, startPointName and endPointName fill the
	 * capitalised fields UseTime, Speed, StartPointName and EndPointName.
	 */
	public TripPageInfo(int key, int type, long date, long endTime,
			int useTime, int speed, int length, int averSpeed,
			String startPointName, String endPointName) {
		super();
		this.key = key;
		this.type = type;
		this.date = date;
		this.endTime = endTime;
		UseTime = useTime;
		Speed = speed;
		this.length = length;
		this.averSpeed = averSpeed;
		this.averSpeed = averSpeed;
		StartPointName = startPointName;
		EndPointName = endPointName;
	}
	public int getKey() {
		return key;
	}
	public void setKey(int key) {
		this.key = key;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public int getUseTime() {
		return UseTime;
	}
	public void setUseTime(int useTime) {
		UseTime = useTime;
	}
	public int getSpeed() {
		return Speed;
	}
	public void setSpeed(int speed) {
		Speed = speed;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public int getAverSpeed() {
		return averSpeed;
	}
	public void setAverSpeed(int averSpeed) {
		this.averSpeed = averSpeed;
	}
	public String getStartPointName() {
		return StartPointName;
	}
	public void setStartPointName(String startPointName) {
		StartPointName = startPointName;
	}
	public String getEndPointName() {
		return EndPointName;
	}
	public void setEndPointName(String endPointName) {
		EndPointName = endPointName;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

}
