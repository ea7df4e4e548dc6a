/*
 * A web view built on BaseWebView. Every constructor stores the context and exposes two JavaScript
 * bridges, JsBridge as "mapbar" and IntegralWebBridge as "duiba_app". Pages loaded in it can call
 * into the app through either name.
 */
package com.ellaza.android.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.ellaza.android.manager.mileage.IntegralWebBridge;
import com.ellaza.android.util.JsBridge;
import com.ellaza.android.util.service.ActivityConfigurationContent;
import com.ellaza.feature_webview_lib.base.BaseWebView;

public class WebViewManager extends BaseWebView {

    public WebViewManager(Context context) {
        super(context);
        mContext = context;
        // All three constructors repeat these registrations, so a new constructor must do the same
        // or pages lose the bridges.
        addJavascriptInterface(new JsBridge(this, context), "mapbar");
        addDuibaAppInterface();
    }

    public WebViewManager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        addJavascriptInterface(new JsBridge(this, context), "mapbar");
        addDuibaAppInterface();
    }

    public WebViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        addJavascriptInterface(new JsBridge(this, context), "mapbar");
        addDuibaAppInterface();
    }

    private void addDuibaAppInterface() {
        addJavascriptInterface(new IntegralWebBridge(), "duiba_app");
    }

    @Override
    public Context getMyContext() {
        return mContext;
    }

    /**
     * Callable from page JavaScript. Builds a page configuration from the given url and title,
     * with the map ad checkbox hidden.
     */
    @Override
    @JavascriptInterface
    public void startUrlForNewView(String url, String title) {
        ActivityConfigurationContent configuration = new ActivityConfigurationContent();
        configuration.setActivityTitle(title);
        configuration.setPageUrl(url);
        configuration.setMapAdCheckBoxShow(false);
    }

}
