/*
 * Binds named keys in the "init" shared preferences file to typed preference objects and exposes
 * them as static fields. It also offers small static helpers for the storage choice, the custom
 * data path and the lock-map modes. The static block builds the wrapper first and then every
 * preference on top of it. All fields except AD_LAST_POPUP_TIME, which uses
 * UserPreferences.userPreferences, therefore read and write the same file. The helpers forward to
 * the private preference objects, and two storage flags decide, by the order of calls, when
 * storage is reported invalid.
 */
package com.ellaza.android.config;

import android.text.TextUtils;

import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.preferences.BooleanPreferences;
import com.ellaza.android.mapbarmap.util.preferences.FloatPreferences;
import com.ellaza.android.mapbarmap.util.preferences.IntPreferences;
import com.ellaza.android.mapbarmap.util.preferences.LongPreferences;
import com.ellaza.android.mapbarmap.util.preferences.ObjectPreferences;
import com.ellaza.android.mapbarmap.util.preferences.SharedPreferencesWrapper;
import com.ellaza.android.mapbarmap.util.preferences.StringPreferences;

public class AppPreferences {
	/**
	 * Package-private so other classes in this package can bind preferences to the same "init"
	 * file; assigned once in the static block before any preference object is created from it.
	 */
	static SharedPreferencesWrapper preferencesWrapper;
	/** 
	 * 上次用户类型
	 * */
	public static final BooleanPreferences lastUserType;
	/** 
	 * SD卡状态
	 * */
	public static IntPreferences sdcardState = null;
	public static final BooleanPreferences haveDownloadedJson;
	public static final BooleanPreferences haveDownloadedStuff;
	private static final BooleanPreferences lastChoosedStorageInvalid;
	private static final BooleanPreferences firstNotValidStorageInvalid;
	private static final IntPreferences settingDataStorageType;
	/** 
	 * 自定义数据路径
	 * */
	private static final StringPreferences customDataPath;
	/**
	 * Each lock-map preference is created with 0 as its last argument and is read and written as a
	 * LockMapMode through getLockMapMode and setLockMapMode.
	 */
	private static final LockMapModePrefs naviLockMapMode;
	private static final LockMapModePrefs walkNaviLockMapMode;
	private static final LockMapModePrefs electroneyeLockMapMode;
	/**
	 * Zoom level with a floor: the anonymous subclass in the static block replaces any stored
	 * value below 11.99 by the default 13.01.
	 */
	private static final FloatPreferences electroneyeZoomLevel;
	public static final BooleanPreferences licenseOldUser;
	public static final StringPreferences expireTime;
	public static final StringPreferences androidMac;
	public static final StringPreferences appVersionName;
	/**
	 * Stored under "first_start_9_3_2", not a key matching the field name; changing that key would
	 * make every install read the default true again.
	 */
	public static final BooleanPreferences firstStart93;
	public static final BooleanPreferences firstStartMap;
	public static final BooleanPreferences firstStartRoute;
	public static final BooleanPreferences firstStartSearch;
	public static final BooleanPreferences firstStartMore;
	public static final BooleanPreferences firstStartSetting;
	public static final BooleanPreferences firstRemind;
	public static final BooleanPreferences firstStartExpRoute;
	public static final BooleanPreferences firstStartSafeRoute;
	public static final BooleanPreferences firstStartGuide;
	/** 同firstStartGuide */
	public static final BooleanPreferences SHOW_SYSTEM_GUIDE;
	public static final BooleanPreferences newFunctionExpTravel;
	public static final BooleanPreferences newFunctionSafeRoute;
	
	public static final BooleanPreferences shortcutFlag;
	public static final BooleanPreferences shortcutNaviFlag;
	
	// 开启程序的时候是否查询网络是否可用
	public static final IntPreferences startupShowNetCheck;
	public static final IntPreferences mapZoomViewerInfo;
	public static final BooleanPreferences userSettingsWeather;

	// 模拟导航速度
	public static final FloatPreferences simNaviSpeed;
	// push开关
	public static final BooleanPreferences bdPushSwitch;
	// 广告弹出时间
	public static final LongPreferences AD_LAST_POPUP_TIME;
	
