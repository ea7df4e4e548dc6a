package com.ellaza.android.util.storage;

import android.content.Context;
import android.text.TextUtils;

import com.ellaza.android.NaviApplication;
import com.ellaza.android.mapbarmap.core.storage.LocalStorage;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.io.File;

/**
 * 应用数据的存储路径。根目录为NaviApplication.init给出的路径下的产品目录（以"/"结尾）；未初始化时为应用的外部文件目录。
 */
public class StoragePaths {

	private static final String CACHE_DIR = "userdata/cache/";

	/**
	 * @return 根目录，以"/"结尾
	 */
	public static String getRootPath() {
		String root;
		if (!TextUtils.isEmpty(NaviApplication.baseDir)) {
			root = NaviApplication.baseDir + "/" + NaviApplication.productName;
		} else {
			Context context = GlobalUtil.getContext() != null ? GlobalUtil.getContext() : NaviApplication.getAppContext();
			File dir = context.getExternalFilesDir(null);
			root = (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
		}
		File file = new File(root);
		if (!file.exists()) {
			file.mkdirs();
		}
		return root + "/";
	}

	public static String getRootDir() {
		return getRootPath();
	}

	public static String getBasePath() {
		return getRootPath();
	}

	public static String getPath() {
		return getRootPath();
	}

	public static String getStorageRoot() {
		return getRootPath();
	}

	public static String getDirectory() {
		return getRootPath();
	}

	/**
	 * @return 根目录，不以"/"结尾
	 */
	public static String getStoragePath() {
		String root = getRootPath();
		return root.substring(0, root.length() - 1);
	}

	/**
	 * @return 缓存目录（图片压缩等临时文件），清理缓存时删除
	 */
	public static String getCachePath() {
		File dir = new File(getRootPath() + CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static String getCacheDirPath() {
		return getCachePath();
	}

	public static String getCacheDirectoryPath() {
		return getCachePath();
	}

	public static String getCacheDirectory() {
		return getCachePath();
	}

	public static String getImageCacheDir() {
		return getCachePath();
	}

	public static String getImageDir() {
		return getCachePath();
	}

	public static String getImageDirPath() {
		return getCachePath();
	}

	public static String getPhotoDirectory() {
		return getCachePath();
	}

	public static String getDefaultDirectory() {
		return getCachePath();
	}

	public static String getDirectoryPath() {
		return getCachePath();
	}

	/**
	 * @param external true为数据根目录所在的存储，false为应用内部存储
	 */
	public static LocalStorage getLocalStorage(boolean external) {
		if (external) {
			return new LocalStorage(new File(getRootPath()));
		}
		return new LocalStorage(GlobalUtil.getContext().getFilesDir());
	}

	public static LocalStorage getStorage(boolean external) {
		return getLocalStorage(external);
	}
}
