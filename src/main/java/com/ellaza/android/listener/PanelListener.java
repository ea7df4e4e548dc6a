package com.ellaza.android.listener;

import android.graphics.Point;

/**
 * 底图POI被点击的事件（由地图视图发出，见MapManager.conveyPoiSelectedEvent）。
 */
public class PanelListener extends POIEventInfo {

	public void setPoiName(String poiName) {
		setName(poiName);
	}

	public void setMapPoint(Point mapPoint) {
		setPosition(mapPoint);
	}

	public void setPoiLabelType(int poiLabelType) {
		setTypeId(poiLabelType);
	}

	public Point getPoint() {
		return getPosition();
	}
}
