package com.ellaza.android.query.bean;

import java.io.Serializable;

/**
 * 检索结果在一个区县的数量
 */
public class DistrictDistribution implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private int num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
