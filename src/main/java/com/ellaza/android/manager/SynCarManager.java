/*
 * Keeps the phone's list of cars in step with a server. A single shared instance registers a
 * listener with ViolationManager, so local car changes lead to syncCars. syncCars uploads the list
 * through the gateway, as the logged-in user's cars or as the device's. bindUserCars pulls a
 * user's cars down over HTTP and hands them to ViolationManager. The file that holds the default
 * car also stores two times, the last local change and the last successful sync, and these decide
 * whether a sync runs. syncFlag and bindFlag copy their values into UserPreferences.
 */
package com.ellaza.android.manager;

import android.content.Context;

import com.ellaza.android.AppConstants;
import com.ellaza.android.controller.UserController;
import com.ellaza.android.maptask.TokenMapTaskHandler;
import com.ellaza.android.manager.push.PushManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.util.FileUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.config.UserPreferences;
import com.ellaza.violation.bean.CarInfoBean;
import com.ellaza.violation.bean.CityAuthorityBean;
import com.ellaza.violation.controller.ViolationController;
import com.ellaza.violation.manager.DeviceKeyManager;
import com.ellaza.violation.manager.ViolationFileHelper;
import com.ellaza.violation.manager.ViolationManager;
import com.ellaza.violation.util.Config;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynCarManager {
	private Context context = GlobalUtil.getContext();
	/**
	 * Created during class initialization. Instance field initializers, carInfoChangeListener
	 * among them, run before the constructor body, so the listener it registers is never null.
	 */
	private static SynCarManager instance = new SynCarManager();
	private ViolationManager violationManager = ViolationManager.getInstence();
	private GatewayManager gatewayManager = GatewayManager.getInstance();
	/**
	 * Time of the last local change. syncCarMap skips work while synchronousTime is newer. Both
	 * times are zero until they are read from the file or stamped by saveCarFile.
	 */
	private long updateTime;
	private long synchronousTime;
	private String defaultCar;
	/**车辆信息变化监听*/
	private ViolationManager.OnCarInfoChangeListener carInfoChangeListener = new ViolationManager.OnCarInfoChangeListener() {

		@Override
		public void onCarInfoChange() {
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> 车辆信息改变，开始执行同步");
			}
			// Only starts an attempt; the time and car-count checks in syncCarMap decide whether
			// anything is sent.
			syncCars();
		}

		@Override
		public void onSynTimeChange() {
			// Stamps updateTime with the current time and rewrites the file, which lets the next
			// syncCarMap pass its time check.
			saveCarFile(true);
		}
	};

	public static enum CarBindStatus {
		/**登陆成功*/
		RESULT_OK,
		/**设备key为空*/
		RESULT_NONE_DEVICE_KEY,
		/**网络错误*/
		RESULT_NET_ERROR,
		/**token失效，登录失败*/
		RESULT_TOKEN_ERROR
	}

	public static SynCarManager getInstance() {
		return instance;
	}

	private SynCarManager() {
		if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
			Log.d(LogTag.PUSH, " -->> SynCarManager构造le");
		}
		ViolationManager.getInstence().setOnCarInfoChangeListener(carInfoChangeListener);
		// Restores both flags from the preferences their setters write to.
		syncFlag = UserPreferences.isBindSuccess();
		bindFlag = UserPreferences.isCarSuccess();
		loadDefaultCar();
	}

	private void loadDefaultCar() {
		File carFile = ViolationFileHelper.getDefaultCarFile(context);
		if (carFile.exists()) {
			// parseDefaultCar returns early on null content.
			parseDefaultCar(FileUtils.toString(carFile));
		}
	}

	public void syncCars() {
		Map<String, CarInfoBean> carMap = violationManager.getCarMap();
		syncCarMap(carMap);
	}

	private void syncCarMap(Map<String, CarInfoBean> carMap) {
		if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
			Log.d(LogTag.PUSH, " -->> 开始同步车辆");
		}
		boolean isUserState = UserController.InstanceHolder.INSTANCE.getAccountManager().isLoggedIn();
		if (carMap == null) {
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> 没有车辆信息");
			}
			ViolationController.InstanceHolder.violationController.setDeleteCarStatus(false);
			return;
		}
		// A sync newer than the last change means nothing new needs uploading. Example: updateTime
		// 100 and synchronousTime 200 skip the sync; once onSynTimeChange stamps a later
		// updateTime, the check passes. Equal times do not skip.
		if (synchronousTime > updateTime) {
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> 同步失败，原因：没有新的车辆信息");
			}
			ViolationController.InstanceHolder.violationController.setDeleteCarStatus(false);
			return;
		}
		// More than five cars is refused, and the delete-car status is reset, as on every early
		// exit here.
		if (carMap.size() > 5) {
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> 车辆过多");
			}
			ViolationController.InstanceHolder.violationController.setDeleteCarStatus(false);
			return;
		}
		if (isUserState) {
			syncUserCar();
		} else {
			ViolationController.InstanceHolder.violationController.setDeleteCarStatus(false);
			syncDeviceCar();
		}
		// Runs whenever the checks above pass, even when syncUserCar stops on its own count check,
		// and does not depend on the gateway's result.
		for (CarInfoBean car : carMap.values()) {
			car.setChange("2");
		}
	}

	/**同步设备车辆信息*/
	private void syncDeviceCar() {
		if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
			Log.i(LogTag.PUSH, "执行设备车辆同步");
		}
		// isBandCar records whether the device holds any car at the moment of upload.
		if (violationManager.getCarNum() == 0) {
			AppPreferences.isBandCar.set(false);
		} else {
			AppPreferences.isBandCar.set(true);
		}
		gatewayManager.sendRequests(new GatewayManager.GatewayRequest(GatewayManager.GATEWAY_TYPE.CAR_INFO,
				new GatewayManager.GatewayCallback() {
			@Override
			public void onResult(int status, String msg, byte[] data) {
				// Any message other than result_ok drops the response; nothing is retried.
				if (!"result_ok".equals(msg)) {
					return;
				}
				try {
					String json = new String(data, "UTF-8");
					JSONObject jsonObject = new JSONObject(json);
					if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
						Log.d(LogTag.PUSH, " -->> 同步接口返回数据为=" + jsonObject);
					}
					// Status 1000 stamps synchronousTime through saveCarFile(false), so syncCarMap
					// skips until the next local change, and clears syncFlag.
					if (1000 == status) {
						saveCarFile(false);
						setSyncFlag(false);
					}
					if (jsonObject.has("content")) {
						JSONObject object = jsonObject.getJSONObject("content");
						if (object.has("key")) {
							String key = object.optString("key");
							if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
								Log.d(LogTag.PUSH, " -->> key = " + key);
							}
							// A key sent by the server is handed to DeviceKeyManager; a null or
							// empty one is ignored.
							if (!StringUtil.isNull(key)) {
								DeviceKeyManager.getInstance().initKey(key);
							}
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}));
	}

	/**同步用户的车辆*/
	private void syncUserCar() {
		if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
			Log.d(LogTag.PUSH, " -->> 用户同步时标记位验证=成功");
		}
		if (getViolationManager().getCarNum() > 5) {
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> 车辆个数超过5");
			}
			ViolationController.InstanceHolder.violationController.setDeleteCarStatus(false);
			return;
		}
		gatewayManager.sendRequests(new GatewayManager.GatewayRequest(GatewayManager.GATEWAY_TYPE.CAR_INFO, new GatewayManager.GatewayCallback() {
			@Override
			public void onResult(int status, String msg, byte[] data) {
				if (!"result_ok".equals(msg)) {
					// On failure a pending car deletion is ended, and the network-error event is
					// sent so that whatever waits on it is told.
					if (ViolationController.InstanceHolder.violationController.getDeleteCarStatus()) {
						ViolationController.InstanceHolder.violationController.setDeleteCarStatus(false);
						EventManager.getInstance().sendToCycle(R.id.fdviolation_delete_car_event_net_error);
					}
					return;
				}
				try {
					String str = new String(data, "UTF-8");
					JSONObject jsonObject = new JSONObject(str);
					if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
						Log.d(LogTag.PUSH, " -->> 同步接口返回数据为=" + jsonObject);
					}
					// Unlike the device path, syncFlag is left as it is.
					if (1000 == status) {
						saveCarFile(false);
					}
					if (jsonObject.has("content")) {
						JSONObject content = jsonObject.getJSONObject("content");
						if (content.has("key")) {
							String key = content.getString("key");
							if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
								Log.d(LogTag.PUSH, " -->> key = " + key);
							}
							if (!StringUtil.isNull(key)) {
								DeviceKeyManager.getInstance().initKey(key);
							}
						}
					}
					// Reached only when decoding and parsing succeed; after an exception the
					// delete status stays as it was.
					ViolationController.InstanceHolder.violationController.setDeleteCarStatus(false);
				} catch (UnsupportedEncodingException e) {
					if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
						Log.d(LogTag.PUSH, " -->> 数据编解码异常");
					}
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
					if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
						Log.d(LogTag.PUSH, " -->> json解析异常");
					}
				}
			}
		}));
	}

	/**
	 * 将用户的车辆通过服务器下发到当前手机中
	 */
	public void bindUserCars(String userId, String userToken,
			final Listener.SimpleListener<CarBindStatus> callback) {
		HttpHandler handler = new TokenMapTaskHandler(context);
		handler.setRequest(Config.CV_BIND_USER_URL, HttpHandler.HttpRequestType.POST);
		if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
			Log.d(LogTag.PUSH, " -->> URLConfigs.CV_BIND_USER_URL=" + Config.CV_BIND_USER_URL);
		}
		// Form fields are the channel, the current device key, the user's id and token, and a
		// fixed success flag.
		handler.addPostParamete("product", AppConstants.APP_CHANNEL_CONFIG);
		handler.addPostParamete("key",
				DeviceKeyManager.getInstance().getDeviceKey(GlobalUtil.getContext()));
		handler.addPostParamete("userId", userId);
		handler.addPostParamete("userToken", userToken);
		handler.addPostParamete("userFlag", AppConstants.SUCCESS_FLAG);
		handler.setCache(HttpHandler.CacheType.NOCACHE);
		handler.setGzip(false);
		handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int statusCode, String info, byte[] data) {
				// A non-200 HTTP status reports RESULT_NET_ERROR and returns before the try, so
				// its finally never runs and the callback fires once on each path.
				if (statusCode != 200) {
					if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
						Log.d(LogTag.PUSH, " -->> 同步车辆信息失败，网络错误原因=" + statusCode + ",网络请求错误码=" + info);
					}
					if (callback != null) {
						callback.onEvent(CarBindStatus.RESULT_NET_ERROR);
					}
					return;
				}
				// Default result. A status other than 1000 or 1005, or any decoding or parsing
				// exception, reaches the finally block as RESULT_NET_ERROR.
				CarBindStatus status = CarBindStatus.RESULT_NET_ERROR;
				try {
					String str = new String(data, "UTF-8");
					JSONObject jsonObject = new JSONObject(str);
					if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
						Log.d(LogTag.PUSH, " -->> 同步接口返回数据为=" + jsonObject);
					}
					String state = jsonObject.getString("status");
					if ("1000".equals(state)) {
						setSyncFlag(true);
						// getString throws when carList is absent, which ends in the JSONException
						// branch.
						String carStr = jsonObject.getString("carList");
						if (jsonObject.has("key")) {
							DeviceKeyManager.getInstance().initKey(jsonObject.getString("key"));
						}
						HashMap<String, CarInfoBean> cars = null;
						cars = parseCarMap(carStr);
						// Example: carList "[]" gives an empty, non-null map. No push message is
						// sent and isBandCar is unchanged, yet the branch below still sets
						// bindFlag and reports RESULT_OK.
						if (cars != null && cars.size() > 0) {
							AppPreferences.isBandCar.set(true);
							PushManager.getInstance().onPushMessage(context, AppConstants.BAND_TYPE_1004,
									AppConstants.BAND_TYPE_1003);
						}
						if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
							Log.d(LogTag.PUSH, " -->> 从用户账号中下拉到的所有的车辆信息：cars = " + cars);
						}
						if (cars != null) {
							setBindFlag(true);
							// Stamping updateTime makes the pulled cars count as a local change
							// for the next syncCarMap.
							saveCarFile(true);
							getViolationManager().saveUserCars(cars);
							status = CarBindStatus.RESULT_OK;
						} else {
							if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
								Log.d(LogTag.PUSH, " -->> 用户登录后解析出现异常");
							}
							// A null map means carList was not a valid array or a car lacked a
							// required field. syncFlag is cleared and the result stays
							// RESULT_NET_ERROR.
							setSyncFlag(false);
						}
					} else if ("1005".equals(state)) {	//token失效  
						status = CarBindStatus.RESULT_TOKEN_ERROR;
						if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
							Log.d(LogTag.PUSH, " -->> token失效，登录失败");
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
						Log.d(LogTag.PUSH, " -->> 编码解码异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
						Log.d(LogTag.PUSH, " -->> json解析异常");
					}
				} finally {
					if (callback != null) {
						callback.onEvent(status);
					}
				}
			}
		});
		// The outcome reaches the caller only through callback.
		handler.execute();
	}

	/**
	 * 清除用户车辆信息
	 */
	public void clearUserCars() {
		// The flag is stored as false before ViolationManager drops the user's cars.
		setBindFlag(false);
		getViolationManager().clearAllUserCar();
	}

	/** 同步标记位 */
	private boolean syncFlag;

	/**
	 * Keeps the field and the stored preference equal. Status 1000 on the device path clears it;
	 * status 1000 in bindUserCars sets it.
	 */
	public void setSyncFlag(boolean syncFlag) {
		this.syncFlag = syncFlag;
		UserPreferences.setBindSuccess(syncFlag);
	}

	/** 绑定标记位 */
	private boolean bindFlag;

	public void setBindFlag(boolean bindFlag) {
		this.bindFlag = bindFlag;
		UserPreferences.setCarSuccess(bindFlag);
	}

	/**
	 * 生成写入配置文件的同步信息json，包含defaultCar、updateTime、SynchronousTime；
	 * 时间为0时使用当前时间
	 * */
	private String buildSyncJson(String defCar, long updateTime, long synTime) {
		// A zero time is replaced by the current time and also written to the matching field. On a
		// first save with upload true, synchronousTime is still zero, so it takes the current time
		// too.
		JSONObject json = new JSONObject();
		long time = System.currentTimeMillis();
		try {
			// A null defCar leaves the defaultCar key out of the JSON.
			json.put("defaultCar", defCar);
			if (updateTime == 0) {
				json.put("updateTime", time);
				this.updateTime = time;
			} else {
				json.put("updateTime", updateTime);
			}
			if (synTime == 0) {
				json.put("SynchronousTime", time);
				this.synchronousTime = time;
			} else {
				json.put("SynchronousTime", synTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> 通过同步信息生成json字符串异常");
			}
		}
		return json.toString();
	}

	/** 解析默认车辆至当前变量中 */
	private void parseDefaultCar(String json) {
		if (json == null) {
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> json字符串为空");
			}
			return;
		}
		// 长度小于8时不是json对象，直接作为默认车辆
		if (json.length() < 8) {
			// The times are left as they were, which at startup means zero.
			defaultCar = json;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// Missing keys fall back to optString's and optLong's defaults. A file without
				// times therefore leaves both at zero, and the next sync check passes.
				defaultCar = jsonObject.optString("defaultCar");
				updateTime = jsonObject.optLong("updateTime");
				synchronousTime = jsonObject.optLong("SynchronousTime");
			} catch (JSONException e) {
				e.printStackTrace();
				if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
					Log.d(LogTag.PUSH, " -->> json格式错误，无法解析");
				}
			}
		}
		if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
			Log.d(LogTag.PUSH, " -->> 默认车辆解析完成：default = " + defaultCar + ",updateTime = " + updateTime
					+ ",synTime = " + synchronousTime);
		}
	}

	/**
	 * 将同步信息写入配置文件中
	 * 
	 * @param upload true时更新updateTime，false时更新SynchronousTime
	 **/
	public synchronized void saveCarFile(boolean upload) {
		// Synchronized, so callers from the change listener and the network callbacks enter one at
		// a time while the times are stamped and the file is written.
		File file = ViolationFileHelper.getDefaultCarFile(context);
		if (upload) {
			updateTime = System.currentTimeMillis();
		} else {
			synchronousTime = System.currentTimeMillis();
		}
		String json = buildSyncJson(defaultCar, updateTime, synchronousTime);
		// Written in the JSON form that parseDefaultCar reads back at startup.
		FileUtils.toFile(json, file);
	}

	public ViolationManager getViolationManager() {
		// Falls back to the shared instance if the field is null.
		if (violationManager == null) {
			violationManager = ViolationManager.getInstence();
		}
		return violationManager;
	}
	
	/**
	 * 解析车辆信息，通过解析的车辆信息生成map，解析失败时返回null
	 */
	private HashMap<String, CarInfoBean> parseCarMap(String json) {
		// Cars are keyed by licence number, so a later entry with the same number replaces an
		// earlier one. An empty array gives an empty map. Any JSONException, including a missing
		// field in parseCarInfo, discards the whole map and returns null.
		HashMap<String, CarInfoBean> carsMap = new HashMap<String, CarInfoBean>();
		// 解析 车辆信息
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				CarInfoBean carInfoBean = parseCarInfo(object);
				// 与本地车辆比较，设置本地车辆标记
				if (ViolationManager.getInstence().getCarMap().containsKey(carInfoBean.getCarLicenceNum())) {
					// 用户在本地车辆中拥有此车辆时 ，标记为“本地车辆”
					carInfoBean.setLocalCar(true);
				} else {
					carInfoBean.setLocalCar(false);
				}
				carsMap.put(carInfoBean.getCarLicenceNum(), carInfoBean);
			}
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> 车辆信息解析成功");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			carsMap = null;
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> 车辆信息解析异常");
			}
		}
		return carsMap;
	}

	/**
	 * 解析车辆信息，包括车牌、发动机号、车辆识别号、城市等
	 * 
	 * @param object json对象
	 */
	private CarInfoBean parseCarInfo(JSONObject object) throws JSONException {
		CarInfoBean carInfoBean = new CarInfoBean();
		CityAuthorityBean cityAuthorityBean = new CityAuthorityBean();
		// getString throws JSONException when classno, engineno, city, citypinyin or hphm is
		// missing, and parseCarMap turns that into a null result.
		carInfoBean.setClassno(object.getString("classno"));
		carInfoBean.setEngineno(object.getString("engineno"));
		// Class_ and Engine are set to true unless the stored value is the placeholder 选填.
		cityAuthorityBean.setClass_(!"选填".equals(carInfoBean.getClassno()));
		cityAuthorityBean.setEngine(!"选填".equals(carInfoBean.getEngineno()));
		cityAuthorityBean.setCityName(object.getString("city"));
		cityAuthorityBean.setCityCode(object.getString("citypinyin"));
		// The plate string hphm feeds the authority address, the allopatry field and the car
		// number through CarInfoBean's static helpers.
		String hphm = object.getString("hphm");
		cityAuthorityBean.setAddr(CarInfoBean.getAdds(hphm));
		carInfoBean.setAllopatry(CarInfoBean.getAdds(hphm));
		carInfoBean.setCityAuthorityBean(cityAuthorityBean);
		carInfoBean.setCarNum(CarInfoBean.getCarNo(hphm));
		return carInfoBean;
	}
}
