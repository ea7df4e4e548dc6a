/*
 * Collects navigation parameters passed in from outside: a start point, a destination, up to three
 * via points, a route index and a route preference. Each setter parses a "lon,lat" text into a
 * Point scaled by 100000, or (0,0) if parsing fails. Each getter wraps a name and point into a Poi
 * only if the name is non-empty and both coordinates are positive. An invalid destination or via
 * point comes back as null, while an invalid start falls back to the current location.
 * setOutNaviPreference decodes a summed bit value into an OutNaviPreference.
 */
package com.ellaza.android.bean;

import android.graphics.Point;
import android.text.TextUtils;

import com.ellaza.android.controller.LocationController;
import com.ellaza.android.query.bean.Poi;

public class OutNaviBean {
	private Point startPoint;
	private String startName;
	private Point destPoint;
	private String destName;
	private Point via1Point;
	private String via1Name;
	private Point via2Point;
	private String via2Name;
	private Point via3Point;
	private String via3Name;
	private int routeIndex;
	private boolean isCLT = false;

	private OutNaviPreference outNaviPreference;

	public OutNaviBean() {
	}

	/**
	 * 设置终点经纬度 格式: "经度,纬度">117.15441,31.88331
	 * 
	 * @param endName 终点名称
	 * @param endCoord 终点坐标
	 */
	public void setDestPoint(String endName, String endCoord) {

		// Starting at (0,0) means a null or unparsable coordinate stores a point that getDestPoint
		// rejects, because it needs x and y above 0.
		Point point = new Point(0, 0);
		if (endCoord != null) {
			try{
				// A text without a comma throws on coords[1], and a non-number throws
				// NumberFormatException; both are swallowed, so point stays (0,0).
				String coords[] = endCoord.split(",");
				float x = Float.valueOf(coords[0]);
				float y = Float.valueOf(coords[1]);
				// Degrees are multiplied by 100000 in float and truncated toward zero, so
				// 117.15441 gives roughly 11715441; float precision can shift the last digit.
				point = new Point((int) (x*100000), (int) (y*100000));
			}catch(Exception e){}
		}
		this.destPoint = point;
		this.destName = endName;
	}

	/**
	 * 设置终点经纬度 格式: "纬度,经度">31.88331,117.15441
	 * 
	 * @param endName 终点名称
	 * @param endCoord 终点坐标
	 */
	public void setDestPoint2(String endName, String endCoord) {

		Point point = new Point(0, 0);
		if (endCoord != null) {
			try{
				String coords[] = endCoord.split(",");
				// The fields are read in reverse order, so "31.88331,117.15441" here gives the
				// same Point as setDestPoint with "117.15441,31.88331".
				float x = Float.valueOf(coords[1]);
				float y = Float.valueOf(coords[0]);
				point = new Point((int) (x*100000), (int) (y*100000));				
			}catch(Exception e){}
		}
		this.destPoint = point;
		this.destName = endName;
	}

	/**
	 * 返回终点，可能为null
	 */
	public Poi getDestPoint() {
		// Negative longitudes or latitudes fail the x>0 and y>0 test, just like a failed parse, so
		// such destinations are returned as absent.
		if(!TextUtils.isEmpty(destName) && destPoint != null && destPoint.x>0 && destPoint.y>0){
			Poi poi = new Poi();
			poi.setName(destName);
			poi.setPoint(destPoint);
			return poi;
		}
		return null;
	}

	/**
	 * 设置起点经纬度参数 : 格式 "经度,纬度">117.15441,31.88331
	 * 
	 * @param name 起点名称
	 * @param startCoord 起点坐标
	 */
	public void setStartPoint(String name, String startCoord) {
		Point point = new Point(0, 0);
		if (startCoord != null) {
			try{
				String coords[] = startCoord.split(",");
				float x = Float.valueOf(coords[0]);
				float y = Float.valueOf(coords[1]);
				point = new Point((int) (x*100000), (int) (y*100000));				
			}catch(Exception e){}
		}
		this.startPoint = point;
		this.startName = name;
	}

	public Poi getStartPoint() {
		// An empty name alone is enough to make valid start coordinates be ignored.
		if(!TextUtils.isEmpty(startName) && startPoint != null && startPoint.x>0 && startPoint.y>0){
			Poi poi = new Poi();
			poi.setName(startName);
			poi.setPoint(startPoint);
			return poi;
		}else{
			// Instead of returning null, an unusable start falls back to the location controller's
			// current POI, so callers get a start whenever that controller has one.
			return LocationController.getInstance().getCurrentPoi();
		}
	}

	/**
	 * 设置途经点1 : 格式 "经度,纬度">117.15441,31.88331
	 * 
	 * @param name 途经点1名称
	 * @param v1Param 途经点1坐标
	 */
	public void setVia1Point(String name, String v1Param) {
		// Via points use the same parsing as the start point: "lon,lat" order, and (0,0) on null
		// or bad input.
		Point point = new Point(0, 0);
		if (v1Param != null) {
			try{
				String coords[] = v1Param.split(",");
				float x = Float.valueOf(coords[0]);
				float y = Float.valueOf(coords[1]);
				point = new Point((int) (x*100000), (int) (y*100000));				
			}catch(Exception e){}
		}
		this.via1Point = point;
		this.via1Name = name;
	}

	public Poi getVia1Point() {
		// Returns null when the via point is unset or invalid, so callers can skip that via slot.
		if(!TextUtils.isEmpty(via1Name) && via1Point != null && via1Point.x>0 && via1Point.y>0){
			Poi poi = new Poi();
			poi.setName(via1Name);
			poi.setPoint(via1Point);
			return poi;
		}
		return null;
	}

