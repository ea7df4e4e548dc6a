/*
 * Holds one weather warning and decides whether it is still worth showing. It is invalid when it
 * is null, when its content is empty or contains 解除, or when a 月/日 date in the content differs
 * from today's month and day.
 */
package com.fenmerex.navi.util.weather;

import android.text.TextUtils;

import java.util.Calendar;

public class WarningInfo implements Cloneable {
    public String publishTime;
    public String content;
    // 预警的title
    public String title;
    public int level;
    public int color;
    public String type;
    public int code;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Object.clone already copies every field, so the strings end up shared. Because the class
     * implements Cloneable, the catch branch is not reached.
     */
    protected WarningInfo copy() {
        WarningInfo cloned = null;
        try {
            cloned = (WarningInfo) super.clone();
            cloned.type = type;
            cloned.code = code;
            cloned.title = title;
            cloned.publishTime = publishTime;
            cloned.level = level;
            cloned.color = color;
            cloned.content = content;
        } catch(CloneNotSupportedException e) {
            cloned = null;
        }
        return cloned;
    }

    //已解除的预警、天气已过，不显示
    public static boolean isInvalid(WarningInfo info) {
        if (info == null || TextUtils.isEmpty(info.content)) {
            return true;
        } else {
            String details = info.content;
            if (details.contains("解除")) {
                return true;
            }
            // Only the first 月 and the first 日 are used. If either is missing, the date check is
            // skipped and the warning counts as valid.
            int monthIndex = details.indexOf("月");
            int dayIndex = details.indexOf("日");
            //找到月和日的索引
            if (monthIndex >= 0 && dayIndex >= 0) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH is zero-based, hence the +1.
                int curMonth = calendar.get(Calendar.MONTH) + 1;
                int curDay = calendar.get(Calendar.DAY_OF_MONTH);
                int monthVlue = 0;
                int dayValue = 0;
                try {
                    //提取日子出来
                    String month = digitsBefore(details, monthIndex);
                    String day = digitsBefore(details, dayIndex);
                    monthVlue = Integer.valueOf(month);
                    dayValue = Integer.valueOf(day);
                } catch (Exception e) {
                    System.out.println("fliterWarning " + e.toString());
                    // Digits that fail to parse leave the warning valid. One case is the empty
                    // string returned when no digit precedes 月.
                    return false;
                }
                if (curDay != dayValue || curMonth != monthVlue) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns at most two digits ending just before end. For "ab123月" with end at 月 (index 5), it
     * returns "23".
     */
    private static String digitsBefore(String s, int end) {
        int start = end;
        while (start > 0 && end - start < 2 && Character.isDigit(s.charAt(start - 1))) {
            start--;
        }
        return s.substring(start, end);
    }
}
