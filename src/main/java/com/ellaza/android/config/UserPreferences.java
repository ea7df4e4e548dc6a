package com.ellaza.android.config;

import android.content.Context;

import com.ellaza.android.bean.user.UserDetailBean;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.preferences.BooleanPreferences;
import com.ellaza.android.mapbarmap.util.preferences.SharedPreferencesWrapper;
import com.ellaza.android.mapbarmap.util.preferences.StringPreferences;
import com.google.gson.Gson;

/**
 * 用户偏好文件：userPreferences（用户数据）和fdPreferences（导航设置，上传设置时整体读取，即preferences）。
 */
public class UserPreferences {

	public static final SharedPreferencesWrapper userPreferences = new SharedPreferencesWrapper(
			GlobalUtil.getContext(), "userPreferences", Context.MODE_PRIVATE);

	public static final SharedPreferencesWrapper fdPreferences = new SharedPreferencesWrapper(
			GlobalUtil.getContext(), "fdPreferences", Context.MODE_PRIVATE);

	/**
	 * 导航设置所在的偏好文件。
	 */
	public static final SharedPreferencesWrapper preferences = fdPreferences;

	private static final StringPreferences bindInfo = new StringPreferences(userPreferences, "bindInfo", "");

	private static final BooleanPreferences bindSuccess = new BooleanPreferences(userPreferences, "bindSuccess", false);

	private static final BooleanPreferences carSuccess = new BooleanPreferences(userPreferences, "carSuccess", false);

	public static UserDetailBean getBindInfo() {
		String json = bindInfo.get();
		if (json == null || json.length() == 0) {
			return null;
		}
		return new Gson().fromJson(json, UserDetailBean.class);
	}

	public static void setBindInfo(UserDetailBean userDetail) {
		if (userDetail == null) {
			clearBindInfo();
		} else {
			bindInfo.set(new Gson().toJson(userDetail));
		}
	}

	public static void clearBindInfo() {
		bindInfo.remove();
	}

	public static boolean isBindSuccess() {
		return bindSuccess.get();
	}

	public static void setBindSuccess(boolean success) {
		bindSuccess.set(success);
	}

	public static boolean isCarSuccess() {
		return carSuccess.get();
	}

	public static void setCarSuccess(boolean success) {
		carSuccess.set(success);
	}

	public static String getOldAccount() {
		return com.ellaza.android.usersync.UserPreferences.getOldAccount();
	}
}
