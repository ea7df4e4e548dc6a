package com.ellaza.android.listener;

import android.graphics.Point;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

/**
 * 地图上的POI被点击：名称、位置、入口点和类型。
 */
public class POIEventInfo extends BaseEventInfo<POIEventType> {

	private String name;

	private Point position;

	private Point entryPoint;

	private int typeId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Point getPosition() {
		return position;
	}

	public void setPosition(Point position) {
		this.position = position;
	}

	public Point getEntryPoint() {
		return entryPoint;
	}

	public void setEntryPoint(Point entryPoint) {
		this.entryPoint = entryPoint;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
