/*
 * Process-wide singleton holding the current login as a UserInfo2. It is loaded from the usersync
 * UserPreferences when first created and written through on every set or clear. Access to the
 * stored user is synchronized on the instance. getUserInfo hands out a copy or an empty
 * placeholder, never the stored object or null. getCurrentUser and isLogin delegate to the
 * synchronized methods.
 */
package com.ellaza.android.util.account;

import com.ellaza.android.usersync.UserPreferences;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;

/**
 * 用户登录信息管理类。
 */
public class UserSession {
	private UserInfo2 userInfo = UserPreferences.getUser();

	private UserSession() {
	}

	public static UserSession getInstance() {
		return Holder.INSTANCE;
	}

	public synchronized UserInfo2 getUserInfo() {
		return userInfo == null ? new UserInfo2("","","") : userInfo.copy();
	}

	public synchronized void setUserInfo(UserInfo2 userInfo) {
		this.userInfo = userInfo;
		UserPreferences.saveUser(userInfo);
	}

	public synchronized void clearUserInfo() {
		this.userInfo = null;
		UserPreferences.clearUser();
	}

	public synchronized boolean isLoggedIn() {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, " -->> 登出通知 userInfo = " + this.userInfo);
		}
		// The user counts as logged in only when one is stored and StringUtil.isNull does not
		// match its token. An empty-token user, like the placeholder getUserInfo returns when
		// nothing is stored, counts as logged out.
		return this.userInfo != null && (!StringUtil.isNull(this.userInfo.getUserToken()));
	}

	public static class Holder {
		private static final UserSession INSTANCE = new UserSession();
	}

	public UserInfo2 getCurrentUser() {
		return getUserInfo();
	}

	public boolean isLogin() {
		return isLoggedIn();
	}
}
