package com.ellaza.android.intermediate.map;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

/**
 * 地图加载完成事件
 */
public class MapLoadedEvent extends BaseEventInfo<MapLoadedEventType> {
}
