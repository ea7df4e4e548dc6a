/*
 * Fetches the list of city vehicle offices, grouped by province, from a server, parses and sorts
 * it, and caches the array behind a SoftReference so later calls can reuse it until the garbage
 * collector clears it. It also queries violations for one car, posting its plate, city code, type
 * and whichever frame, engine and registration numbers the city requires. On success it writes the
 * result to disk through CarStorageManager and to an in-memory map keyed by CarInfoBean.
 * initCarViolation chooses between a forced network query and a cached result, looking in that map
 * first and on disk second, and every outcome reaches callers as an AuthorityStatus inside a
 * listener event.
 */
package com.ellaza.violation.manager;

import android.content.Context;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.util.MapHttpHandlerUtil;
import com.ellaza.violation.bean.CarInfoBean;
import com.ellaza.violation.bean.CarViolationsBean;
import com.ellaza.violation.bean.CarViolationsInfo;
import com.ellaza.violation.bean.CityAuthorityBean;
import com.ellaza.violation.bean.ProvinceAuthorityBean;
import com.ellaza.violation.util.Config;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆违章信息（车管所，违章）
 * 
 */
public class AuthorityManager {
	// 单例模式
	private final static AuthorityManager instence = new AuthorityManager();

	// 车辆违章信息
	private Map<CarInfoBean, CarViolationsBean> violationsMap = new HashMap<CarInfoBean, CarViolationsBean>();
	// 所有城市信息
	private SoftReference<ProvinceAuthorityBean[]> provinces;
	// 获取全国城市车管所的请求类
	private HttpHandler authorityHttp;
	// Context
	private Context context;
	// 本地存储管理类
	private CarStorageManager carStorageManager;

	/** 构造方法 */
	private AuthorityManager() {
		context = GlobalUtil.getContext();
	}

	/** 获取单例 */
	public static AuthorityManager getInstence() {
		return instence;
	}

	/**
	 * 获取车管所城市信息
	 * 
	 * @param listener
	 */
	public synchronized void getAuthorityInfo(final Listener.GenericListener<AuthorityInfo> listener) {
		// A live cached array is handed to the listener at once on the calling thread; otherwise a
		// request starts and the listener fires later from the HTTP callback. The synchronized
		// lock covers only this check and the start of the request, not the response.
		if (provinces != null) {
			ProvinceAuthorityBean[] sames = provinces.get();
			if (sames != null) {
				listener.onEvent(new AuthorityInfo(AuthorityStatus.RESULT_OK, sames));
				return;
			}
		}
		getAuthorityJson(listener);
	}

	/** 错误状态码 */
	public static enum AuthorityStatus {
		RESULT_VIOLATION_ERROR_CLASS_TWO, // 查询时发生错误
		RESULT_VIOLATION_ERROR_CLASS_ONE,
		RESULT_TIME_OUT, // 超时
		RESULT_NET_ERROR, // 网络错误
		RESULT_JSON_ERROR, // 请求到的数据解析错误
		RESULT_OK, // 请求到数据
	}

	/** 车管所信息 */
	public static class AuthorityInfo extends BaseEventInfo<AuthorityStatus> {
		// 车管所数据（根据省进行分组，并有排序）
		private ProvinceAuthorityBean[] provinceAuthority;

		/**
		 * authoritys is null for every non-OK status, so callers must check the event before
		 * reading the array.
		 */
		public AuthorityInfo(AuthorityStatus status, ProvinceAuthorityBean[] authoritys) {
			provinceAuthority = authoritys;
			this.setEvent(status);
		}

		public ProvinceAuthorityBean[] getProvinceAuthority() {
			return provinceAuthority;
		}
	}

