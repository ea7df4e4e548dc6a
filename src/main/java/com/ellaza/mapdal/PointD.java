package com.ellaza.mapdal;

/**
 * 双精度的世界坐标点
 */
public class PointD {
	public double x;
	public double y;

	public PointD() {
	}

	public PointD(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
