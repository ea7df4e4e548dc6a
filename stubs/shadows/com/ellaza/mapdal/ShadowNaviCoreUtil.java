package com.ellaza.mapdal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Stands in, under Robolectric, for the navigation engine's natives behind NaviCoreUtil: distance
 * between two points, metres to NDS units, car angle to map heading, and sunrise, sunset and night
 * for a place and day (the night mode uses them). Points are degrees times 100000.
 */
@Implements(NaviCoreUtil.class)
public class ShadowNaviCoreUtil {
	private static final double EARTH_RADIUS = 6371000.0;
	private static final double METERS_PER_DEGREE = 111319.49;
	private static final double NDS_PER_DEGREE = 4294967296.0 / 360.0;

	@Implementation
	protected static int nativeDistance(int x1, int y1, int x2, int y2) {
		double lat1 = Math.toRadians(y1 / 100000.0);
		double lat2 = Math.toRadians(y2 / 100000.0);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((x2 - x1) / 100000.0);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.sqrt(a)));
	}

	@Implementation
	protected static int nativeLen2NdsLen(float length) {
		return (int) Math.round(length / METERS_PER_DEGREE * NDS_PER_DEGREE);
	}

	/**
	 * The car angle counts counter-clockwise from east; the map heading clockwise from north.
	 */
	@Implementation
	protected static float nativeCar2Map(int carAngle) {
		float heading = (90 - carAngle) % 360;
		return heading < 0 ? heading + 360 : heading;
	}

	@Implementation
	protected static boolean nativeIsNight(DateTime time, int x, int y) {
		DateTime[] sun = nativeGetSunriseSunsetTimeOfDay(time, x, y);
		int now = time.hours * 60 + time.minutes;
		return now < sun[0].hours * 60 + sun[0].minutes || now >= sun[1].hours * 60 + sun[1].minutes;
	}

	@Implementation
	protected static DateTime[] nativeGetSunriseSunsetTimeOfDay(DateTime time, int x, int y) {
		double lon = x / 100000.0;
		double lat = y / 100000.0;
		Calendar day = Calendar.getInstance();
		day.set(time.year, time.month - 1, time.day, 12, 0, 0);
		int dayOfYear = day.get(Calendar.DAY_OF_YEAR);
		double zoneHours = TimeZone.getDefault().getOffset(day.getTimeInMillis()) / 3600000.0;
		return new DateTime[] {
				sunTime(time, dayOfYear, lon, lat, zoneHours, true, 6),
				sunTime(time, dayOfYear, lon, lat, zoneHours, false, 18) };
	}

	/**
	 * The usual sunrise equation (zenith 90.833 degrees). Where the sun does not rise or set that
	 * day, the fallback hour is used.
	 */
	private static DateTime sunTime(DateTime day, int dayOfYear, double lon, double lat, double zoneHours,
			boolean rising, int fallbackHour) {
		double lngHour = lon / 15.0;
		double t = dayOfYear + ((rising ? 6 : 18) - lngHour) / 24.0;
		double m = 0.9856 * t - 3.289;
		double l = normalize(m + 1.916 * sin(m) + 0.020 * sin(2 * m) + 282.634, 360);
		double ra = normalize(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(l)))), 360);
		ra = (ra + Math.floor(l / 90) * 90 - Math.floor(ra / 90) * 90) / 15.0;
		double sinDec = 0.39782 * sin(l);
		double cosDec = Math.cos(Math.asin(sinDec));
		double cosH = (cos(90.833) - sinDec * sin(lat)) / (cosDec * cos(lat));
		double hours;
		if (cosH > 1 || cosH < -1) {
			hours = fallbackHour;
		} else {
			double h = rising ? 360 - Math.toDegrees(Math.acos(cosH)) : Math.toDegrees(Math.acos(cosH));
			double ut = normalize(h / 15.0 + ra - 0.06571 * t - 6.622 - lngHour, 24);
			hours = normalize(ut + zoneHours, 24);
		}
		int minutes = (int) Math.round(hours * 60) % (24 * 60);
		return new DateTime(day.year, day.month, day.day, minutes / 60, minutes % 60, 0);
	}

	private static double sin(double degrees) {
		return Math.sin(Math.toRadians(degrees));
	}

	private static double cos(double degrees) {
		return Math.cos(Math.toRadians(degrees));
	}

	private static double normalize(double value, double range) {
		double v = value % range;
		return v < 0 ? v + range : v;
	}
}
