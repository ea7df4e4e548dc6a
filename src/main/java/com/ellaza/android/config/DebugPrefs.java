/*
 * Holds a private "debug" preferences file and the flag that says whether logging should be
 * initialised. On a debuggable build the flag reads true whatever is stored; otherwise the stored
 * value is returned, which defaults to false.
 */
package com.ellaza.android.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.preferences.BooleanPreferences;
import com.ellaza.android.mapbarmap.util.preferences.SharedPreferencesWrapper;

public class DebugPrefs {

	/**
	 * 调试用
	 */
	private static final SharedPreferencesWrapper debugPreferences = new SharedPreferencesWrapper(
			GlobalUtil.getContext(), "debug", Context.MODE_PRIVATE);

	/**
	 * 是否需要初始化日志
	 */
	public static final BooleanPreferences needInitLog = new BooleanPreferences(
			debugPreferences, "NEED_INIT_LOG", false) {
		@Override
		public boolean get() {
			boolean isDebug;
			// Masks the application flags with FLAG_DEBUGGABLE, so only that bit decides the
			// result and any other flags set with it are ignored.
			isDebug = (GlobalUtil.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
			if (isDebug) {
				return true;
			} else {
				return super.get();
			}
		}
	};
}
