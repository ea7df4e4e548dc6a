package com.ellaza.android.intermediate.map;

/**
 * MapCameraSource
 * 地图状态改变的来源.
 * 
 */
public enum MapCameraChangeSource implements ChangeSource {
	/**
	 * 地图手势.
	 */
	HAND_MAP,
	/**
	 * 代码改变.
	 */
	MECHANISM,
	/**
	 * 点击地图.
	 */
	TOUCH_DOWN;
}
