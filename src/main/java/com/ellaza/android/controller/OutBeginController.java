/*
 * Routes an Intent handed in from outside into the app's features: setIntent stores it in
 * currentIntent, and begin later reads it and passes it to the datastore, navigation,
 * nearby-search, notification and WeChat handlers, then to cold- or warm-start route handling.
 * Every entry method builds an AspectJ join point, packs itself, its arguments and that point into
 * an Object array, and hands a matching closure to ControllerAspect; the closure unpacks the array
 * and calls the static body method. setIntent must therefore come before begin, or begin does
 * nothing. lastStartMillis, stamped at the end of each begin body, is what routeNoti compares
 * against to spot a recent start.
 */
package com.ellaza.android.controller;

import android.content.Intent;
import android.text.TextUtils;

import com.ellaza.android.bean.wechat.WechatReceiveBean;
import com.ellaza.android.AppConstants;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.intermediate.aop.UrlAspect;
import com.ellaza.android.manager.WechatManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.util.ThirdPartyUrlConfigs;
import com.ellaza.android.util.service.ActivityConfigurationContent;

import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;

/**
 * 负责处理外部应用通过intent的方式调用，负责对intent定制数据进行分析，并到相应的逻辑模块。
 * <p>
 * 目前对三种来源分析
 * <ul>
 * <li>第三方开发者</li>
 * <li>通知栏消息</li>
 * <li>微信朋友圈</li>
 * </ul>
 */
@ControllerProxy
public class OutBeginController {

    /**
     * Static descriptions of each intercepted method or field read, filled once by the static
     * initializer and reused for every join point built below.
     */
    private static JoinPoint.StaticPart setIntentPart;
    private static JoinPoint.StaticPart beginPart;
    private static JoinPoint.StaticPart dealWechatNotificationPart;
    private static JoinPoint.StaticPart gotoDatastorePart;
    private static JoinPoint.StaticPart routeNotiPart;
    private static JoinPoint.StaticPart goToNaviPart;
    private static JoinPoint.StaticPart goToNearByPart;
    private static JoinPoint.StaticPart messageUrlPart;
    private static JoinPoint.StaticPart dealNotificationPart;

    /**
     * Intent saved by setIntent and read by every later step of begin; null until setIntent's body
     * runs, in which case begin's body returns at once.
     */
    private Intent currentIntent;
    /**
     * Wall-clock time of the last finished begin body; 0 means begin never completed, which makes
     * isRecentStart false on the first check.
     */
    private long lastStartMillis = 0;

    static {
        // Must run before any entry method, since Factory.makeJP below is given these static
        // parts.
        initStaticParts();
    }

