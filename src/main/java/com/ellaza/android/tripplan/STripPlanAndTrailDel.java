package com.ellaza.android.tripplan;

/**
 * 要删除的行程计划或轨迹：key 为其标识，type 见 TripPlanType
 */
public class STripPlanAndTrailDel {
	private int key;
	private int type;

	public STripPlanAndTrailDel() {
	}

	public STripPlanAndTrailDel(int key, int type) {
		this.key = key;
		this.type = type;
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
}
