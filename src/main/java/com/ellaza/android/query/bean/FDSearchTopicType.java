/*
 * Turns a topic type string, given either as a text name or as a numeric code, into one of the int
 * topic constants, and defaults to None.
 */
package com.ellaza.android.query.bean;

import android.text.TextUtils;

public class FDSearchTopicType {
	public static final int kFDSearchTopicTypeNone = 0;
	public static final int kFDSearchTopicTypeFood = 1;
	public static final int kFDSearchTopicTypeCar = 2;
	public static final int kFDSearchTopicTypeParking = 3;
	public static final int kFDSearchTopicTypeGasStation = 4;
	public static final int kFDSearchTopicTypeChargeStation = 5;

	public static int formatTopicType(String topicType) {
		int fdType = kFDSearchTopicTypeNone;
		// Null or empty input returns None without any comparison.
		if (TextUtils.isEmpty(topicType)) return fdType;
		
		if (TextUtils.equals("null", topicType)) fdType = kFDSearchTopicTypeNone;
		else if (TextUtils.equals("for_catertopic", topicType)) fdType = kFDSearchTopicTypeFood;
		else if (TextUtils.equals("for_cartopic", topicType)) fdType = kFDSearchTopicTypeCar;
		else if (TextUtils.equals("for_parktopic", topicType)) fdType = kFDSearchTopicTypeParking;
		else if (TextUtils.equals("for_gasstationtopic", topicType)) fdType = kFDSearchTopicTypeGasStation;
		else if (TextUtils.equals("for_chargestationtopic", topicType)) fdType = kFDSearchTopicTypeChargeStation;
		
		
		
		// This second chain runs whatever the first one found; its codes never equal the text
		// names, so it only sets a value for numeric input. For example, "27" gives Parking,
		// "for_cartopic" keeps Car, and "99" stays None.
		if (TextUtils.equals("10", topicType)) fdType = kFDSearchTopicTypeFood;
		else if (TextUtils.equals("11", topicType)) fdType = kFDSearchTopicTypeCar;
		else if (TextUtils.equals("27", topicType)) fdType = kFDSearchTopicTypeParking;
		else if (TextUtils.equals("28", topicType)) fdType = kFDSearchTopicTypeGasStation;
		else if (TextUtils.equals("33", topicType)) fdType = kFDSearchTopicTypeChargeStation;
		return fdType;

	}

}
