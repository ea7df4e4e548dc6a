/*
 * Central table of endpoint strings, including the POI share page used by PoiShareHelper and the
 * store check used by UpdateChecker. Most entries are a base joined to a path. Several end with a
 * bare query key or hold ${...} tokens, so the user of the string must append or substitute the
 * rest. Nothing here builds requests or escapes values.
 */
package com.ellaza.android.util;

public class UrlConstants {

	public static final String UC_URL = "http://uc.routeguide.example";
	public static final String SSO_API_URL = "https://wdservice.routeguide.example/ssoapi";
	/**
	 * Ends with '?', so parameters follow directly without a further separator.
	 */
	public static final String SPECIFIC_CODE_URL = "http://life.routeguide.example/w/specific/specificCode.jsp?";
	public static final String PARTNER_MOBILE_URL = "http://m.partner-mobile.example/index.html";
	/**
	 * Ends at the nid key, so the POI id is appended directly.
	 */
	public static final String POI_NID_URL = "http://life.routeguide.example/poi/nid.do?ver=3.0&nid=";
	public static final String NEW_MESSAGE_URL = "http://w.routeguide.example/mbox/rest/services/getNewMessage?";
	public static final String AUTHORITY_URL = "http://ds.routeguide.example/datastore/rest/services/authority/getAuthority";
	public static final String NAVBAR_URL =  "http://w.routeguide.example/navbar";
	
	/**
	 * Same pattern: the order id goes right after the trailing key.
	 */
	public static final String ORDER_BY_ID_URL = "http://ds.routeguide.example/datastore/rest/services/getOrderById?_orderId=";
	
	public static final String WEIXIN_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
	
	/**
	 * Shared prefix ending in a slash, so the paths joined to it below begin without one.
	 */
	public static final String W_BASE_URL = "http://w.routeguide.example/";
	
	/**
	 * Ends with '?', ready for parameters; the integral and login services below do the same.
	 */
	public static final String SUPERLEVEL_RESULT_URL = W_BASE_URL + "superlevel/resultdata?";
	//新获取账号积分
	public static final String NEW_ACCOUNT_INTEGRAL_URL =  W_BASE_URL + "integralWeb/rest/services/getNewAccountIntegral?";
	//新增账号积分
	public static final String ADD_ACCOUNT_INTEGRAL_URL =  W_BASE_URL + "integralWeb/rest/services/addNewAccountIntegral?";
	//自动登陆
	public static final String AUTO_LOGIN_URL = W_BASE_URL + "integralWeb/rest/services/autologin?";
	//生成短url的接口
	public static final String SHORT_URL_BASE= W_BASE_URL + "surl/";
	/**
	 * Ends at the url key; the address to shorten goes right after it.
	 */
	public static final String SHORT_URL_API= SHORT_URL_BASE + "shorturl/shorturl?url=";

	/**
	 * Base for the TSP endpoints below; each one is this prefix plus an action name.
	 */
	public static final String TSP_BASE_URL = "http://203.0.113.10:9090/ecar/tsp/";

	// 注册
	public static final String TSP_REGISTER_URL = TSP_BASE_URL + "register";
	// 上传经纬度
	public static final String TSP_UPLOAD_LOCATION_URL = TSP_BASE_URL + "uploadLocation";
	// 获取目的地
	public static final String TSP_FETCH_DEST_URL = TSP_BASE_URL + "fetchDest";

	//政策文档地址
	public static final String POLICY_DOC_URL = "http://zizhan.mot.gov.cn/zfxxgk/bnssj/zcfgs/201608/t20160830_2082239.html";
	// 查询套餐信息
	public static final String TSP_QUERY_PRODUCT_URL = TSP_BASE_URL + "queryProduct";
	// 创建订单
	public static final String TSP_CREATE_ORDER_URL = TSP_BASE_URL + "createOrder";
	// 查询支付情况
	public static final String TSP_PAY_MONEY_URL = TSP_BASE_URL + "newpayMoney";
	
	public static final String RAINBOW_BUS_APK_URL = "http://citybus.example/apk/citybus-guanwang.apk";
	public static final String RAINBOW_BUS_PACKAGE = "com.ellaza.rainbowbus";
	/** 获取车信息 */
	public static final String DEVICE_INFO_URL = W_BASE_URL + "weixin/deviceconnect/getDeviceInfo";
	
	/**
	 * Fixed item page; the item id is part of the constant itself.
	 */
	public static final String TMALL_ITEM_URL = "http://detail.m.tmall.com/item.htm?id=41419380896";
	

	public static final String SUGGEST_URL = "http://suggest.routeguide.example/json/";
	
	public static final String UPDATE_JSON_URL = W_BASE_URL + "update/update/3he1/update.json";
	
	public static final String MOBILE_URL = "http://mobile.routeguide.example";
	
	public static final String BBS_URL = "http://bbs.routeguide.example";
	public static final String WEIBO_URL = "http://weibo.com/routeguide";
	/**
	 * Same string as MOBILE_URL, kept under a second name.
	 */
	public static final String MOBILE_SITE_URL = "http://mobile.routeguide.example";
	
