package com.welvivik.mvvmbase.utils;

import android.annotation.SuppressLint;
import android.provider.Settings;

/**
 * Device information.
 */
public class SystemUtil {

    /**
     * The device's ANDROID_ID, used as its unique identifier.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        return Settings.Secure.getString(AppUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
