/*
 * Runs a registration and service flow against a remote HTTP service. register stores the client
 * id it gets back, uploadLocation checks whether the paid service is still valid, fetchDestination
 * pulls a destination, and queryProducts and createOrder handle products and orders. Each public
 * call builds a POST whose parameters come from a shared map, sends it with HttpHandler.execute,
 * parses the JSON reply in an HttpHandlerListener and reports one ECarStatus to the caller's
 * listener. Values that later steps read go into the "ecar_sp" preferences: the client id, phone,
 * billing type, remaining amount, service number, destination, product and price. Calls that post
 * the client id therefore only carry a non-empty CID after a register reply that returned one. The
 * single instance keeps the last product list and order number for callers to read.
 */
package com.ellaza.android.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.google.gson.Gson;
import com.ellaza.android.bean.Ecar.EcarOrderInfo;
import com.ellaza.android.bean.Ecar.EcarProductItem;
import com.ellaza.android.bean.Ecar.OrderItem;
import com.ellaza.android.bean.Ecar.OrderJson;
import com.ellaza.android.bean.Ecar.ProductInfo;
import com.ellaza.android.bean.Ecar.ProductJson;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener.GenericListener;
import com.ellaza.android.mapbarmap.util.preferences.SharedPreferencesWrapper;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.network.HttpHandler.CacheType;
import com.ellaza.android.network.HttpHandler.HttpHandlerListener;
import com.ellaza.android.network.HttpHandler.HttpRequestType;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.MapHttpHandlerUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * 类描述：翼卡数据处理
 */
public class ECarManager {
	/** 版本号 */
	private static String protocolVersionKey = "protocolVersion";
	/** 请求id */
	private static String requestIdKey = "requestId";
	/** 语言类型 */
	private static String languageKey = "language";
	/** OS版本号 */
	private static String osKey = "OS";
	/** 请求类型标示 */
	private static String triggerTypeKey = "triggerType";
	/** 是否测试标识 */
	private static String testFlagKey = "testFlag";

	/** 业务类型键值 */
	private static String serviceTypeKey = "serviceType";

	/** 用户号码 */
	static public String phoneKey = "ecar_phone";
	/** 翼卡服务的 手机唯一标识 */
	static public String imsiKey = "ecar_imsi";
	/** 翼卡服务的 手机唯一标识 */
	static public String imeiKey = "ecar_imei";

	/** 用户id */
	static public String cidKey = "ecar_cid";
	/** 产品分类-按时：1，按次：2 */
	static public String productTypeKey = "ecar_product_type";
	/** 剩余次数 */
	static public String numKey = "ecar_num";
	/** 客服电话 */
	static public String servicePhoneKey = "ecar_service_phone";

	/**
	 * Preference keys for the product name and price of the first order line, written by
	 * createOrder.
	 */
	static public String priceKey = "ecar_price";
	static public String productKey = "ecar_product";
	/**
	 * Preference keys for the destination saved by fetchDestination. Latitude and longitude are
	 * stored as ints scaled by 100000.
	 */
	static public String poiNameKey = "poiName";
	static public String latitudeKey = "latitude";
	static public String longitudeKey = "longitude";

	/**
	 * Parameter name for the manuId value. buildHeaders sets a fixed value, and addRegisterHeaders
	 * replaces it with one derived from the app version code.
	 */
	static public String manuIdKey = "manuId";

	/** 用户号码 */
	private static String mobileKey = "mobile";

	/** APP版本号 */
	private static String deviceIdKey = "deviceId";
	/** 翼卡服务的 手机唯一标识 */
	private static String imsiParamKey = "imsi";

	/** 按时键值 */
	private static String oneValue = "1";
	/** 按次键值 */
	private static String twoValue = "2";

	/**
	 * Parameters posted only by addUploadHeaders, always with the constant value "0".
	 */
	private static String altitudeKey = "altitude";
	private static String headingKey = "heading";
	private static String speedingKey = "speeding";

	/**
	 * Order lines of the first order in the last createOrder reply. The field is null until such a
	 * reply arrives.
	 */
	private List<OrderItem> orderItems;

	/**
	 * Destination in degrees, as received by the last successful fetchDestination. The preferences
	 * hold the same values scaled to ints.
	 */
	private double destLatitude;
	private double destLongitude;
	private String poiName;

