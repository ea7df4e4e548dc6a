/*
 * Base for a preference that owns a single key of a SharedPreferencesWrapper. The constructor
 * binds the instance to the wrapper, and remove, contains and addListener all act on that one key.
 * The first addListener creates a WrapperListener that registers itself for change callbacks and
 * forwards only changes to this key, or a null key, to a WeakSuccinctListeners set.
 */
package com.ellaza.android.mapbarmap.util.preferences;

import android.content.SharedPreferences;

import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakSuccinctListeners;

/**
 * <span>基础的preferences，该类实现了对本偏好key值变化的监听。
 * 
 */
abstract class BasePreferences {
	/** 所属于的偏好实例。 */
	private final SharedPreferencesWrapper wrapper;

	/** 本偏好实现的key值。 */
	private final String key;

	/** 用于该偏好实现的监听。！！注意：该监听将用弱引用存储，所以单独添加的监听将自动被remove掉。 */
	private WrapperListener wrapperListener;

	BasePreferences(SharedPreferencesWrapper wrapper, String key) {
		this.wrapper = wrapper;
		this.key = key;
		// Runs inside the base constructor, so bind sees this before any subclass field is
		// assigned; an override can rely only on wrapper and key.
		this.wrapper.bind(this);
	}

	public void remove() {
		// apply writes asynchronously, whereas the typed setters in the subclasses use commit.
		getSharedPreferences().edit().remove(key).apply();
	}

	public boolean contains() {
		return getSharedPreferences().contains(key);
	}

	public String getKey() {
		return key;
	}

	protected SharedPreferencesWrapper getSharedPreferences() {
		return wrapper;
	}

	public void addListener(Listener.SuccinctListener listener) {
		// Created once per preference and held in this field, so later addListener calls share one
		// change registration instead of registering another each time.
		if (wrapperListener == null) {
			wrapperListener = new WrapperListener(getSharedPreferences(), key);
		}
		wrapperListener.add(listener);
	}

	/**
	 * 用于监听的listener。
	 */
	private static final class WrapperListener implements SharedPreferences.OnSharedPreferenceChangeListener {
		private WeakSuccinctListeners listeners = new WeakSuccinctListeners();
		private String sharedPreferencesKey;

		private WrapperListener(SharedPreferencesWrapper wrapper, String sharedPreferencesKey) {
			wrapper.registerOnSharedPreferenceChangeListener(this);
			this.sharedPreferencesKey = sharedPreferencesKey;
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// A null key is treated as a change to every key, so listeners are notified as well;
			// any other key must match this preference's key exactly.
			if (key == null || sharedPreferencesKey.equals(key)) {
				listeners.conveyEvent();
			}
		}

		public void add(Listener.SuccinctListener listener) {
			this.listeners.add(listener);
		}
	}
}
