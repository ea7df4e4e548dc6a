package com.welvivik.hybrid;

/**
 * Page load events of an XWebView; override the ones of interest.
 */
public class XWebViewListener {

    public void onPageStarted(String url) {
    }

    public void onPageFinished(String url) {
    }

    public void onReceiveTitle(String title) {
    }

    public void onReceiveError(int errorCode, String description, String failingUrl) {
    }
}
