package com.ellaza.mapdal;

import android.graphics.Point;

/**
 * NDS坐标系的点，x/y以NDS单位（360度 = 2^32）表示
 */
public class NdsPoint {
	private static final double NDS_PER_DEGREE = 4294967296.0 / 360.0;
	private static final double POINT_PER_DEGREE = 100000.0;

	public int x;
	public int y;

	public NdsPoint() {
	}

	public NdsPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public NdsPoint(NdsPoint point) {
		this(point.x, point.y);
	}

	/**
	 * @param point 经纬度坐标（度数 * 100000）
	 */
	public NdsPoint(Point point) {
		this((int) Math.round(point.x / POINT_PER_DEGREE * NDS_PER_DEGREE),
				(int) Math.round(point.y / POINT_PER_DEGREE * NDS_PER_DEGREE));
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void set(NdsPoint point) {
		set(point.x, point.y);
	}

	public Point toPoint() {
		return new Point((int) Math.round(x / NDS_PER_DEGREE * POINT_PER_DEGREE),
				(int) Math.round(y / NDS_PER_DEGREE * POINT_PER_DEGREE));
	}

	/**
	 * @return 经纬度（度）
	 */
	public PointD toPointD() {
		return new PointD(x / NDS_PER_DEGREE, y / NDS_PER_DEGREE);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof NdsPoint)) {
			return false;
		}
		NdsPoint other = (NdsPoint) o;
		return x == other.x && y == other.y;
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}

	@Override
	public String toString() {
		return "NdsPoint(" + x + ", " + y + ")";
	}
}
