package com.ellaza.android.preferences;

import com.ellaza.android.config.AppPreferences;

/**
 * 授权相关的偏好，同{@link AppPreferences}。
 */
public class LicensePreferences extends AppPreferences {
}
