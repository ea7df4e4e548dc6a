/*
 * Handles the "showProgress" JS action by telling the owning fragment to show its progress
 * indicator. Params and callback are ignored, and no result is sent back to the page.
 */
package com.welvivik.hybrid.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

public class ShowProgressActionHandler extends SimpleActionHandler {

    public ShowProgressActionHandler(NewWebviewFragment fragment) {
        super("showProgress", fragment);
    }


    @Override
    public void handleAction(@NonNull String actionName, @Nullable JSONObject params, @Nullable XJsCallback callback) {
        getFragment().showProgress();
    }
}
