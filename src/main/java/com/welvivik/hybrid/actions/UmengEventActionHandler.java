/*
 * Forwards a page-reported analytics event to UmengAgent.onEvent using the "eventId" and
 * "eventName" params. Calls without params are ignored, missing keys reach the agent as empty
 * strings through optString, and nothing is sent back through the callback.
 */
package com.welvivik.hybrid.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

public class UmengEventActionHandler extends SimpleActionHandler {
    private static final String KEY_EVENTID = "eventId";
    private static final String KEY_EVENTNAME = "eventName";

    public UmengEventActionHandler(NewWebviewFragment fragment) {
        super("umengEvent", fragment);
    }


    @Override
    public void handleAction(@NonNull String actionName, @Nullable JSONObject params, @Nullable XJsCallback callback) {

        if (null == params) {
            return;
        }
        String eventName = params.optString(KEY_EVENTNAME);
        String eventId = params.optString(KEY_EVENTID);
        UmengAgent.onEvent(getActivity(), eventId, eventName);
    }
}
