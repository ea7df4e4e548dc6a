package com.ellaza.mapdal;

/**
 * 陀螺仪信息，供引擎的惯性导航使用
 */
public class GyroscopeManager {
	private static String information;

	public static void setInfomation(String information) {
		GyroscopeManager.information = information;
	}

	public static String getInformation() {
		return information;
	}
}
