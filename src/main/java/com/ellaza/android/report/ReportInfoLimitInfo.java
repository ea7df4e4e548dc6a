/*
 * Restriction report that adds width and height limits, both doubles, and an integer weight limit
 * to the ReportInfoBase fields, with no label mapping.
 */
package com.ellaza.android.report;

public class ReportInfoLimitInfo extends ReportInfoBase {
	private double LimitWide;
	private double LimitHeigh;
	private int LimitWeight;
	/**
	 * All three limits start at zero; the float literals 0f widen to 0.0 in the double fields.
	 */
	public ReportInfoLimitInfo()
	{
		super();
		LimitWide = 0f;
		LimitHeigh = 0f;
		LimitWeight = 0;
	}

	/**
	 * The limits are stored exactly as given, with no range or sign check.
	 */
	public ReportInfoLimitInfo(int id, int upset, int updatetime, int type,int lon,int lat,
			String position, String detail, String picturePath,double LimitWide,double LimitHeigh,int LimitWeight)
	{
		super(id, upset, updatetime, type, lon, lat, position, detail, picturePath);
		this.LimitWide = LimitWide;
		this.LimitHeigh = LimitHeigh;
		this.LimitWeight = LimitWeight;
	}

	public double getLimitWide() {
		return LimitWide;
	}

	public void setLimitWide(double limitWide) {
		LimitWide = limitWide;
	}

	public double getLimitHeigh() {
		return LimitHeigh;
	}

	public void setLimitHeigh(double limitHeigh) {
		LimitHeigh = limitHeigh;
	}

	public int getLimitWeight() {
		return LimitWeight;
	}

	public void setLimitWeight(int limitWeight) {
		LimitWeight = limitWeight;
	}


}
