/*
 * Receives push events and turns them into app actions. startPush reads test switches and
 * schedules a gateway PUSH_INFO request for 15 seconds later. Location and token updates store
 * changed values and reschedule that request, sending it at once or after 15 seconds depending on
 * whether the other value has arrived. WeChat messages are routed by their JSON "type" field,
 * either to the registered listener or saved directly. Notification extras are parsed into shared
 * state (pendingPage, sCarInfo, startPoi, endPoi), which startMainActivity copies into the launch
 * intent and then clears, so parsing must come before the launch and a newer push overwrites older
 * pending values.
 */
package com.ellaza.android.manager.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ellaza.android.AppConstants;
import com.ellaza.android.MainActivity;
import com.ellaza.android.bean.wechat.WechatReceiveBean;
import com.ellaza.android.bean.wechat.WechatUserInfoBean;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.config.WechatPreferences;
import com.ellaza.android.controller.WechatController;
import com.ellaza.android.listener.UriType;
import com.ellaza.android.manager.GatewayManager;
import com.ellaza.android.manager.WechatManager;
import com.ellaza.android.manager.background.NotificationHelper;
import com.ellaza.android.manager.push.ixintui.IXinTuiPushHelper;
import com.ellaza.android.mapbarmap.core.config.TestHelper;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.feature_webview_lib.util.IntentWrapper;
import com.ellaza.violation.bean.CarInfoBean;
import com.ellaza.violation.bean.CityAuthorityBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送管理：启动推送服务、处理推送消息，并按推送内容打开对应页面。
 */
public class PushManager {
    public static boolean sEnabled;
    private boolean enabled = false;

    /**
     * These keys are used both to read fields from push JSON and as extra names on the
     * MainActivity intent, so the receiving side must use the same strings.
     */
    public static final String KEY_PAGE = "page";
    public static final String KEY_START = "start";
    public static final String KEY_END = "end";
    public static final String KEY_NAME = "name";
    public static final String KEY_LON = "lon";
    public static final String KEY_LAT = "lat";

    public static final String PAGE_TMCRSS = "tmcrss";

    /**
     * The handler never checks msg.what, so any message it receives sends a gateway request; this
     * constant is what lets removeMessages cancel a pending send.
     */
    private static final int MSG_RUN_GATEWAY = 0;

    private static final int STATE_READY = 1;

    private static final int STATE_WAITING = 2;
    private static final int STATE_DONE = 3;

    /**
     * Read only in onTokenUpdate, where it decides whether to wait for a location before sending
     * the gateway request.
     */
    private boolean baiduEnabled = false;

    public static String BAIDU_DEFAULT_APP_KEY = "YOUR_BAIDU_API_KEY";
    public static String PUSH_APP_ID = "YOUR_PUSH_APP_ID";
    public static String XIAOMI_APP_ID_KEY = "xiaomi_app_id";
    public static String XIAOMI_APP_KEY_KEY = "xiaomi_app_key";
    public static String MEIZU_APP_ID_KEY = "meizu_app_id";
    public static String MEIZU_APP_KEY_KEY = "meizu_app_key";


    /**
     * Set before the JSON is parsed, so a message that fails to parse is still returned by
     * getLastMessage; empty messages return before this and never replace it.
     */
    private String lastMessage;

    /**
     * Defaults to true until startPush overwrites it; it gates the helper calls in onResume and
     * onPause and the delay choice in onLocationUpdate.
     */
    private boolean ixintuiEnabled = true;
    /**
     * Set by every onLocationUpdate call, whether or not the location changed, and read by
     * onTokenUpdate.
     */
    private boolean notifyReceived = false;

    /**
     * The token-side counterpart of notifyReceived: set by every onTokenUpdate call and read by
     * onLocationUpdate.
     */
    private boolean tokenReceived = false;

    private boolean firstTime = true;

