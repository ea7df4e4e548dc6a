package com.ellaza.android.mapbarmap.util.preferences;

/**
 * Object类型偏好实现。
 * 
 *
 * @param <T>
 */
public abstract class ObjectPreferences<T> extends BasePreferences implements OnlinePreferences {
	protected ObjectPreferences(SharedPreferencesWrapper wrapper, String sharedPreferencesKey) {
		super(wrapper, sharedPreferencesKey);
	}

	/**
	 * @see #set(Object)
	 * @param obj
	 */
	abstract public void set(T obj);
	

	/**
	 * @see #get()
	 * @return
	 */
	abstract public T get();
	
	/**
	 * @see #getDefaultValue()
	 * @return
	 */
	abstract public T getDefaultValue();

	@Override
	public int getDataType() {
		// Type code 5 makes OnlineSharedPreferencesWrapper.save store the online text as a plain
		// string, unparsed.
		return 5;
	}
}
