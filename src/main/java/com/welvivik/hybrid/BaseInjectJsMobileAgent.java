/*
 * Receives messages that web-page JavaScript posts through postMessage, reads them as a JSON
 * envelope with "action", "params" and "callBack" fields, and passes the pieces to the subclass's
 * onReceiveMessageFromJs. Params become a JSONObject and the callback name becomes an XJsCallback
 * bound to getWebView(), each only when present and not the text "null". Malformed JSON is logged
 * and the message is dropped.
 */
package com.welvivik.hybrid;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应有h5页面注入的js方法
 * <p>
 * 对js 调用的实现
 * <p>
 * 方法名称和参数内容与 h5定义的保持一致
 */

public abstract class BaseInjectJsMobileAgent extends BaseMobileAgent {
    private static final String TAG = "BaseInjectJsMobileAgent";


    protected abstract void onReceiveMessageFromJs(@NonNull String action, @Nullable JSONObject jsonObject, @Nullable XJsCallback callback, @NonNull String originalParams);

    @JavascriptInterface
    public void postMessage(@NonNull String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String action = jsonObject.optString("action");
            final String originalParams = jsonObject.optString("params");
            String callBack = jsonObject.optString("callBack");
            Log.d(TAG, String.format("#ReceiveMessageFromJs, action=%s, params=%s, callBack=%s", action, originalParams, callBack));
            // For {"action":"close","params":"","callBack":"cb1"} the handler gets a null object
            // and a callback for "cb1". If params is not a JSON object, the parse throws and the
            // handler is not called.
            onReceiveMessageFromJs(action, TextUtils.isEmpty(originalParams) || "null".equals(originalParams) ? null : new JSONObject(originalParams),
                    TextUtils.isEmpty(callBack) || "null".equals(callBack) ? null : new XJsCallback(callBack, getWebView()),
                    originalParams);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "postMessage收到了非法的数据， JSONException=" + e.getMessage());
        }
    }

}
