/*
 * Declares the speed-camera settings as typed entries in the shared user preferences store, each
 * under its own key with its own default. Auto switch starts off and play frequency starts at 2,
 * while speed-limit warning, red-light camera and monitoring alerts start on.
 */
package com.ellaza.android.config;

import com.ellaza.android.mapbarmap.util.preferences.BooleanPreferences;
import com.ellaza.android.mapbarmap.util.preferences.IntPreferences;

/**
 * All entries are static and created when the class first loads, so
 * UserPreferences.userPreferences must already be usable at that point.
 */
public class ElectronPrefs {


	/**
	 * 自动开启电子眼
	 */
	public final static BooleanPreferences electronAutoSwitch = new BooleanPreferences(UserPreferences.userPreferences, "electronautoswitch", false);

	/**
	 * 电子眼播报频率
	 */
	public final static IntPreferences electronPlayFrequency = new IntPreferences(UserPreferences.userPreferences, "electronplayfrequency", 2);

	/**
	 * 超速提示
	 */
	public final static BooleanPreferences electronSpeedLimit = new BooleanPreferences(UserPreferences.userPreferences, "electronspeedlimit", true);

	/**
	 * 闯红灯拍照
	 */
	public final static BooleanPreferences electronLightPhoto = new BooleanPreferences(UserPreferences.userPreferences, "electronlightphoto", true);
	
	/**
	 * 电子监控
	 */
	public final static BooleanPreferences electronMonitor = new BooleanPreferences(UserPreferences.userPreferences, "electronelectronmonitor", true);

	
}
