/*
 * Converts the map library's DateTime fields into java.util.Calendar values and compares them.
 * toCalendar keeps only the time of day from a DateTime and uses setToToday to move it onto the
 * current local date.
 */
package com.ellaza.android.util;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.mapdal.DateTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 日期工具类
 */
public class DateUtil {
    public static String getCurrentDateString() {
		return SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(new Date());
	}

	@SuppressWarnings("deprecation")
    public static Calendar toCalendar(DateTime date) {
		
		// DateTime months are 1-based here and are shifted down for Calendar's 0-based MONTH
		// field.
		Calendar cdr = new GregorianCalendar(date.year, date.month - 1,
				date.day, date.hours, date.minutes,
				date.seconds);
		cdr.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
		
		if(Log.isLoggable(LogTag.MAP, Log.DEBUG)){
			Log.d(LogTag.MAP, " -->> "
					+ "before:" + cdr.getTime().toLocaleString());
		}
		cdr = setToToday(cdr);
		if(Log.isLoggable(LogTag.MAP, Log.DEBUG)){
			Log.d(LogTag.MAP, " -->> "
					+ "after:" + cdr.getTime().toLocaleString());
		}
		return cdr;
	}

	public static boolean isSameTime(DateTime valDate, DateTime startDate) {
		// True only when all six fields match.
		return (valDate.day == startDate.day
				&& valDate.hours == startDate.hours
				&& valDate.minutes == startDate.minutes
				&& valDate.month == startDate.month
				&& valDate.seconds == startDate.seconds && valDate
				.year == startDate.year);
	}

	public static boolean areSameTimes(DateTime[] valDate,
			DateTime[] startDate) {
		boolean areSame = false;
		// Null on either side or differing lengths give false, two empty arrays give true, and
		// elements are compared in pairs by index.
		if (valDate != null && startDate != null
				&& valDate.length == startDate.length) {
			for (int i = 0; i < valDate.length; i++) {
				if (!isSameTime(valDate[i], startDate[i])) {
					return areSame;
				}
			}
			areSame = true;
		}
		return areSame;
	}

	public static long getEndOfDayMillis(DateTime date) {
		toCalendar(date);
		// Built in the default time zone with milliseconds left at zero, so the result is
		// 23:59:59.000 local time on the DateTime's own date, not on today's date.
		@SuppressWarnings("deprecation")
        Calendar cdr = new GregorianCalendar(date.year, date.month - 1,
				date.day, 23, 59, 59);
		return cdr.getTimeInMillis();
	}

	public static Calendar setToToday(Calendar cal) {
		Calendar curCal = Calendar.getInstance();
		// The copy is in the default zone, so hour, minute and second come out as local wall-clock
		// values of the given instant before year, month and day are replaced.
		Calendar cdr = new GregorianCalendar();
		cdr.setTime(new Date(cal.getTimeInMillis())); // 使用给予的date时间构造一个Calendar对象
		cdr.set(GregorianCalendar.YEAR, curCal.get(GregorianCalendar.YEAR)); // 设置年、月、日
		cdr.set(GregorianCalendar.MONTH, curCal.get(GregorianCalendar.MONTH));
		cdr.set(GregorianCalendar.DAY_OF_MONTH,
				curCal.get(GregorianCalendar.DAY_OF_MONTH));
		return cdr; // 把年、月、日设置为当前，时、分、秒、毫秒设置为调用函数时构的时间
	}

	
	public static String getCurrentChineseDate() {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
	}

	/**
	 * 日期到毫秒数值
	 */
	public static long daysToMillis(int days) {
		// The 24L literal keeps the product in long arithmetic, which int math would overflow from
		// 25 days on. For example, 3 days gives 259,200,000.
		return (24L * 60 * 60 * 1000) * days;
	}
}
