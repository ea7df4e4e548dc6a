package com.ellaza.android.util;

import android.os.Environment;

/**
 * 调试文件等放在应用目录之外的路径。
 */
public class Paths {

	public static class StoragePaths {

		public static String getExternalStorageDir() {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
	}
}
