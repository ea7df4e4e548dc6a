/*
 * Groups a province's province and shortProvince strings with its CityAuthorityBean array and an
 * index that fixes its sort position.
 */
package com.ellaza.violation.bean;

import java.util.Arrays;

/**
 * 省份authority
 * 
 */
public class ProvinceAuthorityBean implements Comparable<ProvinceAuthorityBean> {

	private String shortProvince = null;
	private String province = null;
	private int index=0;
	/**
	 * Null until set, in which case toString prints "null" through Arrays.toString.
	 */
	private CityAuthorityBean[] cityAuthoritys = null;
	 

	public String getShortProvince() {
		return shortProvince;
	}

	public void setShortProvince(String shortProvince) {
		this.shortProvince = shortProvince;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public CityAuthorityBean[] getCityAuthoritys() {
		return cityAuthoritys;
	}

	public void setCityAuthoritys(CityAuthorityBean[] cityAuthoritys) {
		this.cityAuthoritys = cityAuthoritys;
	}

	@Override
	public String toString() {
		return "ProvinceAuthorityBean [shortProvince=" + shortProvince
				+ ", province=" + province + ", cityAuthoritys="
				+ Arrays.toString(cityAuthoritys) + "]";
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int compareTo(ProvinceAuthorityBean bean) {
		// Orders provinces by ascending index: index 2 against 5 gives -3, so the first sorts
		// earlier, and equal indexes compare as 0.
		return index-bean.getIndex();
	}

}
