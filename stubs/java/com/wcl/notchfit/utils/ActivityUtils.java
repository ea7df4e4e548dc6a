package com.wcl.notchfit.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Stand-in for NotchFit's ActivityUtils: whether the activity's window is full screen.
 */
public class ActivityUtils {

    public static boolean isFullScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
