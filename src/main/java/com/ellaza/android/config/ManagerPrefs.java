/*
 * Keeps manager settings in a private "managerSharedPreferences" store: expanded-view mode, a
 * car-change flag, the car logo path, the last city and the last location point. Two entries
 * override get. During a valid car-map period the car logo returns the car-map path unless
 * changeCarInPeriod is set, and any stored path starting with "res" is reset to the bundled 3D
 * model. The location point converts an old #-separated value to JSON when it is read.
 */
package com.ellaza.android.config;

import android.content.Context;

import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.preferences.BooleanPreferences;
import com.ellaza.android.mapbarmap.util.preferences.SharedPreferencesWrapper;
import com.ellaza.android.mapbarmap.util.preferences.StringPreferences;
import com.ellaza.android.util.CarMapManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerPrefs {

	/**
	 * managerSharedPreferences 配置文件
	 */
	private final static SharedPreferencesWrapper managerPreferences = new SharedPreferencesWrapper(
			GlobalUtil.getContext(), "managerSharedPreferences", Context.MODE_PRIVATE);

	/**
	 * 是否是扩展视图模式
	 */
	public final static BooleanPreferences expandViewMode = new BooleanPreferences(
			managerPreferences, "expandView_mode", true);

	/**
	 * When true, the stored logo is used even during a valid car-map period instead of the car-map
	 * path.
	 */
	public final static BooleanPreferences changeCarInPeriod = new BooleanPreferences(
			managerPreferences, "change_car_in_peried", false);

	/**
	 * 车标的路径
	 */
	public final static StringPreferences carLogo = new StringPreferences(
			managerPreferences, "car_logo", "map3d/models/ic_3d.png") {
		@Override
		public String get() {
			CarMapManager carMapManager = CarMapManager.getInstance();
			if (carMapManager.isCarMapAvailable()
					&& carMapManager.isInValidPeriod()) {
				// With the flag set, this branch only fixes a "res" path and then falls through to
				// return the stored value.
				if(changeCarInPeriod.get()){
					if(super.get().startsWith("res")){
						set("map3d/models/ic_3d.png");
					}
				} else {
					return carMapManager.getCarMapPath();
				}
				
			}
			if(super.get().startsWith("res")){
				set("map3d/models/ic_3d.png");
			}
			return super.get();
		}
	};

	/**
	 * 上次所在城市
	 */
	public final static StringPreferences lastCity = new StringPreferences(
			managerPreferences, "last_city", "");

	/**
	 * 上次位置点的信息，旧格式为以 # 分隔的名称、经度、纬度，读取时转换为 JSON
	 */
	public final static StringPreferences lastLocationPoint = new StringPreferences(
			managerPreferences, "LAST_LOCATION_POINT", "") {

		@Override
		public String get() {

			String strStoredLastedLocation = super.get();

			// Example: "Home#116.3#39.9" splits into three parts and is rewritten as JSON with
			// LOCATION_NAME, LOCATION_LON and LOCATION_LAT. A value that splits into any other
			// number of parts is cleared instead.
			if (!strStoredLastedLocation.startsWith("{")) {
				String[] splits = strStoredLastedLocation.split("#");
				// 储存的格式不对，直接清空
				if (splits.length != 3) {
					set("");
				} else {
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("LOCATION_NAME", splits[0]);
						jsonObj.put("LOCATION_LON", splits[1]);
						jsonObj.put("LOCATION_LAT", splits[2]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					set(jsonObj.toString());
				}
			}
			// Reads the value again after any rewrite, so the caller gets the converted or cleared
			// string, not the old form.
			return super.get();
		}
	};
}
