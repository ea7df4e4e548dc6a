/*
 * Holds a daily time, as hour and minute strings, plus a list of weekday numbers where 1 to 7 run
 * Monday to Sunday, with Gson exposing those three fields. The period can be set from an int
 * array, a comma-separated string or an Integer list, and is written back as a comma-separated
 * string inside a JSON fragment built by hand. A cached string of weekday labels, built lazily,
 * backs isContainsDay; only initData clears that cache. equals and hashCode cover hour, minute and
 * the contents of period.
 */
package com.ellaza.android.bean.TMCrss;

import com.google.gson.annotations.Expose;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class HourMinutePeriodBean implements Serializable {

    @Expose
    public String hour = "18";

    @Expose
    public String minute = "00";

    /**
     * 周一-周日
     */
    @Expose
    public int[] period = new int[] {1, 2, 3, 4, 5};

    /**
     * Cached comma-joined weekday labels, filled on the first isContainsDay call; it keeps its old
     * value when period changes through any setter other than initData.
     */
    private String days;
    /**
     * Labels indexed by day number; index 0 is blank so day 1 maps to the Monday label.
     */
    private String[] weekdays = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * One flag per index 0 to 7, rebuilt by sort(); a 1 means that day occurs in period.
     */
    private int[] sortPeriod = new int[8];

    /**
     * With these bounds, isDeepDark treats hours 23 and 0 through 5 as dark.
     */
    private static final int DARK_BEGIN = 23;
    private static final int DARK_END = 6;

    public HourMinutePeriodBean() {

    }

    public HourMinutePeriodBean(String hour, String minute, int[] period) {
        this.hour = hour;
        this.minute = minute;
        this.period = period;
    }

    public static HourMinutePeriodBean copy(HourMinutePeriodBean bean) {
        // The new bean shares the same period array, so changing an element through one bean shows
        // in the other.
        return new HourMinutePeriodBean(bean.hour, bean.minute, bean.period);
    }

    /**
     * 构建 导航时段的 json 片段（time 与 period）
     */

    public String convertToTimePeriodJson() {
        // Hour and minute go in as stored, with no padding: hour "7" and minute "5" give
        // "time":"7:5". The result has no outer braces.
        String timePeriod = "\"" + "time" + "\"" + ":" + "\"" + this.hour + ":" + this.minute + "\"";
        String periodDesc = "\"" + "period" + "\"" + ":" + "\"" + periodStr() + "\"";
        return StringUtil.valueOf(new StringBuilder().append(timePeriod).append(",").append(periodDesc));
    }

    public void setHourMinute(String hourMinute) {
        String[] hms = hourMinute.split(":");
        // Input without exactly one colon, such as "18" or "18:00:00", leaves hour and minute
        // unchanged.
        if ( hms.length == 2 ) {
            setHour(hms[0]);
            setMinute(hms[1]);
        }
    }

    public void setPeriod(String periodStr) {
        if ( Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "period string 为:" + periodStr);
        }
        String[] arrPeriod = periodStr.split(",");
        int len = arrPeriod.length;

        // Eight or more items leave the earlier period in place. An empty string splits into one
        // empty item, which makes parseInt throw NumberFormatException. Duplicates and
        // out-of-range values are kept.
        if ( len > 0 && len <= 7 ) {
            this.period = new int[len];
            for (int i = 0; i < arrPeriod.length; i++ ) {
                // Nothing is trimmed, so "1, 2" throws NumberFormatException on " 2".
                int value = Integer.parseInt(arrPeriod[i]);
                this.period[i] = value;
            }
        }

        if ( Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            int length = this.period == null ? 0 : this.period.length;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < length; i++ ) {
                sb.append(this.period[i]);
                sb.append(",");
            }
            Log.i(LogTag.TMCRSS, "period 将 str 转为 数组之后，结果为:" + sb.toString());
        }
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setPeriod(int[] period) {
        this.period = period;
    }

    public String formatPeriod() {
        return TimeUtils.formatWeekDays(this.period);
    }

    private String format() {
        StringBuilder sb = new StringBuilder();
        if ( this.period != null ) {
            sort();
            // Walks days by index, so period {3,1,3} yields the Monday label, then the Wednesday
            // label: the order follows the day number, and duplicates appear once.
            for (int i = 0, length = sortPeriod.length; i < length; i++ ) {
                if ( sortPeriod[i] != 0 ) {
                    sb.append(weekdays[i] + ",");
                }
            }
            // Drops the trailing comma; an empty period gives an empty string.
            return sb.length() == 0 ? "" : sb.subSequence(0, sb.length() - 1).toString();
        }
        return sb.toString();
    }

    public ArrayList<Integer> getPeriodList() {
        ArrayList<Integer> ret = new ArrayList<>();
        // A null period throws NullPointerException here.
        for (int i : period) {
            ret.add(i);
        }
        return ret;
    }

    public void setPeriodList(ArrayList<Integer> period) {
        int len = period.size();

        this.period = new int[len];
        for (int i = 0; i < len; i++ ) {
            this.period[i] = period.get(i);
        }
    }

    private void sort() {
        sortPeriod = new int[8];
        // Each value is used as an index, so a day outside 0 to 7 throws
        // ArrayIndexOutOfBoundsException.
        for (int i : period) {
            sortPeriod[i] = 1;
        }
    }

    private String formatWeek(String str) {
        if ( "周一,周二,周三,周四,周五".equals(str) ) {
            str = "工作日";
        } else if ( "周六,周日".equals(str) ) {
            str = "休息日";
        } else if ( period.length == 7 ) {
            str = "每天";
        }
        return str;
    }

    /**
     * 是否含有某天
     */
    public boolean isContainsDay(String day) {
        if ( days == null ) {
            days = format();
        }
        // Plain substring test on the cached label list. For example, the Wednesday label is found
        // in a list holding the Monday and Wednesday labels.
        return days.contains(day);
    }

    public void initData(ArrayList<Integer> period) {
        setPeriodList(period);
        // Clears the cached labels so the next isContainsDay rebuilds them from the new period.
        this.days = null;
    }

    public boolean isDeepDark() {
        // The hour must parse as an integer, otherwise NumberFormatException is thrown. "23" and
        // "05" are dark, "06" is not.
        int hou = Integer.parseInt(hour);
        return hou >= DARK_BEGIN || hou < DARK_END;
    }

    public String periodStr() {
        StringBuilder sb = new StringBuilder();
        // Keeps the input order and any duplicates: {5,1} gives "5,1".
        for (int i = 0; i < period.length; i++ ) {
            if ( i != 0 ) {
                sb.append(",");
            }
            sb.append(period[i]);
        }
        return String.valueOf(sb);
    }

    @Override
    public String toString() {
        return "HourMinutePeriodBean{" + "hour='" + hour + '\'' + ", minute='"
                + minute + '\'' + ", period=" + Arrays.toString(this.period) + '}';
    }

    @Override
    public boolean equals(Object o) {
        if ( this == o )
            return true;
        if ( o == null || getClass() != o.getClass() )
            return false;

        HourMinutePeriodBean that = (HourMinutePeriodBean) o;

        if ( hour != null ? !hour.equals(that.hour) : that.hour != null )
            return false;
        if ( minute != null ? !minute.equals(that.minute) : that.minute != null )
            return false;
        return Arrays.equals(period, that.period);
    }

    @Override
    public int hashCode() {
        int result = hour != null ? hour.hashCode() : 0;
        result = 31 * result + (minute != null ? minute.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(period);
        return result;
    }
}
