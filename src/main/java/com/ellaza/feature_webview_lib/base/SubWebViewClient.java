package com.ellaza.feature_webview_lib.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Chains two clients so a second setWebViewClient on BaseWebView does not drop the first: every
 * callback reaches the earlier client first and then the later one. A URL load is taken over when
 * either client takes it over.
 */
class SubWebViewClient extends WebViewClient {
    private final WebViewClient first;
    private final WebViewClient second;

    SubWebViewClient(WebViewClient first, WebViewClient second) {
        this.first = first;
        this.second = second;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = first != null && first.shouldOverrideUrlLoading(view, url);
        if (!handled && second != null) {
            handled = second.shouldOverrideUrlLoading(view, url);
        }
        return handled;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        boolean handled = first != null && first.shouldOverrideUrlLoading(view, request);
        if (!handled && second != null) {
            handled = second.shouldOverrideUrlLoading(view, request);
        }
        return handled;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (first != null) {
            first.onPageStarted(view, url, favicon);
        }
        if (second != null) {
            second.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (first != null) {
            first.onPageFinished(view, url);
        }
        if (second != null) {
            second.onPageFinished(view, url);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (first != null) {
            first.onReceivedError(view, errorCode, description, failingUrl);
        }
        if (second != null) {
            second.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (first != null) {
            first.onReceivedError(view, request, error);
        }
        if (second != null) {
            second.onReceivedError(view, request, error);
        }
    }

    /**
     * The certificate decision is left to the later client alone, so the handler is answered once.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        WebViewClient target = second != null ? second : first;
        if (target != null) {
            target.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }
}
