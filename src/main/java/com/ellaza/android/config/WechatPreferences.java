package com.ellaza.android.config;

import com.ellaza.android.bean.wechat.WechatReceiveBean;
import com.ellaza.android.bean.wechat.WechatUserInfoBean;
import com.ellaza.android.mapbarmap.util.preferences.StringPreferences;
import com.google.gson.Gson;

/**
 * 微信推送：收到而未处理的位置（"纬度_经度_名称"，以";"分隔）和绑定的用户。
 */
public class WechatPreferences {

	private static final StringPreferences message = new StringPreferences(UserPreferences.userPreferences,
			"wechat_message", "");

	private static final StringPreferences userInfo = new StringPreferences(UserPreferences.userPreferences,
			"wechat_user_info", "");

	public static String getMessage() {
		return message.get();
	}

	/**
	 * 追加一个位置；null清空全部。
	 */
	public static void saveLocation(WechatReceiveBean.LocationBean location) {
		if (location == null) {
			message.remove();
			return;
		}
		String name = location.getName() == null ? "" : location.getName();
		message.set(getMessage() + location.getLat() + "_" + location.getLon() + "_" + name + ";");
	}

	/**
	 * 保存绑定的用户；null清除。
	 */
	public static void saveUserInfo(WechatUserInfoBean user) {
		if (user == null) {
			userInfo.remove();
		} else {
			userInfo.set(new Gson().toJson(user));
		}
	}
}
