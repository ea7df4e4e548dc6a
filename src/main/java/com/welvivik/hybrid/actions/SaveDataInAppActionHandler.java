/*
 * Handles "saveDataInApp" by writing the page's dataValue under dataKey into SPUtils storage as
 * strings. No reply is sent to the page.
 */
package com.welvivik.hybrid.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.XWebView;
import com.welvivik.mvvmbase.utils.SPUtils;

import org.json.JSONObject;

public class SaveDataInAppActionHandler extends SimpleActionHandler {

    private XWebView mWebView;

    public SaveDataInAppActionHandler(NewWebviewFragment fragment) {
        super("saveDataInApp", fragment);
        mWebView = fragment.getWebView();
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject actionMessage, @Nullable XJsCallback callback) {
        if (actionMessage == null) {
            return;
        }
        // Missing fields are stored as empty strings rather than rejected, so the page has to send
        // both of them.
        String dataKey = actionMessage.optString("dataKey");
        String dataValue = actionMessage.optString("dataValue");
        SPUtils.getInstance().put(dataKey, dataValue);
    }
}
