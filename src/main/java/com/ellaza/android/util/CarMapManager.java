/*
 * Answers questions about a holiday car image whose settings come from the object returned by
 * OnlineConfig.carForHoliday. It reports whether the image file exists in the cache directory,
 * gives its path, file name, display name and scale, and says whether the current time falls
 * inside its use period. Every method first checks that config value for null and returns a
 * neutral default: false, an empty string, 0.1 or -1. The begin and end times are parsed from
 * "yyyy-MM-dd HH:mm:ss" strings on first use and cached in the singleton, so later reads reuse the
 * cached numbers.
 */
package com.ellaza.android.util;

import com.ellaza.android.config.OnlineConfig;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 特殊节假日用图管理
 */
public class CarMapManager {
	/** 车图缓存目录 */
	public static final String CAR_DIR_PATH = GlobalUtil.getContext()
			.getCacheDir().getPath() + File.separator + "car";

	/** 用于节省每次解析的时间 */
	private long beginTimeCache = -1;
	/** 用于节省每次解析的时间 */
	private long endTimeCache = -1;

	/**
	 * Holder-class idiom: the instance is created when getInstance first touches this class, and
	 * JVM class initialization makes that creation happen once across threads.
	 */
	private static final class InstanceHolder {
		private static final CarMapManager instance = new CarMapManager();
	}

	public static CarMapManager getInstance() {
		return InstanceHolder.instance;
	};

	private CarMapManager() {

	}

	/**
	 * 号外用图是否可用
	 */
	public boolean isCarMapAvailable() {
		// Only checks that the file is already in CAR_DIR_PATH; nothing here downloads it.
		if (OnlineConfig.carForHoliday.get() == null) {
			return false;
		}
		String fileName = getCarMapFileName();
		return !fileName.isEmpty() && new File(CAR_DIR_PATH, fileName).exists();
	}

	/**
	 * 获取车图文件路径
	 */
	public String getCarMapPath() {
		if (OnlineConfig.carForHoliday.get() == null) {
			return "";
		}
		return new File(CAR_DIR_PATH, getCarMapFileName()).getPath();
	}

	/**
	 * 获取车图名称
	 */
	public String getCarMapFileName() {
		if (OnlineConfig.carForHoliday.get() == null) {
			return "";
		}
		// Takes the URL from its last slash onward, so the name keeps the leading '/'. For
		// example, a URL ending in '/cars/tiger.png' gives '/tiger.png', and File(parent, child)
		// still places it under CAR_DIR_PATH. With no slash, lastIndexOf gives -1, which is
		// clamped to 0, so the whole URL is used; an empty URL gives an empty name.
		return OnlineConfig.carForHoliday.get().getCarUrl()
				.substring(Math.max(0,
						OnlineConfig.carForHoliday.get().getCarUrl()
								.lastIndexOf("/")));
	}

	/**
	 * 车图名称
	 */
	public String getCarName() {
		if (OnlineConfig.carForHoliday.get() == null) {
			return "";
		}
		return OnlineConfig.carForHoliday.get().getCarName();
	}

	/**
	 * 车图缩放比例
	 */
	public float getScaleFactor() {
		if (OnlineConfig.carForHoliday.get() == null) {
			// 0.1 is the fallback scale when no config is present.
			return (float) 0.1;
		}
		return OnlineConfig.carForHoliday.get().getScaleFactor();
	}

	/**
	 * 是否处于用图期间：开始时间 <= 当前时间 <= 结束时间
	 */
	public boolean isInValidPeriod() {
		if (OnlineConfig.carForHoliday.get() == null) {
			return false;
		}
		// Both bounds are inclusive. A -1 or 0 time from a missing config or a failed parse sets
		// the end before now, so the check returns false.
		if (getBeginTime() <= System.currentTimeMillis()
				&& System.currentTimeMillis() <= getEndTime()) {
			return true;
		}
		return false;
	}

	/**
	 * 车图使用开始时间
	 * 
	 * @return 精确到毫秒
	 */
	long getBeginTime() {
		if (OnlineConfig.carForHoliday.get() == null) {
			return -1;
		}
		long time = -1;
		// -1 marks "not parsed yet". A failed parse yields 0, which is cached as well, so parsing
		// is not retried while the singleton lives.
		if (beginTimeCache != -1) {
			time = beginTimeCache;
		} else {
			time = parseTime(OnlineConfig.carForHoliday.get().getBeginTime());
			beginTimeCache = time;
		}
		return time;
	}

	/**
	 * 车图使用结束时间
	 * 
	 * @return 精确到毫秒
	 */
	long getEndTime() {
		if (OnlineConfig.carForHoliday.get() == null) {
			return -1;
		}
		long time = -1;
		if (endTimeCache != -1) {
			time = endTimeCache;
		} else {
			time = parseTime(OnlineConfig.carForHoliday.get().getEndTime());
			endTimeCache = time;
		}
		return time;
	}

	/**
	 * 解析时间字符串
	 * 
	 * @param timeStr
	 *            ，规定格式"yyyy-MM-dd HH:mm:ss"
	 * @return 精确到毫秒
	 */
	private long parseTime(String timeStr) {
		// Returns 0 when the string does not match the pattern. The pattern is read in the
		// device's default time zone.
		long result = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(timeStr);
			if (date != null) {
				result = date.getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Holder for the car settings. Its string fields start empty rather than null, and the two
	 * time getters are package-private, so only this package reads them.
	 */
	public static class CarInfo {
		private String carName = "";
		private String carUrl = "";
		private String beginTime = "";
		private String endTime = "";
		/** 车图的缩放比例 **/
		private float scaleFactor;

		public String getCarName() {
			return carName;
		}

		public void setCarName(String carName) {
			this.carName = carName;
		}

		public String getCarUrl() {
			return carUrl;
		}

		public void setCarUrl(String carUrl) {
			this.carUrl = carUrl;
		}

		String getBeginTime() {
			return beginTime;
		}

		public void setBeginTime(String beginTime) {
			this.beginTime = beginTime;
		}

		String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public float getScaleFactor() {
			return scaleFactor;
		}

		public void setScaleFactor(float scaleFactor) {
			this.scaleFactor = scaleFactor;
		}

		@Override
		public String toString() {
			return "CarInfo{" + "carName='" + carName + '\'' + ", carUrl='"
					+ carUrl + '\'' + ", beginTime='" + beginTime + '\''
					+ ", endTime='" + endTime + '\'' + ", scaleFactor="
					+ scaleFactor + '}';
		}
	}


	/**
	 * 节假日车图：名称、下载地址、缩放比例和使用期间（开始、结束时间）。
	 */
	public static class CarInfo2 {

		/**
		 * Unlike CarInfo, these fields start null, so the getters return null until they are set.
		 */
		private String carName;

		private String carUrl;

		private float scaleFactor;

		private String beginTime;

		private String endTime;

		public String getCarName() {
			return carName;
		}

		public void setCarName(String carName) {
			this.carName = carName;
		}

		public String getCarUrl() {
			return carUrl;
		}

		public void setCarUrl(String carUrl) {
			this.carUrl = carUrl;
		}

		public float getScaleFactor() {
			return scaleFactor;
		}

		public void setScaleFactor(float scaleFactor) {
			this.scaleFactor = scaleFactor;
		}

		public String getBeginTime() {
			return beginTime;
		}

		public void setBeginTime(String beginTime) {
			this.beginTime = beginTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
	}
}
