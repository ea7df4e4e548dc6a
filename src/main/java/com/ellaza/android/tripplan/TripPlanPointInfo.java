package com.ellaza.android.tripplan;

import java.io.Serializable;

/**
 * 行程计划中的一个点（起点、终点或经过点）
 */
public class TripPlanPointInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int lon;
	private int lat;
	private int cityId;
	private String name;
	private String address;

	public TripPlanPointInfo() {
	}

	public TripPlanPointInfo(int lon, int lat, int cityId, String name, String address) {
		this.lon = lon;
		this.lat = lat;
		this.cityId = cityId;
		this.name = name;
		this.address = address;
	}

	public int getLon() {
		return lon;
	}

	public void setLon(int lon) {
		this.lon = lon;
	}

	public int getLat() {
		return lat;
	}

	public void setLat(int lat) {
		this.lat = lat;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