	/**
	 * Ends with a slash so a relative name can follow directly.
	 */
	public static final String LOAD_URL = W_BASE_URL+"load/";

	public static final String SERVERS_PLIST_URL  = "http://datamobile.routeguide.example/map/navigation/android/3in1/nbc06/servers.plist";
	public static final String DATASTORE_TRUCK_URL = "https://datamobile.routeguide.example/map/project/nc/v1/datastore_truck";
	
	/**
	 * Already carries a query string, so any further parameter must start with '&'; CAR_LIMIT_URL
	 * below is built the same way.
	 */
	public static final String AD_URL = W_BASE_URL +  "update/ad_3in1.jsp?ch=gbk";
	
	public static final String WAP_URL="http://mobile.routeguide.example/wap";
	
	public static final String CAR_POWER_URL= "http://mobile.routeguide.example/carpower/introduce/";
	
	public static final String NAVIGTW_GATEWAY_URL= W_BASE_URL + "navigtw/gateway/index";
	/**检查版本更新的接口*/
	public static final String APP_STORE_CHECK_URL = "https://wdservice.routeguide.example/appstorewsapi/checkexistlist/";
	
	public static final String TMC_CITY_BOARD_URL = "http://wedrive.routeguide.example/opentsp/gis/api/tmc/cityboard";
	
	/**
	 * Base page only; PoiShareHelper adds the name, address, coordinates and codes as parameters.
	 */
	public static final String POI_SHARE_URL = "http://life.routeguide.example/w/poiShare/index.html";

	public static final String SEARCH_CONFIG_URL = W_BASE_URL+"market/config/searchConfigureDatePro";

	public static final String CAR_LIMIT_URL = W_BASE_URL + "limit/search/carLimit/?tp=46_1&ch=utf-8";

	public static final String STORE_URL = "http://shop.routeguide.example";
	
	public static final String CHANNEL_AVAILABLE_URL = W_BASE_URL + "promote/channel/available";
	
	/** 获取联动配置信息 */
	public static final String ONLINE_CONFIG_URL = "http://r.routeguide.example/3in1/onlineConfig/"+com.ellaza.android.AppConstants.APP_CHANNEL_CONFIG+".txt";
	
	/**
	 * Fields joined with AppConstants values are inlined if those values are compile-time
	 * constants, and otherwise fixed when this class initializes. Either way a later change to an
	 * AppConstants field is not seen here.
	 */
	public static final String AUTH_LOCK_URL = UC_URL + "/uc/user/auth_lock/" + com.ellaza.android.AppConstants.APP_CHANNEL_BLUENAVIDOG;
	
	/** 获取城市列表 */
	public static final String TMC_CITY_LIST_URL = "http://wedrive.routeguide.example/opentsp/gis/api/tmc/citylist?ak="+com.ellaza.android.AppConstants.cachedCarModel;
	
	/**
	 * Ends with the product key already filled from AppConstants.
	 */
	public static final String DATA_LIST_URL = "http://ds.routeguide.example/datastore/rest/services/getDataList?_use_product="+com.ellaza.android.AppConstants.APP_CHANNEL_BLUENAVIDOG;
	/**
	 * The ${channelName}, ${versionCode} and ${cityName} tokens stay literal in this string; only
	 * useProduct is filled here.
	 */
	public static final String LIST_3IN1_URL = "http://life.routeguide.example/w/3in1/list.html?channel=${channelName}&version=${versionCode}&city=${cityName}&useProduct="+com.ellaza.android.AppConstants.APP_CHANNEL_CONFIG;
	
	/** 创建订单*/
	public static final String CREATE_ORDER_URL = "https://ds.routeguide.example/datastore/rest/services/authority/newCreateOrder?_use_product="+com.ellaza.android.AppConstants.APP_CHANNEL_TRINITY;
	/** 激活码请求服务 */
	public static final String ACTIVE_CODE_URL = "https://ds.routeguide.example/datastore/rest/services/authority/activeCodeService?_use_product="+com.ellaza.android.AppConstants.APP_CHANNEL_BLUENAVIDOG+"&_phone=0&_active_code=";

	
	/** 调用客户端前端页面 */
	public static final String FRONT_PAGES_URL = W_BASE_URL + "navbar/frontpages/?channel=${channelName}" +
			"&city=${cityNameService}&guid=${guid}&imei=${imei}&imsi=${imsi}&longitude_latitude=${longitude}&mac=${mac}" +
			"&pcode="+com.ellaza.android.AppConstants.APP_CHANNEL_CONFIG+"&user_account=${user_account}&user_id=${user_id}&user_token=${user_token}&ver=${ver}&ver_name=${ver_name}";
	
	/** 支付方式*/
	public static final String PAYMENT_TYPE_URL = "http://ds.routeguide.example/datastore/rest/services/getPaymentType?_use_product="+com.ellaza.android.AppConstants.APP_CHANNEL_BLUENAVIDOG;

	/** 同{@link #DATA_LIST_URL} */
	public static final String DATALIST_URL = DATA_LIST_URL;

	/** 同{@link #TMC_CITY_LIST_URL} */
	public static final String TMC_CITYLIST_URL = TMC_CITY_LIST_URL;
}
