/*
 * Maps the integer codes 0 to 3 to data storage preferences, each carrying its code and a display
 * text; getPreference and getMsg read them back, and valueOf(int) turns a stored code into a
 * constant.
 */
package com.ellaza.android.query.poisearch.utils;

/**
 * 数据存储首选项
 */
public enum EnumDataPreference {

	PREFERENCE_OFFLINE_ONLY(0, "仅离线"), // 仅离线
	PREFERENCE_ONLINE_ONLY(1, "仅在线"), // 仅在线
	PREFERENCE_PREFER_OFFLINE(2, "离线优先"), // 离线优先
	PREFERENCE_PREFER_ONLINE(3, "在线优先");// 在线优先

	private EnumDataPreference(int value, String msg) {
		this.value = value;
		this.msg = msg;
	}
	/**
	 * These defaults are always replaced, because the constructor body runs after the field
	 * initialisers.
	 */
	private int value = 0;
	private String msg = "仅离线";

	// 未知的值按仅离线处理
	public static EnumDataPreference valueOf(int preference) {
		switch (preference) {
		case 1:
			return PREFERENCE_ONLINE_ONLY;
		case 2:
			return PREFERENCE_PREFER_OFFLINE;
		case 3:
			return PREFERENCE_PREFER_ONLINE;
		default:
			return PREFERENCE_OFFLINE_ONLY;
		}
	}
	public int getPreference(){
		return value;
	}
	public String getMsg(){
		return msg;
	}
}
