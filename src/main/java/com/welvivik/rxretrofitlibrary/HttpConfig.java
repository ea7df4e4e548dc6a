package com.welvivik.rxretrofitlibrary;

/**
 * Settings of the HTTP layer; the app sets them at start.
 */
public class HttpConfig {
    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        HttpConfig.debug = debug;
    }
}
