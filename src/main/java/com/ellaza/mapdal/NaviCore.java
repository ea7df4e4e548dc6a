package com.ellaza.mapdal;

/**
 * 引擎的版本与数据信息
 */
public class NaviCore {

	public static String getVersion() {
		return nativeGetVersion();
	}

	/**
	 * @param path 数据文件（相对数据目录）
	 * @return 数据文件的元数据，引擎无此文件时为 null
	 */
	public static NaviDataMetadata getNaviDataMetadata(String path) {
		return nativeGetNaviDataMetadata(path);
	}

	private static native String nativeGetVersion();

	private static native NaviDataMetadata nativeGetNaviDataMetadata(String path);
}
