package com.ellaza.map;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 地图状态：中心点、朝向、缩放级别、俯仰角、视口与缩放中心的偏移
 */
public class MapState {
	public Point worldCenter = new Point();
	public float heading;
	public float zoomLevel;
	public float elevation;
	public Rect viewport = new Rect();
	public float viewShift;
}
