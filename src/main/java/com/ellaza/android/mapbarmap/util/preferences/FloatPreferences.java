/*
 * Reads and writes one float under its key, returning the constructor's default when the key is
 * absent. Data type 4 makes OnlineSharedPreferencesWrapper.save parse online text with
 * Float.valueOf.
 */
package com.ellaza.android.mapbarmap.util.preferences;

/**
 * 偏好实体。
 * 
 * 
 */
public class FloatPreferences extends BasePreferences implements OnlinePreferences {
	/** 缺省值。 */
	private float defaultValue;

	public FloatPreferences(SharedPreferencesWrapper wrapper, String key, float defValue) {
		super(wrapper, key);
		this.defaultValue = defValue;
	}

	public void set(float value) {
		// commit writes synchronously; its boolean result is discarded.
		getSharedPreferences().edit().putFloat(getKey(), value).commit();
	}

	public float get() {
		return getSharedPreferences().getFloat(getKey(), getDefaultValue());
	}

	/**
	 * 获得默认值。
	 * 
	 * @return
	 */
	public float getDefaultValue() {
		return defaultValue;
	}

	@Override
	public int getDataType() {
		return 4;
	}
}
