/*
 * Looks up search rules by exact keyword in a map given at construction. It returns the rewritten
 * online or local keyword, or the keyword itself when no rule matches, and it also picks the type
 * list that fits a local data version.
 */
package com.ellaza.android.query.bean;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchRuleUtil {

	private Map<String, SearchRuleBean> rules;
	
	public SearchRuleUtil(Map<String, SearchRuleBean> rules){
		this.rules = new HashMap<String, SearchRuleBean>();
		// Keeps the caller's map by reference, so later changes to that map are seen here.
		this.rules = rules;
	}

	private SearchRuleBean getRule(String keyword) {
		final SearchRuleBean searchRuleBean = rules.get(keyword);
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->> searchRuleBean = " + searchRuleBean +",keyword = "+keyword);
		}
		return searchRuleBean;
	}

	public List<Integer> getOfflineRecentType(String key,Integer dataVersion) {
		final SearchRuleBean rule = getRule(key);
		if (rule== null) {
			return null;
		}
		final Map<Integer, List<Integer>> tempRuls = rule.getRuls();
		if ((tempRuls == null) || (tempRuls.size() == 0)) {
			return null;
		}
		
		// Returns the first key in the map's iteration order that is at most dataVersion, not
		// necessarily the largest. With keys 3 and 5, version 4 yields the list for 3, while for
		// version 6 the result depends on iteration order.
		for (Integer recentType : tempRuls.keySet()) {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> key = " + recentType + ",value = " + tempRuls.get(recentType)+",dataVersion = "+dataVersion);
			}
			// A null dataVersion throws NullPointerException on unboxing.
			if (dataVersion >= recentType) {
				return tempRuls.get(recentType);
			}
		}
		return null;
	}

	/**
	 * 通过用户搜索的关键字获得联网搜索使用的关键字，如果不存在与规则列表中则直接返回keyword
	 * @param keyword
	 * @return
	 */
	public String getOnlineKeyword(String keyword) {
		final SearchRuleBean rule = getRule(keyword);
		if(rule == null) return keyword;
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->> rule = " + rule);
		}
		return rule.getOnlineKeyword();
	}
	
	/**
	 * 通过用户搜索的关键字获得本地搜索使用的关键字，如果不存在与规则列表中则直接返回keyword
	 * @param keyword
	 * @return
	 */
	public String getOfflineKeyword(String keyword) {
		final SearchRuleBean rule = getRule(keyword);
		if(rule == null) return keyword;
		return rule.getOfflineKeyword();
	}
}
