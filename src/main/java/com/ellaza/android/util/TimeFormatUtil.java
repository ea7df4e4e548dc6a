/*
 * Formats and parses timestamps with SimpleDateFormat patterns, and each call creates its own
 * formatter. Absolute times use the default time zone. The two duration helpers set GMT, so a
 * millisecond count shows as elapsed time rather than clock time. formatSpeedTimeSpan prefixes a
 * speed-range label chosen by the TimeSpan value.
 */
package com.ellaza.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatUtil {

	private final static String FULL_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final static String DATE_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

	private final static String SHORT_DATE_FORMAT = "MM-dd HH:mm";

	private final static String TIME_SECOND_FORMAT = "HH:mm:ss";

	private final static String TIME_MINUTE_FORMAT = "HH:mm";

	public static long parseDateTime(String dateTime) throws Exception {
		SimpleDateFormat dateformat1 = new SimpleDateFormat(FULL_DATE_TIME_FORMAT);
		// parse throws ParseException when the text does not match yyyy-MM-dd HH:mm:ss, and the
		// exception passes to the caller.
		Date dateTime2 = dateformat1.parse(dateTime);
		return dateTime2.getTime();
	}

	/*
	 * 格式化为HH:mm，例：返回16:09
	 */
	public static String formatTime(long tripTime) {
		SimpleDateFormat format = new SimpleDateFormat(TIME_MINUTE_FORMAT);
		return format.format(new Date(tripTime));
	}

	/*
	 * 格式化为yyyy-MM-dd HH:mm，例：返回2015-08-24 16:09
	 */
	public static String formatDateMinute(long time) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_MINUTE_FORMAT);
		return format.format(new Date(time));
	}

	/*
	 * 格式化为yyyy-MM-dd HH:mm:ss，例：返回2015-08-24 16:09:00
	 * 
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat(FULL_DATE_TIME_FORMAT);
		return format.format(new Date(time));
	}

	/*
	 * 格式化为MM-dd HH:mm，例：返回08-24 16:09
	 */
	public static String formatShortDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat(SHORT_DATE_FORMAT);
		return format.format(new Date(time));
	}

	/**
	 * 根据毫秒数获取时分秒的格式（GMT）
	 * 
	 * @param mseconds
	 * @return
	 */
	public static String formatTimeSeconds(long mseconds) {

		SimpleDateFormat sfTime = new SimpleDateFormat(TIME_SECOND_FORMAT);
		// With GMT, 3723000 ms prints as 01:02:03; HH wraps after 24 hours, so 90000000 ms (25
		// hours) prints as 01:00:00.
		sfTime.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sfTime.format(mseconds);
	}

	public enum TimeSpan {
		timeOfZeroSpeed, timeOfSpeed1, timeOfSpeed2, timeOfSpeed3, timeOfSpeed4
	}

	private final static String IDLE_LABEL = "怠速  ";

	private final static String LOW_SPEED_LABEL = "小于60  ";

	private final static String OPTIMAL_SPEED_LABEL = "60-90最佳  ";

	private final static String HIGH_SPEED_LABEL = "大于120  ";

	private final static String MID_HIGH_SPEED_LABEL = "90-120  ";

	/**
	 * 根据毫秒数获取带速度区间标签的分秒格式
	 * 
	 * @param mseconds
	 * @param timeSpan
	 * @return
	 */
	public static String formatSpeedTimeSpan(long mseconds, TimeSpan timeSpan) {

		SimpleDateFormat format = new SimpleDateFormat("ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		String strtime = "";
		// A null TimeSpan matches none of the branches and adds no label.
		if (timeSpan == TimeSpan.timeOfZeroSpeed)
			strtime += IDLE_LABEL; // 怠速
		else if (timeSpan == TimeSpan.timeOfSpeed1)
			strtime += LOW_SPEED_LABEL; // 0-60
		else if (timeSpan == TimeSpan.timeOfSpeed2)
			strtime += OPTIMAL_SPEED_LABEL;
		else if (timeSpan == TimeSpan.timeOfSpeed3)
			strtime += MID_HIGH_SPEED_LABEL;
		else if (timeSpan == TimeSpan.timeOfSpeed4)
			strtime += HIGH_SPEED_LABEL; // 大于120
		// Despite its name, day holds whole minutes. For 125000 ms that is 2 minutes, and the "ss"
		// pattern applied to the 5000 ms remainder gives 05, so the text is 2分05秒.
		long day = mseconds / (60 * 1000);
		if (day > 0) {
			strtime += day + "分" + format.format(mseconds % (60 * 1000)) + "秒";
		} else {
			// Below one minute the count is in seconds: 45000 ms gives 45秒, and anything below one
			// second gives the fixed text 0分钟.
			day = (mseconds / 1000);
			if (day == 0) {
				strtime += "0分钟";
			} else {
				strtime += day + "秒";
			}

		}
		return strtime;
	}
}
