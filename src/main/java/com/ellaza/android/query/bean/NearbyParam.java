package com.ellaza.android.query.bean;

import java.io.Serializable;

/**
 * 周边检索的参数：中心点（经度,纬度）与范围
 */
public class NearbyParam implements Serializable {
	private static final long serialVersionUID = 1L;
	private String center;
	private float range;

	public String getCenter() {
		return center;
	}

	public void setCenter(String center) {
		this.center = center;
	}

	public float getRange() {
		return range;
	}

	public void setRange(float range) {
		this.range = range;
	}
}
