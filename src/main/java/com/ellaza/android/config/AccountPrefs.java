package com.ellaza.android.config;

/**
 * 账户偏好，同{@link com.ellaza.android.usersync.UserPreferences}。
 */
public class AccountPrefs extends com.ellaza.android.usersync.UserPreferences {
}
