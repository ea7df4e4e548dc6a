package com.welvivik.mvvmbase.utils;

import java.math.BigDecimal;

/**
 * Number formatting.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The value rounded half-up to one decimal place.
     */
    public static double OneDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * A number given as text, rounded the same way; text that is no number comes back unchanged.
     */
    public static String OneDecimal(String value) {
        try {
            return String.valueOf(OneDecimal(Double.parseDouble(value)));
        } catch (NumberFormatException | NullPointerException e) {
            return value;
        }
    }
}
