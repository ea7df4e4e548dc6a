/*
 * Helpers for vehicle settings: formatting dimensions and axle counts for display, checking
 * numbers against inclusive ranges, and validating Chinese plate numbers by a province-prefix
 * table plus a six-character pattern.
 */
package com.fenmerex.navi.utils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：车辆信息相关工具
 */


public class VehicleUtils {

    /**
     * float 型格式化
     *
     * @param value value
     * @return string
     */
    public static String formatDimension(float value) {
        // Only zero, positive or negative, reaches this branch and yields null.
        if (Math.abs(value - 0.0F) <= 0.0F) {
            return null;
        } else {
            //根据类型
            if (String.valueOf(value).contains(".")) {
                // Float.toString puts a dot in ordinary finite values, so they are shown with one
                // decimal: 3.0 gives "3.0" and 12.34 gives "12.3". Values without a dot, such as
                // NaN or Infinity, are returned as they are.
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                return decimalFormat.format(value);
            } else {
                return String.valueOf(value);
            }
        }
    }

    /**
     * 判断是否满足正则
     *
     * @param str str
     * @return bool
     */
    public static boolean isValidLicence(String str) {
        // Exactly six characters: a letter followed by five letters or digits, so "A12345" matches
        // and "123456" does not.
        String regExp = "^[a-zA-Z]{1}[a-zA-Z0-9]{5}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * int轴数
     *
     * @param axis axis
     * @return string
     */
    public static String formatAxleCount(int axis) {
        // Zero and negative counts give null, 1 to 6 give the count with the axle suffix, and
        // anything above 6 gives the fixed over-six label.
        if (axis == 0) {
            return null;
        }
        if (axis > 0 && axis <= 6) {
            return axis + "轴";
        }
        if (axis > 6) {
            return "6轴以上";
        }
        return null;
    }

    /**
     * 车牌
     *
     * @param plateNum plateNum
     * @param oldCity  oldCity
     * @param oldPre   oldPre
     * @return bool
     */
    public static boolean checkLicence(String plateNum, String oldCity, String oldPre) {
        //车牌字符串长度为7位时才进行校验
        if (plateNum == null || plateNum.length() != 7) {
            return false;
        }

        // For each prefix found anywhere in the plate, every occurrence is removed and the
        // remaining six characters are tested; "京A12345" becomes "A12345" and passes.
        for (int i = 0; i < PROVINCE_PREFIXES.length; i++) {
            if (plateNum.contains(PROVINCE_PREFIXES[i])) {
                String temp = plateNum.replace(PROVINCE_PREFIXES[i], "");
                if (temp.length() == 6 && isValidLicence(temp)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否在范围内
     *
     * @param value value
     * @return bool
     */
    public static boolean isFloatInRange(float value, float min, float max) {
        // Both bounds are inclusive, so value == min and value == max are accepted.
        if (value < min) {
            return false;
        } else return !(value > max);
    }

    /**
     * 判断是否在范围内
     *
     * @param value value
     * @return bool
     */
    public static boolean isIntInRange(int value, int min, int max) {
        // Both bounds are inclusive.
        return value >= min && value <= max;
    }

    /**
     * 车牌数组
     */
    public static String[] PROVINCE_PREFIXES = {
            "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑",
            "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫",
            "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵",
            "云", "藏", "陕", "甘", "青", "宁", "新", "港",
            "澳", "台"
    };

}
