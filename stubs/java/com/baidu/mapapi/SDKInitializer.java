package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for Baidu map SDK's SDKInitializer: keeps the application context that the
 * stand-in's geocoder needs. The map views and location client also hand theirs in.
 */
public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
