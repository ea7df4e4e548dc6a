package com.ellaza.android.mapbarmap.core.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * sd卡状态和产品在sd卡上的路径（由NaviApplication.init设置）。
 */
public class SdcardUtil {

	public static String productPath;

	public static String offlineDataPath;

	public static String productpathNoSlash;

	public static String offlineDataNoSlash;

	public static String poiImagePath;

	public static String mVirtualHeader;

	public static String oldProductPath;

	public static boolean isExsitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 第二张sd卡：挂载在外部存储同级、以mVirtualHeader开头的目录。
	 */
	public static boolean isExsitsSdcard2() {
		return getSdcard2() != null;
	}

	public static File getSdcard2() {
		File sdcard = Environment.getExternalStorageDirectory();
		File parent = sdcard == null ? null : sdcard.getParentFile();
		File[] files = parent == null ? null : parent.listFiles();
		if (files == null || mVirtualHeader == null || mVirtualHeader.length() == 0) {
			return null;
		}
		for (File file : files) {
			if (!file.equals(sdcard) && file.getName().startsWith(mVirtualHeader) && file.canWrite()) {
				return file;
			}
		}
		return null;
	}

	/**
	 * @return sd卡可用空间，单位字节；没有sd卡时为0
	 */
	public static long getSdcardAvailSize() {
		if (!isExsitsSdcard()) {
			return 0;
		}
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return statFs.getAvailableBytes();
	}
}
