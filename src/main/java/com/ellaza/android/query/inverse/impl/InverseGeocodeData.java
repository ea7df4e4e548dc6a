package com.ellaza.android.query.inverse.impl;

import android.graphics.Point;

/**
 * 逆地理编码得到的地址信息
 */
public class InverseGeocodeData {
	private String province;
	private String city;
	private String area;
	private String name;
	private String address;
	private Point point;
	private Point navPoint;
	private String roadName;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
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

	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	public Point getNavPoint() {
		return navPoint;
	}

	public void setNavPoint(Point navPoint) {
		this.navPoint = navPoint;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}
}
