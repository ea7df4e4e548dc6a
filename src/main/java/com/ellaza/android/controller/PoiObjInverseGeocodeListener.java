package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

/**
 * 逆地理编码得到地图面板的 POI 后回调
 */
interface PoiObjInverseGeocodeListener {
	void onPoiSelected(Poi poi);
}
