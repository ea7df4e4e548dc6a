/*
 * Collects the string keys for user settings as named constants, so code that stores or reads a
 * setting can refer to it through this class instead of repeating the literal. Holds no state and
 * no logic.
 */
package com.ellaza.android.config;

/**
 * Being public static final String literals, these are compile-time constants inlined into every
 * class that uses them, so a changed value takes effect only in classes that are recompiled.
 */
public class SettingKeys {
	public static final String AUTO_SYNCHRONOUS_FOOT_PRINT = "autoSynchronousFootPrint"; //<!-- 自动同步足迹-->
	public static final String AUTO_SYNCHRONOUS_TRACK = "autoSynchronousTrack";//<!-- 自动同步轨迹-->
	public static final String SAVE_TO_LOCAL = "saveToLocal";// <!-- 保存轨迹到本地-->
	public static final String AUTO_RECORD_FIRST_CLICK_LOCATION = "autoRecordFirstClickLocation";//<!-- 自动记录首次定位点-->
	public static final String AUTO_RECORD_OPEN_LOCATION = "autoRecordOpenLocation";// <!-- 自动记录开锁点-->
	public static final String AUTO_RECORD_END_LOCATION = "autoRecordEndLocation";// <!-- 自动记录结束点-->
	public static final String AUTO_RECORD_TRACK = "autoRecordTrack";// <!-- 自动记录轨迹-->
	public static final String MAP_FONT_SIZE = "mapFontSize";// <!-- 地图文字大小 -->
	public static final String TEAM_AUTO_PLAY = "teamAutoPlay";
	public static final String SELECT_CAR = "selectCar";
	/**
	 * The value is all lower case, unlike the camel-case values around it; refer to it through
	 * this constant rather than retyping it.
	 */
	public static final String EXP_VISIBLE = "expvisible";
	public static final String COMMON_NAVI = "commonNavi";
	public static final String SCREEN_POWER = "screenPower";
	public static final String ROTATE_MAP = "rotateMap";
	public static final String AUTO_DOWNLOAD = "autoDownload";
	public static final String AVOID_TMC = "avoidTMC";
	/** 
	 * 避开高速公路
	 * */
	public static final String AVOID_HIGHWAY = "avoidHighway";
	public static final String AVOID_TOLL = "avoidToll";
	/** 
	 * 高速优先
	 * */
	public static final String HIGHWAY_STATE = "highwayState";
	/** 
	 * 距离最短
	 * */
	public static final String SHORTWAY_STATE = "shortwayState";
	public static final String AVOID_SAIL = "avoidSail";
	public static final String OVER_WEIGHT = "overWeight";
	public static final String OVER_WEIGHT_SAFE_NAVI = "overWeightSafeNavi";
	public static final String ADAS = "adas";
	public static final String TRUCK_LIMIT = "truckLimit";
	public static final String GUIDANCE = "guidance";
	public static final String ELECTRON_ROAD_PLAY = "electronRoadPlay";
	public static final String ELECTRON_OTHER_BROAD = "electronOtherBroad";
	public static final String ONLINE_ROUTE = "onlineRoute";
	public static final String ONLINE_SEARCH = "onlineSearch";
	public static final String NAVI_VOICE = "naviVoice";
	public static final String CAR_ICON = "carIcon";
	public static final String NIGHT_MODE = "nightMode";
	public static final String COLOR_MODE = "colorMode";
	public static final String INTEREST = "interest";
	public static final String FAVORITE = "favorite";
	public static final String SMALL_MAP = "smallMap";
	public static final String AUTO_MAGNIFY = "autoMagnify";
}
