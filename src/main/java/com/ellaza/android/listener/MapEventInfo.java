package com.ellaza.android.listener;

import android.graphics.Point;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

/**
 * 用户点击地图：点击的屏幕点、是否点在覆盖物上、是否单点点击。
 */
public class MapEventInfo extends BaseEventInfo<MarkEventType> {

	private Point point;

	private boolean overlay;

	private boolean pointOnly;

	public MapEventInfo() {
		setEvent(MarkEventType.CLICK);
	}

	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	public boolean isOverlay() {
		return overlay;
	}

	public void setOverlay(boolean overlay) {
		this.overlay = overlay;
	}

	public boolean isPointOnly() {
		return pointOnly;
	}

	public void setPointOnly(boolean pointOnly) {
		this.pointOnly = pointOnly;
	}

	/**
	 * @return 点在地图本身（不在覆盖物上）
	 */
	public boolean isClicked() {
		return !overlay;
	}

	/**
	 * @return 由用户操作产生
	 */
	public boolean isUserOperation() {
		return true;
	}
}
