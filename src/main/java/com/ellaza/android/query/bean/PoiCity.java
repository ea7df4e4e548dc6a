package com.ellaza.android.query.bean;

import android.graphics.Point;

import java.io.Serializable;

/**
 * 城市（行政区划）
 */
public class PoiCity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 省级行政区划的层级
	 */
	public static final int LEVEL_PROVINCE = 1;

	private int id;
	private int adminCode;
	private String name;
	private String shortName;
	private Point point;
	private int level;
	private boolean specialAdmin;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAdminCode() {
		return adminCode;
	}

	public void setAdminCode(int adminCode) {
		this.adminCode = adminCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isSpecialAdmin() {
		return specialAdmin;
	}

	public void setSpecialAdmin(boolean specialAdmin) {
		this.specialAdmin = specialAdmin;
	}

	public boolean isProvince() {
		return level == LEVEL_PROVINCE;
	}

	@Override
	public String toString() {
		return "PoiCity [id=" + id + ", adminCode=" + adminCode + ", name=" + name + ", level=" + level + "]";
	}
}
