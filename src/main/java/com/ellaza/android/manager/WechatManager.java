/*
 * Sends device operations to the WeChat device service and keeps the parsed reply in the
 * wechatInfo field. sendDeviceOperate posts the stored device id, the operate type and the product
 * channel. Its callback runs parseWechatInfo, saves the first bound user (or null) to
 * WechatPreferences and reports a ResultStatus. getQrcode reads that same field, so it returns
 * null until a reply has been parsed. parseReceiveMessage separately turns a pushed JSON message
 * into a WechatReceiveBean holding location and bind info.
 */
package com.ellaza.android.manager;

import com.ellaza.android.AppConstants;
import com.ellaza.android.bean.wechat.WechatInfoBean;
import com.ellaza.android.bean.wechat.WechatReceiveBean;
import com.ellaza.android.bean.wechat.WechatUserInfoBean;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.config.WechatPreferences;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.util.MapHttpHandlerUtil;
import com.ellaza.android.util.ToastHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信管理类
 */
public class WechatManager {

	/**
	 * Replaced with a new bean at the start of every parse; if parsing then throws, the partly
	 * filled bean stays in place.
	 */
	private WechatInfoBean wechatInfo;

	private WechatManager() {
	}

	private static class InstanceHolder {
		private static final WechatManager INSTANCE = new WechatManager();
	}