    private static PushManager sInstance;


    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * object, so the first getInstance call must run on a thread that has a looper, or
     * construction fails.
     */
    private Handler gatewayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
                Log.d(LogTag.PUSH, " -->> 开始执行GateWay");
            }
            // The request carries no parameters; the gateway is expected to gather the stored
            // token and location itself.
            GatewayManager.GatewayRequest request = new GatewayManager.GatewayRequest(GatewayManager.GATEWAY_TYPE.PUSH_INFO, null);
            GatewayManager.getInstance().sendRequests(request);
        }

    };
    /**
     * Filled only by parseRouteData for the tmcrss page and never reset by clearPendingPage, so a
     * later tmcrss push without start or end fields passes the previous points along.
     */
    private Poi startPoi, endPoi;

    /**
     * PushManager 单例
     *
     * @return PushManager 的全局对象
     */
    public static PushManager getInstance() {
        // Created lazily on the first call; every caller then shares the same handler and
        // pending-page state.
        if (sInstance == null) {
            sInstance = new PushManager();

        }
        return sInstance;
    }

    /**
     * 获取是否开启推送
     *
     * @return 是否开启推送
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * 设置是否开启推送
     *
     * @param enabled 是否支持推送功能
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 开启推送
     *
     * @param activity activity
     */
    public void startPush(Context activity) {

        // Only the exact string "true" enables a channel. Baidu defaults to off and the ixintui
        // channel to on when no test value is set.
        baiduEnabled = "true".equals(TestHelper.getInstance().getTestValue(UriType.ENABLE_BAIDU_PUSH, "false"));
        ixintuiEnabled = "true".equals(TestHelper.getInstance().getTestValue(UriType.ENABLE_IXINTUI_PUSH, "true"));
        firstTime = AppPreferences.spBindSucc.get();

        // Scheduled regardless of the push switch, so one gateway request goes out after 15
        // seconds even if no token or location ever arrives; later updates remove and reschedule
        // it.
        gatewayHandler.sendEmptyMessageDelayed(MSG_RUN_GATEWAY, 15000);

        if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
            Log.i(LogTag.PUSH, " -->>百度推送初始化 ");
        }

        // 推送开关打开时启动推送服务
        if (AppPreferences.bdPushSwitch.get()) {
            if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
                Log.i(LogTag.PUSH, " -->> =----startWork-----");
            }
            if (baiduEnabled) {
                if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
                    // The key is read only so it can be logged, and only when INFO logging is on.
                    String key = TestHelper.getInstance().getTestValue(UriType.BAIDU_APP_KEY, BAIDU_DEFAULT_APP_KEY);
                    Log.d(LogTag.PUSH, " -->> 百度appkey=" + key);
                }
            }
            if (ixintuiEnabled) {
                IXinTuiPushHelper.getInstance().logPushInfo(activity);
            }
        }

    }

    /**
     * 推送时处理 resume 绑定
     *
     * @param activity activity
     */
    public void onResume(Context activity) {
        boolean forcePush = baiduEnabled;
        // Should be paired with onPause from the same lifecycle so the helper's start and stop
        // calls stay balanced.
        if (ixintuiEnabled) {
            IXinTuiPushHelper.getInstance().start(activity);
        }
    }

    /**
     * 停止推送 与 上方法恢复 恰好相反
     *
     * @param activity activity
     */
    public void onPause(Context activity) {
        boolean forcePush = baiduEnabled;
        if (ixintuiEnabled) {
            IXinTuiPushHelper.getInstance().stop(activity);
        }
    }

    /**
     * The stored channelId holds a "lon-lat" string. For example, stored "116.3-39.9" and new
     * values "116.3" and "39.9" match, so nothing is rescheduled; only notifyReceived is set.
     */
    public void onLocationUpdate(Context context, final String longitude, final String latitude) {
        String key = longitude + "-" + latitude;
        if (!AppPreferences.channelId.get().equals(key)) {
            firstTime = false;
            AppPreferences.channelId.set(key);
            // Removing any queued message first keeps at most one gateway request pending.
            gatewayHandler.removeMessages(MSG_RUN_GATEWAY);
            // If the ixintui channel is on but no token has arrived yet, the request waits 15
            // seconds so it can carry both values; otherwise it is sent immediately.
            if (ixintuiEnabled && !tokenReceived) {
                gatewayHandler.sendEmptyMessageDelayed(MSG_RUN_GATEWAY, 15000);
            } else {
                gatewayHandler.sendEmptyMessage(MSG_RUN_GATEWAY);
            }
        }
        notifyReceived = true;
    }

    public void onTokenUpdate(final Context context, final String token) {
        if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
            Log.d(LogTag.PUSH, " -->> token=" + token);
        }
        // Marks the helper as registered before the comparison, so this happens even when the same
        // token is delivered again.
        IXinTuiPushHelper.getInstance().setRegistered(true);
        if (!AppPreferences.tokenKey.get().equals(token)) {
            firstTime = false;
            AppPreferences.tokenKey.set(token);
            gatewayHandler.removeMessages(MSG_RUN_GATEWAY);
            // Waits for a location only when Baidu push is enabled and no location has been
            // reported yet.
            if (baiduEnabled && !notifyReceived) {
                gatewayHandler.sendEmptyMessageDelayed(MSG_RUN_GATEWAY, 15000);
            } else {
                gatewayHandler.sendEmptyMessage(MSG_RUN_GATEWAY);
            }
        }
        tokenReceived = true;
    }


    /**
     * JSON errors are caught and logged, and a missing or unknown "type" falls through every
     * branch, so bad input never throws to the caller.
     */
    public void handleWechatMessage(Context context, String message, String desc) {
        try {
            if (StringUtil.isEmpty(message)) {
                return;
            }
            lastMessage = message;

            if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
                Log.i(LogTag.PUSH, " -->> , this = " + this + ", message = " + message);
            }

            JSONObject jsObject = new JSONObject(message);
            String type = jsObject.has("type") ? jsObject.getString("type") : "";

            if ("ad".equals(type)) {
                // For "ad" messages the value of the "id" field is stored as the expiry time; if
                // StringUtil.isNull reports it empty, nothing is stored.
                String expireTime = jsObject.has("id") ? jsObject.getString("id") : "";
                if (StringUtil.isNull(expireTime)) {
                    return;
                }
                AppPreferences.expireTime.set(expireTime);
            } else if ("statistical".equals(type)) {
                String eventName = jsObject.has("eventname") ? jsObject.getString("eventname") : "";
                if (StringUtil.isNull(eventName)) {

                }
            } else if ("unbind".equals(type)) {
                // With a listener registered, only the event is forwarded and preferences are left
                // unchanged, so the listener must handle any persistence.
                if (listener != null) {
                    listener.onEvent(WechatController.ReceiveType.WECHAT_UNBIND);
                } else {
                    // clear userinfo
                    WechatUserInfoBean userInfoBean = (WechatUserInfoBean) null;
                    // Saving a null bean is how the stored WeChat user info is cleared.
                    WechatPreferences.saveUserInfo(userInfoBean);
                }
            } else if ("bind".equals(type)) {
                if (listener != null) {
                    listener.onEvent(WechatController.ReceiveType.WECHAT_BIND);
                } else {
                    // Re-parses the full message through WechatManager; a null result skips the
                    // save without error.
                    WechatReceiveBean receiveBeans = WechatManager.getInstance().parseReceiveMessage(message);
                    if (receiveBeans != null) {
                        // save userinfo
                        WechatPreferences.saveUserInfo(receiveBeans.getBindInfo());
                    }
                }
            } else if ("location".equals(type)) {
                // 未设置监听时，保存位置并发出通知
                if (listener != null) {
                    if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
                        Log.i(LogTag.PUSH, " -->> , this = " + this + ",微信服务已初始化 ");
                    }
                    listener.onEvent(WechatController.ReceiveType.WECHAT_LOCATION);
                } else {
                    // Without a listener, the location is saved and a notification is shown
                    // carrying the raw message and the location name; a missing location object
                    // skips both.
                    WechatReceiveBean receiveBean = WechatManager.getInstance().parseReceiveMessage(message);
                    if (receiveBean != null && receiveBean.getLocationInfo() != null) {
                        WechatPreferences.saveLocation(receiveBean.getLocationInfo());
                        WechatReceiveBean.LocationBean bean = receiveBean.getLocationInfo();
                        NotificationHelper.getInstance().showNotification(context, message, bean.getName());
                        if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
                            Log.i(LogTag.PUSH, " -->> , this = " + this + ",发送广播成功");
                        }
                    }

                }

            }
        } catch (JSONException e) {
            if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
                Log.i(LogTag.PUSH, " -->> , this = " + this + ", e.getMessage() = " + e.getMessage());
            }
            e.printStackTrace();
        }
    }


    /**
     * 解析推送的附加参数，判断是否开启 App
     *
     * @param context  context
     * @param title    标题
     * @param content  内容
     * @param paramStr 附加的 json 参数
     */
    public void showNotification(Context context, String title, String content, String paramStr) {
        // startApp defaults to true, so empty or unparsable extras still launch the app, just
        // without a page to open.
        final String ISAPPSTART = "appStart";
        final String CAR_KEY = "carkey";
        boolean startApp = true;
        if (!TextUtils.isEmpty(paramStr)) {
            try {
                JSONObject obj = new JSONObject(paramStr);
                if (obj.has(ISAPPSTART)) {
                    // JSONObject.getBoolean also accepts the strings "true" and "false"; any other
                    // value throws, and the catch below skips the remaining fields while startApp
                    // keeps its default.
                    startApp = obj.getBoolean(ISAPPSTART);
                }
                if (obj.has(KEY_PAGE)) {
                    // pendingPage must be set before parseRouteData runs, because that method only
                    // parses points when the page is tmcrss.
                    pendingPage = obj.getString(KEY_PAGE);
                }
                // A NumberFormatException from a malformed coordinate is also caught by the broad
                // catch, so carkey is then not parsed for this push.
                parseRouteData(obj);
                if (obj.has(CAR_KEY)) {
                    parseCarInfo(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
                Log.i(LogTag.PUSH, " -->> ," +
                        "startApp=" + startApp +
                        ",sPage=" + pendingPage +
                        ",carInfoBean=" + sCarInfo +
                        ",extra=" + paramStr);
            }
        } else {
            if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
                Log.i(LogTag.PUSH, "extra 为空 >>> TextUtils.isEmpty(extra)");
            }

        }
        if (startApp) {
            // 启动 MainActivity，并带上要打开的页面
            startMainActivity(context);
        }
    }

    /**
     * Shared and static: parseCarInfo sets it, and startMainActivity hands it to the
     * ViolationQuery page and then nulls it.
     */
    public static CarInfoBean sCarInfo;

    /**
     * 从推送数据中解析车辆信息
     *
     * @param obj
     * @throws JSONException
     */
    private void parseCarInfo(JSONObject obj) throws JSONException {
        // The bean is replaced before the required fields are read, so a missing "city" or
        // "cityhanzi" throws and leaves sCarInfo with a car number but no authority bean.
        sCarInfo = new CarInfoBean();
        // The car number and the authority address are both derived from the same carkey value
        // through CarInfoBean helpers.
        String carkey = obj.getString("carkey");
        sCarInfo.setCarNum(CarInfoBean.getCarNo(carkey));
        // classno and engineno are optional and stay null when absent.
        sCarInfo.setClassno(obj.optString("classno", null));
        sCarInfo.setEngineno(obj.optString("engineno", null));
        CityAuthorityBean cityAuthorityBean = new CityAuthorityBean();
        cityAuthorityBean.setAddr(CarInfoBean.getAdds(carkey));
        cityAuthorityBean.setCityCode(obj.getString("city"));
        cityAuthorityBean.setCityName(obj.getString("cityhanzi"));
        sCarInfo.setCityAuthorityBean(cityAuthorityBean);
    }

    /**
     * 解析 TMC 订阅的起点和终点数据；
     *
     * @param obj 推送的 json 数据；
     */
    private void parseRouteData(JSONObject obj) throws JSONException {
        if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
            Log.i(LogTag.PUSH, "transferTMCRssData 需要转移的 json 数据>>>" + obj);
        }
        // The page match ignores case, and because pendingPage persists until consumed, a tmcrss
        // value left by an earlier push also enables parsing here.
        if (pendingPage != null && pendingPage.equalsIgnoreCase(PAGE_TMCRSS)) {
            if (obj.has(KEY_START)) {
                // A new Poi is created before the format is checked, so a malformed start string
                // replaces the previous start point with an empty Poi.
                startPoi = new Poi();
                String startInfo = obj.getString(KEY_START);
                if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
                    Log.i(LogTag.PUSH, "起点相关的info" + startInfo);
                }
                // 格式：名称,经度,纬度
                String[] start = startInfo.split(",");
                // Expects "name,lon,lat" as whole numbers. For example, "Home,116397000,39908000"
                // sets name Home, lon 116397000 and lat 39908000 for both navigation and display.
                // A name containing a comma fails the length check, and a decimal such as "116.39"
                // makes parseInt throw.
                if (start.length == 3) {
                    startPoi.setName(start[0]);
                    startPoi.setNaviLon(Integer.parseInt(start[1]));
                    startPoi.setLon(Integer.parseInt(start[1]));
                    startPoi.setNaviLat(Integer.parseInt(start[2]));
                    startPoi.setLat(Integer.parseInt(start[2]));
                }

            }
            if (obj.has(KEY_END)) {
                endPoi = new Poi();
                String endInfo = obj.getString(KEY_END);
                if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
                    Log.i(LogTag.PUSH, "终点相关的info" + endInfo);
                }
                // Same format and rules as the start point.
                String[] end = endInfo.split(",");
                if (end.length == 3) {
                    endPoi.setName(end[0]);
                    endPoi.setNaviLon(Integer.parseInt(end[1]));
                    endPoi.setLon(Integer.parseInt(end[1]));
                    endPoi.setNaviLat(Integer.parseInt(end[2]));
                    endPoi.setLat(Integer.parseInt(end[2]));
                }
            }

        }
    }

    /**
     * 判断本应用是否有页面在运行；
     *
     * @param context 上下文；
     * @return 返回是否在运行；
     */
    private boolean isOtherActivityRunning(Context context) {
        // Top activity names are compared against PushManager's own class name.
        String currentName = this.getClass().getName();
        ActivityManager systemService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks at most 10 tasks; on newer Android versions getRunningTasks reports only the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> taskRunningInfo = systemService.getRunningTasks(10);
        if (taskRunningInfo != null && taskRunningInfo.size() > 0) {
            for (int i = 0; i < taskRunningInfo.size(); i++) {
                String className = taskRunningInfo.get(i).topActivity.getClassName();
                if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
                    Log.d(LogTag.PUSH, " -->> " + className);
                }
                // True only when a task's top activity is in the com.ellaza.android package and
                // AppConstants.hasRegistered is set.
                if (className.startsWith("com.ellaza.android")) {
                    if (AppConstants.hasRegistered) {
                        if (!className.equals(currentName)) {
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }

    /**
     * 清除待打开的页面；
     */
    private void clearPendingPage() {
        // Resets to "" rather than null; TextUtils.isEmpty treats both as empty, so
        // startMainActivity adds no page extra afterwards.
        pendingPage = "";
    }

    /**
     * When set, bind, unbind and location WeChat messages go to this listener instead of being
     * saved here.
     */
    private Listener.SimpleListener listener;

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may be a receiver or service rather
     * than an activity. Both branches below attach the same extras.
     */
    private void startMainActivity(Context context) {
        Intent intentWrapper = new Intent();
        intentWrapper.setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setClass(context, MainActivity.class);
        if (isOtherActivityRunning(context)) {
            // 按推送指定的页面带上参数：违章、消息盒子、TMC 订阅
            if (!TextUtils.isEmpty(pendingPage)) {
                if (pendingPage.equalsIgnoreCase("ViolationQuery")) {
                    intentWrapper.putExtra(KEY_PAGE, pendingPage);
                    // The car bean is attached only when it has a car number, then nulled so a
                    // later push cannot reuse it; pendingPage is cleared either way.
                    if (sCarInfo != null && sCarInfo.getCarNum() != null) {
                        intentWrapper.putExtra("carInfoBean", sCarInfo);
                        if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
                            Log.d(LogTag.PUSH, " carBeanInfo-->> " + sCarInfo);
                        }
                        sCarInfo = null;
                    }

                    clearPendingPage();

                } else if (pendingPage.equalsIgnoreCase("MessageBox")) {
                    intentWrapper.putExtra(KEY_PAGE, pendingPage);
                    clearPendingPage();
                } else if (pendingPage.equalsIgnoreCase(PAGE_TMCRSS)) {
                    // startPoi and endPoi may be null, or left over from an earlier push, if this
                    // push carried no route fields.
                    intentWrapper.putExtra(KEY_PAGE, pendingPage)
                            .putExtra(KEY_START, startPoi)
                            .putExtra(KEY_END, endPoi);
                    clearPendingPage();
                }
            }

        } else {
            if (!TextUtils.isEmpty(pendingPage)) {
                if (pendingPage.equalsIgnoreCase("ViolationQuery")) {
                    intentWrapper.putExtra(KEY_PAGE, pendingPage);
                    if (sCarInfo != null && sCarInfo.getCarNum() != null) {
                        intentWrapper.putExtra("carInfoBean", sCarInfo);
                        if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
                            Log.d(LogTag.PUSH, " carBeanInfo-->> " + sCarInfo);
                        }
                        sCarInfo = null;
                    }
                    clearPendingPage();
                } else if (pendingPage.equalsIgnoreCase("MessageBox")) {
                    intentWrapper.putExtra(KEY_PAGE, pendingPage);
                    clearPendingPage();
                } else if (pendingPage.equalsIgnoreCase(PAGE_TMCRSS)) {
                    intentWrapper.putExtra(KEY_PAGE, pendingPage)
                            .putExtra(KEY_START, startPoi)
                            .putExtra(KEY_END, endPoi);
                    clearPendingPage();
                }
            }
        }
        new IntentWrapper(context, intentWrapper).tryStartActivity();
    }


    /**
     * The outer JSON wraps title, content and extra. If parsing fails, all three stay "", so
     * showNotification still launches the app with no page.
     */
    public void handleNotification(Context context, String paramStr) {
        JSONObject object = null;
        try {
            object = new JSONObject(paramStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String title = "", content = "", extra = "";
        if (object != null) {
            title = object.optString("title", "");
            content = object.optString("content", "");
            // extra is itself a JSON string that showNotification parses again. optString returns
            // an embedded object's text form, so a nested object also works.
            extra = object.optString("extra", "");
        }
        showNotification(context, title, content, extra);
    }

    /**
     * 开始接收推送
     *
     * @param context 上下文环境；
     * @param title   标题
     */
    public void onPushStarted(Context context, String title) {
    }

    /**
     * 结束接收推送
     *
     * @param context 上下文环境
     * @param descr   描述
     */
    public void onPushFinished(Context context, String descr) {
    }

    // 推送指定要打开的页面
    private String pendingPage = null;

    /**
     * Push 消息
     *
     * @param context 上下文
     * @param title   消息的 title
     * @param descr   消息的内容
     */
    public void onPushMessage(Context context, String title, String descr) {
        // Forwards the title and description to the two hooks, which do nothing in this class.
        onPushStarted(context, title);
        onPushFinished(context, descr);
    }

    public void setListener(Listener.SimpleListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the raw text of the most recent non-empty WeChat message, or null if none has been
     * handled.
     */
    public String getLastMessage() {
        return lastMessage;
    }
}
