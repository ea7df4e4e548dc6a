/*
 * Stores an object under one key as a string, with subclasses supplying toString, toObject and
 * buildDefaultObject. get parses the stored string once and reuses the result from valueCache
 * until the change listener clears or replaces it. set records the string it wrote together with
 * the source object, so when the change notification shows that same string, the object is reused
 * without parsing.
 */
package com.ellaza.android.mapbarmap.util.preferences;

import com.ellaza.android.mapbarmap.util.listener.Listener;

/**
 * Object类型缓存偏好实现。<br>
 * <p>
 * 1，该类不考虑多线程情况；<br>
 * 2，该类用单个变量将object数据缓存起来。
 * 
 * 
 * 
 * @param <T>
 */
public abstract class ObjectCachePreferences<T> extends ObjectPreferences<T> {
	/** 缓存偏好值。 */
	private T valueCache;

	/** 缓存默认值。 */
	private T defaultValueCache;

	/** 缓存set(T)操作，起之前，该缓存可能会出问题。因为该缓存只是为了获得更高性能。 */
	private SetCache<T> setCache;

	/**
	 * Pairs the string written by set with the object it was produced from.
	 */
	private static class SetCache<T> {
		private String str;
		private T obj;

		private SetCache(String str, T obj) {
			this.str = str;
			this.obj = obj;
		}
	}

	/**
	 * 注册监听。
	 * 
	 * @param wrapper
	 * @param sharedPreferencesKey
	 */
	public ObjectCachePreferences(SharedPreferencesWrapper wrapper, String sharedPreferencesKey) {
		super(wrapper, sharedPreferencesKey);
		// Instance field initializers run after super returns, so listener is already assigned
		// here; the field also keeps the listener strongly reachable for as long as this
		// preference exists.
		addListener(listener);
	}

	/** 偏好修改监听。 */
	private Listener.SuccinctListener listener = new Listener.SuccinctListener() {
		@Override
		public void onEvent() {
			// Takes the pending snapshot and clears it, so any later notification reparses unless
			// another set happens first.
			SetCache<T> setCache = ObjectCachePreferences.this.setCache;
			// 从外部修改，将使setCache无效
			ObjectCachePreferences.this.setCache = null;

			// 如果外部没有对setCache重新赋值，并且，缓存数据有效，才使set(T)缓存有效。
			if (setCache != null && setCache.str.equals(getSharedPreferences().getString(getKey(), null)) == true) {
				valueCache = setCache.obj;
			} else {
				valueCache = null;
			}
		}
	};





	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ellaza.android.mapbarmap.util.preferences.ObjectPreferences#set(java.lang.Object)
	 */
	@Override
	public void set(T obj) {
		String string = toString(obj);
		setCache = new SetCache<T>(string, obj);
		// valueCache is not updated here; it changes only when the change listener runs.
		getSharedPreferences().edit().putString(getKey(), string).apply();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ellaza.android.mapbarmap.util.preferences.ObjectPreferences#get()
	 */
	@Override
	public T get() {
		// 如果valueCache有值，将拿来用
		T tmp = valueCache;

		// 如果当前valueCache没有值，尝试从shared获得
		if (tmp == null) {
			String string = getSharedPreferences().getString(getKey(), null);
			if (string == null) {
				// The default is not stored in valueCache, so every call made while no string is
				// stored reads storage again.
				return getDefaultValue();
			}
			tmp = toObject(string);
			// If toObject returns null the cache stays empty and later calls parse again.
			valueCache = tmp;
		}

		return tmp;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ellaza.android.mapbarmap.util.preferences.ObjectPreferences#getDefaultValue()
	 */
	@Override
	public T getDefaultValue() {
		if (defaultValueCache == null) {
			// Built on first use and then reused, so later calls return the same instance; a null
			// result is rebuilt on each call.
			defaultValueCache = buildDefaultObject();
		}

		return defaultValueCache;
	}

	/**
	 * 构建缺省值。每次构建都保证不会重复，必须是新的默认对象。
	 * @return
	 */
	protected abstract T buildDefaultObject();

	/**
	 * 从读取到的String，还原成object。
	 * 
	 * @param str
	 * @return
	 */
	protected abstract T toObject(String str);

	/**
	 * 将实例化对象转化成String，以便shared存储。
	 * 
	 * @param t
	 * @return
	 */
	protected abstract String toString(T t);
}
