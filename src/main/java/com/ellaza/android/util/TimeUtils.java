/*
 * Turns second counts into Chinese duration and clock text, and relates an offset in seconds from
 * now to tomorrow, later days or a weekday name. The duration helpers split seconds into hours and
 * minutes by integer division; they differ in rounding and suffixes. The clock helpers add the
 * offset to Calendar.getInstance() in the default zone. formatWeekDays sorts its input and maps 1
 * to 7 onto WEEK_DAY_NAMES, while formatDuration and formatTwoDigits only delegate.
 */
package com.ellaza.android.util;

import androidx.annotation.NonNull;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间转换工具类
 */
public class TimeUtils {

	/**
	 * 一天的秒数
	 */
	public static final int SECONDS_PER_DAY = 24 * 60 * 60;

	/**
	 * Index 0 is Monday, so weekday value n reads entry n-1; a value outside 1 to 7 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] WEEK_DAY_NAMES = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	public static String formatClock(int time) {
		// Uses the SIGN pattern in GMT; for example, 3725 gives 01:02:05.
		return TimeFormatType.SIGN.getStr(time);
	}

	/**
	 * 按小时、分钟返回，不足一分钟的秒数进为一分钟（59分时除外）
	 * @param time 时间（单位：s）
	 * @return
	 */
	public static String formatDurationRounded(int time) {
		// Works on the absolute value, so -90 formats the same as 90.
		int duration = Math.abs(time);
		StringBuffer timeBuf = new StringBuffer();
		int hours = duration / 3600;
		if (hours == 0) {
			timeBuf.append("");
		}
		if (hours > 0) {
			timeBuf.append(hours + "小时");
		}
		int mins = (duration % 3600) / 60;
		// Leftover seconds round the minutes up unless the minutes are 59: 3661 gives 1小时2分钟, 3599
		// gives 59分钟, 59 gives 1分钟, and 0 gives an empty string.
		if (duration % 60 != 0 && mins != 59) {
			mins += 1;
		}
		if (mins > 0) {
			timeBuf.append(mins + "分钟");
		}
		return timeBuf.toString();
	}

	/**
	 * 例：18300，返回5小时5分钟
	 * @param time（单位：s）
	 * @return
	 */
	public static String formatDurationHms(int time) {
		StringBuilder timeBuf = new StringBuilder();
		int hours = time / 3600;
		if (hours > 0) {
			timeBuf.append(hours);
			timeBuf.append("小时");
		}
		// An exact split with no rounding: 3725 gives 1小时2分钟5秒. Zero parts are omitted, so 3600
		// gives 1小时 and 0 gives an empty string.
		int mins = (time - hours * 3600) / 60;
		if (mins > 0) {
			timeBuf.append(mins);
			timeBuf.append("分钟");
		}
		int secs = time - hours * 3600 - mins * 60;
		if (secs > 0) {
			timeBuf.append(secs);
			timeBuf.append("秒");
		}
		return timeBuf.toString();
	}

	/**
	 * 同formatDurationRounded，有小时时分钟用“分”
	 * @param time
	 * @return
	 */
	public static String formatDurationRoundedShort(int time) {
		int duration = Math.abs(time);
		StringBuffer timeBuf = new StringBuffer();
		int hours = duration / 3600;
		if (hours == 0) {
			timeBuf.append("");
		}
		if (hours > 0) {
			timeBuf.append(hours + "小时");
		}
		int mins = (duration % 3600) / 60;
		if (duration % 60 != 0 && mins != 59) {
			mins += 1;
		}
		if (mins > 0) {
			// Rounds the same way as formatDurationRounded; only the minute suffix is shorter when
			// hours are present, so 3661 gives 1小时2分.
			if (hours > 0) {
				timeBuf.append(mins + "分");
			} else {
				timeBuf.append(mins + "分钟");
			}
		}
		return timeBuf.toString();
	}

