/*
 * Reads and writes one long under its key, returning the constructor's default when the key is
 * absent. Data type 3 makes OnlineSharedPreferencesWrapper.save parse online text with
 * Long.valueOf.
 */
package com.ellaza.android.mapbarmap.util.preferences;

/**
 * 偏好实体。
 * 
 * 
 */
public class LongPreferences extends BasePreferences implements OnlinePreferences {
	/** 缺省值。 */
	private long defaultValue;

	public LongPreferences(SharedPreferencesWrapper wrapper, String key, long defValue) {
		super(wrapper, key);
		this.defaultValue = defValue;
	}

	public void set(long value) {
		// commit writes synchronously; its boolean result is discarded.
		getSharedPreferences().edit().putLong(getKey(), value).commit();
	}

	public long get() {
		return getSharedPreferences().getLong(getKey(), getDefaultValue());
	}

	/**
	 * 获得默认值。
	 * 
	 * @return
	 */
	public long getDefaultValue() {
		return defaultValue;
	}

	@Override
	public int getDataType() {
		return 3;
	}
}
