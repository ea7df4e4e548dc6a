package com.ellaza.android.config;

import com.ellaza.android.mapbarmap.util.preferences.StringPreferences;

/**
 * 旧版本保存在偏好中的货车信息；读出迁移为货车文件后清除。
 */
public class TruckPreferences {

	public static final StringPreferences truckCity = new StringPreferences(UserPreferences.userPreferences,
			"truck_city", "");

	public static final StringPreferences truckLicence = new StringPreferences(UserPreferences.userPreferences,
			"truck_licence", "");

	public static final StringPreferences truckType = new StringPreferences(UserPreferences.userPreferences,
			"truck_type", "");

	public static final StringPreferences truckHeight = new StringPreferences(UserPreferences.userPreferences,
			"truck_height", "");

	public static final StringPreferences truckWidth = new StringPreferences(UserPreferences.userPreferences,
			"truck_width", "");

	public static final StringPreferences truckWeight = new StringPreferences(UserPreferences.userPreferences,
			"truck_weight", "");

	public static final StringPreferences truckAxleNumber = new StringPreferences(UserPreferences.userPreferences,
			"truck_axle_number", "");

	public static final StringPreferences truckAxleWeight = new StringPreferences(UserPreferences.userPreferences,
			"truck_axle_weight", "");

	public static final StringPreferences truckLength = new StringPreferences(UserPreferences.userPreferences,
			"truck_length", "");

	public static final StringPreferences truckBrandModelTxt = new StringPreferences(UserPreferences.userPreferences,
			"truck_brand_model_txt", "");

	public static final StringPreferences truckBrandModelImg = new StringPreferences(UserPreferences.userPreferences,
			"truck_brand_model_img", "0");

	public static final StringPreferences truckVehicleStatus = new StringPreferences(UserPreferences.userPreferences,
			"truck_vehicle_status", "");

	public static final StringPreferences truckEmptyWeight = new StringPreferences(UserPreferences.userPreferences,
			"truck_empty_weight", "");

	public static final StringPreferences truckLoadWeight = new StringPreferences(UserPreferences.userPreferences,
			"truck_load_weight", "");

	public static final StringPreferences truckNationalStandard = new StringPreferences(UserPreferences.userPreferences,
			"truck_national_standard", "");

	public static final StringPreferences truckCommonTyre = new StringPreferences(UserPreferences.userPreferences,
			"truck_common_tyre", "");

	public static final StringPreferences truckCommonOil = new StringPreferences(UserPreferences.userPreferences,
			"truck_common_oil", "");

	public static void clearTruckInfo() {
		truckCity.remove();
		truckLicence.remove();
		truckType.remove();
		truckHeight.remove();
		truckWidth.remove();
		truckWeight.remove();
		truckAxleNumber.remove();
		truckAxleWeight.remove();
		truckLength.remove();
		truckBrandModelTxt.remove();
		truckBrandModelImg.remove();
		truckVehicleStatus.remove();
		truckEmptyWeight.remove();
		truckLoadWeight.remove();
		truckNationalStandard.remove();
		truckCommonTyre.remove();
		truckCommonOil.remove();
	}
}
