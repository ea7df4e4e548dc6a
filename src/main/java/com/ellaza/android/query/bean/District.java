package com.ellaza.android.query.bean;

import java.io.Serializable;

/**
 * 检索所在的行政区
 */
public class District implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private int level;
	private String adcode;
	private String citycode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getAdcode() {
		return adcode;
	}

	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}
}
