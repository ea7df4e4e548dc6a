/*
 * Static helpers that check plate strings against regular expressions and pick display text from a
 * plate, a vin8 value or a fixed fallback when inputs are empty.
 */
package com.welvivik.mvvm.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class CarNumberFormat {

    public static boolean isValid(String car_no) {
        if (TextUtils.isEmpty(car_no)) return false;
        // Accepts exactly seven characters: one CJK ideograph, one Latin letter, then five
        // letters, digits, underscores or ideographs.
        return match("^[\\u4e00-\\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9_\\u4e00-\\u9fa5]{5}$", car_no);

    }

    private static boolean match(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(str).matches();
    }

    public static boolean isCarNO(String str) {
        if (TextUtils.isEmpty(str)) return false;

        // Stricter seven-character form: listed prefix character or uppercase letter, uppercase
        // letter, four uppercase letters or digits, then uppercase letter, digit or listed suffix.
        return match("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$",
                str);
    }

    public static String carNumAndVin8(String car_no, String vin8) {
        String carOrVin8 = "";
        // Both present are joined by two spaces, e.g. ("A1", "V8") gives "A1  V8"; otherwise vin8,
        // then car_no, then the placeholder.
        if (!TextUtils.isEmpty(car_no) && !TextUtils.isEmpty(vin8)) {
            carOrVin8 = car_no + "  " + vin8;
        } else if (!TextUtils.isEmpty(vin8)) {
            carOrVin8 = vin8;
        } else {
            carOrVin8 = TextUtils.isEmpty(car_no) ? "未知" : car_no;
        }
        return carOrVin8;
    }

    public static String carNumOrVin8(String car_no, String vin8) {
        // Fallback order is car_no, then vin8, then the placeholder.
        if (TextUtils.isEmpty(car_no)) {
            car_no = !TextUtils.isEmpty(vin8) ? vin8 : "未知";
        }
        return car_no;
    }

    public static String getCarNum(String deviceNum) {
        return TextUtils.isEmpty(deviceNum) ? "未设置" : deviceNum;
    }

    public static String getTitle(String string) {
        return  TextUtils.isEmpty(string) ? "底盘号" : "车牌号";
    }
}
