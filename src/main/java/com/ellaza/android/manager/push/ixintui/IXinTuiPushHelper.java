/*
 * Holds one lazily created helper with a push app key and a registration flag, and writes the push
 * setup to the PUSH log. The key is parsed once, when getInstance first builds the helper.
 * setRegistered and getRegistered only store and read the flag, which the constructor sets to
 * false. start and stop have empty bodies.
 */
package com.ellaza.android.manager.push.ixintui;

import android.content.Context;

import com.ellaza.android.listener.UriType;
import com.ellaza.android.mapbarmap.core.config.TestHelper;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.manager.push.PushManager;
import com.ellaza.android.util.AppInfo2;
import com.ellaza.android.util.AppUtil;

public class IXinTuiPushHelper {
	/**单例*/
	private static IXinTuiPushHelper instance;
	private int appKey;
	/**是否注册成功*/
	private boolean registered;

	public IXinTuiPushHelper(){
		// The TestHelper value for IXINTUI_APP_KEY, asked with PushManager.PUSH_APP_ID as its
		// second argument, is parsed as an int. A non-numeric string throws NumberFormatException
		// here, and so from getInstance.
		appKey = Integer.valueOf(TestHelper.getInstance().getTestValue(UriType.IXINTUI_APP_KEY, PushManager.PUSH_APP_ID));
		registered = false;
	}
	
	/**
	 * Desc:获取单例
	 * <br> @return 
	 */
	public static IXinTuiPushHelper getInstance() {
		// The helper is built on the first call, and every later call returns that same object.
		if(instance == null){
			instance = new IXinTuiPushHelper();
		}
		return instance;
	}
	/**
	 * Desc:返回是否注册成功
	 * <br> @return 
	 */
	public boolean getRegistered() {
		return registered;
	}
	/**
	 * Desc:设置是否注册成功
	 * <br> @param registered 
	 */
	public void setRegistered(boolean registered) {
		this.registered = registered;
	}
	
	public void start(Context context) {
		
	}
	
	public void stop(Context context) {
		
	}
	
	public void logPushInfo(Context context){
		String umengChannel = AppUtil.getUmengChannel();
		String version = AppInfo2.getVersionName(context);
		
		// appKey is the parsed number. The four vendor values are the PushManager constants as
		// they stand, printed under id and key labels.
		int pushAppId = appKey;
		String xiaomiId = PushManager.XIAOMI_APP_ID_KEY;
		String xiaomiKey = PushManager.XIAOMI_APP_KEY_KEY;
		String meizuId = PushManager.MEIZU_APP_ID_KEY;
		String meizuKey = PushManager.MEIZU_APP_KEY_KEY;
		
		
		// Each of the four messages checks INFO for the PUSH tag on its own, so when that level is
		// off no message string is built.
		if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
			Log.i(LogTag.PUSH, " -->> , this = " + this + ",  爱心推:: appkey=" + pushAppId + ",   xiaomi id=" + xiaomiId + ",   xiaomi key="
					+ xiaomiKey + ",   meizu id=" + meizuId + ",   meizu key=" + meizuKey);
		}
		
		if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
			Log.i(LogTag.PUSH, " channel -->> " + umengChannel);
		}
		if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
			Log.i(LogTag.PUSH, " -->>version " + version);
		}
		if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
			Log.i(LogTag.PUSH, " -->> " + context);
		}
	}
}
