/*
 * Mutable value holder that pairs one CameraData with a Point, a distance and a type code, with
 * toString giving all four for logging.
 */
package com.ellaza.android.manager.bean;

import android.graphics.Point;

import com.ellaza.navi.CameraData;

public class CameraInfo {
	private CameraData cameraData;
	private Point point;
	private int distance; 
	private int type; 

	public CameraInfo() {
	}

	/**
	 * Stores the passed references directly, so later changes to the caller's Point show through
	 * getPoint.
	 */
	public CameraInfo(CameraData data, Point p, int distance , int type) {
		this.cameraData = data;
		this.point = p;
		this.distance = distance ;
		this.type =type;
	}

	public void setCameraData(CameraData cameraData) {
		this.cameraData = cameraData;
	}

	public CameraData getCameraData() {
		return cameraData;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	public Point getPoint() {
		return point;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}

	@Override
	public String toString() {
		return "CameraInfo{" +
				"cameraData=" + cameraData +
				", point=" + point +
				", type=" + type +
				", distance=" + distance +
				'}';
	}
}