	public static final IntPreferences cityNameTag;
	public static final BooleanPreferences isBandCar;
	public static final BooleanPreferences isMapAdShow;
	public static final StringPreferences tokenKey;// 授权令牌
	public static final StringPreferences channelId;// 渠道号
	public static final BooleanPreferences spBindSucc;// 绑定sp时，是否绑定成功
	public static final BooleanPreferences mobileFlag;
	/** 
	 * 是否需要  自动注销
	 * */
	public static final BooleanPreferences needLogout;
	/**
	 * Holds a postponed update as one string; an absent or empty stored string reads back as null.
	 */
	public static final LaterUpdatePreferences laterUpdate;

	// 以 "版本|WIFI" 的形式保存稍后更新的信息
	public static class LaterUpdatePreferences extends ObjectPreferences {
		/**
		 * Plain value holder written by putUpdateInfo and rebuilt by getUpdateInfo; version is
		 * stored verbatim before the '|'.
		 */
		public static class UpdateInfo {
			public String version;
			public boolean wifiOnly;
		}
		
		/**
		 * The generic ObjectPreferences entry points delegate to the typed methods, so get()
		 * returns an UpdateInfo or null and set() casts its argument, throwing ClassCastException
		 * for any other type.
		 */
		@Override
		public Object get() {
			return getUpdateInfo();
		}

		@Override
		public Object getDefaultValue() {
			return getDefaultUpdateInfo();
		}

		@Override
		public void set(Object value) {
			putUpdateInfo((UpdateInfo)value);
			
		}

		/**
		 * Private, so the only instance is laterUpdate, built by the enclosing class in its static
		 * block.
		 */
		private LaterUpdatePreferences(SharedPreferencesWrapper preferencesWrapper,
				String key) {
			super(preferencesWrapper, key);
		}
		
		/**
		 * Encodes as version + "|" + "WIFI" or an empty suffix, e.g. version "9.4" with wifiOnly
		 * true gives "9.4|WIFI" and with false gives "9.4|". apply() updates the in-memory value
		 * at once and writes to disk in the background.
		 */
		public void putUpdateInfo(UpdateInfo updateInfo) {
			getSharedPreferences().edit()
					.putString(getKey(), updateInfo.version 
							+ "|"  + (updateInfo.wifiOnly ? "WIFI" : ""))
					.apply();
		}
		
		public UpdateInfo getUpdateInfo() {
			String updatVersion = getSharedPreferences().getString(getKey(), null);
			// Nothing stored (null) or an empty string means no postponed update, reported as null
			// through getDefaultUpdateInfo.
			if (TextUtils.isEmpty(updatVersion)) {
				return getDefaultUpdateInfo();
			}
			// Limit -1 keeps the trailing empty field, so "9.4|" splits into ["9.4", ""] and index
			// 1 exists; a plain split would drop it.
			String prefsArr[] = updatVersion.split("\\|", -1);
			UpdateInfo updateInfo = new UpdateInfo();
			updateInfo.version = prefsArr[0];
			// Only the exact text "WIFI" means wifi-only; any other suffix, including the empty
			// one, reads as false.
			updateInfo.wifiOnly = prefsArr[1].equals("WIFI");
			return updateInfo;
		}
		
		public UpdateInfo getDefaultUpdateInfo() {
			return null;
		}
	}
	
