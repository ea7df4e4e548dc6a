/*
 * Road-hazard report that adds a lane code and a hazard-kind code to the ReportInfoBase fields;
 * its lane codes have the same values as ReportInfoAccident's, and both codes map to Chinese
 * labels.
 */
package com.ellaza.android.report;

public class ReportInfoDanger extends ReportInfoBase {

	public final static int LANE_LEFT = 0; //左侧车道
	public final static int LANE_MIDDLE = 1; //中间车道
	public final static int LANE_RIGHT = 2; //右侧车道

	/**
	 * Hazard kinds use 0 to 2, the same values as the lane codes, so only the field tells them
	 * apart.
	 */
	public final static int D_water = 0; //积水
	public final static int D_hole= 1; //有深坑
	public final static int D_obstacles = 2;; //障碍物

	private int lane;
	private int dangerType;

	/**
	 * Defaults are left lane and standing water, so a fresh record shows real labels.
	 */
	public ReportInfoDanger()
	{
		super();
		lane = LANE_LEFT;
		dangerType = D_water;
	}

	public ReportInfoDanger(int id, int upset, int updatetime, int type,int lon,int lat,
			String position, String detail, String picturePath,int lane,int dangerType) {
		super(id, upset, updatetime, type, lon, lat, position, detail,
				picturePath);
		this.lane = lane;
		this.dangerType = dangerType;
	}

	public int getLane() {
		return lane;
	}

	public void setLane(int lane) {
		this.lane = lane;
	}

	public int getDangerType() {
		return dangerType;
	}

	public void setDangerType(int dangerType) {
		this.dangerType = dangerType;
	}

	public String getLaneString()
	{
		String laneString = "未选择";
		switch (lane) {
		case LANE_LEFT:
			laneString = "左侧车道";
			break;
		case LANE_MIDDLE:
			laneString = "中间车道";
			break;
		case LANE_RIGHT:
			laneString = "右侧车道";
			break;
		default:
			break;
		}
		return laneString;
	}

	public String getTypeString()
	{
		String typeString = "未选择";
		// A value outside 0 to 2, for example 3, returns the placeholder 未选择.
		switch (dangerType) {
		case D_water:
			typeString = "积水";
			break;
		case D_hole:
			typeString = "有深坑";
			break;
		case D_obstacles:
			typeString = "障碍物";
			break;
		default:
			break;
		}
		return typeString;
	}
}
