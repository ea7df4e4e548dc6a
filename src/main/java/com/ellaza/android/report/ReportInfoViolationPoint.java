/*
 * Violation-point report that adds one violation-reason code to the ReportInfoBase fields and maps
 * it to a Chinese label.
 */
package com.ellaza.android.report;

public class ReportInfoViolationPoint extends ReportInfoBase {
	public final static int TYPE_PARK = 0;		//违章停车
	public final static int TYPE_SPEED = 1;		//超速
	public final static int TYPE_HEAVY = 2;		//超载
	public final static int TYPE_OTHER = 3;		//其它

	private int ViolationReason;
	/**
	 * Defaults to illegal parking, code 0.
	 */
	public ReportInfoViolationPoint()
	{
		super();
		ViolationReason =TYPE_PARK;
	}

	/**
	 * The reason code is stored without checking it against the range 0 to 3.
	 */
	public ReportInfoViolationPoint(int id, int upset, int updatetime, int type,int lon,int lat,
			String position, String detail, String picturePath,int ViolationReason)
	{
		super(id, upset, updatetime, type, lon, lat, position, detail, picturePath);
		this.ViolationReason = ViolationReason;
	}

	public int getViolationReason() {
		return ViolationReason;
	}

	public void setViolationReason(int violationReason) {
		ViolationReason = violationReason;
	}

	public String getViolationReasonString()
	{
		String res = "";
		// Codes 0 to 3 each have a label, with 3 shown as 其他; anything else returns an empty
		// string, not 其他.
		switch (ViolationReason) {
		case TYPE_PARK:
			res = "违章停车";
			break;
		case TYPE_SPEED:
			res = "超速";
			break;
		case TYPE_HEAVY:
			res = "超载";
			break;
		case TYPE_OTHER:
			res = "其他";
			break;
		default:
			break;
		}
		return res;
	}

}
