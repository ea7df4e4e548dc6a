/*
 * Declares navigation and map settings as static typed entries in UserPreferences.fdPreferences,
 * each bound to its own key and default, so callers read and write them directly with get and set.
 * Screen-on, auto download, ADAS, truck limits, online routing and search, and every auto-record
 * and sync option start true. Every avoid option, highway-first, shortest-first, map rotation,
 * small map and team auto-play start false. The integer entries start at 100 for overWeight, 2 for
 * guidance, 1 for naviVoice, 3 for nightMode and 0 for selectCar.
 */
package com.ellaza.android.config;

import com.ellaza.android.AppConstants;
import com.ellaza.android.mapbarmap.util.preferences.BooleanPreferences;
import com.ellaza.android.mapbarmap.util.preferences.IntPreferences;
import com.ellaza.android.mapbarmap.util.preferences.StringPreferences;

/**
 * Every entry is created when the class loads, so fdPreferences must be ready by then. SELECT_CAR
 * copies the selectCar reference during its own initialisation, which works only because it is
 * declared after selectCar; moving it above would leave it null.
 */
public class NaviPrefs {

	/**
	 * 是否已经选择出行方式
	 */
	public static boolean hasSelectedCar() {
		// Any non-zero stored travel mode counts as selected, and the default 0 makes this false
		// until a mode is saved. SELECT_CAR is the same object as selectCar, so a write through
		// either name changes this result.
		return selectCar.get() != 0;
	}

	/**
	 * 导航中屏幕常亮，不自动关闭屏幕
	 */
	public final static BooleanPreferences screenPower =
			new BooleanPreferences(UserPreferences.fdPreferences,
					"screenPower", true);

	/**
	 * 跟随车的方向旋转地图
	 */
	public final static BooleanPreferences rotateMap = new BooleanPreferences(
			UserPreferences.fdPreferences, "rotateMap", false);

	/**
	 * 自动下载数据
	 */
	public final static BooleanPreferences autoDownload =
			new BooleanPreferences(UserPreferences.fdPreferences,
					"autoDownload", true);

	/**
	 * 路线规划，避免拥堵
	 */
	public final static BooleanPreferences avoidTmc =
			new BooleanPreferences(UserPreferences.fdPreferences,
					"avoidTMC", false);

	/**
	 * 路线规划，避免高速路
	 */
	public final static BooleanPreferences avoidHighway =
			new BooleanPreferences(UserPreferences.fdPreferences,
					"avoidHighway", false);

	/**
	 * 路线规划，避免收费站
	 */
	public final static BooleanPreferences avoidToll =
			new BooleanPreferences(UserPreferences.fdPreferences,
					"avoidToll", false);

	/**
	 * 高速优先
	 */
	public final static BooleanPreferences highwayState = new BooleanPreferences(
			UserPreferences.fdPreferences, "highwayState", false);

	/**
	 * 最短优先
	 */
	public final static BooleanPreferences shortwayState = new BooleanPreferences(
			UserPreferences.fdPreferences, "shortwayState", false);

	/**
	 * 路线规划，避免轮渡
	 */
	public final static BooleanPreferences avoidSail =
			new BooleanPreferences(UserPreferences.fdPreferences,
					"avoidSail", false);

	/**
	 * 超重车规划，超重百分比
	 */
	public final static IntPreferences overWeight = new IntPreferences(
			UserPreferences.fdPreferences, "overWeight", 100);

	/**
	 * ADAS
	 */
	public final static BooleanPreferences adas = new BooleanPreferences(
			UserPreferences.fdPreferences, "adas", true);

	/**
	 * 货车限行
	 */
	public final static BooleanPreferences truckLimit =
			new BooleanPreferences(UserPreferences.fdPreferences,
					"truckLimit", true);

	/**
	 * 导航引导方式
	 */
	public final static IntPreferences guidance =
			new IntPreferences(UserPreferences.fdPreferences,
					"guidance", 2);

	/**
	 * 导航中电子眼播报
	 */
	public final static BooleanPreferences electronRoadPlay = new BooleanPreferences(
			UserPreferences.fdPreferences, "electronRoadPlay", true);

	/**
	 * 导航中语音播报其他内容
	 */
	public final static BooleanPreferences electronOtherBroad = new BooleanPreferences(
			UserPreferences.fdPreferences, "electronOtherBroad", true);

	/**
	 * 联网路线
	 */
	public final static BooleanPreferences onlineRoute = new BooleanPreferences(
			UserPreferences.fdPreferences, "onlineRoute", true);

