package com.ellaza.mapdal;

/**
 * 引擎的数据缓存
 */
public class DataCache {

	/**
	 * 在线数据有新版本时删除旧版本的缓存
	 */
	public static void destroyOldCache() {
		NativeEnv.lockSync();
		nativeDestroyOldCache();
		NativeEnv.unlockSync();
	}

	private static native void nativeDestroyOldCache();
}
