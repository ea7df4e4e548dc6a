/*
 * Exposes map panel switches through static getters and setters. Search history and the
 * check-station list default off and live traffic defaults on, all kept in the shared user
 * preferences store. The favorite switch is not stored here but forwarded to NaviPrefs.favorite.
 * The along-route favorite and check-station shown methods are aliases, so two method names each
 * share one stored value.
 */
package com.ellaza.android.config;

import com.ellaza.android.mapbarmap.util.preferences.BooleanPreferences;

public class PanelPrefs {

	/**
	 * 默认打开搜索历史
	 */
	private final static BooleanPreferences panelHistory = new BooleanPreferences(
			UserPreferences.userPreferences, "laysPanelHistory", false);

	/**
	 * 实时路况
	 */
	private final static BooleanPreferences tmcState = new BooleanPreferences(
			UserPreferences.userPreferences, "TMCSTATE", true);

	/**
	 * 检测站列表
	 */
	private final static BooleanPreferences panelCheckStation = new BooleanPreferences(
			UserPreferences.userPreferences, "laysPanelCheckStation", false);
	
	/**
	 * 默认打开收藏地标
	 */
	public static boolean isFavorite() {
		// Reads the navigation settings entry, so a change made here or in NaviPrefs is seen by
		// both.
		return NaviPrefs.favorite.get();
	}

	/**
	 * 默认打开收藏地标
	 */
	public static void setFavorite(boolean isFavorite) {
		NaviPrefs.favorite.set(isFavorite);;
	}
	
	/**
	 * 默认打开搜索历史
	 */
	public static boolean isPanelHistory() {
		return panelHistory.get();
	}

	/**
	 * 默认打开搜索历史
	 */
	public static void setPanelHistory(boolean isPanelHistory) {
		PanelPrefs.panelHistory.set(isPanelHistory);;
	}
	
	/**
	 * 实时路况
	 */
	public static boolean isTmcState() {
		return tmcState.get();
	}

	/**
	 * 实时路况
	 */
	public static void setTmcState(boolean isTmcState) {
		PanelPrefs.tmcState.set(isTmcState);
	}
	
	/**
	 * 检测站列表
	 */
	public static boolean isPanelCheckStation() {
		return panelCheckStation.get();
	}

	/**
	 * 检测站列表
	 */
	public static void setPanelCheckStation(boolean isPanelCheckStation) {
		PanelPrefs.panelCheckStation.set(isPanelCheckStation);;
	}

	/**
	 * 沿途收藏点是否显示，同{@link #isFavorite()}。
	 */
	public static boolean isAlongRouteFavShown() {
		return isFavorite();
	}

	/**
	 * Writes through setFavorite, so this also changes NaviPrefs.favorite.
	 */
	public static void setAlongRouteFavShown(boolean shown) {
		setFavorite(shown);
	}

	/**
	 * 检查站是否显示，同{@link #isPanelCheckStation()}。
	 */
	public static boolean isCheckStationShown() {
		return isPanelCheckStation();
	}

	/**
	 * Writes the same key as setPanelCheckStation; the two setters cannot hold different values.
	 */
	public static void setCheckStationShown(boolean shown) {
		setPanelCheckStation(shown);
	}
}
