package com.ellaza.android.mapbarmap.pojo;

import android.graphics.Point;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 城市信息实体类
 */
public class CityInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 地址(城市)名 */
	private String name;
	/** 拼音名称 */
	private String pinYinName;
	/** 城市经纬度 */
	private String location;
	/** 城市首字母 */
	private String FirstLetter;
	/** 子城市 */
	private List<CityInfo> childCityList;
	/** 特殊行政区域 */
	private boolean bisSpecialAdmin = false;
	private int cityCode;
	public CityInfo() {

	}

	/**
	 * 构造方法
	 * @param name 
	 * @param cityCode 
	 * @param firstLetter
	 */
	public CityInfo(String name, int cityCode, String firstLetter) {

		this.name = name;
		this.cityCode = cityCode;
		FirstLetter = firstLetter;

	}

	public CityInfo(String  localname, String location) {

		this.name =  localname;
		this.location = location;
	}



	/**
	 * 获取城市名
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置城市名
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}



	/**
	 * 获取location
	 * @return
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * 设置location
	 * @param location
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * 获取首字母
	 * @return
	 */
	public String getFirstLetter() {
		return FirstLetter;
	}

	/**
	 * 设置首字母
	 * @param firstLetter
	 */
	public void setFirstLetter(String firstLetter) {
		FirstLetter = firstLetter;
	}

	/**
	 * 获取子城市
	 * @return
	 */
	public List<CityInfo> getChildCityList() {
		return childCityList;
	}

	/**
	 * 设置子城市
	 * @param childCityList
	 */
	public void setChildCityList(List<CityInfo> childCityList) {
		this.childCityList = childCityList;
	}


	/**
	 * 获取城市代码
	 * @return cityCode
	 */
	public int getCityCode() {
		return cityCode;
	}

	
	/**
	 * 设置城市代码
	 * @param cityCode
	 */
	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}
	
	/**
	 * x,y坐标转换为地理坐标
	 * @param point
	 */
	public void setPoint(Point point) {
		setLocation(Double.toString((double)point.y/100000) + "," + Double.toString((double)point.x/100000));
	}
	
	/** 特殊行政编码  */
	public boolean getSpecialAdmin(){
		return bisSpecialAdmin;
	}
	public void setSpecialAdmin(boolean bisSpecialAdminIn){
		bisSpecialAdmin = bisSpecialAdminIn;
	}
	

}
