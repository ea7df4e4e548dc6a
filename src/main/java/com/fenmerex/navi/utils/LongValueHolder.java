/*
 * Holds one process-wide long in a static field shared by every caller.
 */
package com.fenmerex.navi.utils;

public class LongValueHolder {

    private static long value;

    public static long getValue() {
        return value;
    }

    public static void setValue(long value) {
        LongValueHolder.value = value;
    }
}
