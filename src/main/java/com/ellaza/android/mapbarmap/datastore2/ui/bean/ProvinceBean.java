package com.ellaza.android.mapbarmap.datastore2.ui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线数据列表中的一个省（数据包的key）及其城市。
 */
public class ProvinceBean {

	private String provinceId;

	private List<CitysBean> citys = new ArrayList<CitysBean>();

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public List<CitysBean> getCitys() {
		return citys;
	}

	public void setCitys(List<CitysBean> citys) {
		this.citys = citys;
	}
}
