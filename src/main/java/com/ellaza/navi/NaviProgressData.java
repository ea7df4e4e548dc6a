/*
 * Plain holder for one snapshot of navigation progress: segment index, route length, distance to
 * the destination, trip start and elapsed time, remaining time and the remaining route's bounding
 * box. The fields are public and can be filled through the full constructor or overwritten
 * together by set.
 */
package com.ellaza.navi;

import android.graphics.Rect;

/**
 * 路线的一些基础信息。 这些信息与地图绘制无关，与经过路段的最数据有关，如经过的距离、时间。
 */
public class NaviProgressData {
	/**
	 * 为在导航过程中已经经过了的第多少路段（根据车当前与线的距离阈值，路段数动态更新，路段数可能会比较大）
	 */
	public int currentSegmentIndex;
	/**
	 * 路线总长度 ， 单位 ： 米
	 */
	public int routeLength;
	/**
	 * 车当前在路线了的位置与终点的距离。 单位 ： 米 <br>
	 * 拿此距离与路线总长度比较大小可确定行驶是否已经超过路线外。
	 */
	public int curDistance;

	/**
	 * 行程开始时间（毫秒，linux时间戳）
	 */
	public long tripStartTime;
	/**
	 * 行程花的时间（秒）
	 */
	public int tripTime;

	/**
	 * 路线还剩余的时间（秒）
	 */
	public int remainingTime;

	/**
	 * 剩下的路线的包围盒
	 */
	public Rect remainingBoundingBox;

	/**
	 * Leaves every field at its Java default, zero for the numbers and null for the box, until set
	 * fills it.
	 */
	public NaviProgressData() {

	}

	public NaviProgressData(int currentSegmentIndex, int routeLength,
			int curDistance, long tripStartTime, int tripTime,
			int remainingTime, Rect remainingBoundingBox) {
		this.currentSegmentIndex = currentSegmentIndex;
		this.routeLength = routeLength;
		this.curDistance = curDistance;
		this.tripStartTime = tripStartTime;
		this.tripTime = tripTime;
		this.remainingTime = remainingTime;
		this.remainingBoundingBox = remainingBoundingBox;
	}

	/**
	 * Overwrites all seven fields at once so one instance can be reused for each update; the Rect
	 * is stored by reference, so later changes to it show here.
	 */
	protected void set(int currentSegmentIndex, int routeLength,
			int curDistance, long tripStartTime, int tripTime,
			int remainingTime, Rect remainingBoundingBox) {
		this.currentSegmentIndex = currentSegmentIndex;
		this.routeLength = routeLength;
		this.curDistance = curDistance;
		this.tripStartTime = tripStartTime;
		this.tripTime = tripTime;
		this.remainingTime = remainingTime;
		this.remainingBoundingBox = remainingBoundingBox;
	}
	
	/**
	 * Lists every field, including the Rect's own text form, for logging.
	 */
	@Override
	public String toString() {
		return "NaviProgressData{" +
				"currentSegmentIndex=" + currentSegmentIndex +
				", routeLength=" + routeLength +
				", curDistance=" + curDistance +
				", tripStartTime=" + tripStartTime +
				", tripTime=" + tripTime +
				", remainingTime=" + remainingTime +
				", remainingBoundingBox=" + remainingBoundingBox +
				'}';
	}
}
