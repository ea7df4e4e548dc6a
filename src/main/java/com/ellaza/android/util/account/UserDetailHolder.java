/*
 * Keeps one process-wide UserDetailBean in memory, loaded from the UserPreferences bind info when
 * the singleton is first created. Every set or clear is written through to those preferences. The
 * nested Holder class defers creation until getInstance is first called.
 */
package com.ellaza.android.util.account;

import com.ellaza.android.bean.user.UserDetailBean;
import com.ellaza.android.config.UserPreferences;

/**
 * 用户详细信息管理类。
 */
public class UserDetailHolder {
	private UserDetailBean userDetail = UserPreferences.getBindInfo();

	private UserDetailHolder() {
	}

	public static UserDetailHolder getInstance() {
		return Holder.INSTANCE;
	}

	public UserDetailBean getUserDetail() {
		// When nothing is bound, a fresh empty bean is returned, so callers never receive null.
		return userDetail == null ? new UserDetailBean("", "") : userDetail;
	}

	public void setUserDetail(UserDetailBean userDetail) {
		this.userDetail = userDetail;
		UserPreferences.setBindInfo(userDetail);
	}

	public void clearUserDetail(){
		userDetail = null;
		UserPreferences.clearBindInfo();
	}

	public static class Holder {
		private static final UserDetailHolder INSTANCE = new UserDetailHolder();
	}

}
