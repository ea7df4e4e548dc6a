package com.ellaza.android.bean.mileage;

/**
 * 一次导航的里程积分记录。
 */
public class MileageInfo {

	private long startTime;

	private long endTime;

	/** 导航里程，单位米 */
	private int naviDistance;

	private int credits;

	private int status;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getNaviDistance() {
		return naviDistance;
	}

	public void setNaviDistance(int naviDistance) {
		this.naviDistance = naviDistance;
	}

	public int getCredits() {
		return credits;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "MileageInfo{startTime=" + startTime + ", endTime=" + endTime + ", naviDistance=" + naviDistance
				+ ", credits=" + credits + ", status=" + status + "}";
	}
}