	/**
	 * 设置途经点2 : 格式 "经度,纬度">117.15441,31.88331
	 * 
	 * @param name 途经点2名称
	 * @param v2Param 途经点2坐标
	 */
	public void setVia2Point(String name, String v2Param) {
		Point point = new Point(0, 0);
		if (v2Param != null) {
			try{
				String coords[] = v2Param.split(",");
				float x = Float.valueOf(coords[0]);
				float y = Float.valueOf(coords[1]);
				point = new Point((int) (x*100000), (int) (y*100000));								
			}catch(Exception e){}
		}
		this.via2Point = point;
		this.via2Name = name;
	}

	public Poi getVia2Point() {
		if(!TextUtils.isEmpty(via2Name) && via2Point != null && via2Point.x>0 && via2Point.y>0){
			Poi poi = new Poi();
			poi.setName(via2Name);
			poi.setPoint(via2Point);
			return poi;
		}
		return null;
	}
	/**
	 * 设置第3个途经点
	 */
	public void setVia3Point(String name, String v3Param) {
		Point point = new Point(0, 0);
		if (v3Param != null) {
			try{
				String coords[] = v3Param.split(",");
				float x = Float.valueOf(coords[0]);
				float y = Float.valueOf(coords[1]);
				point = new Point((int) (x*100000), (int) (y*100000));				
			}catch(Exception e){}
		}
		via3Point = point;
		via3Name = name;
	}
	
	public Poi getVia3Point(){
		if(!TextUtils.isEmpty(via3Name) && via3Point != null && via3Point.x>0 && via3Point.y>0){
			Poi poi = new Poi();
			poi.setName(via3Name);
			poi.setPoint(via3Point);
			return poi;
		}
		return null;
	}

	public int getRouteIndex() {
		return routeIndex;
	}

	public void setRouteIndex(int routeIndex) {
		this.routeIndex = routeIndex;
	}

	/**
	 * This is null until setOutNaviPreference has been called at least once.
	 */
	public OutNaviPreference getOutNaviPreference() {
		return outNaviPreference;
	}

	/**
	 * 设置算路方式，各值相加组合
	 * 32: avoidSail 
	 * 16: shortway 
	 * 8: highway 
	 * 4: avoidToll 
	 * 2: avoidHighway 
	 * 1: avoidTmc
	 */
	public void setOutNaviPreference(int preference) {
		// Each call replaces the previous preference object. Flags are peeled off greedily from 32
		// down to 1. For example, 37 sets avoidSail (5 left), skips 16, 8 and 2, sets avoidToll (1
		// left), then sets avoidTmc.
		outNaviPreference = new OutNaviPreference();
		// Values above 63 are not masked. For example, 64 passes every step with a remainder and
		// sets all six flags, while 0 or a negative value clears them all.
		if (preference >= 32) {
			preference = preference - 32;
			outNaviPreference.setAvoidSail(true);
		} else {
			outNaviPreference.setAvoidSail(false);
		}
		if (preference >= 16) {
			preference = preference - 16;
			outNaviPreference.setShortwayState(true);
		} else {
			outNaviPreference.setShortwayState(false);
		}
		if (preference >= 8) {
			preference = preference - 8;
			outNaviPreference.setHighwatState(true);
		} else {
			outNaviPreference.setHighwatState(false);
		}
		if (preference >= 4) {
			preference = preference - 4;
			outNaviPreference.setAvoidToll(true);
		} else {
			outNaviPreference.setAvoidToll(false);
		}
		if (preference >= 2) {
			preference = preference - 2;
			outNaviPreference.setAvoidHighway(true);
		} else {
			outNaviPreference.setAvoidHighway(false);
		}
		if (preference >= 1) {
			outNaviPreference.setAvoidTmc(true);
		} else {
			outNaviPreference.setAvoidTmc(false);
		}
	}

	public boolean isCLT() {
		return isCLT;
	}

	public void setCLT(boolean isCLT) {
		this.isCLT = isCLT;
	}

	/**
	 * Six route flags, all false until setOutNaviPreference sets each of them explicitly.
	 */
	public static class OutNaviPreference {
		private boolean avoidTmc = false;
		private boolean avoidToll = false;
		private boolean avoidHighway = false;
		private boolean highwatState = false;
		private boolean shortwayState = false;
		private boolean avoidSail = false;

		public boolean isAvoidTmc() {
			return avoidTmc;
		}

		public void setAvoidTmc(boolean avoidTmc) {
			this.avoidTmc = avoidTmc;
		}

		public boolean isAvoidToll() {
			return avoidToll;
		}

		public void setAvoidToll(boolean avoidToll) {
			this.avoidToll = avoidToll;
		}

		public boolean isAvoidHighway() {
			return avoidHighway;
		}

		public void setAvoidHighway(boolean avoidHighway) {
			this.avoidHighway = avoidHighway;
		}

		public boolean isHighwatState() {
			return highwatState;
		}

		public void setHighwatState(boolean highwatState) {
			this.highwatState = highwatState;
		}

		public boolean isShortwayState() {
			return shortwayState;
		}

		public void setShortwayState(boolean shortwayState) {
			this.shortwayState = shortwayState;
		}

		public boolean isAvoidSail() {
			return avoidSail;
		}

		public void setAvoidSail(boolean avoidSail) {
			this.avoidSail = avoidSail;
		}
	}
}
