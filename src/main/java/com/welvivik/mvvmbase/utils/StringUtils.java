package com.welvivik.mvvmbase.utils;

/**
 * String helpers used by the layouts.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * The string, or replacement when it is empty.
     */
    public static String replaceEmpty(String s, String replacement) {
        return isEmpty(s) ? replacement : s;
    }

    /**
     * Cuts s to maxLength characters and marks the cut with an ellipsis.
     */
    public static String getOmittedString(String s, int maxLength) {
        if (isEmpty(s) || s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength) + "...";
    }

    /**
     * Hides the middle four digits of an 11-digit phone number.
     */
    public static String hidePhone(String phone) {
        if (isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
