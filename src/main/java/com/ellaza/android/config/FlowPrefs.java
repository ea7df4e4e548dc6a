/*
 * Puts data-traffic related values from the shared user preferences store behind static getters
 * and setters, so callers never handle the keys themselves. Each getter returns the stored value
 * or its default: 0 for the two time values, an empty string for the text entries and -1 for the
 * version. Params can only be read through this class.
 */
package com.ellaza.android.config;

import com.ellaza.android.mapbarmap.util.preferences.IntPreferences;
import com.ellaza.android.mapbarmap.util.preferences.LongPreferences;
import com.ellaza.android.mapbarmap.util.preferences.StringPreferences;

public class FlowPrefs {

	/**
	 * 更新时间
	 */
	private static final LongPreferences updateTime = new LongPreferences(UserPreferences.userPreferences,
			"UPDATE_TIME", 0L);

	/**
	 * 方言的名称
	 */
	private static final StringPreferences dialectName = new StringPreferences(UserPreferences.userPreferences,
			"DIALECT_NAME", "");

	/**
	 * 数据计费状态
	 */
	private static final StringPreferences datapayState = new StringPreferences(UserPreferences.userPreferences,
			"DATAPAY_STATE", "");

	/**
	 * Downloaded-data record kept as one string under its own key; empty until setDataDownloads
	 * writes it.
	 */
	private static final StringPreferences dataDownloads = new StringPreferences(UserPreferences.userPreferences,
			"DATA_DOWNLOADS", "");
	
	/**
	 * Time value stored as a long with default 0, under a key separate from updateTime.
	 */
	private static final LongPreferences flowTime = new LongPreferences(UserPreferences.userPreferences,
			"FLOW_TIME", 0L);
	/**
	 * 授权参数，形如"k1!v1@k2!v2"
	 */
	private static final StringPreferences params = new StringPreferences(UserPreferences.userPreferences,
			"PARAMS", "");
	/**
	 * Host string read and written by getFlowHost and setFlowHost; empty by default.
	 */
	private static final StringPreferences flowHostPref = new StringPreferences(UserPreferences.userPreferences,
			"FLOW_HOST", "");
	
	/**
	 * 版本
	 */
	private static final IntPreferences version = new IntPreferences(UserPreferences.userPreferences, "VERSION", -1);
	
	public static String getFlowHost() {
		return flowHostPref.get();
	}

	public static void setFlowHost(String str) {
		flowHostPref.set(str);
	}

	public static long getFlowTime() {
		return flowTime.get();
	}

	public static void setFlowTime(long flowTime) {
		FlowPrefs.flowTime.set(flowTime);
	}
	
	public static long getUpdateTime() {
		return updateTime.get();
	}

	public static void setUpdateTime(long updateTime) {
		FlowPrefs.updateTime.set(updateTime);
	}

	public static String getDialectName() {
		return dialectName.get();
	}

	public static void setDialectName(String dialectName) {
		FlowPrefs.dialectName.set(dialectName);;
	}

	public static String getDatapayState() {
		return datapayState.get();
	}

	public static void setDatapayState(String datapayState) {
		FlowPrefs.datapayState.set(datapayState);
	}

	public static String getDataDownloads() {
		return dataDownloads.get();
	}

	public static void setDataDownloads(String dataDownloads) {
		FlowPrefs.dataDownloads.set(dataDownloads);;
	}
	/**
	 * Returns -1 until setVersion has stored a value, so a caller can tell that no version was
	 * ever saved.
	 */
	public static int getVersion() {
		return version.get();
	}
	public static void setVersion(int versionValue) {
		version.set(versionValue);;
	}

	/**
	 * Only a getter exists here; the string follows the k1!v1@k2!v2 form named on the field and is
	 * returned unparsed.
	 */
	public static String getParams() {
		return params.get();
	}
}
