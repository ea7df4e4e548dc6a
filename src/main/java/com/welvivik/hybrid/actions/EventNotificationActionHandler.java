/*
 * Wraps the page's event and data fields in a JsNotificationEvent and posts it through
 * EventBusManager, so native subscribers can react without this handler knowing about them.
 * Nothing is returned to the page.
 */
package com.welvivik.hybrid.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.bean.JsNotificationEvent;

import org.json.JSONObject;

/**
 * 将H5发来的事件通知转发到EventBus
 */
public class EventNotificationActionHandler extends SimpleActionHandler {

    private static final String KEY_EVENT = "event";
    private static final String KEY_DATA = "data";
    public EventNotificationActionHandler(NewWebviewFragment fragment) {
        super("eventNotification", fragment);
    }


    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject actionMessage, @Nullable XJsCallback callback) {
        if (actionMessage == null) {
            return;
        }
        // Missing fields become empty strings, so an event is still posted when both keys are
        // absent; only a null message is dropped.
        String event = actionMessage.optString(KEY_EVENT);
        String name = actionMessage.optString(KEY_DATA);
        //post eventbus
        EventBusManager.post(new JsNotificationEvent(event, name));
    }
}
