package com.ellaza.mapdal;

import android.graphics.Point;

/**
 * 引擎提供的工具：距离与坐标换算、日出日落、位置编码等
 */
public class NaviCoreUtil {

	/**
	 * @return 两点间的距离（米）
	 */
	public static int distance(Point p1, Point p2) {
		return nativeDistance(p1.x, p1.y, p2.x, p2.y);
	}

	/**
	 * @param length 长度（米）
	 * @return NDS 坐标系中的长度
	 */
	public static int len2NdsLen(float length) {
		return nativeLen2NdsLen(length);
	}

	/**
	 * 车头方向角转为地图朝向
	 */
	public static float car2Map(int carAngle) {
		return nativeCar2Map(carAngle);
	}

	/**
	 * @return 该时刻该位置是否为夜间
	 */
	public static boolean isNight(DateTime time, Point pos) {
		return nativeIsNight(time, pos.x, pos.y);
	}

	/**
	 * @return 当天的日出与日落时刻
	 */
	public static DateTime[] getSunriseSunsetTimeOfDay(DateTime time, Point pos) {
		return nativeGetSunriseSunsetTimeOfDay(time, pos.x, pos.y);
	}

	/**
	 * @return 位置的 K 码
	 */
	public static String point2KCode(Point point) {
		return nativePoint2KCode(point.x, point.y);
	}

	/**
	 * @param path 数据包内的路径
	 * @return 引擎可读的完整路径
	 */
	public static String buildPathInPacket(String path) {
		return nativeBuildPathInPacket(path);
	}

	private static native int nativeDistance(int x1, int y1, int x2, int y2);

	private static native int nativeLen2NdsLen(float length);

	private static native float nativeCar2Map(int carAngle);

	private static native boolean nativeIsNight(DateTime time, int x, int y);

	private static native DateTime[] nativeGetSunriseSunsetTimeOfDay(DateTime time, int x, int y);

	private static native String nativePoint2KCode(int x, int y);

	private static native String nativeBuildPathInPacket(String path);
}
