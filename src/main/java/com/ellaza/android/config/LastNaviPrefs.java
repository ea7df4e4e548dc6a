/*
 * Remembers the most recent navigation in the shared user preferences store: destination name,
 * chosen route index, walk mode, whether the route has expressway parts and their URL, and the
 * start time. Setters store one key each, and updateNaviStartTime records the current clock.
 * clearLastNaviState removes every key, so later reads fall back to their defaults.
 */
package com.ellaza.android.config;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.preferences.BooleanPreferences;
import com.ellaza.android.mapbarmap.util.preferences.IntPreferences;
import com.ellaza.android.mapbarmap.util.preferences.LongPreferences;
import com.ellaza.android.mapbarmap.util.preferences.StringPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LastNaviPrefs {

	/**
	 * 上次导航开始的时间
	 */
	private static final LongPreferences lastNaviStartTime = new LongPreferences(
			UserPreferences.userPreferences, "last_navi_start_time", 0L);
	/**
	 * 上次导航终点的名称
	 */
	private static final StringPreferences lastNaviRoadName = new StringPreferences(
			UserPreferences.userPreferences, "last_navi_road_name", "");
	/**
	 * 上次选择的路线
	 */
	private static final IntPreferences lastNaviRouteIndex = new IntPreferences(
			UserPreferences.userPreferences, "last_navi_route_index", 0);
	/**
	 * 上次选择的路线是否是步行时的路线
	 */
	private static final BooleanPreferences lastNaviWalkMode = new BooleanPreferences(
			UserPreferences.userPreferences, "last_navi_walk_mode", false);
	/**
	 * 上次选择的路线是否含有高速路段
	 */
	private static final BooleanPreferences lastNaviIsExp = new BooleanPreferences(
			UserPreferences.userPreferences, "last_navi_is_exp", false);

	/**
	 * 上次选择的路线里面的高速的url
	 */
	private static final StringPreferences lastNaviExpUrl = new StringPreferences(
			UserPreferences.userPreferences, "last_navi_exp_url", "");

	public static int getLastNaviRouteIndex() {
		return lastNaviRouteIndex.get();
	}

	public static void setLastNaviRouteIndex(int lastNaviRouteIndex) {
		LastNaviPrefs.lastNaviRouteIndex.set(lastNaviRouteIndex);
		;
	}

	public static boolean isLastNaviWalkMode() {
		return lastNaviWalkMode.get();
	}

	public static void setLastNaviWalkMode(boolean lastNaviWalkMode) {
		LastNaviPrefs.lastNaviWalkMode.set(lastNaviWalkMode);;
	}

	public static boolean isLastNaviExp() {
		return lastNaviIsExp.get();
	}

	public static void setLastNaviExp(boolean lastNaviExp) {
		LastNaviPrefs.lastNaviIsExp.set(lastNaviExp);
	}

	public static String getLastNaviRoadName() {
		return lastNaviRoadName.get();
	}

	public static void setLastNaviRoadName(String lastNaviRoadName) {
		LastNaviPrefs.lastNaviRoadName.set(lastNaviRoadName);;
	}

	public static String getLastNaviExpUrl() {
		return lastNaviExpUrl.get();
	}

	public static void setLastNaviExpUrl(String lastNaviExpUrl) {
		LastNaviPrefs.lastNaviExpUrl.set(lastNaviExpUrl);;
	}

	/**
	 * 更新导航开始时间为当前时间
	 */
	public static void updateNaviStartTime() {
		long currentTimeMillis = System.currentTimeMillis();
		// The date string is built only when debug logging for the navigation tag is on, so normal
		// runs skip the formatting. The hh pattern gives a 12-hour clock.
		if (Log.isLoggable(LogTag.NAVI, Log.DEBUG)) {
			Log.d(LogTag.NAVI,
					" -->> 更新导航开始时间为："
							+ new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
									.format(new Date(currentTimeMillis)));
		}
		lastNaviStartTime.set(currentTimeMillis);
	}

	public static boolean isNaviStartTimeExpired(long naviStartTime) {
		// Zero or negative start times are never treated as expired.
		if (naviStartTime <= 0) {
			return false;
		}
		if ((System.currentTimeMillis() - naviStartTime) > lastNaviStartTime
				.get()) {
			return true;
		}
		return false;
	}

	/**
	 * Reports whether a destination name was saved by setLastNaviRoadName and not yet removed by
	 * clearLastNaviState; the emptiness test is left to StringUtil.isNull.
	 */
	public static boolean hasLastNaviRoadName() {
		return !StringUtil.isNull(getLastNaviRoadName());
	}

	/**
	 * Removes all six keys together, so afterwards the getters return an empty name, route index
	 * 0, false for walk mode and expressway, and an empty URL.
	 */
	public static void clearLastNaviState() {
		lastNaviRoadName.remove();
		lastNaviRouteIndex.remove();
		lastNaviStartTime.remove();
		lastNaviWalkMode.remove();
		lastNaviIsExp.remove();
		lastNaviExpUrl.remove();
	}
}