	/**
	 * 按HH:mm:ss格式化后取小时和分钟，秒数舍去
	 * @param time 时间（单位：s）
	 * @return
	 */
	public static String formatHoursMinutes(int time) {
		// time * 1000 is computed in int, so time must not exceed 2147483. The result is formatted
		// in GMT, and the hours wrap at 24.
		String nhrClock24 = "HH:mm:ss";
		SimpleDateFormat formatter = new SimpleDateFormat(nhrClock24);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Only the hour and minute fields are used, with their leading zeros kept: 3725 formats as
		// 01:02:05 and becomes 01小时02分钟.
		String timeStr = formatter.format(Long.valueOf(time * 1000));
		if (Log.isLoggable(LogTag.UI, Log.DEBUG)) {
			Log.d(LogTag.UI, " -->> " + timeStr);
		}
		String[] tm = timeStr.split(":");
		StringBuilder bufStr = new StringBuilder();
		// Fields equal to "00" are dropped, so 120 gives 02分钟 and anything under 60 gives an empty
		// string.
		if (!tm[0].equals("00")) {
			bufStr.append(tm[0]);
			bufStr.append("小时");
		}
		if (!tm[1].equals("00")) {
			bufStr.append(tm[1]);
			bufStr.append("分钟");
		}
		return bufStr.toString();

	}

	// 例如显示时间 是否为明天
	public static boolean isSameDayAfter(int time) {
		Calendar calNow = Calendar.getInstance();
		calNow.add(Calendar.DATE, 1);
		// Only day-of-month numbers are compared, so the result is true whenever now plus time
		// falls on a date whose day number equals tomorrow's.
		int tomorrow = calNow.get(Calendar.DATE);

		Calendar calAfter = Calendar.getInstance();
		calAfter.add(Calendar.SECOND, time);
		int targetDay = calAfter.get(Calendar.DATE);

		return targetDay == tomorrow;
	}

	public static String padLeadingZero(int val) {
		// Negative values are prefixed too, so -5 gives "0-5", while padNumber leaves negative
		// values unchanged.
		return val < 10 ? ("0" + val) : ("" + val);
	}

