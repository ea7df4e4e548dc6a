package com.ellaza.mapdal;

import android.graphics.Point;

/**
 * 行政区划类的检索结果
 */
public class RegionPoiItem extends PoiItem {
	public String adminCode;
	public int level;
	public String completeName;
	public Point center;
}
