package com.ellaza.mapdal;

import android.graphics.Point;

/**
 * POI 所在道路的形状线
 */
public class PoiItemRoadLine {
	public Point[] points;
}
