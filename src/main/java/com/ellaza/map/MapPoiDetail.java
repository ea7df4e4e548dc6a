package com.ellaza.map;

import android.graphics.Point;

/**
 * 地图上点中的 POI 标注，由引擎填充
 */
public class MapPoiDetail {
	/**
	 * 标注类型，0 表示不是 POI
	 */
	public int poiLabelType;
	public String poiName;
	/**
	 * 标注位置
	 */
	public Point mapPoint;
	/**
	 * 入口位置
	 */
	public Point entryPoint;
}
