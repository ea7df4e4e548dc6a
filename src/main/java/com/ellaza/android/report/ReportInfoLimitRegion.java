package com.ellaza.android.report;

/**
 * 限行区域：宽高与每日的起止时间（时、分）
 */
public class ReportInfoLimitRegion extends ReportInfoBase {
	private int width;
	private int height;
	private int startTimeHour;
	private int startTimeMin;
	private int endTimeHour;
	private int endTimeMin;

	public ReportInfoLimitRegion()
	{
		super();
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getStartTimeHour() {
		return startTimeHour;
	}

	public void setStartTimeHour(int startTimeHour) {
		this.startTimeHour = startTimeHour;
	}

	public int getStartTimeMin() {
		return startTimeMin;
	}

	public void setStartTimeMin(int startTimeMin) {
		this.startTimeMin = startTimeMin;
	}

	public int getEndTimeHour() {
		return endTimeHour;
	}

	public void setEndTimeHour(int endTimeHour) {
		this.endTimeHour = endTimeHour;
	}

	public int getEndTimeMin() {
		return endTimeMin;
	}

	public void setEndTimeMin(int endTimeMin) {
		this.endTimeMin = endTimeMin;
	}
}
