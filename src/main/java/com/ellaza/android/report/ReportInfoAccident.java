/*
 * Accident report that adds a lane code and an accident-kind code to the shared ReportInfoBase
 * fields, and maps each code to a Chinese display label.
 */
package com.ellaza.android.report;

public class ReportInfoAccident extends ReportInfoBase {
	public final static int LANE_LEFT = 0; //左侧车道
	public final static int LANE_MIDDLE = 1; //中间车道
	public final static int LANE_RIGHT = 2; //右侧车道

	/**
	 * The accident-kind values 0 to 2 are the same numbers as the lane codes, so only the field
	 * that holds a value gives it meaning, and nothing checks which set a value came from.
	 */
	public final static int A_rear_end = 0; //追尾
	public final static int A_scrape = 1; //剐蹭
	public final static int A_breakdown = 2; //故障
	public final static int A_serious = 3; //严重
	private int lane;
	private int accidentType;

	/**
	 * Defaults are left lane and rear-end, so a fresh record shows real labels rather than the
	 * unselected placeholder.
	 */
	public ReportInfoAccident()
	{
		super();
		lane = LANE_LEFT;
		accidentType = A_rear_end;
	}

	public ReportInfoAccident(int id, int upset, int updatetime, int type,int lon,int lat,
			String position, String detail, String picturePath,int lane,int accidentType) {
		super(id, upset, updatetime, type, lon, lat, position, detail,
				picturePath);
		this.lane = lane;
		this.accidentType = accidentType;
	}

	public int getLane() {
		return lane;
	}

	public void setLane(int lane) {
		this.lane = lane;
	}

	public int getAccidentType() {
		return accidentType;
	}

	public void setAccidentType(int accidentType) {
		this.accidentType = accidentType;
	}

	/**
	 * Any lane value outside 0 to 2, such as -1, falls through to the default and returns the
	 * placeholder 未选择.
	 */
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
		switch (accidentType) {
		case A_rear_end:
			typeString = "追尾";
			break;
		case A_scrape:
			typeString = "剐蹭";
			break;
		case A_breakdown:
			typeString = "故障";
			break;
		case A_serious:
			typeString = "严重";
			break;
		default:
			break;
		}
		return typeString;
	}
}
