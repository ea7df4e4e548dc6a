/*
 * Reads and writes one boolean under its key, returning the constructor's default when the key is
 * absent. Data type 1 makes OnlineSharedPreferencesWrapper.save store online text with
 * Boolean.valueOf.
 */
package com.ellaza.android.mapbarmap.util.preferences;

/**
 * 偏好实体。
 * 
 * 
 */
public class BooleanPreferences extends BasePreferences implements OnlinePreferences {
	/** 缺省值。 */
	private boolean defaultValue;

	public BooleanPreferences(SharedPreferencesWrapper wrapper, String key, boolean defValue) {
		super(wrapper, key);
		this.defaultValue = defValue;
	}

	public void set(boolean value) {
		// commit writes synchronously; its boolean result is discarded.
		getSharedPreferences().edit().putBoolean(getKey(), value).commit();
	}

	public boolean get() {
		return getSharedPreferences().getBoolean(getKey(), getDefaultValue());
	}

	/**
	 * 获得默认值。
	 * 
	 * @return
	 */
	public boolean getDefaultValue() {
		return defaultValue;
	}

	@Override
	public int getDataType() {
		return 1;
	}

}
