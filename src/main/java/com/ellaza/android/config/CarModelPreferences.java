/*
 * Caches a car description (CarInfo2) parsed from JSON, and whenever its listeners are notified it
 * makes sure the icon file for the current car exists, downloading it if not. The parent
 * ObjectCachePreferences works through toObject, toString and buildDefaultObject: parsing works,
 * serialising throws and the default is null. The listener reads OnlineConfig.carForHoliday rather
 * than this object's own value.
 */
package com.ellaza.android.config;

import com.ellaza.android.mapbarmap.util.DownloadThread;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.preferences.ObjectCachePreferences;
import com.ellaza.android.mapbarmap.util.preferences.SharedPreferencesWrapper;
import com.ellaza.android.util.CarMapManager;
import com.ellaza.android.util.CarMapManager.CarInfo2;

import java.io.File;

import org.json.JSONObject;

/**
 * 车标---偏好设置
 */
public class CarModelPreferences extends ObjectCachePreferences<CarInfo2> {

	@Override
	protected CarInfo2 buildDefaultObject() {
		return createDefaultCar();
	}

	@Override
	protected CarInfo2 toObject(String string) {
		return fromJson(string);
	}

	@Override
	protected String toString(CarInfo2 object) {
		return toJson(object);
	}

	/**
	 * Does nothing unless OnlineConfig.carForHoliday holds a car. It first clears
	 * ManagerPrefs.changeCarInPeriod, then, if the car file is absent, creates CAR_DIR_PATH if
	 * needed, deletes every file in it and starts a DownloadThread from the car URL into carFile.
	 * Both download callbacks are empty, so success or failure is not reported.
	 */
	private Listener.SuccinctListener downloadListener = new Listener.SuccinctListener() {
		@Override
		public void onEvent() {
			CarInfo2 carInfo = OnlineConfig.carForHoliday.get();
			if (carInfo != null) {
				ManagerPrefs.changeCarInPeriod.set(false);
				try {
					File file = new File(CarMapManager.CAR_DIR_PATH);
					File carFile = new File(CarMapManager.CAR_DIR_PATH, CarMapManager.getInstance().getCarMapFileName());
					if (!carFile.exists()) {
						if (!file.exists()) {
							file.mkdirs();
						}
						File[] files = file.listFiles();
						for (File f : files) {
							f.delete();
						}
						DownloadThread downLoadThread = new DownloadThread(carInfo.getCarUrl(), carFile);
						// 添加下载完成后的回调
						downLoadThread.setOnDownloadOver(new DownloadThread.OnDownloadOver() {
							@Override
							public void onDownloadOver(File file) {
							}
							@Override
							public void onDownloadError(int code) {
							}
						});
						downLoadThread.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	public CarModelPreferences(SharedPreferencesWrapper preferencesWrapper,
			String url) {
		super(preferencesWrapper, url);
		this.addListener(downloadListener);
	}


	/**
	 * Throws on every call, so any path that serialises a CarInfo2 through this cache fails.
	 */
	protected String toJson(CarInfo2 carInfo2) {
		throw new RuntimeException("prohibited");
	}

	protected CarInfo2 fromJson(String jsonStr) {
		CarInfo2 carInfo = new CarInfo2();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			carInfo.setCarName(jsonObject.optString("carName"));
			carInfo.setCarUrl(jsonObject.optString("carUrl"));
			// optString gives "" for a missing scaleSize and Float.valueOf("") throws; the catch
			// then returns the object with name and URL set but no begin or end time.
			carInfo.setScaleFactor(Float.valueOf(jsonObject
					.optString("scaleSize")));
			carInfo.setBeginTime(jsonObject.optString("beginTime"));
			carInfo.setEndTime(jsonObject.optString("endTime"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return carInfo;
	}

	protected CarInfo2 createDefaultCar() {
        return null;
	}
}
