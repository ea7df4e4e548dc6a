/*
 * Turns a JSON document of keyword rules into a SearchRuleUtil for the ObjectCachePreferences
 * cache. deserializeRule passes the string to parseSearchRules, which builds one SearchRuleBean
 * per entry of "contents", keyed by its old keyword. Each bean takes the online and offline
 * keywords and, when present, a map from data version to parsed type numbers. Serialising throws,
 * and the default object is null.
 */
package com.ellaza.android.config;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.compartor.ReverseComparator;
import com.ellaza.android.mapbarmap.util.preferences.ObjectCachePreferences;
import com.ellaza.android.mapbarmap.util.preferences.SharedPreferencesWrapper;
import com.ellaza.android.query.bean.SearchRuleBean;
import com.ellaza.android.query.bean.SearchRuleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRuleCache extends ObjectCachePreferences {

	@Override
	protected Object buildDefaultObject() {
		return createDefaultRule();
	}

	@Override
	protected Object toObject(String string) {
		return deserializeRule(string);
	}

	@Override
	protected String toString(Object object) {
		return serializeRule((SearchRuleUtil) object);
	}
	
	public SearchRuleCache(SharedPreferencesWrapper preferencesWrapper, String key) {
		super(preferencesWrapper, key);
	}
	
	protected String serializeRule(SearchRuleUtil searchRuleBeans) {
		throw new RuntimeException("prohibited");
	}
	protected SearchRuleUtil deserializeRule(String string) {
		//从JSONString 中  换成SearchRuleUtil
		return new SearchRuleUtil(parseSearchRules(string));
	}
	private int parseTypeNumber(String num) {
		// Accepts three notations: "0x1F" is hex and gives 31, "017" is octal and gives 15, and
		// "0" or "12" are decimal. Bad digits throw NumberFormatException, which parseSearchRules
		// does not catch.
		if (num.startsWith("0x")) {
			return Integer.parseInt(num.substring(2, num.length()), 16);
		} else if (num.startsWith("0") && num.length() > 1) {
			return Integer.parseInt(num.substring(1, num.length()), 8);
		} else {
			return Integer.parseInt(num, 10);
		}
	}

	private Map<Integer, List<Integer>> parseRuleMap(
			JSONArray jsonArray) throws JSONException {

		// 如果一个版本都没有，那么这个关键字没有“级联”条件
		if (jsonArray == null || jsonArray.length() == 0) {
			return null;
		}
		// Keyed by data_version and ordered by ReverseComparator; a repeated data_version keeps
		// only the last list, and a rule without type_num maps to an empty list.
		Map<Integer, List<Integer>> map = new TreeMap<Integer, List<Integer>>(new ReverseComparator());
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			List<Integer> list = new ArrayList<Integer>();
			JSONArray dataVersionJSon = jsonObject.optJSONArray("type_num");
			for (int j = 0; dataVersionJSon != null && j < dataVersionJSon.length(); j++) {
				list.add(parseTypeNumber(dataVersionJSon.getString(j)));
			}

			map.put(jsonObject.getInt("data_version"), list);
		}
		return map;
	}

	private SearchRuleBean parseSearchRule(JSONObject content) throws JSONException {
		if (content == null) {
			throw new RuntimeException("jsonObject 不允许为 null");
		}
		SearchRuleBean bean = new SearchRuleBean();
		// "keyword", the "online" and "offline" objects and the offline keyword are required and
		// throw JSONException when missing; the online keyword falls back to "" through optString.
		bean.setOldKeyword(content.getString("keyword"));
		// online
		JSONObject onlineJson = content.getJSONObject("online");
		bean.setOnlineKeyword(onlineJson.optString("keyword"));
		// offline
		JSONObject offlineJson = content.getJSONObject("offline");
		bean.setOfflineKeyword(offlineJson.getString("keyword"));
		// rules
		JSONArray rulesJson = offlineJson.optJSONArray("rules");
		// Rules stay unset when the array is absent; an empty array sets them to null through
		// parseRuleMap.
		if (rulesJson != null) {
			bean.setRuls(parseRuleMap(rulesJson));
		}
		return bean;
	}

	public Map<String, SearchRuleBean> parseSearchRules(String json) {
		Map<String, SearchRuleBean> list = new HashMap<String, SearchRuleBean>();
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->> json = " + json);
		}
		JSONObject object;
		try {
			object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("contents");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject content = jsonArray.getJSONObject(i);
				SearchRuleBean bean = parseSearchRule(content);
				
				// A repeated old keyword replaces the earlier bean.
				list.put(bean.getOldKeyword(), bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSON error discards the whole map and returns null, which deserializeRule still
			// wraps in a SearchRuleUtil.
			return null;
		}

		return list;
	}
	protected SearchRuleUtil createDefaultRule() {
        return null;
	}
}
