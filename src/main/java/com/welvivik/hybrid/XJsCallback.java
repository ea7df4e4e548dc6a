package com.welvivik.hybrid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's callback for one message: calls the JavaScript function named callBack with
 * {"code":0,"data":...} on success or {"code":code,"message":...} on failure.
 */
public class XJsCallback {
    private final String callbackName;
    private final XWebView webView;

    public XJsCallback(String callbackName, XWebView webView) {
        this.callbackName = callbackName;
        this.webView = webView;
    }

    public void success(JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            result.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        invoke(result);
    }

    public void failure(int code, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        invoke(result);
    }

    private void invoke(JSONObject result) {
        if (webView != null) {
            webView.invokeJsScript(String.format("%s(%s)", callbackName, result));
        }
    }
}