	/**
	 * Set by createOrder from the first order before its emptiness check, so it can hold an empty
	 * value. It is read through getOrderNo2.
	 */
	private String orderNo;
	/**
	 * Only register keeps its handler in this field; the other requests use a local handler.
	 */
	private HttpHandler httpHandler;

	private Context context = GlobalUtil.getContext();

	/**
	 * Parameter map shared by every request. Each add*Headers method merges a fresh buildHeaders
	 * result and then its own keys into it, and nothing clears it. A key set for one request, such
	 * as mobile from register or CID from upload, is therefore posted again by later requests
	 * until it is overwritten. requestId changes on every request because each merge overwrites
	 * it.
	 */
	private HashMap<String, String> headers = new HashMap<String, String>();
	
	
	/**
	 * Holder idiom: the instance is created once, when getInstance first touches this class and
	 * triggers its initialization.
	 */
	public static final class InstanceHolder{
		public static final ECarManager instance = new ECarManager();
	}
	public static ECarManager getInstance(){
		return InstanceHolder.instance;
	}
	private ECarManager(){
		
	}
	
	/**
	 * Name of the private preferences file that all the preference helpers below open.
	 */
	public static String prefsName = "ecar_sp";

	/**
	 * Outcomes delivered to listeners through StatusEvent. Each request reports exactly one status
	 * per reply, except createOrder, which can return without reporting.
	 */
	public static enum ECarStatus {
		SHOW_PRODUCT_LIST, BUY_RESULT, BUY_ERROR, NAVI_START, CALL_SERVICE, PHONE_NULL, PHONE_SERVER_ERROR, NAVI_FAIL, RESULT_FAIL, RESULT_TIME_OUT,
		//网络请求状态
		CREATE_ORDER,
		RESULT_JSON_ERROR,
		RESULT_NET_ERROR,
		RESULT_OK
	}

	/**
	 * Each helper opens the "ecar_sp" preferences in private mode for a single read or write, so
	 * callers need no preferences handle.
	 */
	private static void putStringPref(String key, String value) {
		new SharedPreferencesWrapper(GlobalUtil.getContext(), prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();

	}

	public static String getStringPref(String key, String defValue) {
		return new SharedPreferencesWrapper(GlobalUtil.getContext(), prefsName, Context.MODE_PRIVATE).getString(key, defValue);
	}

	private static void putIntPref(String key, int value) {
		new SharedPreferencesWrapper(GlobalUtil.getContext(), prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).commit();

	}

	public static int getIntPref(String key, int defValue) {
		return new SharedPreferencesWrapper(GlobalUtil.getContext(), prefsName, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	/**
	 * Phone number for registration. register assigns it before addRegisterHeaders reads and trims
	 * it.
	 */
	private String mobile = "";

	/**
	 * Parameter names. The latitude and longitude keys are written first by buildHeaders, and
	 * addUploadHeaders overwrites them with degree strings.
	 */
	public static String cidHeaderKey = "CID";
	public static String latHeaderKey = "latitude";
	public static String lonHeaderKey = "longitude";

	/**
	 * 
	 * 方法描述：开通流程设置请求url、请求头
	 * 
	 * @param listener
	 * @param phone
	 * @param poi
	 */
	public void register(final GenericListener<StatusEvent> listener, final String phone, Poi poi) {
		// Must be assigned before addRegisterHeaders runs, because that method posts this field as
		// the mobile parameter.
		mobile = phone;
		httpHandler = MapHttpHandlerUtil.getMapHttpHandlerInstance();
		httpHandler.setCache(CacheType.NOCACHE);
		httpHandler.setRequest("http://203.0.113.1:9090/ecar/tsp/register", HttpRequestType.POST);
		httpHandler.setGzip(true);
		addRegisterHeaders(httpHandler, poi);

		httpHandler.setHttpHandlerListener(new HttpHandlerListener() {
			@Override
			public void onResponse(int responseCode, String responseStatusLine, byte[] data) {
				// The debug log decodes the body with the platform charset. The parse below
				// decodes it as UTF-8.
				if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
					int len = data.length;
					String resultString = new String(data);
					Log.d(LogTag.ECAR, " -->>ECarManager:用户点击注册按钮触发，访问翼卡服务器注册接口返回结果 ," + "responseCode  = " + responseCode + ",responseStatusLine  = "
							+ responseStatusLine + ",data.length  = " + len + ",data  = " + resultString);
				}
				if (responseCode == 200) {
					try {
						String resultString = new String(data, "UTF-8");
						JSONObject json = new JSONObject(resultString);

						// optInt treats a missing "success" as 0, so the result is RESULT_FAIL
						// rather than an exception.
						boolean resultFlag = (json.optInt("success") == 1);
						if (!resultFlag) {
							listener.onEvent(new StatusEvent(ECarStatus.RESULT_FAIL));
							return;
						}

						JSONObject jsonData = json.getJSONObject("data");
						String cid = jsonData.optString("CID");

						// The preferences are written before cid is checked. An empty cid is
						// therefore stored too, and the listener then receives RESULT_FAIL.
						putStringPref(cidKey, cid);
						putStringPref(phoneKey, phone);
						putStringPref(imsiKey, getImsi());
						putStringPref(imeiKey, "");
						if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
							Log.d(LogTag.ECAR, " -->> 注册接口返回结果中的数据：注册用户ID" + cid + " -->> 传递过来的参数：注册用户电话" + phone);
						}
						if (!StringUtil.isNull(cid)) {
							listener.onEvent(new StatusEvent(ECarStatus.RESULT_OK));
						} else {
							listener.onEvent(new StatusEvent(ECarStatus.RESULT_FAIL));
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
							Log.d(LogTag.ECAR, " -->> ECarManager:注册失败" + e);
						}
						listener.onEvent(new StatusEvent(ECarStatus.RESULT_FAIL));
					}
				} else {
					// Any code other than 200 is reported as RESULT_NET_ERROR, without reading the
					// body.
					listener.onEvent(new StatusEvent(ECarStatus.RESULT_NET_ERROR));
					if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
						Log.d(LogTag.ECAR, " -->> ECarManager:：注册失败，网络错误，错误码：" + responseCode + ",错误原因：" + responseStatusLine);
					}
				}
			}
		});
		httpHandler.execute();
	}

