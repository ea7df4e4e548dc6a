package com.ellaza.navi;

import android.graphics.Point;

/**
 * 路线或车辆的一条限行信息，由引擎填充
 */
public class RestrictionInfo {
	/**
	 * 限行类型
	 */
	public int type;
	/**
	 * 限行值（高度、重量等）
	 */
	public int value;
	public Point position;
}
