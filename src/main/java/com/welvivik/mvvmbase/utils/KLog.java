package com.welvivik.mvvmbase.utils;

import android.util.Log;

/**
 * Log wrapper; a call without a tag logs under the calling class's simple name.
 */
public final class KLog {
    private KLog() {
    }

    public static void d(String msg) {
        d(callerTag(), msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(callerTag(), String.valueOf(msg));
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String name = trace.length > 2 ? trace[2].getClassName() : KLog.class.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
