/*
 * Caches mileage activity configuration as a read-only object preference: stored JSON is parsed
 * into a list of FriendActivityConfig entries, and any attempt to serialize a list back throws.
 * parseList makes one entry for each element of the "activity" array, taking start and end times
 * and the multiplier from "factor". It then appends one more entry holding only defaultMultiplier
 * when "normalFactor" is present. Any parse error returns getDefaultValue() instead.
 */
package com.ellaza.android.config;

import com.ellaza.android.manager.mileage.MileageCreditManager.FriendActivityConfig;
import com.ellaza.android.mapbarmap.util.preferences.ObjectCachePreferences;
import com.ellaza.android.mapbarmap.util.preferences.SharedPreferencesWrapper;
import com.ellaza.android.util.TimeFormatUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MileageCachePrefs extends ObjectCachePreferences {

	/**
	 * Package-private, so instances are created from this package, as OnlineConfig does.
	 */
	MileageCachePrefs(SharedPreferencesWrapper sp, String key) {
		super(sp, key);
	}

	@Override
	protected String toString(Object obj) {
		// 不允许保存，这里不做具体的序列化操作。
		return serializeList((ArrayList<FriendActivityConfig>)obj);
	}
	
	/**
	 * Always throws, so saving a list through this preference fails at run time.
	 */
	protected String serializeList(ArrayList<FriendActivityConfig> list){
		throw new RuntimeException("prohibited");
	}

	/**
	 * 解析积分活动配置，解析失败时返回默认值
	 */
	@Override
	protected Object toObject(String json) {
		return parseList(json);
	}

	protected ArrayList<FriendActivityConfig> parseList(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			ArrayList<FriendActivityConfig> result = new ArrayList<FriendActivityConfig>();
			if (jsonObj.has("activity")) {
				JSONArray jsonArrayActivities = jsonObj.getJSONArray("activity");
				if (jsonArrayActivities != null && jsonArrayActivities.length() != 0) {
					for (int i = 0; i < jsonArrayActivities.length(); i++) {
						FriendActivityConfig config = new FriendActivityConfig();
						// A non-object element throws here, and the catch below then discards the
						// whole list, including entries already parsed.
						JSONObject activityJsonObj = (JSONObject) jsonArrayActivities.get(i);
						if (activityJsonObj.has("startTime")) {
							config.startTime = TimeFormatUtil
									.parseDateTime(activityJsonObj.getString("startTime"));
						}
						if (activityJsonObj.has("endTime")) {
							config.endTime = TimeFormatUtil
									.parseDateTime(activityJsonObj.getString("endTime"));
						}
						if (activityJsonObj.has("factor")) {
							config.multiplier = activityJsonObj.getDouble("factor");
						}
						result.add(config);
					}
				}
			}
			// Example: {"activity":[{"factor":1.5}],"normalFactor":1.0} gives two entries, first
			// one with multiplier 1.5, then one with defaultMultiplier 1.0.
			if (jsonObj.has("normalFactor")) {
				FriendActivityConfig config = new FriendActivityConfig();
				config.defaultMultiplier = jsonObj.getDouble("normalFactor");
				result.add(config);
			}
			return result;
		} catch (Exception e) {
		}
		return (ArrayList<FriendActivityConfig>) getDefaultValue();
	}

	@Override
	protected Object buildDefaultObject() {
		return createDefaultList();
	}

	/**
	 * Empty list with zero capacity, used as the built default object.
	 */
	protected ArrayList<FriendActivityConfig> createDefaultList() {
		return new ArrayList<FriendActivityConfig>(0);
	}
}
