/*
 * Groups online-delivered settings as entries inside one OnlineConfig2 store: mileage activity
 * rules, a traffic feed string, search keyword replacement rules, a memory log size, a holiday car
 * model and a version update string. The static block calls init on the store only after every
 * entry field above it has been created.
 */
package com.ellaza.android.config;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.preferences.IntPreferences;
import com.ellaza.android.mapbarmap.util.preferences.StringPreferences;
import com.ellaza.android.util.CarMapManager;
import com.ellaza.android.util.UrlConstants;

public class OnlineConfig {
	public static final OnlineConfig2 onlineConfig = new OnlineConfig2("online_config", 0,
			UrlConstants.ONLINE_CONFIG_URL) {
		@Override
		public String load() {
			return "";
		}
	};

	/**
	 * 积分活动配置
	 */
	public static final MileageCachePrefs mileageActivityConfig = new MileageCachePrefs(
			onlineConfig, "mileageActivityConfig");

	public static final StringPreferences tmcRss = new StringPreferences(onlineConfig,
			"key_tmc_rss", "");

	/**
	 * searchKeywordReplace 搜索词的替换规则
	 * 
	 */
	public static final SearchRuleCache searchKeywordReplace = new SearchRuleCache(
			onlineConfig, "key_search_keyword_replace");

	public static final IntPreferences memoryCacheLogSize = new IntPreferences(
			onlineConfig, "memoryCacheLogSize", 0);
	/**
	 * 节假日替换的车标信息
	 */
	public static final CarModelPreferences carForHoliday = new CarModelPreferences(
			onlineConfig, "replace_car_for_holiday") {

		// Routes reads through getCarInfo, which logs the decoded car info at debug level before
		// returning it. String.valueOf keeps a null result printable as "null".
		@Override
		public CarMapManager.CarInfo2 get() {
			return getCarInfo();
		}

		public CarMapManager.CarInfo2 getCarInfo() {
			CarMapManager.CarInfo2 carInfo = super.get();
			if (Log.isLoggable(LogTag.ONLINE_CONFIG, Log.DEBUG)) {
				String valueCarInfo = String.valueOf(carInfo);
				Log.d(LogTag.ONLINE_CONFIG, " -->> " + ", carInfo = "
						+ valueCarInfo);
			}
			return carInfo;
		}

	};
	
	public static final StringPreferences versionUpdateResent = new StringPreferences(onlineConfig, "version_update_resent_replace", "");

	static {
		onlineConfig.init();
	}

}
