/*
 * Holds the URL strings used elsewhere as static fields, all set once in the static initializer.
 * Two of them, frontPagesUrl and autoLoginUrl, are built from a base value obtained through
 * UrlAspect. A field-read join point is made for SERVICE_HEADER or MILEAGE_INTEGRAL_BASE_URL and
 * wrapped in a closure that returns that field, and the aspect's result becomes the prefix. Any
 * throwable raised during initialization is rethrown unchanged.
 */
package com.ellaza.android.util;

import com.ellaza.android.AppConstants;
import com.ellaza.android.intermediate.aop.UrlAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ThirdPartyUrlConfigs {

	/**
	 * Static descriptions of the two field reads; preClinit fills them, and they are used to make
	 * the join points below.
	 */
	private static JoinPoint.StaticPart serviceHeaderGetPart;
	private static JoinPoint.StaticPart baseUrlGetPart;

	public static String storeUrl;
	public static String lifeUrl;
	public static String authorityUrl;
	/** 授权服务器地址，同authorityUrl */
	public static String NSERVER_LICENSE_URL;
	/** 消息盒子地址 */
	public static String MESSAGE_URL;
	public static String jzoneUrl;
	public static String SERVICE_HEADER;
	public static String frontPagesUrl;
	public static String MILEAGE_INTEGRAL_BASE_URL;
	public static String autoLoginUrl;
	/** 彩虹巴士下载地址 */
	public static String rainbowBusApkUrl;
	/**隐私模块H5地址*/
	public static String privacyUrl;
	/** 服务条款H5地址*/
	public static String serviceTermsUrl;
	/*隐私策略H5地址*/
	public static String privatePolicyUrl;

	static {
		try {
			// Must run first, since the join points below are built from the static parts it
			// creates.
			preClinit();
			storeUrl = "http://shop.navi.example";
			lifeUrl = "http://life.navi.example/w/3in1/list.html?channel=${channelName}"
					+ "&version=${versionCode}&city=${cityName}&useProduct="
					+ AppConstants.APP_CHANNEL_CONFIG;
			authorityUrl = "http://ds.navi.example/datastore/rest/services/authority/getAuthority";
			NSERVER_LICENSE_URL = authorityUrl;
			MESSAGE_URL = UrlConstants.NEW_MESSAGE_URL;
			jzoneUrl = "http://m.jzonemobile.com/index.html";
			// Assigned before its join point is made, because the closure returns this field when
			// run.
			SERVICE_HEADER = "http://w.navi.example/navbar";
			// 读取 SERVICE_HEADER 时经由 UrlAspect 织入
			JoinPoint serviceHeaderPoint = Factory.makeJP(serviceHeaderGetPart, null, null);
			UrlAspect serviceHeaderAspect = UrlAspect.aspectOf();
			Object[] serviceHeaderState = { serviceHeaderPoint };
			// The aspect's result is cast to String and prefixed to the query template; the ${...}
			// placeholders stay as literal text here.
			frontPagesUrl = (String) serviceHeaderAspect.weaveJoinPoint(
					new NavbarUrlClosure(serviceHeaderState).linkClosureAndJoinPoint(0))
					+ "/frontpages/?channel=${channelName}&city=${cityNameService}&guid=${guid}&imei=${imei}&imsi=${imsi}&longitude_latitude=${longitude}"
					+ "&mac=${mac}&pcode="
					+ AppConstants.APP_CHANNEL_CONFIG
					+ "&user_account=${user_account}&user_id=${user_id}&user_token=${user_token}"
					+ "&ver=${ver}&ver_name=${ver_name}";
			MILEAGE_INTEGRAL_BASE_URL = "http://w.navi.example/";
			// 读取 MILEAGE_INTEGRAL_BASE_URL 时经由 UrlAspect 织入
			JoinPoint baseUrlPoint = Factory.makeJP(baseUrlGetPart, null, null);
			UrlAspect baseUrlAspect = UrlAspect.aspectOf();
			Object[] baseUrlState = { baseUrlPoint };
			// Same pattern for the base URL; its result is joined to the path directly, and the
			// default assigned above ends in a slash that separates the two.
			autoLoginUrl = (String) baseUrlAspect.weaveJoinPoint(
					new BaseUrlClosure(baseUrlState).linkClosureAndJoinPoint(0))
					+ "integralWeb/rest/services/autologinNewAccount?";
			rainbowBusApkUrl = "http://rainbowbus.cn/apk/rainbowbus-guanwang.apk";
			privacyUrl = "http://uc.navi.example/privacy/public/index.html";
			serviceTermsUrl = "http://uc.navi.example/privacy/navi_ServiceTerms/index.html";
			privatePolicyUrl = "http://uc.navi.example/privacy/navi_PrivatePolicy/index.html";
		} catch (Throwable thrown) {
			// sneakyThrow itself throws the original throwable, so this throw never completes; it
			// only keeps the block's flow valid.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Creates the field-get static parts describing reads of the two public static String fields
	 * of this class.
	 */
	private static void preClinit() {
		Factory factory = new Factory("ThirdPartyUrlConfigs.java", ThirdPartyUrlConfigs.class);
		serviceHeaderGetPart = factory.makeSJP("field-get",
				factory.makeFieldSig("9", "SERVICE_HEADER", "com.ellaza.android.util.ThirdPartyUrlConfigs",
						"java.lang.String"), 31);
		baseUrlGetPart = factory.makeSJP("field-get",
				factory.makeFieldSig("9", "MILEAGE_INTEGRAL_BASE_URL", "com.ellaza.android.util.ThirdPartyUrlConfigs",
						"java.lang.String"), 34);
	}

	/**
	 * The join point is ignored; the field's current value is returned, and NavbarUrlClosure
	 * relies on this.
	 */
	static final String getNavbarUrl(JoinPoint point) {
		return SERVICE_HEADER;
	}

	static final String getBaseUrl(JoinPoint point) {
		return MILEAGE_INTEGRAL_BASE_URL;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
