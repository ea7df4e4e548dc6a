package com.ellaza.android;

import android.graphics.Point;

import com.ellaza.android.mapbarmap.BuildConfig;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.fenmerex.sdk.ProjectConfig;

/**
 * 应用的常量和运行状态。服务器地址可用系统属性（server.名称）改指其它主机。
 */
public class AppConstants {

	/**
	 * 主界面已创建。
	 */
	public static boolean hasRegistered;

	/**
	 * 启动流程已完成，应用在运行。
	 */
	public static boolean isFirstLaunch;

	public static String cachedCityCode;

	public static String cachedCarModel;

	public static String cachedUserId;

	public static final String PRODUCT_NAME = BuildConfig.PRODUCT;

	public static final String APP_CHANNEL = BuildConfig.PRODUCT;

	public static final String APP_CHANNEL_CONFIG = BuildConfig.PRODUCT;

	public static final String APP_CHANNEL_BLUENAVIDOG = "bluenavidog";

	public static final String APP_CHANNEL_TRINITY = "trinity";

	public static final String TRINITY_CHANNEL = APP_CHANNEL_TRINITY;

	public static final String APP_SECRET_KEY = "YOUR_APP_SECRET_KEY";

	public static final String SERVER_BASE_URL = serverUrl("base", "http://api.routeguide.example");

	public static final String WECLOUD_SERVICE_URL = serverUrl("wecloud", "http://wecloud.routeguide.example");

	public static final String WEIXIN_API_URL = serverUrl("weixin", "https://api.weixin.qq.com");

	public static final String UAT_API_URL = serverUrl("uat", "http://uat.routeguide.example/");

	public static final String CONTENT_TYPE_JSON = "application/json";

	public static final String CLIENT_TYPE_ANDROID = "android";

	public static final String CLIENT_TYPE_ANDROID_NOT_PHONE = "android_pad";

	public static final String SUCCESS_FLAG = "1";

	public static final String BAND_TYPE_1001 = "1001";

	public static final String BAND_TYPE_1002 = "1002";

	public static final String BAND_TYPE_1003 = "1003";

	public static final String BAND_TYPE_1004 = "1004";

	public static final int FLAG_OFF = 0;

	public static final int FLAG_ON = 1;

	public static final int MAP_FONT_NORMAL = 0;

	public static final int MAP_FONT_BIG = 1;

	public static final int MAP_FONT_SMALL = 2;

	public static final int TYPE_DEFAULT = 0;

	/**
	 * 没有定位时的地图中心（北京）。
	 */
	public static final Point DEFAULT_CENTER_POINT = new Point(11639747, 3990923);

	private static String serverUrl(String name, String defaultUrl) {
		return System.getProperty("server." + name, defaultUrl);
	}

	public static String getProductName() {
		return PRODUCT_NAME;
	}

	public static boolean isDebugEnabled() {
		return GlobalUtil.isDebugMode();
	}

	public static String getAppId() {
		return ProjectConfig.getInstance().getProjectParameter().getApiKey();
	}

	public static String getAppSecret() {
		return ProjectConfig.getInstance().getProjectParameter().getApiSecret();
	}

	public static String getWechatAppId() {
		return "YOUR_WECHAT_APP_ID";
	}

	public static String getWechatAppSecret() {
		return "YOUR_WECHAT_APP_SECRET";
	}

	public static String getMapKey() {
		return "YOUR_MAP_KEY";
	}
}
