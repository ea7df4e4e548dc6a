package com.ellaza.android.listener;

/**
 * 地图点击事件。
 */
public class MapClickEvent extends MapEventInfo {

	public boolean isValid() {
		return getPoint() != null;
	}

	/**
	 * @return 单点点击（不涉及覆盖物）
	 */
	public boolean isSingleClick() {
		return isPointOnly();
	}
}
