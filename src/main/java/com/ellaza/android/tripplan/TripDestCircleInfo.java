/*
 * Holds one circle that groups trip destinations on the map: an integer centre longitude and
 * latitude, a radius, a destNum value, a type, a city id, a road-name key and a hash id. Lists of
 * these are what TripPlanManage's nativeCollectCityDestCircle, nativeCollectRoadDestCircle and
 * nativeCollectDetailDestCircle return. The constructor sets every field, and each field can be
 * changed later through its setter.
 */
package com.ellaza.android.tripplan;

public class TripDestCircleInfo {

	private int circleCenter_lon;
	private int circleCenter_lat;
	private int radius;
	private int destNum;
	private int type;
	private int cityID;
	private String roadNameKey;
	private int hashID;
	
	/**
	 * Arguments map one-to-one onto the fields in declaration order. The cityId parameter fills
	 * the cityID field, and roadNameKey is stored as given, including null.
	 */
	public TripDestCircleInfo(int circleCenter_lon, int circleCenter_lat, int radius, int destNum, int type,
			int cityId, String roadNameKey, int hashID)
	{
		this.circleCenter_lon = circleCenter_lon;
		this.circleCenter_lat = circleCenter_lat;
		this.radius = radius;
		this.destNum = destNum;
		this.type = type;
		this.cityID = cityId;
		this.roadNameKey = roadNameKey;
		this.hashID = hashID;
	}
	
	public int getCircleCenter_lon() {
		return circleCenter_lon;
	}
	public void setCircleCenter_lon(int circleCenterLon) {
		this.circleCenter_lon = circleCenterLon;
	}
	public int getCircleCenter_lat() {
		return circleCenter_lat;
	}
	public void setCircleCenter_lat(int circleCenterLat) {
		this.circleCenter_lat = circleCenterLat;
	}
	public int getRadius() {
		return radius;
	}
	public void setRadius(int radius) {
		this.radius = radius;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getCityID() {
		return cityID;
	}
	public void setCityID(int cityID) {
		this.cityID = cityID;
	}
	public String getRoadNameKey() {
		return roadNameKey;
	}
	public void setRoadNameKey(String roadNameKey) {
		this.roadNameKey = roadNameKey;
	}
	public int getHashID() {
		return hashID;
	}
	public void setHashID(int hashID) {
		this.hashID = hashID;
	}
	public int getDestNum() {
		return destNum;
	}
	public void setDestNum(int destNum) {
		this.destNum = destNum;
	}
	
}
