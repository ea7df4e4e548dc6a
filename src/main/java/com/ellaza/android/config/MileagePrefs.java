/*
 * Stores the user's mileage points data in a preferences file named after the app package: the
 * point total, a new-data flag and the online configuration text. Static setters write straight
 * through, and the two logging setters log at debug level under the integral tag. The file name is
 * built during static initialisation, so the global context must exist when this class first
 * loads.
 */
package com.ellaza.android.config;

import android.content.Context;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.preferences.BooleanPreferences;
import com.ellaza.android.mapbarmap.util.preferences.IntPreferences;
import com.ellaza.android.mapbarmap.util.preferences.SharedPreferencesWrapper;
import com.ellaza.android.mapbarmap.util.preferences.StringPreferences;

public class MileagePrefs {

	/**
	 * 保存用户积分
	 */
	public static final SharedPreferencesWrapper preferencesWrapper = new SharedPreferencesWrapper(
			GlobalUtil.getContext(),
			buildPreferencesName(GlobalUtil.getContext()), Context.MODE_PRIVATE);

	/**
	 * 总积分
	 */
	private static final IntPreferences mileageTotalCount = new IntPreferences(
			preferencesWrapper, "mileageTotalCount", 0);
	
	/**
	 * 是否有新积分数据
	 */
	private static final BooleanPreferences mileageHaveNewData = new BooleanPreferences(
			preferencesWrapper, "mileageHaveNewData", false);
	
	/**
	 * 积分配置文本
	 */
	private static final StringPreferences mileageOnlineConfig = new StringPreferences(
			preferencesWrapper, "mileageOnlineConfig", "");

	/**
	 * Returns the raw configuration text, empty until setMileageOnlineConfig stores one.
	 */
	public static String getMileageOnlineConfig() {
		return mileageOnlineConfig.get();
	}

	public static void setMileageOnlineConfig(String config) {
		if (Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
			Log.d(LogTag.INTEGRAL, " -->> ");
		}
		// 保存积分配置文本
		mileageOnlineConfig.set(config);
	}
	
	/**
	 * 是否有新积分数据
	 */
	public static boolean hasNewMileageData() {
		// False until setMileageHaveNewData(true) is called.
		return mileageHaveNewData.get();
	}

	public static void setMileageHaveNewData(boolean flag) {
		mileageHaveNewData.set(flag);
	}

	/**
	 * 保存总积分
	 */
	public static void setMileageTotalCount(int num) {
		mileageTotalCount.set(num);
		if (Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
			Log.d(LogTag.INTEGRAL, " -->> 保存积分到本地，积分："+num);
		}
	}

	/**
	 * Returns 0 until setMileageTotalCount has stored a total.
	 */
	public static int getMileageTotalCount() {
		return mileageTotalCount.get();
	}

	/**
	 * Example: a package com.example.app gives com.example.app_preferences. This is the same name
	 * that Android's PreferenceManager uses for default preferences, so these keys share that
	 * file.
	 */
	private static String buildPreferencesName(Context context) {
		// 包名加 "_preferences" 作为文件名
		String preferencesName = context.getPackageName();
		preferencesName += "_preferences";
		return preferencesName;
	}
}
