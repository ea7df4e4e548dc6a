package com.welvivik.hybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web view: JavaScript and DOM storage on, page events reported to an XWebViewListener,
 * and agent objects the page calls as window.name.
 */
public class XWebView extends com.tencent.smtt.sdk.WebView {
    private XWebViewListener webViewListener;

    /**
     * @param defaultSettings whether to apply the settings the app's pages need
     */
    @SuppressLint("SetJavaScriptEnabled")
    public XWebView(Context context, AttributeSet attrs, boolean defaultSettings) {
        super(context, attrs);
        if (defaultSettings) {
            WebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (webViewListener != null) {
                    webViewListener.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                super.onPageFinished(view, url);
                if (webViewListener != null) {
                    webViewListener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webViewListener != null) {
                    webViewListener.onReceiveError(errorCode, description, failingUrl);
                }
            }
        });
        setWebChromeClient(new WebChromeClient());
    }

    public void setWebViewListerner(XWebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    @SuppressLint("JavascriptInterface")
    public void addMobileAgentObject(BaseMobileAgent agent, String name) {
        agent.setWebView(this);
        addJavascriptInterface(agent, name);
    }

    /**
     * Runs script in the page, on the UI thread.
     */
    public void invokeJsScript(final String script) {
        post(() -> evaluateJavascript(script, null));
    }

    /**
     * Reports the page title to the listener; extend it to handle the page's dialogs.
     */
    public class WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {
        @Override
        public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (webViewListener != null) {
                webViewListener.onReceiveTitle(title);
            }
        }
    }
}