	/**
	 * 联网搜索
	 */
	public final static BooleanPreferences onlineSearch = new BooleanPreferences(
			UserPreferences.fdPreferences, "onlineSearch", true);

	/**
	 * 语音设置
	 */
	public final static IntPreferences naviVoice = new IntPreferences(
			UserPreferences.fdPreferences, "naviVoice", 1);

	/**
	 * 小车图标
	 */
	public final static StringPreferences carIcon =
			new StringPreferences(UserPreferences.fdPreferences,
					"carIcon", "0");

	/**
	 * 昼夜模式
	 */
	public final static IntPreferences nightMode = new IntPreferences(
			UserPreferences.fdPreferences, "nightMode", 3);

	/**
	 * 颜色模式
	 */
	public final static IntPreferences colorMode = new IntPreferences(
			UserPreferences.fdPreferences, "colorMode", AppConstants.FLAG_ON);

	/**
	 * 搜索偏好
	 */
	public final static StringPreferences interest = new StringPreferences(
			UserPreferences.fdPreferences, "interest", "");

	/**
	 * 默认打开收藏地标
	 */
	public final static BooleanPreferences favorite = new BooleanPreferences(
			UserPreferences.fdPreferences, "favorite", true);


	/**
	 * 小地图
	 */
	public final static BooleanPreferences smallMap = new BooleanPreferences(
			UserPreferences.fdPreferences, "smallMap", false);


	/**
	 * 自动放大
	 */
	public final static BooleanPreferences autoMagnify = new BooleanPreferences(
			UserPreferences.fdPreferences, "autoMagnify", true);

	/**
	 * 自动同步足迹
	 */
	public final static BooleanPreferences autoSynchronousFootPrint = new BooleanPreferences(
			UserPreferences.fdPreferences, "autoSynchronousFootPrint", true);

	/**
	 * 自动同步轨迹
	 */
	public final static BooleanPreferences autoSynchronousTrack = new BooleanPreferences(
			UserPreferences.fdPreferences, "autoSynchronousTrack", true);

	/**
	 * 保存到本地
	 */
	public final static BooleanPreferences saveToLocal = new BooleanPreferences(
			UserPreferences.fdPreferences, "saveToLocal", true);

	/**
	 * 记录第一个点击地点
	 */
	public final static BooleanPreferences autoRecordFirstClickLocation = new BooleanPreferences(
			UserPreferences.fdPreferences, "autoRecordFirstClickLocation", true);

	/**
	 * 记录打开软件时的地点
	 */
	public final static BooleanPreferences autoRecordOpenLocation = new BooleanPreferences(
			UserPreferences.fdPreferences, "autoRecordOpenLocation", true);

	/**
	 * 记录结束时的地点
	 */
	public final static BooleanPreferences autoRecordEndLocation = new BooleanPreferences(
			UserPreferences.fdPreferences, "autoRecordEndLocation", true);

	/**
	 * 记录轨迹
	 */
	public final static BooleanPreferences autoRecordTrack = new BooleanPreferences(
			UserPreferences.fdPreferences, "autoRecordTrack", true);
	
	
	
	
	/**
	 * 地图字体大小
	 */
	public final static IntPreferences mapFontSize = new IntPreferences(
			UserPreferences.fdPreferences, "mapFontSize", AppConstants.MAP_FONT_NORMAL);
	
	/**
	 * 组队语音自动播放音频
	 */
	public final static BooleanPreferences teamAutoPlay = new BooleanPreferences(
			UserPreferences.fdPreferences, "teamAutoPlay", false);
	
	/**
	 * 选择出行方式，0 为未选择
	 */
	public final static IntPreferences selectCar = new IntPreferences(
			UserPreferences.fdPreferences, "selectCar", 0);

	/**
	 * 同selectCar。
	 */
	public final static IntPreferences SELECT_CAR = selectCar;
	
	/**
	 * Visibility flag stored under the lowercase key "expvisible" with default true. Preference
	 * keys are case-sensitive, so code reading the raw store must use this exact spelling.
	 */
	public final static BooleanPreferences expVisible = new BooleanPreferences(
			UserPreferences.fdPreferences, "expvisible", true);
	
	/**
	 * 是否普通导航
	 */
	public final static BooleanPreferences commonNavi = new BooleanPreferences(
			UserPreferences.fdPreferences, "commonNavi", true);
	
}
