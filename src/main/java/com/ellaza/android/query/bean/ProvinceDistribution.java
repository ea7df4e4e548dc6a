package com.ellaza.android.query.bean;

import java.io.Serializable;

/**
 * 检索结果在一个省的数量
 */
public class ProvinceDistribution implements Serializable {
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
