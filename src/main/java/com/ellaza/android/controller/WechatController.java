/*
 * Links the device to a WeChat account. It sends bind requests through WechatManager, reacts to
 * push messages about binding and location, and reports outcomes as EventManager cycle events. The
 * singleton holds no instance state; WechatManager is a static taken once when the class loads.
 * Push handling starts only after registerPushListener is called. Each push re-reads PushManager's
 * last message before acting on the ReceiveType it was given.
 */
package com.ellaza.android.controller;

import android.graphics.Point;

import com.ellaza.android.bean.wechat.WechatReceiveBean;
import com.ellaza.android.bean.wechat.WechatUserInfoBean;
import com.ellaza.android.config.WechatPreferences;
import com.ellaza.android.manager.WechatManager;
import com.ellaza.android.manager.push.PushManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.json.JSONException;

public class WechatController {

	/**
	 * Initialised when the class loads, before the singleton exists, and shared by every method.
	 */
	private final static WechatManager wechatManager = WechatManager
			.getInstance();

	private static class WechatControllerHolder {
		private final static WechatController instance = new WechatController();
	}

	/**
	 * The push listener casts each event it receives to this type, so PushManager must deliver
	 * ReceiveType values.
	 */
	public enum ReceiveType {
		WECHAT_UNBIND, WECHAT_BIND, WECHAT_LOCATION
	}

	private WechatController() {
	}

	public static WechatController getInstance() {
		return WechatControllerHolder.instance;
	}

	/** 设置推送消息的listener */
	public void registerPushListener() {
		// Installs a new listener object on every call.
		PushManager.getInstance().setListener(
				new Listener.SimpleListener() {
					@Override
					public void onEvent(Enum event) {
						ReceiveType type = (ReceiveType) event;
						handleReceiveType(type);
					}

					private void handleReceiveType(ReceiveType type) {
						// The message is parsed before the type is checked. A JSONException only
						// leaves the bean null: UNBIND still proceeds, and BIND then returns
						// quietly.
						String lastMessage = PushManager.getInstance()
								.getLastMessage();
						WechatReceiveBean wechatReceiveBean = null;
						try {
							wechatReceiveBean = wechatManager
									.parseReceiveMessage(lastMessage);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (type == ReceiveType.WECHAT_UNBIND) {
							// Unbinding stores null user info without looking at the parsed
							// message.
							notifyBindResult(100262, null);
						} else if (type == ReceiveType.WECHAT_BIND) {
							// A bind push without parsable bind info is dropped: nothing is saved
							// and no event is posted.
							if (null == wechatReceiveBean
									|| null == wechatReceiveBean.getBindInfo()) {
								return;
							}
							notifyBindResult(100263,
									wechatReceiveBean.getBindInfo());
						} else if (type == ReceiveType.WECHAT_LOCATION) {
							// Passes false for showInfoView, along with the raw message text.
							showLocation(lastMessage, wechatReceiveBean, false);
						}
					}

				});
	}

	/**
	 * Saves first and then posts, so the preferences already hold info when eventId is sent. For
	 * an unbind, that info is null.
	 */
	private void notifyBindResult(int eventId, WechatUserInfoBean info) {
		WechatPreferences.saveUserInfo(info);
		EventManager.getInstance().sendToCycle(eventId);
	}

	public void showLocation(String msg, WechatReceiveBean wechatReceiveBean,
			boolean showInfoView) {
		// Does nothing unless both the bean and its location info are non-null. The longitude and
		// latitude are converted by GISUtils into a map Point.
		if (null != wechatReceiveBean
				&& null != wechatReceiveBean.getLocationInfo()) {
			WechatReceiveBean.LocationBean locationBean = wechatReceiveBean
					.getLocationInfo();
			Point testPoint = new Point();
			GISUtils.locationToPoint(locationBean.getLon(),
					locationBean.getLat(), testPoint);
		}
	}

	public void requestBind(String message) {
		// The result arrives later through this listener. RESULT_OK posts 100260; the data,
		// network and service errors post 100261; any other status posts nothing.
		wechatManager.sendDeviceOperate(message, new Listener.SimpleListener() {
			@Override
			public void onEvent(Enum event) {
				WechatManager.ResultStatus resultStatus = (WechatManager.ResultStatus) event;
				handleResult(resultStatus);
			}

			private void handleResult(WechatManager.ResultStatus resultStatus) {
				if (resultStatus == WechatManager.ResultStatus.RESULT_OK) {
					EventManager.getInstance().sendToCycle(100260);
				} else if (resultStatus == WechatManager.ResultStatus.RESULT_DATA_ERROR
						|| resultStatus == WechatManager.ResultStatus.RESULT_NET_ERROR
						|| resultStatus == WechatManager.ResultStatus.RESULT_SERVICE_ERROR) {
					EventManager.getInstance().sendToCycle(100261);
				}
			}
		});
	}

	/**
	 * 返回绑定的微信用户
	 */
	public String getBoundUser() {
		// Read straight from WechatManager.getQrcode() on each call; nothing is cached here.
		return wechatManager.getQrcode();
	}
}
