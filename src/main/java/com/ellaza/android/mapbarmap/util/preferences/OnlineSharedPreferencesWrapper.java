/*
 * Holds preferences that an online configuration can overwrite. Every OnlinePreferences bound to
 * it is indexed by key, and save uses that index to store a text value with the type the
 * preference reports. refresh rebuilds the store in one editor: it clears it, lets the subclass's
 * parser write entries, records the online timestamp and applies once. download, load and parser
 * are left to subclasses.
 */
package com.ellaza.android.mapbarmap.util.preferences;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.HashMap;

/**
 * 线上配置。
 * <p />
 * 该线上配置默认代理了所有的{@link OnlinePreferences}，所以，线上配置只要有针对{@link OnlinePreferences}
 * 方面的操作都在本类中处理。
 *
 */
public abstract class OnlineSharedPreferencesWrapper extends SharedPreferencesWrapper {
	/** 线上配置时间。 */
	protected static final String KEY_ONLINE_TIME = "onlineTime";

	/** 构建时间。 */
	protected static final String KEY_BUILD_TIME = "buildTime";

	protected final String downloadUrl;

	/**
	 * 用于存储key对应的偏好。
	 */
	private HashMap<String, OnlinePreferences> fields = new HashMap<String, OnlinePreferences>();

	/**
	 * 线上配置偏好。
	 * 
	 * @param propertyName
	 * @param mode
	 * @param url
	 */
	public OnlineSharedPreferencesWrapper(String propertyName, int mode, String url) {
		super(GlobalUtil.getContext(), propertyName, mode);
		this.downloadUrl = url;
	}

	@Override
	protected void bind(BasePreferences basePreferences) {
		super.bind(basePreferences);

		String key = basePreferences.getKey();

		if (Log.isLoggable(LogTag.ONLINE_CONFIG, Log.DEBUG)) {
			Log.d(LogTag.ONLINE_CONFIG, " -->> , this = " + this + ", key = " + key + ", basePreferences = " + basePreferences);
		}

		// Each bound preference must implement OnlinePreferences or this cast throws
		// ClassCastException; every preference class shown does. A second preference with the same
		// key replaces the first in the map.
		fields.put(key, (OnlinePreferences) basePreferences);
	}

	public void init() {
	};

	public abstract void parser(SharedPreferences.Editor editor, String content);

	public abstract void download();

	/**
	 * 加载。
	 * 
	 * @return 线上配置。
	 */
	public abstract String load();

	/**
	 * 按偏好的数据类型将值写入editor。
	 * 
	 * @param editor
	 *            {@link android.content.SharedPreferences.Editor}
	 * @param key
	 * @param value
	 */
	public void save(SharedPreferences.Editor editor, String key, String value) {
		// Keys with no bound preference are ignored, so online entries can only set keys that some
		// bound preference declared.
		OnlinePreferences onlinePreferences = fields.get(key);

		if (onlinePreferences != null) {
			if (Log.isLoggable(LogTag.ONLINE_CONFIG, Log.DEBUG)) {
				Log.d(LogTag.ONLINE_CONFIG, " -->> , this = " + this + ", key = " + key + ", value = " + value);
			}

			try {
				switch (onlinePreferences.getDataType()) {
				case 1:
					// Boolean.valueOf never throws: "true" in any letter case gives true, anything
					// else gives false.
					editor.putBoolean(key, Boolean.valueOf(value));
					break;
				case 2:
					// Example: "12" stores 12, while "1.5" or "abc" throws NumberFormatException,
					// the catch below skips the entry and the key is not written.
					editor.putInt(key, Integer.valueOf(value));
					break;
				case 3:
					editor.putLong(key, Long.valueOf(value));
					break;
				case 4:
					editor.putFloat(key, Float.valueOf(value));
					break;
				case 5:
					// Type 5 comes from ObjectPreferences, so object preferences receive the raw
					// text and ObjectCachePreferences subclasses parse it later with toObject.
					editor.putString(key, value);
					break;
				default:
					break;
				}
			} catch (NumberFormatException e) {
				// 数值格式错误时忽略该项。
			}
		}
	}

	protected long getRecordedBuildTime() {
		// Returns 0 when no build time has been stored.
		return getLong(KEY_BUILD_TIME, 0);
	}

	@Nullable
	protected String getRecordedOnlineTime() {
		// Returns null when no online time has been recorded yet.
		return getString(KEY_ONLINE_TIME, null);
	}

	/**
	 * 刷新。
	 * 
	 * @param content
	 * @param onlineTime
	 *            线上接口返回的时间戳。
	 */
	protected void refresh(String content, @Nullable String onlineTime) {
		if (Log.isLoggable(LogTag.ONLINE_CONFIG, Log.DEBUG)) {
			Log.d(LogTag.ONLINE_CONFIG, " -->> , this = " + this + ", onlineTime = " + onlineTime);
		}

		SharedPreferences.Editor editor = edit();

		// An Editor's clear takes effect before the same editor's puts, whatever the call order,
		// so entries written by parser survive while every other key, including KEY_BUILD_TIME, is
		// removed.
		editor.clear();

		parser(editor, content);

		// With a null onlineTime the previous KEY_ONLINE_TIME is erased by clear and not restored.
		if (onlineTime != null) {
			editor.putString(KEY_ONLINE_TIME, onlineTime);
		}

		// 一次性刷新到存储。
		editor.apply();
	}
}
