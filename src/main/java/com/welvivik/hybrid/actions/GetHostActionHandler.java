/*
 * Answers "getHost" with a fixed base URL under the urlHost key, passed back to the page through
 * onResult. The incoming message is ignored, so every call gets the same answer.
 */
package com.welvivik.hybrid.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Web获取host
 */
public class GetHostActionHandler extends SimpleActionHandler {


    public GetHostActionHandler(NewWebviewFragment fragment) {
        super("getHost", fragment);
    }

    private static final String KEY_URLHOST = "urlHost";

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject actionMessage, @Nullable XJsCallback callback) {
        Map<String, String> result = new HashMap<>();
        // The value is a constant in code, so changing the host the page sees means editing this
        // line.
        result.put(KEY_URLHOST, "http://host.example:84/");
        onResult(result, callback);
    }
}
