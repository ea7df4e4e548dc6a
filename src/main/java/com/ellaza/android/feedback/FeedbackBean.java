/*
 * Holds the context of one feedback report as plain strings: the page type, the current and
 * located city, location details, and the POI or route fields for that page. Every field starts as
 * the empty string, and each setter stores its argument unchanged. fbType is meant to hold one of
 * the type constants, and toString writes every field in declaration order for logging or sending.
 */
package com.ellaza.android.feedback;

/**
 * 友盟反馈相关功能
 */
public class FeedbackBean {
	// 页面类型
	public static final String POI_TYPE = "poi";// poi相关
	/**
	 * Apart from POI_TYPE, these type values are Chinese display texts, so an fbType comparison
	 * only matches these exact strings.
	 */
	public static final String ROUTE_TYPE = "路线";// 路线相关
	public static final String MY_LOCATION_TYPE = "我的位置";// 我的位置相关
	public static final String FEEDBACK_TYPE = "意见反馈";// 意见反馈
	public static final String BUS_LINE_TYPE = "公交线路";// 公交线路相关
	
	/**
	 * Empty-string defaults mean an unfilled field prints as empty; a setter given null stores
	 * null, and toString then writes "null" for that field.
	 */
	private String fbType = ""; // 反馈类型：意见反馈、我的位置、地点、路线等；

	private String currentCity = ""; // 当前页面的城市

	private String locCity = ""; // 当前定位城市(我的位置)

	private String locType = ""; // 定位方式

	/**
	 * Coordinates are kept as free-form strings, and this class enforces no order or number
	 * format.
	 */
	private String locCoordinate = ""; // 定位的坐标

	private String poiCity = ""; // poi相关： 地点的城市

	private String poiCoordinate = ""; // poi相关：地点的坐标

	private String poiName = ""; // poi相关：poi名称

	private String poiAddr = ""; // poi相关：poi地址

	private String poiPhone = ""; // poi相关：poi电话

	/**
	 * The route fields describe a start (SP) and an end (EP), each with its own city, name and
	 * coordinate text, plus the travel mode in routeType.
	 */
	private String routeSPCity = ""; // 路线相关的字段：起点城市

	private String routeSPName = ""; // 路线相关的字段：起点名称

	private String routeSPCoordinate = ""; // 路线相关的字段：起点经纬度

	private String routeEPCity = ""; // 路线相关的字段：终点城市

	private String routeEPName = ""; // 路线相关的字段：终点名称

	private String routeEPCoordinate = ""; // 路线相关的字段：终点经纬度

	private String routeType = ""; // 路线相关的字段：行路方式

	/**
	 * poiNid and locKey are written by toString after routeType, at the end of the output.
	 */
	private String poiNid = ""; // poi的Nid

	private String locKey = "";  // poi进入系统分类标识

	public String getFbType() {
		return this.fbType;
	}

	public void setFbType(String fbType) {
		this.fbType = fbType;
	}

	public String getCurrentCity() {
		return this.currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	public String getLocCity() {
		return this.locCity;
	}

	public void setLocCity(String locCity) {
		this.locCity = locCity;
	}

	public String getLocType() {
		return this.locType;
	}

	public void setLocType(String locType) {
		this.locType = locType;
	}

	public String getLocCoordinate() {
		return this.locCoordinate;
	}

	public void setLocCoordinate(String locCoordinate) {
		this.locCoordinate = locCoordinate;
	}

	public String getPoiCity() {
		return this.poiCity;
	}

	public void setPoiCity(String poiCity) {
		this.poiCity = poiCity;
	}

	public String getPoiCoordinate() {
		return this.poiCoordinate;
	}

	public void setPoiCoordinate(String poiCoordinate) {
		this.poiCoordinate = poiCoordinate;
	}

	public String getPoiName() {
		return this.poiName;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	public String getPoiAddr() {
		return this.poiAddr;
	}

	public void setPoiAddr(String poiAddr) {
		this.poiAddr = poiAddr;
	}

	public String getPoiPhone() {
		return this.poiPhone;
	}

	public void setPoiPhone(String poiPhone) {
		this.poiPhone = poiPhone;
	}

	public String getRouteSPCity() {
		return this.routeSPCity;
	}

	public void setRouteSPCity(String routeSPCity) {
		this.routeSPCity = routeSPCity;
	}

	public String getRouteSPName() {
		return this.routeSPName;
	}

	public void setRouteSPName(String routeSPName) {
		this.routeSPName = routeSPName;
	}

	public String getRouteSPCoordinate() {
		return this.routeSPCoordinate;
	}

	public void setRouteSPCoordinate(String routeSPCoordinate) {
		this.routeSPCoordinate = routeSPCoordinate;
	}

	public String getRouteEPCity() {
		return this.routeEPCity;
	}

	public void setRouteEPCity(String routeEPCity) {
		this.routeEPCity = routeEPCity;
	}

	public String getRouteEPName() {
		return this.routeEPName;
	}

	public void setRouteEPName(String routeEPName) {
		this.routeEPName = routeEPName;
	}

	public String getRouteEPCoordinate() {
		return this.routeEPCoordinate;
	}

	public void setRouteEPCoordinate(String routeEPCoordinate) {
		this.routeEPCoordinate = routeEPCoordinate;
	}

	public String getRouteType() {
		return this.routeType;
	}

	public void setRouteType(String routeType) {
		this.routeType = routeType;
	}

	public String getPoiNid() {
		return poiNid;
	}

	public void setPoiNid(String poiNid) {
		this.poiNid = poiNid;
	}

	public String getLocKey() {
		return locKey;
	}

	public void setLocKey(String locKey) {
		this.locKey = locKey;
	}

	@Override
	public String toString() {
		// The output is built with StringBuffer under a prefix that is not the class name, listing
		// fields in declaration order, with each value written exactly as stored.
		return new StringBuffer("UmengFeedBackBean{").append("fbType=")
				.append(fbType).append(", currentCity=").append(currentCity)
				.append(", locCity=").append(locCity).append(", locType=").append(locType)
				.append(", locCoordinate=").append(locCoordinate)
				.append(", poiCity=").append(poiCity)
				.append(", poiCoordinate=").append(poiCoordinate)
				.append(", poiName=").append(poiName)
				.append(", poiAddr=").append(poiAddr)
				.append(", poiPhone=").append(poiPhone)
				.append(", routeSPCity=").append(routeSPCity)
				.append(", routeSPName=").append(routeSPName)
				.append(", routeSPCoordinate=").append(routeSPCoordinate)
				.append(", routeEPCity=").append(routeEPCity)
				.append(", routeEPName=").append(routeEPName)
				.append(", routeEPCoordinate=").append(routeEPCoordinate)
				.append(", routeType=").append(routeType)
				.append(", poiNid=").append(poiNid)
				.append(", locKey=").append(locKey)
				.append('}').toString();
	}
}
