/*
 * Stores cars and their violation results as JSON files, with file paths and JSON conversion
 * delegated to ViolationFileHelper and the reading and writing to FileUtils. Each car has a car
 * file and a separate violation file, and deleting a car removes both. getAllCar rebuilds the car
 * list from the stored files, oldest first, skipping the file named "defaultCar" and any file that
 * fails to read or parse.
 */
package com.ellaza.violation.manager;

import android.content.Context;

import com.ellaza.android.mapbarmap.core.util.FileUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.violation.bean.CarInfoBean;
import com.ellaza.violation.bean.CarViolationsBean;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CarStorageManager {

	// 单例模式
	private final static CarStorageManager instence = new CarStorageManager();
	// Context
	private Context context;

	/** 构造方法 */
	private CarStorageManager() {
		context = GlobalUtil.getContext();
	}

	/** 获取单例 */
	public static CarStorageManager getInstence() {
		return instence;
	}

	/**
	 * 保存车辆信息
	 * 
	 * @param carInfoBean
	 * @throws JSONException
	 */
	public void saveCar(CarInfoBean carInfoBean) throws JSONException {
		File carFile = ViolationFileHelper.getCarFile(carInfoBean, context);
		FileUtils.toFile(ViolationFileHelper.carToJson(carInfoBean).toString(), carFile);
	}

	/**
	 * 删除车辆
	 * 
	 * @param carInfoBean
	 */
	public void deleteCar(CarInfoBean carInfoBean) {
		File delCarFile = ViolationFileHelper.getCarFile(carInfoBean, context);
		// A missing file is skipped silently, and the boolean returned by delete is ignored.
		if (delCarFile.exists()) {
			delCarFile.delete();
		}
		deleteViolationInfo(carInfoBean);
	}

	/**
	 * 删除车辆对应的违章信息
	 * 
	 * @param carInfoBean
	 */
	private void deleteViolationInfo(CarInfoBean carInfoBean) {
		File delCarViolationFile = ViolationFileHelper.getCarViolationFile(carInfoBean, context);
		if (delCarViolationFile.exists()) {
			delCarViolationFile.delete();
		}
	}

	/**
	 * 获取本地存储的所有车辆信息
	 * 
	 * @return
	 */
	public LinkedHashMap<String, CarInfoBean> getAllCar() {
		if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
			Log.d(LogTag.PUSH, " -->> 从文件中读取所有车辆信息（应该只执行一次）");
		}
		LinkedHashMap<String, CarInfoBean> carInfos = new LinkedHashMap<String, CarInfoBean>();
		File[] carFile = ViolationFileHelper.getCarList(context);
		// Files are sorted oldest first by modification time, and the LinkedHashMap keeps that
		// insertion order for callers.
		Arrays.sort(carFile, new FileComparator());
		for (File file2 : carFile) {
			// 去除默认车辆对应的文件
			String fileName = file2.getName();
			if ("defaultCar".equals(fileName)) {
				continue;
			}
			String carInfos2;
			try {
				carInfos2 = FileUtils.toString(file2);
				JSONObject object = new JSONObject(carInfos2);
				CarInfoBean carInfoBean = ViolationFileHelper.jsonToCar(object);
				// Entries are keyed by licence number, so when two files share a plate the later,
				// newer file replaces the value but keeps the position of the first.
				carInfos.put(carInfoBean.getCarLicenceNum(), carInfoBean);
			} catch (Exception e) {
				e.printStackTrace();
				if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
					Log.d(LogTag.PUSH, " -->> 车辆信息解析时异常");
				}
			}
		}
		return carInfos;
	}

	private static class FileComparator implements Comparator<File> {

		@Override
		public int compare(File lhs, File rhs) {
			if (lhs.lastModified() < rhs.lastModified()) {
				return -1;
			}
			return 1;
		}
	}

	/**
	 * 存储车辆对应的违章信息
	 * 
	 * @param carInfoBean
	 * @throws JSONException
	 */
	public void saveViolations(CarInfoBean carInfoBean, CarViolationsBean carViolationsBean) throws JSONException {
		File carViolationFile = ViolationFileHelper.getCarViolationFile(carInfoBean, context);
		FileUtils.toFile(ViolationFileHelper.violationsToJson(carViolationsBean).toString(), carViolationFile);
	}

	/**
	 * 获取车辆对应的违章信息
	 * 
	 * @param carInfoBean
	 * @return
	 */
	public CarViolationsBean getViolation(CarInfoBean carInfoBean) {
		File carViolationFile = ViolationFileHelper.getCarViolationFile(carInfoBean, context);
		// Returns null both when the file is missing and when it fails to parse, and
		// AuthorityManager treats either case as no cached result.
		if (!carViolationFile.exists()) {
			return null;
		}
		try {
			String carInfos = FileUtils.toString(carViolationFile);
			JSONObject object = new JSONObject(carInfos);
			return ViolationFileHelper.jsonToViolations(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
