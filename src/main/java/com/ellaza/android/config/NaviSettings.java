/*
 * Declares the navigation and display settings kept in UserPreferences.userPreferences as public
 * static typed preferences. Each is bound to its key with a fixed default and is created when the
 * class is first loaded. Reading or writing a field goes directly to that shared store.
 */
package com.ellaza.android.config;

import com.ellaza.android.AppConstants;
import com.ellaza.android.mapbarmap.util.preferences.BooleanPreferences;
import com.ellaza.android.mapbarmap.util.preferences.IntPreferences;

/**
 * Holds no logic of its own; naviMode defaults to AppConstants.TYPE_DEFAULT, while every other
 * entry is a boolean preference.
 */
public class NaviSettings {
	/** 语音播报开启提示欢迎 */
	public static final BooleanPreferences welcomeVoicePlay = new BooleanPreferences(
			UserPreferences.userPreferences, "welcomevoiceplay", false);
	/** 搜索-搜索方式-仅连接时在线搜索 */
	public static final BooleanPreferences searchOnlineType = new BooleanPreferences(
			UserPreferences.userPreferences, "searchOnlineTypeSharedpreference",
			true);
	/** 在主界面，汽车模式 */
	public static final BooleanPreferences carMode = new BooleanPreferences(
			UserPreferences.userPreferences, "setting_c_car_mode", false);
	/** 在主界面，语音播报 */
	public static final BooleanPreferences mainMapVoicePlay = new BooleanPreferences(
			UserPreferences.userPreferences, "setting_main_map_voice_play", true);
	/** 真实路口语音播报 */
	public static final BooleanPreferences realRoadPlay = new BooleanPreferences(
			UserPreferences.userPreferences, "realroadplay", true);
	/** 步行导航路口语音播报 */
	public static final BooleanPreferences walkNaviRoadPlay = new BooleanPreferences(
			UserPreferences.userPreferences, "walk_navi_road_play", true);
	/** 夜间模式 */
	public static final IntPreferences naviMode = new IntPreferences(
			UserPreferences.userPreferences, "setting_navi_mode",
			AppConstants.TYPE_DEFAULT);
	/** 背景 真 开 假 关 */
	public static final BooleanPreferences showBackground = new BooleanPreferences(
			UserPreferences.userPreferences, "setting_show_background", true);
}
