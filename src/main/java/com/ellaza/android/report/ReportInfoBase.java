/*
 * Serializable record holding the fields every road report shares: an id, upset and updatetime
 * ints, a type code from EReportInfoType, integer longitude and latitude, and strings for
 * position, detail and picture path. The ReportInfo subclasses here extend it and add their own
 * kind-specific codes with label getters. getTypeName maps the type code to a Chinese label.
 */
package com.ellaza.android.report;

import java.io.Serializable;

public class ReportInfoBase implements Serializable{
	private int id;
	private int upset;			
	private int updatetime;
	private int type;
	/**
	 * lon and lat are plain ints; this class applies no scaling or range check to them.
	 */
	private int lon;
	private int lat;
	private String position;	//位置描述,距离 省、市、路（道路信息，位置）
	private String detail;		//子类的描述
	private String picturePath;	//图片路径
	
	/**
	 * Every string starts empty rather than null, so reading position, detail or picturePath from
	 * a fresh record never yields null; the full constructor stores whatever it is given, null
	 * included.
	 */
	public ReportInfoBase()
	{
		id = 0;
		upset = 0;
		updatetime = 0;
		type = 0;
		lon = 0;
		lat = 0;
		position ="";
		detail = "";
		picturePath = "";
	}
	
	public ReportInfoBase(int id, int upset, int updatetime, int type,int lon,int lat,
			String position, String detail, String picturePath) {
		super();
		this.id = id;
		this.upset = upset;
		this.updatetime = updatetime;
		this.type = type;
		this.lon = lon;
		this.lat = lat;
		this.position = position;
		this.detail = detail;
		this.picturePath = picturePath;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUpset() {
		return upset;
	}
	public void setUpset(int upset) {
		this.upset = upset;
	}
	public int getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getLon() {
		return lon;
	}
	public void setLon(int lon) {
		this.lon = lon;
	}
	public int getLat() {
		return lat;
	}
	public void setLat(int lat) {
		this.lat = lat;
	}	
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}	
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}
	
	/**
	 * 根据类型获取类型显示的字符串
	 */
	public String getTypeName()
	{
		// Codes with no case here, such as emFeedback, emEnd, emAll or the 0 set by the default
		// constructor, return an empty string; emConstruction is labelled 施工信息, not the shorter
		// label in its constant's comment.
		switch (type) {
		case EReportInfoType.emAccident:
			return "事故";
		case EReportInfoType.emCarCheckPoint:
			return "查车点";
		case EReportInfoType.emConstruction:
			return "施工信息";
		case EReportInfoType.emdanger:
			return "危险";
		case EReportInfoType.emErrorMessage:
			return "错误上报";
		case EReportInfoType.emjam:
			return "拥堵";
		case EReportInfoType.emLimitInfo:
			return "限制信息";
		case EReportInfoType.emLimitRegion:
			return "限行区域";
		case EReportInfoType.emRepairPoint:
			return "维修点";
		case EReportInfoType.emTollGate:
			return "收费站";
		case EReportInfoType.emViolationPoint:
			return "违章点";
		
		default:
			return "";
		}
	}
}
