/*
 * Handles "hideProgress" by asking the owning fragment to hide its progress indicator. The message
 * and callback are unused, and nothing is sent back to the page.
 */
package com.welvivik.hybrid.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

// 隐藏进度条
public class HideProgressActionHandler extends SimpleActionHandler {

    public HideProgressActionHandler(NewWebviewFragment fragment) {
        super("hideProgress", fragment);
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject actionMessage, @Nullable XJsCallback callback) {
        getFragment().hideProgress();
    }
}
