/*
 * Lazily created single instance that forwards two map display switches to MapManager:
 * setTrafficLayer calls setEnableJunction and setBuildingLayer calls selectExpandViewStyle, each
 * with the flag unchanged.
 */
package com.ellaza.android.controller;

import com.ellaza.android.intermediate.map.MapManager;

/**
 * @Description: 地图图层控制器
 */
public class MapLayerController {
	static MapLayerController instance;

	private MapLayerController() {

	}

	public static MapLayerController getInstance() {
		if (instance == null)
			instance = new MapLayerController();
		return instance;
	}

	/**
	 * 模式设置-路况设置
	 * @param flag
	 */
	public void setTrafficLayer(boolean flag) {
		MapManager.getInstance().setEnableJunction(flag);
	}

	/**
	 * 地图效果设置-3D效果设置
	 * @param flag
	 */
	public void setBuildingLayer(boolean flag) {
		MapManager.getInstance().selectExpandViewStyle(flag);
	}
}
