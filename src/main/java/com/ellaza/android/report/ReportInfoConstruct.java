/*
 * Construction report that adds one influence code, saying whether traffic can pass, to the
 * ReportInfoBase fields and maps it to a Chinese label.
 */
package com.ellaza.android.report;

public class ReportInfoConstruct extends ReportInfoBase {

	public final static int i_pass =0 ;   //可以通行
	public final static int i_no_pass=1 ; //不能通行
	public final static int i_single_lane=2 ;   //单项通行

	private int influenceType;
	/**
	 * influenceType starts at 0, which is i_pass, so a fresh record reads 可以通行.
	 */
	public ReportInfoConstruct()
	{
		super();
		influenceType = 0;
	}

	public ReportInfoConstruct(int id, int upset, int updatetime, int type,int lon,int lat,
			String position, String detail, String picturePath,int influenceType)
	{
		super(id, upset, updatetime, type, lon, lat, position, detail, picturePath);
		this.influenceType = influenceType;
	}

	public int getInfluenceType() {
		return influenceType;
	}

	public void setInfluenceType(int influenceType) {
		this.influenceType = influenceType;
	}

	public String getTypeString()
	{
		String typeString = "未选择";
		// Values outside 0 to 2, such as 5, return the placeholder 未选择.
		switch (influenceType) {
		case i_pass:
			typeString = "可以通行";
			break;
		case i_no_pass:
			typeString = "不能通行";
			break;
		case i_single_lane:
			typeString = "单项通行";
			break;
		default:
			break;
		}
		return typeString;
	}
}
