package com.ellaza.violation.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellaza.android.mapbarmap.util.GlobalUtil;

/**
 * Stored values of the violation query.
 */
public class ViolationPreferences {
	private static final String NAME = "violation";
	private static final String KEY_DEVICE_KEY = "device_key";

	private static SharedPreferences preferences() {
		return GlobalUtil.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveDeviceKey(String deviceKey) {
		preferences().edit().putString(KEY_DEVICE_KEY, deviceKey).apply();
	}

	public static String getDeviceKey() {
		return preferences().getString(KEY_DEVICE_KEY, "");
	}
}
