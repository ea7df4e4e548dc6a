package com.ellaza.android.mapbarmap.util;

import android.graphics.Point;
import android.location.Location;

import com.ellaza.mapdal.NdsPoint;

/**
 * 地理计算。Point为经纬度乘以100000的整数（x经度，y纬度）。
 */
public class GISUtils {

	private static final double SCALE = 100000.0;

	private static final double EARTH_RADIUS = 6378137.0;

	private static final double EE = 0.00669342162296594323;

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	private static final String[] DIRECTIONS_CN = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	private static final String[] DIRECTIONS_EN = { "N", "NE", "E", "SE", "S", "SW", "W", "NW" };

	public enum DistanceUnit {
		CN("米", "公里"), EN("m", "km");

		private final String meter;

		private final String kilometer;

		DistanceUnit(String meter, String kilometer) {
			this.meter = meter;
			this.kilometer = kilometer;
		}
	}

	public static int castToInt(double degree) {
		return (int) Math.round(degree * SCALE);
	}

	public static int castToInt(String degree) {
		return castToInt(Double.parseDouble(degree.trim()));
	}

	public static void locationToPoint(Location location, Point point) {
		locationToPoint(location.getLongitude(), location.getLatitude(), point);
	}

	public static void locationToPoint(Location location, NdsPoint point) {
		point.x = castToInt(location.getLongitude());
		point.y = castToInt(location.getLatitude());
	}

	public static void locationToPoint(double lon, double lat, Point point) {
		point.set(castToInt(lon), castToInt(lat));
	}

	public static void pointToLocation(Point point, Location location) {
		location.setLongitude(point.x / SCALE);
		location.setLatitude(point.y / SCALE);
	}

	/**
	 * @return 两点间的球面距离，单位米
	 */
	public static int calculateDistance(Point p1, Point p2) {
		double lat1 = Math.toRadians(p1.y / SCALE);
		double lat2 = Math.toRadians(p2.y / SCALE);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((p2.x - p1.x) / SCALE);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a))));
	}

	/**
	 * @return 从p1到p2的方位角，正北为0度，顺时针0到360度
	 */
	public static double calculateAngel(Point p1, Point p2) {
		double lat1 = Math.toRadians(p1.y / SCALE);
		double lat2 = Math.toRadians(p2.y / SCALE);
		double dLon = Math.toRadians((p2.x - p1.x) / SCALE);
		double y = Math.sin(dLon) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
		double angle = Math.toDegrees(Math.atan2(y, x));
		return (angle + 360) % 360;
	}

	public static float calAngle(Point p1, Point p2) {
		return (float) calculateAngel(p1, p2);
	}

	/**
	 * @return p2在p1的哪个方向，如"东北"
	 */
	public static String calculateDirection(Point p1, Point p2) {
		return direction(p1, p2, DistanceUnit.CN);
	}

	private static String direction(Point p1, Point p2, DistanceUnit unit) {
		int index = (int) Math.round(calculateAngel(p1, p2) / 45) % 8;
		return unit == DistanceUnit.CN ? DIRECTIONS_CN[index] : DIRECTIONS_EN[index];
	}

	public static String formatDistance(int distance, DistanceUnit unit) {
		return formatDistance(distance, unit, false);
	}

	/**
	 * 不足1000米按米显示，否则按公里显示。
	 * 
	 * @param precise
	 *            true时公里总保留一位小数；false时10公里以上取整
	 */
	public static String formatDistance(int distance, DistanceUnit unit, boolean precise) {
		if (distance < 0) {
			distance = 0;
		}
		if (distance < 1000) {
			return distance + unit.meter;
		}
		if (!precise && distance >= 10000) {
			return Math.round(distance / 1000.0) + unit.kilometer;
		}
		return String.format(java.util.Locale.US, "%.1f", distance / 1000.0) + unit.kilometer;
	}

	/**
	 * 距离先按round米取整（round不大于1时不取整）再格式化。
	 */
	public static String formatDistance(int distance, int round, DistanceUnit unit) {
		if (round > 1) {
			distance = (distance + round / 2) / round * round;
		}
		return formatDistance(distance, unit);
	}

	/**
	 * @return 两点间距离的文字，距离按round米取整
	 */
	public static String describeDistance(Point p1, Point p2, int round, DistanceUnit unit) {
		return formatDistance(calculateDistance(p1, p2), round, unit);
	}

	/**
	 * @return 方向、separator和距离，如"东北100米"
	 */
	public static String describeDirectionAndDistance(Point p1, Point p2, int round, DistanceUnit unit,
			String separator) {
		return direction(p1, p2, unit) + separator + formatDistance(calculateDistance(p1, p2), round, unit);
	}

	/**
	 * WGS-84坐标的定位转为GCJ-02坐标（国内），返回新的Location。
	 */
	public static Location getLocation02(Location location) {
		Location result = new Location(location);
		double lat = location.getLatitude();
		double lon = location.getLongitude();
		if (outOfChina(lat, lon)) {
			return result;
		}
		double dLat = transformLat(lon - 105.0, lat - 35.0);
		double dLon = transformLon(lon - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((EARTH_RADIUS * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLon = (dLon * 180.0) / (EARTH_RADIUS / sqrtMagic * Math.cos(radLat) * Math.PI);
		result.setLatitude(lat + dLat);
		result.setLongitude(lon + dLon);
		return result;
	}

	/**
	 * BD-09坐标转为GCJ-02坐标的Point。
	 */
	public static Point bd09togcj02(double lat, double lon) {
		double x = lon - 0.0065;
		double y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new Point(castToInt(z * Math.cos(theta)), castToInt(z * Math.sin(theta)));
	}

	private static boolean outOfChina(double lat, double lon) {
		return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}
}
