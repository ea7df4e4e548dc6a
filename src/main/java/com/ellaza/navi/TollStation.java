package com.ellaza.navi;

import android.graphics.Point;

/**
 * 路线上的收费站，由引擎填充
 */
public class TollStation {
	public String name;
	public Point position;
}
