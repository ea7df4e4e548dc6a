package com.ellaza.violation.util;

import android.os.Environment;

import com.ellaza.android.mapbarmap.core.util.SdcardUtil;

import java.io.File;

/**
 * The product's folder on the first and the second sd card.
 */
public class MapbarSdcardUtil {
	private static final String FOLDER = "mapbar";

	public static File getSdcardMapbarPath() {
		return folder(Environment.getExternalStorageDirectory());
	}

	public static File getSdcard2MapbarPath() {
		return folder(SdcardUtil.getSdcard2());
	}

	private static File folder(File root) {
		File dir = new File(root, FOLDER);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
