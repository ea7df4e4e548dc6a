package com.ellaza.android.listener;

/**
 * 覆盖物上的点击事件，见MapManager.conveyOverlayEvent。
 */
public class OverlayEventInfo extends MapEventInfo {
}
