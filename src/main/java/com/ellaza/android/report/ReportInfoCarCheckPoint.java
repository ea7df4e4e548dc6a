/*
 * Car-check-point report that adds three independent codes to the ReportInfoBase fields: how often
 * checks happen, which department runs them, and whether they cover one or both directions. Each
 * code has its own getter that returns a Chinese label, or an empty string for an unknown value.
 */
package com.ellaza.android.report;

public class ReportInfoCarCheckPoint extends ReportInfoBase {

	/**
	 * The three code sets overlap in value (0 means temporary, traffic police and one-way at
	 * once), so meaning depends only on which field holds the number.
	 */
	public final static int TYPE_TEMP = 0;			//临时查车
	public final static int TYPE_USUAL = 1;		//经常查车

	public final static int TYPE_DEPART_SIR = 0;		//交警
	public final static int TYPE_DEPART_ROAD = 1;		//路政超载
	public final static int TYPE_DEPART_UNION = 2;		//联合超载
	public final static int TYPE_DEPART_OTHER = 3;		//其它

	public final static int TYPE_DIRECTION_SINGLE = 0;		//单向
	public final static int TYPE_DIRECTION_ALL = 1;			//双向

	private int CheckType;
	private int CheckDepartment;
	private int CheckDirection;

	/**
	 * All three codes start at 0, so a fresh record reads as a temporary, traffic-police, one-way
	 * check point.
	 */
	public ReportInfoCarCheckPoint()
	{
		super();
		CheckType = 0;
		CheckDepartment = 0;
		CheckDirection = 0;
	}

	public ReportInfoCarCheckPoint(int id, int upset, int updatetime, int type,int lon,int lat,
			String position, String detail, String picturePath,int CheckType,int CheckDepartment,int CheckDirection)
	{
		super(id, upset, updatetime, type, lon, lat, position, detail, picturePath);
		this.CheckType = CheckType;
		this.CheckDepartment = CheckDepartment;
		this.CheckDirection = CheckDirection;
	}

	public int getCheckType() {
		return CheckType;
	}

	public void setCheckType(int checkType) {
		CheckType = checkType;
	}

	public int getCheckDepartment() {
		return CheckDepartment;
	}

	public void setCheckDepartment(int checkDepartment) {
		CheckDepartment = checkDepartment;
	}

	public int getCheckDirection() {
		return CheckDirection;
	}

	public void setCheckDirection(int checkDirection) {
		CheckDirection = checkDirection;
	}

	public String getCheckTypeString()
	{
		String checkStr ="";
		switch (CheckType) {
		case TYPE_TEMP:
			checkStr = "临时查车点";
			break;
		case TYPE_USUAL:
			checkStr = "经常查车点";
			break;
		default:
			break;
		}
		return checkStr;
	}
	public String getCheckDepartmentString()
	{
		String checkStr ="";
		// Case order does not matter in a switch; a value of 3 gives 其他, and anything outside 0 to
		// 3 gives an empty string.
		switch (CheckDepartment) {
		case TYPE_DEPART_ROAD:
			checkStr = "路政超载";
			break;
		case TYPE_DEPART_SIR:
			checkStr = "交警";
			break;
		case TYPE_DEPART_UNION:
			checkStr = "联合超载";
			break;
		case TYPE_DEPART_OTHER:
			checkStr = "其他";
			break;
		default:
			break;
		}
		return checkStr;
	}
	public String getCheckDirectionString()
	{
		String checkStr ="";
		switch (CheckDirection) {
		case TYPE_DIRECTION_SINGLE:
			checkStr = "单向";
			break;
		case TYPE_DIRECTION_ALL:
			checkStr = "双向";
			break;
		default:
			break;
		}
		return checkStr;
	}
}
