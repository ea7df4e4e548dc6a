/*
 * Touch event info with a public Point that starts at (0, 0).
 */
package com.ellaza.android.intermediate.map;

import android.graphics.Point;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

public class MapTouchEvent extends BaseEventInfo<MapTouchEventType> {
	public Point point = new Point();
}
