package com.ellaza.android.mapbarmap.datastore2.ui.bean;

/**
 * 离线数据列表中的一个城市（数据包的key）。
 */
public class CitysBean {

	private String cityId;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
