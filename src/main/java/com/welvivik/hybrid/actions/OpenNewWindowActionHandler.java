/*
 * Handles "openNewWindow" by starting a new NewWebviewActivity on top of the current screen. The
 * url, title, tag and hideNavigationBar flag are copied from the message into intent extras.
 */
package com.welvivik.hybrid.actions;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewActivity;
import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

public class OpenNewWindowActionHandler extends SimpleActionHandler {


    public OpenNewWindowActionHandler(NewWebviewFragment fragment) {
        super("openNewWindow", fragment);
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject actionMessage, @Nullable XJsCallback callback) {
        if (actionMessage == null) {
            return;
        }
        // Missing fields become empty strings and a missing flag becomes false, so the new screen
        // still starts even with an empty url; only a null message stops it.
        String urlStr = actionMessage.optString("url");
        String title = actionMessage.optString("title");
        String tag =  actionMessage.optString("tag");
        boolean hideNav = actionMessage.optBoolean("hideNavigationBar");
        getActivity().startActivity(new Intent(getActivity(), NewWebviewActivity.class)
        .putExtra("url", urlStr)
        .putExtra("title",title)
        .putExtra("tag", tag)
        .putExtra("hideNavigationBar", hideNav));
    }
}
