package com.welvivik.mvvmbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper over one named file.
 */
public final class SPUtils {
    private static final String DEFAULT_NAME = "spUtils";
    private static SPUtils sInstance;
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = AppUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SPUtils(DEFAULT_NAME);
        }
        return sInstance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void remove(String... keys) {
        SharedPreferences.Editor editor = sp.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
