/*
 * Exposes the private "launchSharedPreferences" store for launch settings, opened with the global
 * application context when this class first loads.
 */
package com.ellaza.android.config;

import android.content.Context;

import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.preferences.SharedPreferencesWrapper;

public class LaunchPrefs {

	/**
	 * 启动配置
	 */
	public final static SharedPreferencesWrapper launchPreferences = new SharedPreferencesWrapper(
			GlobalUtil.getContext(), "launchSharedPreferences", Context.MODE_PRIVATE);

}