	/**
	 * Each call builds a fresh handler and stores it in authorityHttp, replacing any handler
	 * already there.
	 */
	private void getAuthorityJson(final Listener.GenericListener<AuthorityInfo> listener) {
		authorityHttp =  MapHttpHandlerUtil.getMapHttpHandlerInstance();
		authorityHttp.setRequest(Config.CV_CITYLIST_URL, HttpHandler.HttpRequestType.POST);
		authorityHttp.setCache(HttpHandler.CacheType.NOCACHE);
		authorityHttp.setGzip(false);
		authorityHttp.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

			@Override
			public void onResponse(int code, String info, byte[] body) {
				// Only HTTP 200 is parsed, and the body is decoded with the platform default
				// charset; any other code reports RESULT_NET_ERROR with no data.
				if (code == 200) {
					try {
						JSONObject jsonObject = new JSONObject(new String(body));
						ProvinceAuthorityBean[] sames = analAuthorityJson(jsonObject);
						// The cache is replaced only after a full parse succeeds, so a JSON
						// failure leaves the reference as it was.
						provinces = new SoftReference<ProvinceAuthorityBean[]>(sames);
						listener.onEvent(new AuthorityInfo(AuthorityStatus.RESULT_OK, sames));
						return;
					} catch (JSONException e) {
						e.printStackTrace();
						if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
							Log.d(LogTag.PUSH, " -->> 车辆违章城市信息获取失败");
						}
						listener.onEvent(new AuthorityInfo(AuthorityStatus.RESULT_JSON_ERROR, null));
					}
				} else {
					listener.onEvent(new AuthorityInfo(AuthorityStatus.RESULT_NET_ERROR, null));
					if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
						Log.d(LogTag.PUSH, " -->> 请求车管所信息失败，网络错误，错误码：" + code + ",错误原因：" + info);
					}
				}
				if (null != authorityHttp) {
					authorityHttp = null;
				}
			}
		});
		authorityHttp.execute();
	}

	/**
	 * Each top-level key is a short province name mapping to an object with "province", "index"
	 * and a "citys" array. The result array is sized to the key count and each key fills one slot,
	 * so {"A":{…},"B":{…}} yields a length-2 array with no null gaps before sorting. A
	 * JSONException anywhere aborts the whole list.
	 */
	private ProvinceAuthorityBean[] analAuthorityJson(JSONObject authorityJson) throws JSONException {
		Iterator<?> provinces = authorityJson.keys();
		int index = 0;
		ProvinceAuthorityBean[] provinceAuthoritys = new ProvinceAuthorityBean[authorityJson.length()];
		while (provinces.hasNext()) {
			ProvinceAuthorityBean provinceAuthority = new ProvinceAuthorityBean();
			String province = provinces.next().toString();

			provinceAuthority.setShortProvince(province);

			JSONObject provinceJson = (JSONObject) authorityJson.get(province);

			provinceAuthority.setProvince(provinceJson.get("province").toString());
			// optInt yields 0 when "index" is absent or not numeric, while the get calls around it
			// throw JSONException.
			provinceAuthority.setIndex(provinceJson.optInt("index"));

			JSONArray cityJSONArray = (JSONArray) provinceJson.get("citys");
			CityAuthorityBean[] cityAuthoritys = new CityAuthorityBean[cityJSONArray.length()];

			for (int i = 0; i < cityJSONArray.length(); i++) {
				CityAuthorityBean cityAuthority = new CityAuthorityBean();
				// Each city is re-parsed from the string form of its array element.
				JSONObject cityJson = new JSONObject(cityJSONArray.getString(i));

				cityAuthority.setCityCode(cityJson.getString("city_code"));
				cityAuthority.setCityName(cityJson.getString("city_name"));
				cityAuthority.setAddr(cityJson.getString("abbr"));

				// 是否需要发动机号
				cityAuthority.setEngine(cityJson.getInt("engine") == 1 ? true : false);
				// 发动机号所需位数
				if (cityJson.getInt("engine") == 1) {
					cityAuthority.setEngineno(cityJson.getInt("engineno"));
				}
				// 是否需要车架号
				cityAuthority.setClass_(cityJson.getInt("class") == 1 ? true : false);
				// 车架号所需位数
				if (cityJson.getInt("class") == 1) {
					cityAuthority.setClassno(cityJson.getInt("classno"));
				}
				// 是否需要登记证书
				cityAuthority.setRegist(cityJson.getInt("regist") == 1 ? true : false);
				// 登记证书所需位数
				if (cityJson.getInt("regist") == 1) {
					cityAuthority.setRegistno(cityJson.getInt("registno"));
				}

				cityAuthority.setStatus(cityJson.getInt("status"));
				cityAuthoritys[i] = cityAuthority;
			}
			provinceAuthority.setCityAuthoritys(cityAuthoritys);
			provinceAuthoritys[index] = provinceAuthority;
			index++;
		}
		// 排序
		Arrays.sort(provinceAuthoritys);
		return provinceAuthoritys;
	}

	/** 解析违章json到bean */
	private CarViolationsBean violationsJsonToBean(String violationsJson) throws JSONException {
		JSONObject everyCarViolationJsonObject = new JSONObject(violationsJson);
		JSONArray jsonArray = everyCarViolationJsonObject.getJSONArray("lists");
		String violationsTime = everyCarViolationJsonObject.getString("time");
		String violationsCarNum = everyCarViolationJsonObject.getString("hphm");

		CarViolationsBean perViolation = new CarViolationsBean();
		perViolation.setDatetime(violationsTime);
		perViolation.setCarNum(violationsCarNum);

		int arrayLen = jsonArray.length();
		if (arrayLen > 0) {
			List<CarViolationsInfo> audioPath = new ArrayList<CarViolationsInfo>();
			for (int i = 0; i < arrayLen; i++) {
				CarViolationsInfo everyCarViolationInfo = new CarViolationsInfo();
				JSONObject everyCardViolationJSONObject = jsonArray.getJSONObject(i);
				if (everyCardViolationJSONObject.has("date")) {
					everyCarViolationInfo.setDatetime(everyCardViolationJSONObject.getString("date"));
				}
				if (everyCardViolationJSONObject.has("area")) {
					everyCarViolationInfo.setArea(everyCardViolationJSONObject.getString("area"));
				}
				if (everyCardViolationJSONObject.has("act")) {
					everyCarViolationInfo.setAction(everyCardViolationJSONObject.getString("act"));
				}
				if (everyCardViolationJSONObject.has("fen")) {
					everyCarViolationInfo.setScore(everyCardViolationJSONObject.getString("fen"));
				}
				if (everyCardViolationJSONObject.has("money")) {
					everyCarViolationInfo.setMoney(everyCardViolationJSONObject.getString("money"));
				}
				audioPath.add(everyCarViolationInfo);
			}
			perViolation.setCarviolations(audioPath);
		}
		return perViolation;
	}

	/** 请求车辆违章信息 */
	private void getViolation(final Listener.GenericListener<ViolationInfo> listener, final CarInfoBean carInfoBean) {
		// carInfoBean and its CityAuthorityBean must be non-null. The car type is sent with a leading
		// zero, for example 2 becomes "02".
		HttpHandler queryHttpHandler =  MapHttpHandlerUtil.getMapHttpHandlerInstance();
		queryHttpHandler.setRequest(Config.CV_QUERY_VIOLATION_URL, HttpHandler.HttpRequestType.POST);
		queryHttpHandler.setCache(HttpHandler.CacheType.NOCACHE);
		queryHttpHandler.setGzip(false);
		queryHttpHandler.addPostParamete("hphm", carInfoBean.getCarLicenceNum());
		queryHttpHandler.addPostParamete("city", carInfoBean.getCityAuthorityBean().getCityCode());
		queryHttpHandler.addPostParamete("hpzl", "0" + carInfoBean.getCarType());
		// 发送车辆信息
		if (carInfoBean.getCityAuthorityBean().isClass_()) {
			queryHttpHandler.addPostParamete("classno", carInfoBean.getClassno());
		}
		if (carInfoBean.getCityAuthorityBean().isEngine()) {
			queryHttpHandler.addPostParamete("engineno", carInfoBean.getEngineno());
		}
		if (carInfoBean.getCityAuthorityBean().isRegist()) {
			queryHttpHandler.addPostParamete("registno", carInfoBean.getRegistno());
		}
		queryHttpHandler.addPostParamete("product", Config.MAPBAR_TRINITY);
		queryHttpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(final int code, final String info, final byte[] body) {
				// All response handling, including the file save and every listener call, is
				// wrapped in a Runnable passed to GlobalUtil.runInForeground rather than running
				// directly in the HTTP callback.
				GlobalUtil.runInForeground(new Runnable() {
					@Override
					public void run() {
						if (code == 200) {
							try {
								// The body is decoded as UTF-8 twice: here to read status and
								// message, and again inside violationsJsonToBean.
								JSONObject jsonObject = new JSONObject(new String(body, "UTF-8"));
								String message = jsonObject.optString("message");
								// Mapping: 0 is success, 3 is timeout, 4 and 6 are class one, and
								// 1, 2, 5 and 7 are class two. Any other status falls into default
								// and the listener is never called.
								switch (jsonObject.optInt("status")) {// 回复给用户对应提示
								case 0:
									// 解析成功
									CarViolationsBean carViolation = violationsJsonToBean(new String(body, "UTF-8"));

									// 保存查询结果
									CarStorageManager.getInstence().saveViolations(carInfoBean, carViolation);
									addViolationInfo(carInfoBean, carViolation);

									if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
										Log.d(LogTag.PUSH, " -->> 从网络中获取了车辆违章信息 carViolation = " + carViolation);
									}
									listener.onEvent(new ViolationInfo(AuthorityStatus.RESULT_OK, null, carViolation));
									break;
								case 3:// 超时
									listener.onEvent(new ViolationInfo(AuthorityStatus.RESULT_TIME_OUT, message, null));
									break;
								case 4:
								case 6:
									listener.onEvent(new ViolationInfo(AuthorityStatus.RESULT_VIOLATION_ERROR_CLASS_ONE,
											message, null));
									break;
								case 1:
								case 2:
								case 5:
								case 7:
									listener.onEvent(new ViolationInfo(AuthorityStatus.RESULT_VIOLATION_ERROR_CLASS_TWO,
											message, null));
									break;
								default:
									break;
								}

							} catch (Exception e) {
								// Catching Exception also covers UnsupportedEncodingException and
								// runtime errors, and all of them are reported as a parse failure.
								e.printStackTrace();
								listener.onEvent(new ViolationInfo(AuthorityStatus.RESULT_JSON_ERROR, "查询失败", null));
							}
						} else {
							listener.onEvent(new ViolationInfo(AuthorityStatus.RESULT_NET_ERROR, "网络连接失败，请稍后再试！",
									null));
						}
					}
				});
			}
		});
		queryHttpHandler.execute();
	}

	/** 违章信息内容 */
	public static class ViolationInfo extends BaseEventInfo<AuthorityStatus> {
		// 提示内容
		private String toastInfo;
		private CarViolationsBean violationInfo;

		public ViolationInfo(AuthorityStatus status, String toastInfo, CarViolationsBean infoBean) {
			this.setEvent(status);
			this.toastInfo = toastInfo;
			this.violationInfo = infoBean;
		}

		public String getToastInfo() {
			return toastInfo;
		}

		public CarViolationsBean getCarViolation() {
			return violationInfo;
		}
	}

	/**
	 * 初始化车辆信息(获取车辆信息)
	 * 
	 * @param carInfoBean
	 * @param listener
	 * @param isJump
	 */
	public void initCarViolation(CarInfoBean carInfoBean, final Listener.GenericListener<ViolationInfo> listener,
			boolean isJump) {
		if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
			Log.d(LogTag.PUSH, " -->> 初始化车辆信息，待请求的车辆：+" + carInfoBean);
		}
		if (isJump) {
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> 不使用缓存数据，通过网络请求违章");
			}
			getViolation(listener, carInfoBean);
		} else {
			CarViolationsBean carViolation = null;
			boolean noLoading = false;
			if (carInfoBean != null) {
				carViolation = getViolation(carInfoBean);
				// 当该车辆信息在app存在中不存在，需要去文件中获取该车辆的信息
				if (carViolation == null) {
					carViolation = getCarStorageManager().getViolation(carInfoBean);
					// 若果该车辆信息在文件中存在，需要保存到app存储中
					if (carViolation != null) {
						noLoading = true;
					}
				} else {
					noLoading = true;
				}
			}
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> 从缓存中获取了车辆违章信息 carViolation = " + carViolation);
			}
			if (noLoading) {
				// A disk hit is copied into the map so the next call finds it there. A map hit is
				// re-stored with the same value.
				addViolationInfo(carInfoBean, carViolation);
			}
			listener.onEvent(new ViolationInfo(AuthorityStatus.RESULT_OK, "成功", carViolation));
		}
	}

	/**
	 * Lazily caches the same CarStorageManager singleton that getViolation's success path uses
	 * directly.
	 */
	private CarStorageManager getCarStorageManager() {
		if (carStorageManager == null) {
			carStorageManager = CarStorageManager.getInstence();
		}
		return carStorageManager;
	}

	/**
	 * Lookups depend on CarInfoBean's equals and hashCode, because the bean is the map key.
	 */
	synchronized void addViolationInfo(CarInfoBean carInfoBean, CarViolationsBean loadCarViolationBean) {
		violationsMap.put(carInfoBean, loadCarViolationBean);
	}

	public synchronized CarViolationsBean getViolation(CarInfoBean carInfoBean) {
		return violationsMap.get(carInfoBean);
	}
}
