package com.welvivik.mvvmbase.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing; each getDate_ method names the pattern it writes.
 */
public class TimeUtil {

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** yyyyMMdd */
    public static String getDate_yyyyMMdd(long time) {
        return format(time, "yyyyMMdd");
    }

    /** yyyy-MM-dd */
    public static String getDate_yyyyMMdd1(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** yyyy_MM_dd */
    public static String getDate_(long time) {
        return format(time, "yyyy_MM_dd");
    }

    /** MM-dd */
    public static String getDate_MMdd(long time) {
        return format(time, "MM-dd");
    }

    /** MM-dd HH:mm */
    public static String getDate_MMddHHmm(long time) {
        return format(time, "MM-dd HH:mm");
    }

    /** yyyy-MM-dd HH:mm */
    public static String getDate_yyyyMMddHHmm(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String getDate_yyyyMMddHHmmss(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static long stringToLong(String time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
    }

    /**
     * Parses the yyyyMMdd form that getDate_yyyyMMdd writes; null if it does not parse.
     */
    public static Date stringToDate(String time) {
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 00:00:00.000 of the first day of the month that holds time */
    public static long getFirstDayofMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** 23:59:59.999 of the last day of the month that holds time */
    public static long getLastDayofMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getFirstDayofMonth(time));
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static Calendar getBeforeDay(Calendar calendar) {
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar;
    }

    public static Calendar getAfterDay(Calendar calendar) {
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }
}
