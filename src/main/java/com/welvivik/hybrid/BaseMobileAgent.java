package com.welvivik.hybrid;

/**
 * An object exposed to the page's JavaScript; it keeps the XWebView it was added to.
 */
public abstract class BaseMobileAgent {
    private XWebView webView;

    void setWebView(XWebView webView) {
        this.webView = webView;
    }

    public XWebView getWebView() {
        return webView;
    }

    public void release() {
        webView = null;
    }
}