	/**
	 * 获取微信管理类实例
	 * 
	 * @return WechatManager
	 */
	public static WechatManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * 用户操作微信设备
	 * 
	 * @param operateType
	 *            操作类型
	 * @param listener
	 *            请求回调
	 */
	public void sendDeviceOperate(String operateType, final Listener.SimpleListener<ResultStatus> listener) {
		HttpHandler httpHandler = MapHttpHandlerUtil.getMapHttpHandlerInstance();
		httpHandler.setRequest("http://w.navi.example/weixin/deviceconnect/getDeviceInfo",
				HttpHandler.HttpRequestType.POST);
		httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
		httpHandler.setGzip(false);
		httpHandler.addParamete("deviceid", AppPreferences.tokenKey.get());
		httpHandler.addParamete("operate", operateType);
		httpHandler.addParamete("product", AppConstants.APP_CHANNEL_BLUENAVIDOG);
		httpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int httpCode, String str, byte[] data) {
				// A non-200 status maps to RESULT_SERVICE_ERROR, and a 200 with no body maps to
				// RESULT_DATA_ERROR.
				if (httpCode == 200) {
					if (data == null) {
						listener.onEvent(ResultStatus.RESULT_DATA_ERROR);
						return;
					}
					try {
						parseWechatInfo(data);
						if (wechatInfo == null) {
							listener.onEvent(ResultStatus.RESULT_DATA_ERROR);
							return;
						}
						// A reply status other than 200 shows the server's message as a toast and
						// is reported as a data error.
						if (wechatInfo.getStatus() != 200) {
							ToastHelper.show(wechatInfo.getMessage());
							listener.onEvent(ResultStatus.RESULT_DATA_ERROR);

							return;
						}
						// 查询返回的userInfos为空也表明解除绑定
						if (wechatInfo.getDeviceInfo() == null || wechatInfo.getDeviceInfo().getUserInfos() == null) {
							// parseWechatInfo sets deviceInfo only for a successful "query" reply,
							// so other reply types arrive here; the saved user is cleared, and
							// only an "unbind" reply counts as success.
							WechatPreferences.saveUserInfo(null);
							if ("unbind".equals(wechatInfo.getType())) {
								listener.onEvent(ResultStatus.RESULT_OK);
							} else {
								listener.onEvent(ResultStatus.RESULT_DATA_ERROR);
							}
							return;
						}
						ArrayList<WechatUserInfoBean> userInfos = wechatInfo.getDeviceInfo().getUserInfos();
						// Only the first bound user is saved; an empty list clears the saved user,
						// and both cases report RESULT_OK.
						if (userInfos.size() > 0) {
							WechatPreferences.saveUserInfo(userInfos.get(0));
						} else {
							WechatPreferences.saveUserInfo(null);
						}
						listener.onEvent(ResultStatus.RESULT_OK);
					} catch (Exception e) {
						// Any exception, such as a JSONException from a missing key, becomes a
						// data error.
						listener.onEvent(ResultStatus.RESULT_DATA_ERROR);
						e.printStackTrace();
					}
				} else {
					listener.onEvent(ResultStatus.RESULT_SERVICE_ERROR);
				}
			}
		});
		httpHandler.execute();
	}

	/*
	 * Json解析
	 */
	private void parseWechatInfo(byte[] data) throws JSONException {
		// Assigned before parsing, so getQrcode and the callback see this bean even if a later
		// read throws.
		wechatInfo = new WechatInfoBean();
		JSONObject json = new JSONObject(new String(data));
		wechatInfo.setType(json.getString("type"));
		wechatInfo.setStatus(json.getInt("status"));
		wechatInfo.setMessage(json.getString("message"));
		// Device info is parsed only for a "query" reply with status 200; other replies keep only
		// type, status and message.
		if ("query".equals(wechatInfo.getType()) && wechatInfo.getStatus() == 200) {
			// getString coerces the value to text before it is parsed again, so deviceInfo may be
			// a nested object or a string holding JSON.
			JSONObject obj = new JSONObject(json.getString("deviceInfo"));
			WechatInfoBean.QueryInfo queryInfo = new WechatInfoBean.QueryInfo();
			ArrayList<WechatUserInfoBean> userInfos = new ArrayList<WechatUserInfoBean>();
			queryInfo.setQrcode(obj.getString("qrcode"));
			JSONArray array = new JSONArray(obj.getString("userInfos"));
			// Each entry must have userID, userImage and nickName; one missing key throws and
			// makes the whole reply a data error.
			for (int i = 0; i < array.length(); i++) {
				JSONObject userInfo = array.getJSONObject(i);
				WechatUserInfoBean userInfoBean = new WechatUserInfoBean();
				userInfoBean.setUserID(userInfo.getString("userID"));
				userInfoBean.setUserImage(userInfo.getString("userImage"));
				userInfoBean.setNickName(userInfo.getString("nickName"));
				userInfos.add(userInfoBean);
			}

			queryInfo.setUserInfos(userInfos);
			wechatInfo.setDeviceInfo(queryInfo);
		}
	}

	/** 消息回调返回状态 */
	public enum ResultStatus {
		/** 请求成功 */
		RESULT_OK,
		/**服务器错误*/
		RESULT_SERVICE_ERROR,
		/**
		 * 数据解析错误
		 */
		RESULT_DATA_ERROR,
		/**
		 * 网络错误
		 */
		RESULT_NET_ERROR
	}

	/**
	 * 解析接收到的信息
	 * 
	 * @param msg
	 *            接收的信息
	 */
	public WechatReceiveBean parseReceiveMessage(String msg) throws JSONException {
		if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
			Log.i(LogTag.PUSH, " -->> " + ", this = " + this + ", message = " + msg);
		}
		// Missing type, locationInfo, lat, lon or bindInfo fields throw JSONException to the
		// caller, and a non-numeric lat or lon throws NumberFormatException.
		JSONObject json = new JSONObject(msg);
		WechatReceiveBean bean = new WechatReceiveBean();
		bean.setType(json.getString("type"));
		JSONObject locationInfoObject = new JSONObject(json.getString("locationInfo"));
		WechatReceiveBean.LocationBean locationBean = new WechatReceiveBean.LocationBean();
		String latStr = locationInfoObject.getString("lat");
		String lonStr = locationInfoObject.getString("lon");
		// An empty coordinate string becomes 0, so "lat":"" gives a latitude of 0.0.
		locationBean.setLat(StringUtil.isEmpty(latStr) ? 0 : Double.parseDouble(latStr));
		locationBean.setLon(StringUtil.isEmpty(lonStr) ? 0 : Double.parseDouble(lonStr));
		// name and scale are optional and are left unset when absent.
		if (locationInfoObject.has("name")) {
			locationBean.setName(locationInfoObject.getString("name"));
		}
		if (locationInfoObject.has("scale")) {
			locationBean.setScale(locationInfoObject.getString("scale"));
		}

		JSONObject bindInfoObject = new JSONObject(json.getString("bindInfo"));
		WechatUserInfoBean userInfoBean = new WechatUserInfoBean();
		userInfoBean.setUserID(bindInfoObject.getString("userID"));
		userInfoBean.setNickName(bindInfoObject.getString("nickName"));
		userInfoBean.setUserImage(bindInfoObject.getString("userImage"));
		bean.setLocationInfo(locationBean);
		bean.setBindInfo(userInfoBean);
		bean.setBindInfo(userInfoBean);
		if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
			Log.i(LogTag.PUSH, " -->> " + ", this = " + this + ",json解析成功 ");
		}
		return bean;
	}
	public String getQrcode() {
		// Returns null before any reply has been parsed, and after a reply whose deviceInfo was
		// not set.
		if (wechatInfo == null) {
			return null;
		}
		if (wechatInfo.getDeviceInfo() == null) {
			return null;
		}
		return wechatInfo.getDeviceInfo().getQrcode();
	}
}
