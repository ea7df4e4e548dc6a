package com.ellaza.android.listener;

/**
 * 地图点击事件，见MapManager.conveyMapClickEvent。
 */
public class MapClickEventInfo extends MapClickEvent {

	/**
	 * 地图视图以 isClickOnSpace（点中的既非 POI 也非标注）作为 overlay 传入（NaviMapView.onSingleClick）。
	 *
	 * @return 点在空白处时，弹出的面板应当隐藏
	 */
	public boolean shouldHidePanel() {
		return isOverlay();
	}
}
