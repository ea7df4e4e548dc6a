package com.ellaza.android.mapbarmap.util.preferences;

/**
 * 偏好实体。
 * 
 * 
 */
public class StringPreferences extends BasePreferences implements OnlinePreferences {
	/** 缺省值。 */
	private String defaultValue;

	public StringPreferences(SharedPreferencesWrapper wrapper, String key, String defValue) {
		super(wrapper, key);
		this.defaultValue = defValue;
	}

	public void set(String value) {
		getSharedPreferences().edit().putString(getKey(), value).commit();
	}

	public String get() {
		return getSharedPreferences().getString(getKey(), getDefaultValue());
	}

	/**
	 * 获得默认值。
	 * 
	 * @return
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	@Override
	public int getDataType() {
		return 5;
	}
}
