package com.ellaza.android.intermediate.map;

/**
 * 地图加载事件：首次初始化完成、首次瓦片加载完成
 */
public enum MapLoadedEventType {
	FIRST_MAP_INIT, FIRST_TILE_LOAD
}
