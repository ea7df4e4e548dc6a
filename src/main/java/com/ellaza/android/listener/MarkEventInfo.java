package com.ellaza.android.listener;

import android.graphics.Point;

import com.ellaza.map.Annotation;
import com.ellaza.map.Mark;
import com.ellaza.map.Overlay;

/**
 * 地图标注被点击、选中或取消选中。标注是一个Annotation或一个Overlay。
 */
public class MarkEventInfo extends com.ellaza.android.mapbarmap.util.listener.BaseEventInfo<MarkEventType> {

	private Annotation annotation;

	private Overlay overlay;

	private int area;

	private Point grabbedPoint;

	public void setAnnotation(Annotation annotation) {
		this.annotation = annotation;
	}

	public void setOverlay(Overlay overlay) {
		this.overlay = overlay;
	}

	/**
	 * @param area
	 *            点击的区域
	 */
	public void setArea(int area) {
		this.area = area;
	}

	public int getArea() {
		return area;
	}

	/**
	 * @param grabbedPoint
	 *            选中Overlay时的点
	 */
	public void setGrabbedPoint(Point grabbedPoint) {
		this.grabbedPoint = grabbedPoint;
	}

	public Point getGrabbedPoint() {
		return grabbedPoint;
	}

	/**
	 * @return 事件的标注：Annotation，没有时为Overlay
	 */
	public Mark getMark() {
		return annotation != null ? annotation : overlay;
	}

	@Override
	public String toString() {
		return "MarkEventInfo{event=" + getEvent() + ", mark=" + getMark() + ", area=" + area + "}";
	}
}
