/*
 * Holds a trail place name: a city id, a Point named lonlat, and a display name. The no-argument
 * constructor fills in defaults so that both object fields are non-null.
 */
package com.ellaza.trail;

import android.graphics.Point;

/**
 * 足迹起点名称
 *
 */

public class TrailName {
	/**
	 * 城市id
	 */
	int cityid;
	/**
	 * 经纬度
	 */
	Point lonlat;
	/**
	 * 名称
	 */
	String name;
	
	/**
	 * 
	 * @param cityid 城市id
	 * @param lonlat 经纬度
	 * @param name 名称
	 */
	public TrailName(int cityid, Point lonlat, String name) {
		super();
		this.cityid = cityid;
		this.lonlat = lonlat;
		this.name = name;
	}
	/**
	 * 
	 * 内部创建空对象辅助解析使用
	 */
	public TrailName() {
		super();
		this.cityid = 0;
		// A new Point starts at (0, 0), so getLonlat never returns null for an object made this
		// way.
		this.lonlat = new Point();
		// name is non-null here, so callers can use it without a null check.
		this.name = "";
	}
	public int getCityid() {
		return cityid;
	}
	public void setCityid(int cityid) {
		this.cityid = cityid;
	}
	public Point getLonlat() {
		return lonlat;
	}
	public void setLonlat(Point lonlat) {
		this.lonlat = lonlat;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
