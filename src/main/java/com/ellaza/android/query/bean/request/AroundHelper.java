/*
 * Rewrites a search keyword through a fixed lookup table. getWords returns the mapped word on an
 * exact match, and otherwise returns its input unchanged.
 */
package com.ellaza.android.query.bean.request;

import android.text.TextUtils;

/**
 * 该类用来处理关键词周边搜索
 * <p>
 * 类问题:奇怪的判断关键词，输出一个字符串的。
 */
public class AroundHelper {

	private static final String[][] keys = {
		{"飞机场","机场"},
		{"加水区","加水站"},
		{"宠物服务","宠物"}
	};
	
	private static final String[] KEY_NONEARBY = {"洗车", "手机营业厅", "7天酒店"};
	
	public static String getWords(String words) {
		if (TextUtils.isEmpty(words)) {
			return words;
		}
		for (int i = 0; i < keys.length; i++) {
			// Only an exact, case-sensitive match on a pair's first word counts; a null or empty
			// input has already returned as is.
			if (words.equals(keys[i][0])) {
				return keys[i][1];
			}
		}
		return words;
	}
	
}