	/**
	 * 
	 * 方法描述：开通流程注册接口的request头
	 * 
	 * @param fetcher
	 * @param poi
	 */
	private void addRegisterHeaders(HttpHandler fetcher, Poi poi) {
		try {
			// Merging the common fields first lets the register-specific puts below override them,
			// manuId in particular.
			headers.putAll(buildHeaders(poi));
			if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
				Log.d(LogTag.ECAR, " -->> ECarManager:注册Headers中数据poi：" + poi);
			}
			headers.put(mobileKey, mobile.trim());
			headers.put(deviceIdKey, "" + NaviStateManager.getInstance().getVersionName());
			headers.put(imsiParamKey, getImsi());
			// The version code is forced to exactly 8 digits. For example, 1234567890 keeps its
			// last 8 digits, "34567890", while 123 is left-padded to "00000123". A code of 0,
			// returned when the package lookup fails, becomes "00000000".
			String versionCode = "" + getVersionCode();
			if (versionCode.length() > 8) {
				versionCode = versionCode.substring(versionCode.length() - 8, versionCode.length());
			}
			if (versionCode.length() < 8) {
				// 左侧补零到8位
				versionCode = String.format("%08d", Integer.parseInt(versionCode));
			}
			// Yields a 13-character value, for example "2000" + "00000123" + "0" =
			// "2000000001230". It replaces buildHeaders' fixed manuId until the next merge
			// overwrites it again.
			headers.put(manuIdKey, "2000" + versionCode + "0");
			for (Entry<String, String> entry : headers.entrySet()) {
				fetcher.addPostParamete(entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			// On an exception, any keys already put stay in the shared map, but those puts may not
			// have been added as POST parameters.
			e.printStackTrace();
			if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
				Log.d(LogTag.ECAR, " -->>ECarManager: 注册Headers异常" + e);
			}
		}
	}

