package com.ellaza.android.listener;

/**
 * 地图点击事件，见MapManager.conveyMapClickEvent。
 */
public class MapClickEventInfo extends MapClickEvent {

	/**
	 * @return 点在覆盖物之外时，弹出的面板应当隐藏
	 */
	public boolean shouldHidePanel() {
		return !isOverlay();
	}
}
