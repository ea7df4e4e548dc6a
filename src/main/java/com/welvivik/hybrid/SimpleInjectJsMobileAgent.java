/*
 * Adapts BaseInjectJsMobileAgent to a single listener. Each message from page JavaScript is passed
 * to the registered OnReceiveMessageListener without paramsText. Messages are dropped while no
 * listener is set.
 */
package com.welvivik.hybrid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class SimpleInjectJsMobileAgent extends BaseInjectJsMobileAgent {

    private static final String TAG = "SimpleInjectJsMobileAgent";

    private OnReceiveMessageListener mOnReceiveMessageListener;

    /**
     * 将js传来的消息转发给监听者
     */
    @Override
    protected void onReceiveMessageFromJs(@NonNull final String action, @Nullable final JSONObject json, @Nullable final XJsCallback callBack, @NonNull String paramsText) {
        if (mOnReceiveMessageListener != null) {
            mOnReceiveMessageListener.onReceiveMessageFromJs(action, json, callBack);
        }
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener onReceiveMessageListener) {
        // Only one listener is kept; setting a new one replaces the old, and null stops
        // forwarding.
        this.mOnReceiveMessageListener = onReceiveMessageListener;
    }

    @Override
    public void release() {
        super.release();
    }

    public interface OnReceiveMessageListener {
        void onReceiveMessageFromJs(@NonNull String action, @Nullable JSONObject object, @Nullable XJsCallback back);
    }

}
