package com.ellaza.android.util;

import android.location.Location;

/**
 * 定位相关的判断。
 */
public class LocationUtil {

	/** 速度超过它（米/秒）视为在移动 */
	private static final float MOVING_SPEED = 1.0f;

	/**
	 * @return 定位带有速度且速度超过阈值
	 */
	public static boolean isMoving(Location location) {
		return location != null && location.hasSpeed() && location.getSpeed() > MOVING_SPEED;
	}
}
