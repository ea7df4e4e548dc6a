package com.ellaza.android.listener;

import com.ellaza.android.query.bean.Poi;

/**
 * 查询（如反地理编码）得到的POI。
 */
public interface PoiResultListener {

	void onResult(Poi poi);
}