	/**
	 * 
	 * 方法描述：开通流程一键上传请求URL、请求头
	 * 
	 * @param listener
	 * @param poi
	 */
	public void uploadLocation(final GenericListener<StatusEvent> listener, Poi poi) {
		HttpHandler fetcher = MapHttpHandlerUtil.getMapHttpHandlerInstance();
		fetcher.setCache(CacheType.NOCACHE);
		fetcher.setRequest("http://203.0.113.1:9090/ecar/tsp/uploadLocation", HttpRequestType.POST);
		fetcher.setGzip(true);
		addUploadHeaders(fetcher, poi);

		fetcher.setHttpHandlerListener(new HttpHandlerListener() {
			@Override
			public void onResponse(int responseCode, String responseStatusLine, byte[] data) {
				if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
					int len = data.length;
					String resultString = new String(data);
					Log.d(LogTag.ECAR, " -->>ECarManager:注册结果画面用户点击“马上体验”按钮触发，访问翼卡服务器一键上传接口返回结果,responseCode  = " + responseCode
							+ ",responseStatusLine  = " + responseStatusLine + ",data.length  = " + len + ",data  = " + resultString);
				}
				if (responseCode == 200) {
					try {
						String resultString = new String(data, "UTF-8");
						JSONObject json = new JSONObject(resultString);

						// getInt throws if "success" is missing; the outer catch then reports
						// PHONE_SERVER_ERROR.
						boolean resultFlag = (json.getInt("success") == 1);
						if (!resultFlag) {
							listener.onEvent(new StatusEvent(ECarStatus.PHONE_SERVER_ERROR));
							return;
						}

						JSONObject jsonData = json.getJSONObject("data");

						String callCenterNum = jsonData.optString("callCenterNum");
						String billingType = jsonData.optString("billingType");
						String restNum = jsonData.optString("restNum");
						// optString returns an empty string for a missing field. The empty string
						// makes the date parse fail, and the validity check then sees an empty
						// billing type.
						String serverSysDate = jsonData.optString("serverSysDate");
						if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
							Log.d(LogTag.ECAR, " -->> 一键上传接口返回结果中字段：判断翼卡服务有效期为" + restNum);
						}
						// Falls back to the device clock. It is replaced by the server's time when
						// serverSysDate parses as "yyyy-MM-dd HH:mm:ss", so the validity check
						// prefers server time.
						long phoneMillis = System.currentTimeMillis();
						try {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							java.util.Date dt1 = sdf.parse(serverSysDate);
							phoneMillis = dt1.getTime();
						} catch (ParseException e) {
							e.printStackTrace();
							if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
								Log.d(LogTag.ECAR, " -->> ECarManager:一键上传捕获异常" + e);
							}
						}
						// A valid service leads to CALL_SERVICE, provided a service number was
						// returned; otherwise PHONE_NULL is reported. A service that is not valid
						// leads to SHOW_PRODUCT_LIST.
						if (isServiceValid(billingType, restNum, phoneMillis)) {// 在翼卡服务有效期内跳转到联系翼卡服务
							if (StringUtil.isNull(callCenterNum)) {
								listener.onEvent(new StatusEvent(ECarStatus.PHONE_NULL));
								return;
							}
							// These values are saved only on the CALL_SERVICE path, and the
							// loading dialog is dismissed only there.
							putStringPref(productTypeKey, billingType);
							putStringPref(numKey, restNum);
							putStringPref(servicePhoneKey, callCenterNum);
							LoadingDialogs.dismiss();
							listener.onEvent(new StatusEvent(ECarStatus.CALL_SERVICE));
						} else {
							listener.onEvent(new StatusEvent(ECarStatus.SHOW_PRODUCT_LIST));
						}

					} catch (Exception e) {
						e.printStackTrace();
						if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
							Log.d(LogTag.ECAR, " -->> ECarManager:一键上传捕获异常" + e);
						}
						listener.onEvent(new StatusEvent(ECarStatus.PHONE_SERVER_ERROR));
					}
				} else {
					listener.onEvent(new StatusEvent(ECarStatus.RESULT_NET_ERROR));
					if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
						Log.d(LogTag.ECAR, " -->> ECarManager:一键上传失败，网络错误，错误码：" + responseCode + ",错误原因：" + responseStatusLine);
					}
				}
			}
		});
		fetcher.execute();
	}

	/**
	 * 
	 * 方法描述：判断翼卡服务有效期
	 * 
	 * @param serviceType
	 * @param num
	 * @param phoneMillis
	 * @return boolean
	 */
	private boolean isServiceValid(String serviceType, String num, long phoneMillis) {
		// Billing type "1" compares dates. The reference millis and restNum are each reduced to an
		// 8-digit yyyyMMdd integer by removing dashes and keeping the first 8 characters. The
		// service is valid only when restNum's day is later: a difference of 1 gives true, and the
		// same day gives 0, which is false. Billing type "2" treats restNum as a count, so "3"
		// gives true and "0" gives false. Any other type gives false. A non-numeric or too-short
		// restNum throws, and the caller's catch handles it.
		boolean flag = false;
		if (oneValue.equals(serviceType.trim())) {// 一键接口的按时
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String phoneTime = sdf.format(new Date(phoneMillis)).replace("-", "").substring(0, 8);
			int systemInt = Integer.parseInt(phoneTime);
			String serviceStr = num.replace("-", "").substring(0, 8);

			int serviceInt = Integer.parseInt(serviceStr);
			int diffInt = serviceInt - systemInt;
			if (diffInt > 0) {
				flag = true;
			}
		} else if (twoValue.equals(serviceType.trim())) {// 一键接口的按次
			int numInt = Integer.parseInt(num);
			if (numInt > 0) {
				flag = true;
			}
		}
		if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
			Log.d(LogTag.ECAR, " -->> ECarManager：判断翼卡服务有效期标识：" + flag);
		}

		return flag;
	}

	/**
	 * 
	 * 方法描述：获取版本号
	 * 
	 * @return int
	 */
	private int getVersionCode() {
		// Returns 0 when the package lookup throws NameNotFoundException.
		String packageNameTem = GlobalUtil.getContext().getPackageName();
		int versionCode = 0;
		try {
			PackageInfo mPackageInfo = GlobalUtil.getContext().getPackageManager().getPackageInfo(packageNameTem, 0);
			versionCode = mPackageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
				Log.d(LogTag.ECAR, " -->> 获取版本号捕获异常" + e);
			}
		}
		return versionCode;
	}

	/**
	 * 
	 * 方法描述：一键上传接口请求头数据
	 * 
	 * @param fetcher
	 * @param poi
	 */
	private void addUploadHeaders(HttpHandler fetcher, Poi poi) {
		try {
			// Reads the client id saved by register. It is an empty string when registration has
			// not stored one.
			String cid = getStringPref(cidKey, "");
			headers.putAll(buildHeaders(poi));
			if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
				Log.d(LogTag.ECAR, " -->> ECarManager:一键上传headers中poi字段" + poi);
			}
			headers.put(cidHeaderKey, (StringUtil.isNull(cid) ? "" : cid) + "");
			headers.put(serviceTypeKey, "1");
			// Posts the imsi value that register saved in the preferences.
			headers.put(imsiParamKey, getStringPref(imsiKey, ""));
			headers.put(altitudeKey, "0");
			headers.put(headingKey, "0");
			headers.put(speedingKey, "0");
			// Poi coordinates are ints in units of 1e-5 degree. A latitude of 3990000 becomes
			// 39.9, posted as "39.90"; zero or negative values are posted as "0". A null poi
			// throws here after the earlier puts, so the loop below does not run and no parameters
			// are added.
			headers.put(latHeaderKey, poi.getLat() > 0 ? (poi.getLat() / 100000.0 + "0") : "0");
			headers.put(lonHeaderKey, poi.getLon() > 0 ? (poi.getLon() / 100000.0 + "0") : "0");

			for (Entry<String, String> entry : headers.entrySet()) {
				fetcher.addPostParamete(entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
				Log.d(LogTag.ECAR, " -->> ECarManager:一键上传Headers捕获异常" + e);
			}
		}
	}

	/**
	 * 
	 * 方法描述：一键下传服务器设置请求URL
	 * 
	 * @param listener
	 * @param poi
	 */
	public void fetchDestination(final GenericListener<StatusEvent> listener, Poi poi) {
		HttpHandler fetcher = MapHttpHandlerUtil.getMapHttpHandlerInstance();
		fetcher.setCache(CacheType.NOCACHE);
		fetcher.setRequest("http://203.0.113.1:9090/ecar/tsp/fetchDest", HttpRequestType.POST);
		fetcher.setGzip(true);
		addFetchDestHeaders(fetcher, poi);

		fetcher.setHttpHandlerListener(new HttpHandlerListener() {
			@Override
			public void onResponse(int responseCode, String responseStatusLine, byte[] data) {
				if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
					int len = data.length;
					String resultString = new String(data);
					Log.d(LogTag.ECAR, " -->> ECarManager:访问翼卡服务器一键下传接口返回结果,responseCode  = " + responseCode + ",responseStatusLine  = " + responseStatusLine
							+ ",data.length  = " + len + ",data  = " + resultString);
				}
				if (responseCode == 200) {
					try {
						String resultString = new String(data, "UTF-8");
						JSONObject json = new JSONObject(resultString);

						// A missing "success" field throws, and the catch turns it into NAVI_FAIL.
						boolean resultFlag = (json.getInt("success") == 1);
						if (!resultFlag) {
							listener.onEvent(new StatusEvent(ECarStatus.NAVI_FAIL));
							return;
						}
						JSONObject jsonData = json.getJSONObject("data");
						poiName = jsonData.optString("poiName");
						// getDouble throws when a coordinate is missing, which gives NAVI_FAIL. A
						// missing poiName only becomes an empty string.
						destLatitude = jsonData.getDouble("latitude");
						destLongitude = jsonData.getDouble("longitude");
						if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
							Log.d(LogTag.ECAR, " -->> 一键下传接口返回结果信息，目的名称：" + poiName + "目的地所在经度：" + destLatitude + "目的地所在纬度：" + destLongitude);
						}

						putStringPref(poiNameKey, poiName);
						// The cast truncates toward zero, so 39.912345 degrees is stored as
						// 3991234.
						putIntPref(latitudeKey, (int) (destLatitude * 100000));
						putIntPref(longitudeKey, (int) (destLongitude * 100000));
						listener.onEvent(new StatusEvent(ECarStatus.NAVI_START));
					} catch (Exception e) {
						e.printStackTrace();
						if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
							Log.d(LogTag.ECAR, " -->> ECarManager:一键下传捕获异常:" + e);
						}
						listener.onEvent(new StatusEvent(ECarStatus.NAVI_FAIL));
					}
				} else {
					listener.onEvent(new StatusEvent(ECarStatus.RESULT_NET_ERROR));
					if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
						Log.d(LogTag.ECAR, " -->> ECarManager:一键下传失败，网络错误，错误码：" + responseCode + ",错误原因：" + responseStatusLine);
					}
				}
			}
		});
		fetcher.execute();
	}

	/**
	 * 
	 * 方法描述：一键下传请求头
	 * 
	 * @param fetcher
	 * @param poi
	 */
	private void addFetchDestHeaders(HttpHandler fetcher, Poi poi) {
		// Read outside the try, so the CID value is fixed before any merge happens.
		String cid = getStringPref(cidKey, "");

		try {
			headers.putAll(buildHeaders(poi));
			if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
				Log.d(LogTag.ECAR, " -->> 一键下传Headers中poi" + poi);
			}
			// Here imsi comes from getImsi, not from the preferences that addUploadHeaders reads.
			headers.put(imsiParamKey, getImsi());

			headers.put(cidHeaderKey, (StringUtil.isNull(cid) ? "" : cid) + "");
			headers.put(serviceTypeKey, "1");

			for (Entry<String, String> entry : headers.entrySet()) {
				fetcher.addPostParamete(entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
				Log.d(LogTag.ECAR, " -->> ECarManager:一键下传Headers捕获异常" + e);
			}
		}
	}

	/**
	 * 
	 * 方法描述：查询产品列表请求设置
	 * 
	 * @param listener
	 * @param poi
	 */
	public void queryProducts(final GenericListener<StatusEvent> listener, Poi poi) {
		HttpHandler fetcher = MapHttpHandlerUtil.getMapHttpHandlerInstance();
		fetcher.setCache(CacheType.NOCACHE);
		fetcher.setRequest("http://203.0.113.1:9090/ecar/tsp/queryProduct", HttpRequestType.POST);
		fetcher.setGzip(true);
		addProductHeaders(fetcher, poi);
		fetcher.setHttpHandlerListener(new HttpHandlerListener() {
			@Override
			public void onResponse(int responseCode, String responseStatusLine, byte[] data) {
				if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
					int len = data.length;
					String resultString = new String(data);
					Log.d(LogTag.ECAR, " -->> ECarManager:翼卡服务过期，访问翼卡服务器产品列表接口返回结果,responseCode  = " + responseCode + ",responseStatusLine  = "
							+ responseStatusLine + ",data.length  = " + len + ",data  = " + resultString);
				}
				if (responseCode == 200) {
					try {
						String resultString = new String(data, "UTF-8");
						Gson gson = new Gson();
						// The reply is mapped by Gson onto ProductJson. A body that does not fit,
						// or has no data, ends in the catch as PHONE_SERVER_ERROR.
						ProductJson productJson = gson.fromJson(resultString, ProductJson.class);
						boolean success = productJson.isSuccess();
						ProductInfo productInfo = productJson.getData();

						if (!success) {
							listener.onEvent(new StatusEvent(ECarStatus.PHONE_SERVER_ERROR));
							return;
						}

						// Replaced only after a successful reply, so a failed query leaves the
						// previous list in place.
						productItems = productInfo.getProductItem();
						if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
							Log.d(LogTag.ECAR, " -->> 订单列表" + productItems);
						}
						listener.onEvent(new StatusEvent(ECarStatus.SHOW_PRODUCT_LIST));
					} catch (Exception e) {
						e.printStackTrace();
						if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
							Log.d(LogTag.ECAR, " -->> ECarManager:翼卡产品列表捕获异常" + e);
						}
						listener.onEvent(new StatusEvent(ECarStatus.PHONE_SERVER_ERROR));
					}
				} else {
					listener.onEvent(new StatusEvent(ECarStatus.RESULT_NET_ERROR));
					if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
						Log.d(LogTag.ECAR, " -->>ECarManager: 获取翼卡产品列表失败，网络错误，错误码：" + responseCode + ",错误原因：" + responseStatusLine);
					}
				}
			}
		});

		fetcher.execute();
	}

	/**
	 * 
	 * 方法描述：产品列表请求头
	 * 
	 * @param fetcher
	 * @param poi
	 */
	private void addProductHeaders(HttpHandler fetcher, Poi poi) {
		try {
			headers.putAll(buildHeaders(poi));
			if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
				Log.d(LogTag.ECAR, " -->> ECarManager:产品列表Headers中数据poi" + poi);
			}
			// Posts whatever the shared map holds, including keys left by earlier requests.
			for (Entry<String, String> entry : headers.entrySet()) {
				fetcher.addPostParamete(entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
				Log.d(LogTag.ECAR, " -->>ECarManager: 产品列表Headers捕获异常" + e);
			}
		}
	}

	/**
	 * Returns null until a queryProducts reply succeeds.
	 */
	public List<EcarProductItem> getProductItems() {
		return productItems;
	}

	private List<EcarProductItem> productItems;

	/**
	 * Order number from the last createOrder reply; null before any such reply.
	 */
	public String getOrderNo2() {
		return orderNo;
	}

	/**
	 * 
	 * 方法描述：产品列表页面点击购买按钮向翼卡服务器发请求，生产订单
	 * 
	 * @param listener
	 * @param productItem
	 * @param poi
	 */
	public void createOrder(final GenericListener<StatusEvent> listener, EcarProductItem productItem, Poi poi) {
		// No URL is set here. addOrderHeaders sets it because it carries query parameters, so that
		// method must run before execute.
		HttpHandler fetcher = MapHttpHandlerUtil.getMapHttpHandlerInstance();
		fetcher.setCache(CacheType.NOCACHE);
		fetcher.setGzip(true);
		addOrderHeaders(fetcher, productItem, poi);

		fetcher.setHttpHandlerListener(new HttpHandlerListener() {
			@Override
			public void onResponse(int responseCode, String responseStatusLine, byte[] data) {
				if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
					int len = data.length;
					String resultString = new String(data);
					Log.d(LogTag.ECAR, " -->>ECarManager:点击产品列表item,访问翼卡服务器生成订单接口返回结果 ," + "responseCode  = " + responseCode + ",responseStatusLine  = "
							+ responseStatusLine + ",data.length  = " + len + ",data  = " + resultString);
				}
				if (responseCode == 200) {
					try {
						String resultString = new String(data, "utf-8");
						Gson gson = new Gson();
						OrderJson orderJson = gson.fromJson(resultString, OrderJson.class);
						boolean success = orderJson.isSuccess();
						List<EcarOrderInfo> orders = orderJson.getData().getOrder();

						if (!success) {
							listener.onEvent(new StatusEvent(ECarStatus.PHONE_SERVER_ERROR));
							return;
						}
						// An empty order list, an empty order number or no order lines each end
						// the handler without any listener event, so the caller gets no status.
						if (orders.size() <= 0) {
							return;
						}
						orderNo = orders.get(0).getOrderNo();
						if (StringUtil.isNull(orderNo)) {
							return;
						}
						if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
							Log.d(LogTag.ECAR, " -->> 订单编号" + orderNo);
						}
						orderItems = orders.get(0).getOrderItem();
						if (orderItems.size() <= 0) {
							return;
						}
						// Only the first order line's product name and price are saved, for
						// display after CREATE_ORDER.
						putStringPref(productKey, orderItems.get(0).getProductName());
						putStringPref(priceKey, orderItems.get(0).getPrice());
						listener.onEvent(new StatusEvent(ECarStatus.CREATE_ORDER));
					} catch (Exception e) {
						e.printStackTrace();
						if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
							Log.d(LogTag.ECAR, " -->>ECarManager: 生成订单异常" + e);
						}
						listener.onEvent(new StatusEvent(ECarStatus.PHONE_SERVER_ERROR));
					}
				} else {
					listener.onEvent(new StatusEvent(ECarStatus.RESULT_NET_ERROR));
					if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
						Log.d(LogTag.ECAR, " -->> ECarManager:生成订单失败，网络错误，错误码：" + responseCode + ",错误原因：" + responseStatusLine);
					}
				}
			}
		});
		fetcher.execute();
	}

	/**
	 * 
	 * 方法描述：创建订单设置URL、请求头
	 * 
	 * @param fetcher
	 * @param productItem
	 * @param poi
	 */
	private void addOrderHeaders(HttpHandler fetcher, EcarProductItem productItem, Poi poi) {
		String cid = getStringPref(cidKey, "");
		// Client id, product id and a fixed quantity of 1 go in the query string. The client id is
		// empty when none has been registered.
		String url = "http://203.0.113.1:9090/ecar/tsp/createOrder?clientId=" + cid + "&productIds=" + productItem.getProductId() + "&productNums=1";
		if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
			Log.d(LogTag.ECAR, " -->> 生成订单的url" + url);
		}
		try {
			fetcher.setRequest(url, HttpRequestType.POST);
			headers.putAll(buildHeaders(poi));
		} catch (Exception e) {
			e.printStackTrace();
			if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
				Log.d(LogTag.ECAR, " -->> 生成订单Headers捕获异常" + e);
			}
		}

		// The loop sits outside the try, so parameters are added even when setRequest or the merge
		// throws.
		for (Entry<String, String> entry : headers.entrySet()) {
			fetcher.addPostParamete(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * 
	 * 方法描述：生成翼卡服务接口通用请求头
	 * 
	 * @param poi
	 * @return HashMap<String,String>
	 */
	private HashMap<String, String> buildHeaders(Poi poi) {
		// A new local map shadows the shared field. Every request therefore starts from the same
		// common fields, with requestId set to the current millis.
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(protocolVersionKey, "1.0.0");
		headers.put(requestIdKey, "" + System.currentTimeMillis());
		headers.put(manuIdKey, "2023456789123");
		headers.put(osKey, "Android" + Build.VERSION.RELEASE);
		headers.put(languageKey, "zh_cn");
		headers.put(triggerTypeKey, "0");
		String lat = "";
		String lon = "";
		// For a non-null poi, latitude and longitude are the raw integer coordinates. For a null
		// poi they are empty strings.
		if (poi != null) {
			lat = poi.getLat() + "";
			lon = poi.getLon() + "";
		}
		headers.put(latHeaderKey, lat);
		headers.put(lonHeaderKey, lon);
		headers.put(testFlagKey, "0");
		if (Log.isLoggable(LogTag.ECAR, Log.DEBUG)) {
			Log.d(LogTag.ECAR, " -->> headers数据集合" + headers);
		}
		return headers;
	}

	/**
	 * 
	 * 方法描述：获取IMSI
	 * 
	 * @return String
	 */
	private String getImsi() {
		return "";
	}

	/**
	 * Event object carrying one ECarStatus from these requests to a GenericListener.
	 */
	@SuppressWarnings("rawtypes")
	public static class StatusEvent extends BaseEventInfo<ECarStatus> {
		public StatusEvent(ECarStatus event) {
			super();
			setEvent(event);
		}
	}
}
