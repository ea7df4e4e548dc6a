package com.welvivik.mvvmbase.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Holds the application context for the utilities that need one; the Application calls init.
 */
public final class AppUtils {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private AppUtils() {
    }

    public static void init(Context context) {
        AppUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("should be initialized in application");
        }
        return context;
    }

    /**
     * The app's versionName, or an empty string if the package cannot be read.
     */
    public static String getAppVersionName() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
