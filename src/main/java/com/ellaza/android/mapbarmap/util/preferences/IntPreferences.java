/*
 * Reads and writes one int under its key, returning the constructor's default when the key is
 * absent. Data type 2 makes OnlineSharedPreferencesWrapper.save parse online text with
 * Integer.valueOf.
 */
package com.ellaza.android.mapbarmap.util.preferences;

/**
 * 偏好实体。
 * 
 * 
 */
public class IntPreferences extends BasePreferences implements OnlinePreferences {
	/** 缺省值。 */
	private int defaultValue;

	public IntPreferences(SharedPreferencesWrapper wrapper, String key, int defValue) {
		super(wrapper, key);
		this.defaultValue = defValue;
	}

	public void set(int value) {
		// commit writes synchronously; its boolean result is discarded.
		getSharedPreferences().edit().putInt(getKey(), value).commit();
	}

	public int get() {
		return getSharedPreferences().getInt(getKey(), getDefaultValue());
	}

	/**
	 * 获得默认值。
	 * 
	 * @return
	 */
	public int getDefaultValue() {
		return defaultValue;
	}

	@Override
	public int getDataType() {
		return 2;
	}
}