	static {
		// Runs once when the class is first used and takes the context from GlobalUtil at that
		// moment; every preference below is built on this wrapper, so it has to come first.
		preferencesWrapper =  new SharedPreferencesWrapper(GlobalUtil.getContext(), "init", 0);
		
		lastUserType = new BooleanPreferences(preferencesWrapper, "LastUserTypeKey", false);
		sdcardState = new IntPreferences(preferencesWrapper, "sdcard_state_key", 0);
		haveDownloadedJson = new BooleanPreferences(preferencesWrapper,
				"haveDownloadJsonKey", false);
		haveDownloadedStuff = new BooleanPreferences(preferencesWrapper, 
				"haveDownloadStuffKey", false);
		licenseOldUser = new BooleanPreferences(preferencesWrapper, "license_old_user", true);
		expireTime = new StringPreferences(preferencesWrapper, "expire_key", "");
		androidMac = new StringPreferences(preferencesWrapper, "android_mac", "");
		appVersionName = new StringPreferences(preferencesWrapper, "app_version_name", "");
		firstStart93 = new BooleanPreferences(preferencesWrapper, "first_start_9_3_2", true);
		firstStartMap = new BooleanPreferences(preferencesWrapper, "first_start_map", true);
		firstStartRoute = new BooleanPreferences(preferencesWrapper, "first_start_route", true);
		firstStartSearch = new BooleanPreferences(preferencesWrapper, "first_start_search", true);
		firstStartMore = new BooleanPreferences(preferencesWrapper, "first_start_more", true);
		firstStartSetting = new BooleanPreferences(preferencesWrapper, "first_start_setting", true);
		firstRemind = new BooleanPreferences(preferencesWrapper, "first_remind", true);
		firstStartExpRoute = new BooleanPreferences(preferencesWrapper, "first_start_exp_route", true);
		firstStartSafeRoute = new BooleanPreferences(preferencesWrapper, "first_start_safe_route", true);
		firstStartGuide = new BooleanPreferences(preferencesWrapper, "first_start_guide", true);
		// Alias, not a second key: both fields hold the same object, so setting one changes what
		// the other returns.
		SHOW_SYSTEM_GUIDE = firstStartGuide;
		newFunctionExpTravel = new BooleanPreferences(preferencesWrapper, "new_function_exp_travel", true);
		newFunctionSafeRoute = new BooleanPreferences(preferencesWrapper, "new_function_safe_route", true);
		
		shortcutFlag = new BooleanPreferences(preferencesWrapper, "shortcut_flag", false);
		shortcutNaviFlag = new BooleanPreferences(preferencesWrapper, "shortcutNavi_flag", false);
		
		startupShowNetCheck = new IntPreferences(preferencesWrapper, "STARTUP_SHOW_NET_CHECK", 1);
		mapZoomViewerInfo = new IntPreferences(preferencesWrapper, "map_zoom_viewer_info", 0);
		simNaviSpeed = new FloatPreferences(preferencesWrapper, "sim_navi_speed", 1.0f);
		userSettingsWeather = new BooleanPreferences(preferencesWrapper, "user_settings_weather", true);
		
		bdPushSwitch = new BooleanPreferences(preferencesWrapper, "bd_push_swtch", true);
		// Stored in UserPreferences.userPreferences rather than the "init" file, unlike every
		// other preference in this class.
		AD_LAST_POPUP_TIME = new LongPreferences(UserPreferences.userPreferences, "ad_last_poput_time", 0L);
		
		cityNameTag = new IntPreferences(preferencesWrapper, "cityname_tag", 1);
		isBandCar = new BooleanPreferences(preferencesWrapper, "isbandcar", false);
		isMapAdShow = new BooleanPreferences(preferencesWrapper, "is_map_ad_show", false);
		// Default is the literal "tokenKey", not an empty string, so emptiness does not show that
		// no token was saved.
		tokenKey = new StringPreferences(preferencesWrapper, "tokenkey", "tokenKey");
		channelId = new StringPreferences(preferencesWrapper, "channel_id_key", "");
		spBindSucc = new BooleanPreferences(preferencesWrapper, "sp_bind_succ", true);
		mobileFlag = new BooleanPreferences(preferencesWrapper, "isMobile", false);
		needLogout = new BooleanPreferences(preferencesWrapper, "need_logout", true);
		laterUpdate = new LaterUpdatePreferences(preferencesWrapper, "later_update");
		lastChoosedStorageInvalid = new BooleanPreferences(
				preferencesWrapper, "is_last_choosed_storage_not_valid", false);
		firstNotValidStorageInvalid = new BooleanPreferences(
				preferencesWrapper, "is_first_not_valid_storage_not_valid", true);
		customDataPath = new StringPreferences(
				preferencesWrapper, "custom_data_path", "");
		settingDataStorageType = new IntPreferences(
				preferencesWrapper, "setting_data_storage_type_temp", -1);
		// Navi, walk-navi and electroneye lock modes each use their own key.
		naviLockMapMode = new LockMapModePrefs(
				preferencesWrapper, "navi_lock_map_mode",
				0);
        walkNaviLockMapMode = new LockMapModePrefs(preferencesWrapper,
				"walk_navi_lock_map_mode", 0);
		electroneyeLockMapMode = new LockMapModePrefs(
				preferencesWrapper, "electroneye_lock_map_mode",
				0);
		electroneyeZoomLevel = new FloatPreferences(
				preferencesWrapper, "electroneye_zoom_level",
				13.01F) {
			

			@Override
			public float get() {
				float value = super.get();
				// A stored value under 11.99 falls back to 13.01, e.g. 10.0 reads as 13.01 while
				// 12.5 is returned unchanged; the stored value itself is not rewritten.
				if (value < 11.99f) {
					value = getDefaultValue();
				}
				return value;
			}

		};
	}
	
