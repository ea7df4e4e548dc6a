package com.ellaza.android.bean.mileage;

import android.graphics.Point;

/**
 * 里程计算的中间状态：上一个位置、上次时间和累计里程（米）。
 */
public class MileageCache {

	private Point prePoint;

	private long lastTime;

	private int totalMeter;

	public MileageCache(Point prePoint) {
		this.prePoint = prePoint;
	}

	public Point getPrePoint() {
		return prePoint;
	}

	public void setPrePonit(Point prePoint) {
		this.prePoint = prePoint;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public int getTotalMeter() {
		return totalMeter;
	}

	public void addTotalMeter(int meter) {
		totalMeter += meter;
	}
}
