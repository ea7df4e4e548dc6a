package com.ellaza.android.listener;

import android.graphics.Point;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

/**
 * 长按地图：按下与抬起，以及长按的点。
 */
public class MapLongPressEventInfo extends BaseEventInfo<MapLongPressEventInfo.LongPressType> {

	public enum LongPressType {
		LONG_PRESS_DOWN, LONG_PRESS_UP
	}

	private Point point;

	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	public LongPressType getLongPressType() {
		return getEvent();
	}

	public void setLongPressType(LongPressType longPressType) {
		setEvent(longPressType);
	}

	public boolean isValid() {
		return point != null;
	}
}