    // 为每个织入点创建静态描述
    private static void initStaticParts() {
        // Modifier strings in the signatures follow java.lang.reflect.Modifier bits, e.g. "1" for
        // public setIntent, "2" for private dealWechatNotification and "9" for the public static
        // MESSAGE_URL field.
        Factory factory = new Factory("OutBeginController.java", OutBeginController.class);
        setIntentPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setIntent", "com.ellaza.android.controller.OutBeginController",
                "android.content.Intent", "itn", "", "void"), 49);
        beginPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "begin", "com.ellaza.android.controller.OutBeginController", "boolean",
                "isStart", "", "void"), 53);
        dealWechatNotificationPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "dealWechatNotification", "com.ellaza.android.controller.OutBeginController",
                "android.content.Intent", "intent", "", "void"), 93);
        gotoDatastorePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "gotoDatastore", "com.ellaza.android.controller.OutBeginController",
                "android.content.Intent", "intent", "", "void"), 119);
        routeNotiPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "routeNoti", "com.ellaza.android.controller.OutBeginController", "", "", "",
                "void"), 136);
        goToNaviPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "goToNavi", "com.ellaza.android.controller.OutBeginController",
                "android.content.Intent", "intent", "", "void"), 174);
        goToNearByPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "goToNearBy", "com.ellaza.android.controller.OutBeginController",
                "android.content.Intent", "intent", "", "void"), 185);
        messageUrlPart = factory.makeSJP("field-get",
                factory.makeFieldSig("9", "MESSAGE_URL", "com.ellaza.android.util.ThirdPartyUrlConfigs",
                "java.lang.String"), 245);
        dealNotificationPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "dealNotificaiton", "com.ellaza.android.controller.OutBeginController",
                "android.content.Intent", "intent", "", "void"), 205);
    }

    /**
     * Body of setIntent, reached only through SetIntentClosure; replaces any earlier intent, and a
     * null argument clears it so begin becomes a no-op.
     */
    static final void storeIntent(OutBeginController controller, Intent itn, JoinPoint point) {
        controller.currentIntent = itn;
    }

    /**
     * Saves the intent for a later begin; the assignment itself happens in storeIntent when
     * ControllerAspect proceeds through SetIntentClosure.
     */
    public void setIntent(Intent itn) {
        try {
            // The join point records this as both the executing object and the target, with itn as
            // its single argument.
            JoinPoint point = Factory.makeJP(setIntentPart, this, this, itn);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            // Order here must match the indexes SetIntentClosure reads: 0 controller, 1 intent, 2
            // join point.
            Object[] args = {this, itn, point};
            aspect.weaveJoinPoint(new SetIntentClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // weaveJoinPoint declares Throwable; rethrow passes it on unchanged without forcing
            // callers to declare checked exceptions.
            throw rethrow(throwable);
        }
    }

    /**
     * 处理当前intent：非MAIN的action先做外部调用分析，再依次分发各类数据。
     *
     * @param isStart 为true时按冷启动处理，否则按热启动处理。
     */
    public void begin(final boolean isStart) {
        try {
            // The primitive flag is boxed for both the join point and the state array, and
            // BeginClosure unboxes it again.
            JoinPoint point = Factory.makeJP(beginPart, this, this, Conversions.booleanObject(isStart));
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, Conversions.booleanObject(isStart), point};
            aspect.weaveJoinPoint(new BeginClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Body of begin. Steps run in a fixed order, and lastStartMillis is written only at the end,
     * so a routeNoti check inside this same call still measures from the previous begin.
     */
    static final void runBegin(OutBeginController controller, boolean isStart, JoinPoint point) {
        Intent currentIntent = controller.currentIntent;
        // currentIntent为空时无效
        if (currentIntent == null) {
            return;
        }

        // A null action is not equal to ACTION_MAIN, so intents without an action are analysed
        // too.
        if (!Intent.ACTION_MAIN.equals(currentIntent.getAction())) {
            OutCallAnalysisController.SingletonHolder.INSTANCE.callAnalysis(controller.currentIntent);
        }

        // currentIntent is known to be non-null here because of the guard above.
        if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
            Log.ds(LogTag.OUT_CALL, " -->> , this = " + controller + ", intent = "
                    + controller.currentIntent.getAction());
        }

        // Each dispatcher is intercepted separately by ControllerAspect, and all five are reached
        // before the start-type branch below.
        controller.gotoDatastore(controller.currentIntent);
        controller.goToNavi(controller.currentIntent);
        controller.goToNearBy(controller.currentIntent);
        controller.dealNotification(controller.currentIntent);
        controller.dealWechatNotification(controller.currentIntent);

        // Cold start stages the route info and opens the route viewer directly; warm start instead
        // lets routeNoti decide by the page extra and recent-start timing.
        if (isStart) {
            // 冷启动情况，先将数据填好了
            TMCRssController.InstanceHolder.INSTANCE.stageRouteInfo(controller.currentIntent);
            TMCRssController.InstanceHolder.INSTANCE.toRouteBrowseViewer();
        } else {
            // 热启动情况，需要继续做别的事情
            controller.routeNoti();
        }
        controller.lastStartMillis = System.currentTimeMillis();
    }

    /**
     * Body of dealWechatNotification: a null intent, missing extras or an empty "wechat_message"
     * extra each end it quietly.
     */
    static final void postWechatMessage(OutBeginController controller, Intent intent, JoinPoint point) {
        if (intent == null) {
            return;
        }

        if (intent.getExtras() == null) {
            return;
        }

        String message = intent.getExtras().getString("wechat_message");
        if (StringUtil.isEmpty(message)) {
            return;
        }

        try {
            // A JSONException from parsing skips the post, so nothing is shown; the trace is only
            // printed.
            final WechatReceiveBean bean = WechatManager.getInstance().parseReceiveMessage(message);

            // Showing the location is deferred 100 ms on the handler from GlobalUtil rather than
            // run inline.
            GlobalUtil.getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    WechatController.getInstance().showLocation(message, bean, true);
                }
            }, 100L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dealWechatNotification(Intent intent) {
        try {
            JoinPoint point = Factory.makeJP(dealWechatNotificationPart, this, this, intent);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, intent, point};
            aspect.weaveJoinPoint(new DealWechatNotificationClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Body of gotoDatastore. Needs a non-null intent, as getStringExtra is called on it directly;
     * runBegin only calls it after its null check.
     */
    static final void logDatastoreNotify(OutBeginController controller, Intent intent, JoinPoint point) {
        String key = intent.getStringExtra("datastore_notify");

        // Logging is gated per tag and level, so the key is printed only when DATA is enabled at
        // verbose level.
        if (Log.isLoggable(LogTag.DATA, Log.VERBOSE)) {
            Log.v(LogTag.DATA, " -->> key == " + key);
        }

        if (Log.isLoggable(LogTag.UI, Log.DEBUG)) {
            Log.d(LogTag.UI, " -->> gotoDatastore");
        }
        TextUtils.isEmpty(key);
    }

    /**
     * 读取并记录特征键 "datastore_notify" 的值
     *
     * @param intent 外部传入的intent
     */
    public void gotoDatastore(Intent intent) {
        try {
            JoinPoint point = Factory.makeJP(gotoDatastorePart, this, this, intent);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, intent, point};
            aspect.weaveJoinPoint(new GotoDatastoreClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * tmc 路况通知
     */
    private void routeNoti() {
        try {
            // routeNoti has no parameters, so the join point carries no arguments and
            // RouteNotiClosure reads the point from index 1.
            JoinPoint point = Factory.makeJP(routeNotiPart, this, this);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, point};
            aspect.weaveJoinPoint(new RouteNotiClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Body of routeNoti, reached from runBegin only on a warm start.
     */
    static final void handleRouteNoti(OutBeginController controller, JoinPoint point) {

        Intent intent = controller.currentIntent;
        if (intent == null) {
            if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                Log.i(LogTag.TMCRSS, "routeNoti intent 为空");
            }
            return;
        }

        String page = intent.getStringExtra("page");
        // Case-insensitive match: "TMCRSS" or "tmcRss" both qualify; any other page value, or
        // none, ends the method with no action.
        if (!TextUtils.isEmpty(page) && page.equalsIgnoreCase("tmcrss")) {

            // Example: with a begin 3 s earlier the data is only staged; with no earlier begin
            // (lastStartMillis 0) or one 10 s earlier, route browsing opens with the intent.
            if (controller.isRecentStart()) {
                // 如果是第一次进来,那么意为"一些初始化工作还没做好",故而先将数据保存起来
                TMCRssController.InstanceHolder.INSTANCE.stageRouteInfo(controller.currentIntent);
                if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                    Log.i(LogTag.TMCRSS, "routeNoti第一次进来,"
                            + "那么意为\"一些初始化工作还没做好\",故而先将数据保存起来");
                }
            } else {
                if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                    Log.i(LogTag.TMCRSS, "routeNoti 方法,要进入导航算路啦");
                }
                TMCRssController.InstanceHolder.INSTANCE.toRouteBrowseViewer(controller.currentIntent);
            }

        }
    }

    /**
     * 判断是否是刚刚启动
     * 
     * @return 距上次启动不超过5s时为true，认为还没准备好，否则认为应用已经准备好可以处理数据
     */
    private boolean isRecentStart() {
        long now = System.currentTimeMillis();
        long delay = now - lastStartMillis;
        // toSeconds truncates, so gaps up to 5999 ms give 5 and count as recent while 6000 ms
        // gives 6 and does not; a clock set backwards gives a negative gap, which also counts as
        // recent.
        return TimeUnit.MILLISECONDS.toSeconds(delay) <= 5L;
    }

    /**
     * Body of goToNavi, reached through GoToNaviClosure.
     */
    static final void checkNaviKey(OutBeginController controller, Intent intent, JoinPoint point) {
        TextUtils.isEmpty(intent.getStringExtra("key_navi"));
    }

    public void goToNavi(Intent intent) {
        try {
            JoinPoint point = Factory.makeJP(goToNaviPart, this, this, intent);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, intent, point};
            aspect.weaveJoinPoint(new GoToNaviClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void goToNearBy(Intent intent) {
        try {
            JoinPoint point = Factory.makeJP(goToNearByPart, this, this, intent);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, intent, point};
            aspect.weaveJoinPoint(new GoToNearByClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Body of goToNearBy. The "typeName" extra always overwrites AppConstants.cachedCityCode, with
     * null when absent, while SearchController.sDebugEnabled is only ever set to true here, never
     * back to false.
     */
    static final void storeSearchType(OutBeginController controller, Intent intent, JoinPoint point) {
        if (intent != null) {
            // 目前搜索周边时存的是AppConstants.cachedCityCode
            AppConstants.cachedCityCode = intent.getStringExtra("typeName");
            if (!StringUtil.isEmpty(AppConstants.cachedCityCode)) {
                SearchController.sDebugEnabled = true;
            }
        }
    }

    private void dealNotification(Intent intent) {
        try {
            JoinPoint point = Factory.makeJP(dealNotificationPart, this, this, intent);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, intent, point};
            aspect.weaveJoinPoint(new DealNotificationClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Body of dealNotification. Catches Throwable because weaveJoinPoint for the URL read declares
     * it.
     */
    static final void handleNotification(OutBeginController controller, Intent intent, JoinPoint point) {
        try {
            String sPage = null;
            if (intent != null) {
                sPage = intent.getStringExtra("page");
                if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
                    Log.i(LogTag.PUSH, " -->> , intent = " + intent + ", sPage = " + sPage);
                }
                // Only a page equal to "MessageBox", ignoring case, passes: "messagebox" builds
                // the config, while "ViolationQuery" or an empty value does not.
                if (!TextUtils.isEmpty(sPage) && !sPage.equalsIgnoreCase("ViolationQuery")
                        && sPage.equalsIgnoreCase("MessageBox")) {
                    ActivityConfigurationContent config = new ActivityConfigurationContent();
                    config.setActivityTitle("消息盒子");
                    // 读取MESSAGE_URL时经由UrlAspect织入
                    JoinPoint urlPoint = Factory.makeJP(messageUrlPart, controller, null);
                    UrlAspect aspect = UrlAspect.aspectOf();
                    // MessageUrlClosure reads index 0 as the controller and index 1 as the join
                    // point.
                    Object[] args = {controller, urlPoint};
                    config.setPageUrl((String) aspect.weaveJoinPoint(
                            new MessageUrlClosure(args).linkClosureAndJoinPoint(4096)));
                    config.setMapAdCheckBoxShow(false);
                }
            } else if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
                Log.i(LogTag.PUSH, "intent == null || isFirst()");
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Body of the intercepted MESSAGE_URL read; returns the static field's current value.
     */
    static final String getMessageUrl(OutBeginController controller, JoinPoint point) {
        return ThirdPartyUrlConfigs.MESSAGE_URL;
    }

    // 不经声明地抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so any Throwable, checked or not, is thrown as is;
        // the RuntimeException return type only lets callers write throw rethrow(...) and is never
        // actually returned.
        throw (T) thrown;
    }

    /**
     * Private, so instances come only from Holder.
     */
    private OutBeginController() {
    }

    public static final class Holder {
        /**
         * Created when Holder is first used, under JVM class-initialization rules, giving one
         * shared controller whose currentIntent and lastStartMillis all callers share.
         */
        public static final OutBeginController INSTANCE = new OutBeginController();
    }
}
