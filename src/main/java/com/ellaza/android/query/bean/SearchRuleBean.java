/*
 * Describes how one search keyword is rewritten: separate keywords for online and local search,
 * each falling back to the original, plus type lists keyed by data version.
 */
package com.ellaza.android.query.bean;

import com.ellaza.android.mapbarmap.util.StringUtil;

import java.util.List;
import java.util.Map;

public class SearchRuleBean {
	private String oldKeyword;//原始关键字
	private String onlineKeyword;//联网需要提交用到的关键字
	private String offlineKeyword;//本地搜索使用到的关键字
	
	
	private Map<Integer,List<Integer>> ruls;//key表示最小的离线数据版本号，value为对应的类型列表

	public String getOldKeyword() {
		return oldKeyword;
	}

	public void setOldKeyword(String oldKeyword) {
		this.oldKeyword = oldKeyword;
	}

	public String getOnlineKeyword() {
		// When StringUtil.isNull judges no online keyword to be set, the original keyword is used
		// instead.
		if (StringUtil.isNull(onlineKeyword)) {
			return this.oldKeyword;
		}
		return onlineKeyword;
	}

	public void setOnlineKeyword(String onlineKeyword) {
		this.onlineKeyword = onlineKeyword;
	}

	public String getOfflineKeyword() {
		// Applies the same fallback as the online keyword, here to the local-search keyword.
		if(StringUtil.isNull(offlineKeyword)){
			return this.oldKeyword;
		}
		return offlineKeyword;
	}

	public void setOfflineKeyword(String offlineKeyword) {
		this.offlineKeyword = offlineKeyword;
	}

	public Map<Integer, List<Integer>> getRuls() {
		return ruls;
	}

	public void setRuls(Map<Integer, List<Integer>> ruls) {
		this.ruls = ruls;
	}

	@Override
	public String toString() {
		return "SearchRuleBean [oldKeyword=" + oldKeyword + ", onlineKeyword=" + onlineKeyword + ", offlineKeyword=" + offlineKeyword + ", ruls=" + ruls + "]";
	}
	
	
	
	
}
