package com.ellaza.android.query.bean;

import java.io.Serializable;

/**
 * 检索结果在一个城市的数量
 */
public class CityDistribution implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String adCode;
	private int num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
