/*
 * Exposes objects to JavaScript running in a web view. getApp hands the page a new JsApp, and that
 * object's getPageManager hands out a new JsPageManager, which reports the screen orientation.
 * Every call builds a fresh object, and each accessor logs its call under the WEBVIEW tag, both to
 * the log and to the console printer, when debug logging is enabled.
 */
package com.ellaza.android.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.LayoutUtils;
import com.ellaza.feature_webview_lib.base.BaseWebView;
import com.ellaza.feature_webview_lib.base.BasicJavaScript;

public class JsBridge extends BasicJavaScript {
    /**
     * Context given to either constructor, kept alongside the one that is also passed to the
     * superclass.
     */
    private Context context;

    /**
     * Constructs with the context.
     * <P>
     * 构造函数：初始化Context。
     * </P>
     * 
     * @param context
     *            the application context
     */
    public JsBridge(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Constructs with the BaseWebView and context.
     * <P>
     * 构造函数：初始化Context。
     * </P>
     * 
     * @param baseWebView
     *            the web view to register
     * @param context
     *            the application context
     */
    public JsBridge(BaseWebView baseWebView, Context context) {
        super(baseWebView, context);
        this.context = context;
    }

    @JavascriptInterface
	@Override
    public JsApp getApp() {
        if (Log.isLoggable(LogTag.WEBVIEW, Log.DEBUG)) {
            Log.d(LogTag.WEBVIEW, " -->> getApp");
            LogUtil.printConsole(" -->> getApp");
        }
        return new JsApp();
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the JsBridge that created it.
     */
    public class JsApp extends MapbarApp {
        @JavascriptInterface
        public void shareUMeng(String url, String title, String content, String imgUrl) {
            GlobalUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        @Override
        public JsPageManager getPageManager() {
            if (Log.isLoggable(LogTag.WEBVIEW, Log.DEBUG)) {
                Log.d(LogTag.WEBVIEW, " -->> getPageManager");
                LogUtil.printConsole(" -->> getPageManager");
            }
            return new JsPageManager();
        }

    }

    public class JsPageManager extends PageManager {
        @JavascriptInterface
        public boolean isLandscape() {
            // Read fresh on each call, so the page sees the orientation at the moment it asks.
            boolean b = LayoutUtils.isLandscape();
            if (Log.isLoggable(LogTag.WEBVIEW, Log.DEBUG)) {
                String log = " -->> isLandscape = " + b;
                Log.d(LogTag.WEBVIEW, log);
                LogUtil.printConsole(log);
            }
            return b;
        }
    }
}
