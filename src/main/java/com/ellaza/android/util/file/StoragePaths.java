package com.ellaza.android.util.file;

/**
 * 上报图片的压缩目录，即{@link com.ellaza.android.util.storage.StoragePaths}的缓存目录。
 */
public class StoragePaths {

	public static String getCompressDir() {
		return com.ellaza.android.util.storage.StoragePaths.getCachePath();
	}

	public static String getDirectory() {
		return com.ellaza.android.util.storage.StoragePaths.getCachePath();
	}
}
