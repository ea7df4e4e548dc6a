/*
 * Keeps temporary truck Information records as one JSON file each in a trucklisttemporary folder
 * under the app's internal files directory, each file named by the record's truckKey plus .json.
 * getFile creates the folder on first use, so save can serialize with Gson and write through
 * FileUtils without checking for it.
 */
package com.ellaza.android.manager;

import com.google.gson.Gson;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.mapbarmap.core.util.FileUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.io.File;

import org.json.JSONException;

public class TempTruckListStorage {
	/**
	 * 存放文件的文件夹名字
	 */
	private static final String TEMP_DIR_NAME = "trucklisttemporary";
	/**
	 * 文件的后缀
	 */
	private static final String FILE_SUFFIX = ".json";
	
	private static void ensureParentDir(File file){
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
	}
	private static String getDirectory() {
		return GlobalUtil.getContext().getFilesDir().getAbsoluteFile() + File.separator + TEMP_DIR_NAME;
	}
	
	public static File getFile(String name) {
		File file = new File(getDirectory(), name + FILE_SUFFIX);
		ensureParentDir(file);
		return file;
	}
	
	public static File[] listTruckFiles() {
		File dir = new File(getDirectory());
		// listFiles gives null when the folder doesn't exist yet or can't be read, so callers get
		// an empty array instead.
		File[] files = dir.listFiles();
		if (files == null) {
			files = new File[0];
		}
		return files;
	}
	
	public static void save(Information info) throws JSONException {
		FileUtils.toFile(new Gson().toJson(info, Information.class), getFile(info.truckKey()));
	}
	
	public static boolean delete(String name) {
		File file = new File(getDirectory(), name + FILE_SUFFIX);
		if (file.exists()) {
			file.delete();
		}
		return true;
	}
}
