package com.ellaza.android.query.bean;

import java.io.Serializable;

/**
 * 建议切换的城市：名称、简称与行政区划代码
 */
public class SimpleCity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String simpleName;
	private String adCode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSimpleName() {
		return simpleName;
	}

	public void setSimpleName(String simpleName) {
		this.simpleName = simpleName;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}
}
