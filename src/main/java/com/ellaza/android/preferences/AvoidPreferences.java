package com.ellaza.android.preferences;

import com.ellaza.android.config.NaviPrefs;

/**
 * 路线规避的偏好，同{@link NaviPrefs}。
 */
public class AvoidPreferences extends NaviPrefs {
}
