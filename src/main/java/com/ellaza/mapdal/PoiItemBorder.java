package com.ellaza.mapdal;

import android.graphics.Point;

/**
 * POI 的边界
 */
public class PoiItemBorder {
	public Point[] borderPoints;
}
