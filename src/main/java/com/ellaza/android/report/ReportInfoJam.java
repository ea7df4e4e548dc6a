/*
 * Traffic-jam report that adds one jam-severity code to the ReportInfoBase fields and maps it to a
 * Chinese label.
 */
package com.ellaza.android.report;

public class ReportInfoJam extends ReportInfoBase {

	/**
	 * The values are not in severity order: slow moving is 0, light jam is 1 and standstill is 2.
	 */
	public final static int Jam_light = 1; //轻微拥堵
	public final static int Jam_moving = 0; //缓慢行驶
	public final static int Jam_unmoving = 2; //堵住不动

	private int jamType;
	/**
	 * jamType starts at 0, which is Jam_moving, so a fresh record reads 缓慢行驶.
	 */
	public ReportInfoJam()
	{
		super();
		jamType = 0;
	}

	public ReportInfoJam(int id, int upset, int updatetime, int type,int lon,int lat,
			String position, String detail, String picturePath,int jamType)
	{
		super(id, upset, updatetime, type, lon, lat, position, detail, picturePath);
		this.jamType = jamType;
	}

	public int getJamType() {
		return jamType;
	}

	public void setJamType(int jamType) {
		this.jamType = jamType;
	}

	public String getTypeString()
	{
		String typeString = "未选择";
		switch (jamType) {
		case Jam_light:
			typeString = "轻微拥堵";
			break;
		case Jam_moving:
			typeString = "缓慢行驶";
			break;
		case Jam_unmoving:
			typeString = "堵住不动";
			break;
		default:
			break;
		}
		return typeString;
	}
}
