/*
 * Registers the "onStatisticsEvent" action name so pages can call it, but handleAction does
 * nothing: params are ignored and the callback is never answered.
 */
package com.welvivik.hybrid.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

public class ZhonghuanEventActionHandler extends SimpleActionHandler {
    public ZhonghuanEventActionHandler(NewWebviewFragment fragment) {
        super("onStatisticsEvent", fragment);
    }


    @Override
    public void handleAction(@NonNull String actionName, @Nullable JSONObject params, @Nullable XJsCallback callback) {
    }
}