	/**
	 * 获取time后的时间的小时
	 * 
	 * @param time
	 *            单位：秒
	 */
	public static int getHourAfter(int time) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, time);
		// HOUR_OF_DAY runs from 0 to 23 in the default zone, so a 7200-second offset at 23:30
		// gives 1.
		return cal.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 时：分
	 * 
	 * @param time
	 * @return
	 */
	public static String formatHourMinuteAligned(int time) {
		// 获取当前时间
		Calendar cal = Calendar.getInstance();
		int seconds = cal.get(Calendar.MINUTE);
		cal.add(Calendar.SECOND, time - seconds);
		// The H pattern has no leading zero, so a 9 o'clock time prints as 9:05 rather than 09:05.
		return new SimpleDateFormat("H:mm").format(cal.getTime());
	}

	// 例如显示时间 是否为明天以后
	public static boolean isDayAfter(int time) {
		Calendar calNow = Calendar.getInstance();
		calNow.add(Calendar.DATE, 1);
		// Day-of-year is at most 366, so year*1000 + day orders correctly: day 366 of year Y gives
		// Y*1000+366, which is less than (Y+1)*1000+1.
		int tomorrow = calNow.get(Calendar.YEAR) * 1000 + calNow.get(Calendar.DAY_OF_YEAR);

		Calendar calAfter = Calendar.getInstance();
		calAfter.add(Calendar.SECOND, time);
		int targetDay = calAfter.get(Calendar.YEAR) * 1000 + calAfter.get(Calendar.DAY_OF_YEAR);

		// Compares year and day-of-year, so month and year boundaries are handled.
		return targetDay > tomorrow;
	}

	/**
	* 获取今天、明天、后天在显示出发时间时用的标识符，如x天在*号标注处中的x。发车时间：x天*
	* @param time 未来时间
	* @return
	* 0------相隔不足一天
	* 天数加2------相隔一天及以上
	* */
	public static int getDaysUntil(int time) {
		Calendar calNow = Calendar.getInstance();
		// Whole days are counted after subtracting the seconds elapsed today. Less than one day
		// returns 0, otherwise days + 2: at midnight, time 200000 gives 2 days and returns 4.
		int totalSecondsToday = calNow.get(Calendar.HOUR_OF_DAY) * 3600 + calNow.get(Calendar.MINUTE) * 60
				+ calNow.get(Calendar.SECOND);
		int intevalSeconds = time - totalSecondsToday;
		intevalSeconds = intevalSeconds / SECONDS_PER_DAY;
		int intevalDays = 0;
		// Integer division sends a negative interval, or one under a day, to 0 or below; any
		// positive result is at least 3, so 1 and 2 are never returned.
		if (intevalSeconds >= 1) {
			intevalDays = intevalSeconds + 2;
		}
		return intevalDays;
	}

	/**
	 * 未来时间的时：分
	 * 
	 * @param time
	 *            距现在的秒数
	 * @return
	 */
	public static String formatHourMinuteAfter(int time) {
		// 获取当前时间
		Calendar calNow = Calendar.getInstance();
		// 设置要显示的时间
		calNow.add(Calendar.SECOND, time);

		// Adds the offset to the current time; for example, 5400 seconds at 8:10 gives 9:40.
		return new SimpleDateFormat("H:mm").format(calNow.getTime());
	}

	public static String padTwoDigits(int minutes) {
		// For 0 to 9 this matches padLeadingZero; negative values are prefixed too.
		return minutes <= 9 ? ("0" + minutes) : String.valueOf(minutes);
	}

	/** 将秒数按,小时分钟返回 */
	public static String formatHoursAndMinutes(int time) {
		StringBuilder sbStr = new StringBuilder();
		int hours = time / 3600;
		int leftSecond;
		if (hours > 0) {
			sbStr.append(hours);
			sbStr.append("小时");
		}
		leftSecond = time % 3600;
		int mins = leftSecond / 60;
		// Rounds like formatDurationRounded but does not take the absolute value; positive input
		// gives the same text, for example 5430 gives 1小时31分钟.
		if (leftSecond % 60 != 0 && mins != 59) {
			mins += 1;
		}
		if (mins > 0) {
			sbStr.append(mins);
			sbStr.append("分钟");
		}
		return sbStr.toString();
	}

	/**
	 * 将秒数按3小时20分，或20分格式返回
	 */
	public static String formatDurationCnMinutes(int time) {
		StringBuilder sbStr = new StringBuilder();
		int hours = time / 3600;
		int leftSecond;
		if (hours > 0) {
			sbStr.append(hours);
			sbStr.append("小时");
		}
		leftSecond = time % 3600;
		int mins = leftSecond / 60;
		// Same as formatHoursAndMinutes but with the suffix 分, so 5430 gives 1小时31分.
		if (leftSecond % 60 != 0 && mins != 59) {
			mins += 1;
		}
		if (mins > 0) {
			sbStr.append(mins);
			sbStr.append("分");
		}
		return sbStr.toString();

	}

	/**
	 * 返回星期
	 * 
	 * @param weekDays
	 *            1~7表示星期一~星期日
	 * @return
	 */
	public static String formatWeekDays(int[] weekDays) {
		if (weekDays == null || weekDays.length == 0) {
			return "";
		} else {
			// Sorts the caller's array in place; the weekend and workday tests below depend on
			// ascending order.
			Arrays.sort(weekDays);
			// Checked in this order: any seven entries mean every day, exactly 6 and 7 mean the
			// weekend, five entries from 1 to 5 mean workdays; otherwise names are joined with
			// commas, so {3,1} gives 周一,周三.
			if (isEveryDay(weekDays)) {
				return "每天";
			} else if (isWeekend(weekDays)) {
				return "休息日";
			} else if (isWorkdays(weekDays)) {
				return "工作日";
			} else {
				StringBuilder weekDayStr = new StringBuilder();
				for (int i = 0, length = weekDays.length; i < length; i++) {
					if (i != 0) {
						weekDayStr.append(",");
					}
					int weekDay = weekDays[i];
					weekDayStr.append(WEEK_DAY_NAMES[weekDay - 1]);
				}
				return String.valueOf(weekDayStr);
			}

		}
	}

	private static boolean isWeekend(@NonNull int[] weekDays) {
		return weekDays.length == 2 && weekDays[0] == 6 && weekDays[1] == 7;
	}

	private static boolean isWorkdays(@NonNull int[] weekDays) {
		// Only the length and the two ends are checked, so any five sorted entries that start with
		// 1 and end with 5 count as workdays.
		return weekDays.length == 5 && weekDays[0] == 1 && weekDays[4] == 5;
	}

	private static boolean isEveryDay(@NonNull int[] weekDays) {
		// Only the length is checked, not which days are present.
		return weekDays.length == 7;
	}

	/**
	 * 取android当前时间
	 * 
	 * @param format
	 * @return
	 */
	public static String formatCurrentTime(String format) {
		try {
			// An invalid pattern makes the SimpleDateFormat constructor throw
			// IllegalArgumentException, which is caught here and returned as an empty string.
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			long currentTime = System.currentTimeMillis();
			Date date = new Date(currentTime);
			return dateFormat.format(date);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 返回按指定格式解析出的目标日历，解析失败时返回当前日历
	 * 
	 * @param timeStr
	 * @param format
	 *            时间格式，如yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static Calendar parseCalendar(String timeStr, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		Date date;
		try {
			date = dateFormat.parse(timeStr);
			Calendar result = Calendar.getInstance();
			result.setTime(date);
			return result;
		} catch (ParseException e) {
			e.printStackTrace();
			return Calendar.getInstance();
		}
	}

	// 显示时间为明天时返回“明天”，明天以后返回星期几
	public static String getWeekdayNameAfter(int time) {
		String result = "";
		// isSameDayAfter is tested first, so an offset that lands tomorrow gives 明天 before the
		// later-day test runs.
		if (isSameDayAfter(time)) {
			result = "明天";
		} else if (isDayAfter(time)) {
			Calendar calendar = Calendar.getInstance();
			// The weekday is computed in GMT+8:00, while isSameDayAfter and isDayAfter use the
			// default zone.
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			calendar.add(Calendar.SECOND, time);
			int weekday = calendar.get(Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK counts Sunday as 1 through Saturday as 7, unlike the Monday-first
			// indexing of WEEK_DAY_NAMES.
			if (weekday == 1) {
				result = "周日";
			} else if (weekday == 2) {
				result = "周一";
			} else if (weekday == 3) {
				result = "周二";
			} else if (weekday == 4) {
				result = "周三";
			} else if (weekday == 5) {
				result = "周四";
			} else if (weekday == 6) {
				result = "周五";
			} else if (weekday == 7) {
				result = "周六";
			}
		}
		return result;
	}

	/**
	 * 当数小于10时前面补0
	 */
	public static String padNumber(int number) {
		// Only 0 to 9 get a leading zero; -3 stays -3 and 12 stays 12.
		return (number < 10 && number >= 0) ? ("0" + number) : "" + number;
	}

	/**
	 * 按秒数格式化时间的格式类型
	 */
	public enum TimeFormatType {

		/**
		 * Each pattern is applied in GMT to the seconds converted to milliseconds: for 3725, CN
		 * gives 01小时02分钟 and SHORT gives 02分钟.
		 */
		CN("HH小时mm分钟"), SHORT("mm分钟"), SIGN("HH:mm:ss");

		private String formatStr;

		private TimeFormatType(String formatStr) {
			this.formatStr = formatStr;
		}

		public String getStr(int seconds) {
			SimpleDateFormat format = new SimpleDateFormat(formatStr);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			// seconds * 1000 is int arithmetic, so seconds must not exceed 2147483. The value is
			// formatted as an instant in GMT.
			return format.format(new Date(seconds * 1000));
		}
	}


	/**
	 * 同{@link #formatDurationRounded(int)}。
	 */
	public static String formatDuration(int time) {
		return formatDurationRounded(time);
	}

	/**
	 * 同{@link #padLeadingZero(int)}。
	 */
	public static String formatTwoDigits(int val) {
		return padLeadingZero(val);
	}
}