	/** 
	 * 首次调用只清除首次标志，之后的调用把上次选择的存储器标记为无效
	 */
	public static void onStorageChecked() {
		// The first-call flag defaults to true, so on a fresh install the first call only sets it
		// false and returns. From the second call on, each call marks the last chosen storage
		// invalid: after calls 1 and 2, isLastChoosedStorageInvalid gives false, then true.
		if (firstNotValidStorageInvalid.get()) {
			firstNotValidStorageInvalid.set(false);
			return;
		}
		lastChoosedStorageInvalid.set(true);
	}
	
	/** 
	 * 上次选择的存储器是否无效
	 */
	public static boolean isLastChoosedStorageInvalid() {
		return lastChoosedStorageInvalid.get();
	}
	public static void clearLastChoosedStorageInvalid() {
		// Clears only the invalid mark; the first-call flag stays false, so the next
		// onStorageChecked marks storage invalid again.
		lastChoosedStorageInvalid.set(false);
	}
	
	/** 
	 *  得到存储器的设置数据
	 */
	public static int getSettingDataStorageType(){
		// Returns -1 until a type is set, the default given in the static block.
		return settingDataStorageType.get();
	}
	
	/** 
	 * 设置存储数据
	 * @param scanSorageType 
	 */
	public static void setSettingDataStorageType(int scanSorageType) {
		settingDataStorageType.set(scanSorageType);
	}
	public static void resetSettingDataStorageType() {
		// Writes -1, the same value as the default, so after a reset callers see the never-set
		// state.
		setSettingDataStorageType(-1);
	}
	
	/** 
	 * 得到自定义路径
	 */
	public static String getCustomDataPath() {
		// Empty string when no path has been saved.
		return customDataPath.get();
	}
	
	/** 
	 * 设置自定义路径
	 * @param dataPath 
	 */
	public static void setCustomDataPath(String dataPath) {
		customDataPath.set(dataPath);
	}

	public static LockMapMode getNaviLockMapMode() {
		return naviLockMapMode.getLockMapMode();
	}

	public static void setNaviLockMapMode(LockMapMode mapMode) {
		naviLockMapMode.setLockMapMode(mapMode);
	}
	
	public static void setWalkNaviLockMapMode(LockMapMode mapMode) {
		walkNaviLockMapMode.setLockMapMode(mapMode);
	}
	
	public static LockMapMode getWalkNaviLockMapMode() {
		return walkNaviLockMapMode.getLockMapMode();
	}
	
	public static LockMapMode getEDogLockMapMode() {
		// The level check avoids building the log string when INFO logging for LOCK_MAP is off.
		if (Log.isLoggable(LogTag.LOCK_MAP, Log.INFO)){
			Log.i(LogTag.LOCK_MAP, "setLockMapMode getEDogLockMapMode----------");
		}
		// Reads naviLockMapMode, the same key as getNaviLockMapMode, so the eDog and navi modes
		// share one stored value.
		return naviLockMapMode.getLockMapMode();
	}

	public static void setEDogLockMapMode(LockMapMode mapMode) {
		if (Log.isLoggable(LogTag.LOCK_MAP, Log.INFO)){
			Log.i(LogTag.LOCK_MAP, "setLockMapMode setEDogLockMapMode----------");
		}
		// Writes the navi lock-map key, so getNaviLockMapMode sees this change too.
		naviLockMapMode.setLockMapMode(mapMode);
	}
	
	/** 设置手机号，是不是移动手机 */
    public static void setMobile(boolean isMobile) {
		mobileFlag.set(isMobile);
	}
	
	/** 
	 * 手机号是不是移动手机
	 * */
	public static boolean isMobile() {
		return mobileFlag.get();
	}
	
	public static void setExternalFlag(boolean v) {
		// Goes through NaviPrefs.autoDownload rather than this class's file, so this pair and that
		// preference always hold the same value.
		NaviPrefs.autoDownload.set(v);
	}
	
	public static boolean getExternalFlag() {
		return NaviPrefs.autoDownload.get();
	}
	
}
