/*
 * Converts between epoch times and date strings with Chinese labels. formatDateTime and formatDate
 * take seconds, while formatChatTime and formatTimeAgo take milliseconds; toTimestamp returns
 * seconds as a string. The parse methods fall back to the current time instead of throwing. Every
 * call builds a new SimpleDateFormat or Calendar in the device's default time zone.
 */
package com.fenmerex.navi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtil2 {

    public static String formatDateTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // The input is in seconds and is multiplied by 1000, so 60 becomes Date(60000).
        return format.format(new Date(time * 1000));
    }

    public static String formatDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(new Date(time * 1000));
    }

    /**
     * 从时间转化为时间戳
     *
     * @param time
     * @return
     */
    public static String toTimestamp(String time) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // Input that does not match "yyyy-MM-dd HH:mm" yields the current time in seconds, so
            // a caller cannot tell it apart from a successful parse.
            return System.currentTimeMillis() / 1000 + "";
        }
        return date.getTime() / 1000 + "";
    }

    /**
     * 将字符串转化为日期
     *
     * @param datetime   日期字符串
     * @param datePatten 日期格式
     * @return
     */
    public static Date parseDate(String datetime, String datePatten) {
        SimpleDateFormat matter = new SimpleDateFormat(datePatten);
        Date date = null;
        try {
            date = matter.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
            // A failed parse returns the current moment rather than null.
            date = new Date(System.currentTimeMillis());
        }
        return date;
    }

    /**
     * Takes milliseconds. A different year gives the full date. In the same year, a day-of-year
     * gap above one gives month and day, a gap of one gives 昨天, and anything else, including
     * future times, gives only the time. The hour is HOUR (0–11) with 上午/下午, and minutes are not
     * zero-padded, so 14:05 renders as 下午2:5.
     */
    public static String formatChatTime(long time) {
        Calendar nowDate = Calendar.getInstance();
        nowDate.setTime(new Date(System.currentTimeMillis()));

        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date(time));
        int apm = ca.get(Calendar.AM_PM);
        int now_year = nowDate.get(Calendar.YEAR);
        int year = ca.get(Calendar.YEAR);
        String amal = "上午";
        if (now_year != year) {
            return ca.get(Calendar.YEAR) + "年" + (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日 " + (apm == 0 ? amal : "下午") + ca.get(Calendar.HOUR) + ":" + ca.get(Calendar.MINUTE);
        } else {
            if (nowDate.get(Calendar.DAY_OF_YEAR) - ca.get(Calendar.DAY_OF_YEAR) > 1) {
                return (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日 " + (apm == 0 ? amal : "下午") + ca.get(Calendar.HOUR) + ":" + ca.get(Calendar.MINUTE);
            } else if (nowDate.get(Calendar.DAY_OF_YEAR) - ca.get(Calendar.DAY_OF_YEAR) > 0) {
                return "昨天 " + (apm == 0 ? amal : "下午") + ca.get(Calendar.HOUR) + ":" + ca.get(Calendar.MINUTE);
            } else {
                return (apm == 0 ? amal : "下午") + ca.get(Calendar.HOUR) + ":" + ca.get(Calendar.MINUTE);
            }
        }
    }

    public static String formatTimeAgo(long time) {
        try {
            long now = System.currentTimeMillis() / 1000;
            long creation = time / 1000;
            long delta = now - creation;

            // delta is in seconds. Under an hour it shows whole minutes with a floor of one, so 20
            // s or a negative delta gives 1分钟前. Then come hourly buckets up to five hours: for
            // example, 7300 s is at least 7200 and below 10800, which gives 2小时前.
            if (delta < 60 * 60) {
                long minutes = (delta / 60);
                if (minutes <= 0) minutes = 1;
                return minutes + "分钟前";
            } else if (delta < 2 * 60 * 60) {
                return "1小时前";
            } else if (delta < 3 * 60 * 60) {
                return "2小时前";
            } else if (delta < 4 * 60 * 60) {
                return "3小时前";
            } else if (delta < 5 * 60 * 60) {
                return "4小时前";
            }
            Calendar nowDate = Calendar.getInstance();
            nowDate.setTime(new Date(System.currentTimeMillis()));
            Calendar ca = Calendar.getInstance();
            ca.setTime(new Date(time));

            int now_year = nowDate.get(Calendar.YEAR);
            int year = ca.get(Calendar.YEAR);

            // Five hours or older shows a date, with the year only when it differs from the
            // current year. Any exception returns an empty string.
            if (now_year != year) {
                return ca.get(Calendar.YEAR) + "年" + (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日";
            } else {
                return (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日";
            }
        } catch (Exception e) {
            return "";
        }
    }

}
