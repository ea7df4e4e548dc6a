/*
 * Stores the identifier of the default truck in its own "truck_list_Preferences" file, created
 * when the class is first used.
 */
package com.ellaza.android.config;

import android.text.TextUtils;

import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.preferences.SharedPreferencesWrapper;
import com.ellaza.android.mapbarmap.util.preferences.StringPreferences;

/**卡车默认配置
 */
public class TruckConfig {	
	private static final String TRUCK_DEFAULT_KEY = "Truck_Default_Key";		//卡车默认storageKey
	private static final SharedPreferencesWrapper truckPreferences;	
	
	public static final StringPreferences defaultTruck;	//卡车默认标识

	static {
		truckPreferences = new SharedPreferencesWrapper(GlobalUtil.getContext(), "truck_list_Preferences", 0);
		defaultTruck = new StringPreferences(truckPreferences, TRUCK_DEFAULT_KEY, "");	//卡车标示
	}
	
	/**
	 * 是否存在默认的卡车
	 * @return true[存在]
	 */
	public static boolean hasDefaultTruck() {	
		// Any non-empty stored identifier counts as a default truck; the empty default means none.
		return !TextUtils.isEmpty(defaultTruck.get());
	}
}
