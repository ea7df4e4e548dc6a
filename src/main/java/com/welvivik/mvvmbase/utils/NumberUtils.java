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
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
