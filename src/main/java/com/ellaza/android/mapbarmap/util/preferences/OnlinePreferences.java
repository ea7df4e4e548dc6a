package com.ellaza.android.mapbarmap.util.preferences;

/**
 * 可由线上配置写入的偏好，见{@link OnlineSharedPreferencesWrapper#save}。
 */
public interface OnlinePreferences {

	/**
	 * @return 数据类型：1 boolean，2 int，3 long，4 float，5 String
	 */
	int getDataType();
}
