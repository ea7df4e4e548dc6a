package com.ellaza.android.global;

import com.ellaza.android.intermediate.map.NaviMapView;

/**
 * 全局的地图对象：地图视图（由MapInitTask2创建）。
 */
public class MapGlobals {

	public static NaviMapView mapView;
}
