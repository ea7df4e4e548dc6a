package com.ellaza.navi;

import android.graphics.Rect;

/**
 * 算路时避开的区域
 */
public class AvoidanceArea {
	public Rect rect;
	public String name;

	public AvoidanceArea(Rect rect, String name) {
		this.rect = rect;
		this.name = name;
	}
}
