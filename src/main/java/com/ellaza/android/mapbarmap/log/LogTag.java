package com.ellaza.android.mapbarmap.log;

/**
 * 日志的标签，按模块划分。
 */
public class LogTag {

	public static final String ACTIVITY_CONFIG = "ACTIVITY_CONFIG";

	public static final String ANALYSIS = "ANALYSIS";

	public static final String ANNOTATIONPANEL = "ANNOTATIONPANEL";

	public static final String CITY = "CITY";

	public static final String CITY_DEBUG = "CITY_DEBUG";

	public static final String CURSOR = "CURSOR";

	public static final String DATA = "DATA";

	public static final String DATA_STORE = "DATA_STORE";

	public static final String DEX_LOG = "DEX_LOG";

	public static final String DIALOG = "DIALOG";

	public static final String DRAW = "DRAW";

	public static final String ECAR = "ECAR";

	public static final String ELECTRONIC = "ELECTRONIC";

	public static final String ENGINE_MAP = "ENGINE_MAP";

	public static final String ENGINE_NAVI = "ENGINE_NAVI";

	public static final String FRAMEWORK = "FRAMEWORK";

	public static final String FRAMEWORK_EVENT = "FRAMEWORK_EVENT";

	public static final String FRAMEWORK_PAGE = "FRAMEWORK_PAGE";

	public static final String GATEWAY = "GATEWAY";

	public static final String GLOBAL = "GLOBAL";

	public static final String HIGHWAY = "HIGHWAY";

	public static final String HTTP_NET = "HTTP_NET";

	public static final String ILLEGAL = "ILLEGAL";

	public static final String INTEGRAL = "INTEGRAL";

	public static final String INVERSE = "INVERSE";

	public static final String LAUNCH = "LAUNCH";

	public static final String LINK = "LINK";

	public static final String LOADING = "LOADING";

	public static final String LOCATION = "LOCATION";

	public static final String LOCK_MAP = "LOCK_MAP";

	public static final String MAP = "MAP";

	public static final String MAP_RESTORE = "MAP_RESTORE";

	public static final String MASK = "MASK";

	public static final String MY_POSITION = "MY_POSITION";

	public static final String NAVI = "NAVI";

	public static final String NETWORK = "NETWORK";

	public static final String ONLINE_CONFIG = "ONLINE_CONFIG";

	public static final String OUT_CALL = "OUT_CALL";

	public static final String OVERLAY = "OVERLAY";

	public static final String PAGE_LIST = "PAGE_LIST";

	public static final String PAGE_LIST_TEMP = "PAGE_LIST_TEMP";

	public static final String PAGE_STACK = "PAGE_STACK";

	public static final String PAY = "PAY";

	public static final String PLUGIN = "PLUGIN";

	public static final String PUSH = "PUSH";

	public static final String QUERY = "QUERY";

	public static final String QUERY_DATA = "QUERY_DATA";

	public static final String QUERY_VIEWER = "QUERY_VIEWER";

	public static final String RESTRICTION_INFO = "RESTRICTION_INFO";

	public static final String ROUTE = "ROUTE";

	public static final String SCENE = "SCENE";

	public static final String SMAP = "SMAP";

	public static final String STAR_MAP = "STAR_MAP";

	public static final String SYSTEM_ANDROID = "SYSTEM_ANDROID";

	public static final String TASK = "TASK";

	public static final String TMC = "TMC";

	public static final String TMCRSS = "TMCRSS";

	public static final String TMCSURVEY = "TMCSURVEY";

	public static final String TRANSPORT_CLIENT = "TRANSPORT_CLIENT";

	public static final String TRANSPORT_CLIENT_ADB = "TRANSPORT_CLIENT_ADB";

	public static final String TRANSPORT_CLIENT_DOWNLOAD = "TRANSPORT_CLIENT_DOWNLOAD";

	public static final String TRANSPORT_DOWNLOAD = "TRANSPORT_DOWNLOAD";

	public static final String TRANSPORT_SERVER = "TRANSPORT_SERVER";

	public static final String TRUCK = "TRUCK";

	public static final String TTS_AUDIO = "TTS_AUDIO";

	public static final String UI = "UI";

	public static final String UI_ALIGNMENT = "UI_ALIGNMENT";

	public static final String UI_TITLE = "UI_TITLE";

	public static final String UPDATE = "UPDATE";

	public static final String USER_CENTER = "USER_CENTER";

	public static final String VOICE = "VOICE";

	public static final String WALK_NAVI = "WALK_NAVI";

	public static final String WEBVIEW = "WEBVIEW";

	public static final String WELINK = "WELINK";

	public static final String YAW = "YAW";
}
