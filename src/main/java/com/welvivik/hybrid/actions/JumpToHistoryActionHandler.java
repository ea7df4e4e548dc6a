/*
 * Moves the fragment's WebView to the first back/forward history entry whose original URL equals
 * the message's "history" string. The step count is taken relative to the current entry, so one
 * call can go either back or forward.
 */
package com.welvivik.hybrid.actions;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class JumpToHistoryActionHandler extends SimpleActionHandler {


    public JumpToHistoryActionHandler(NewWebviewFragment fragment) {
        super("jumpToHistory", fragment);
    }

    private static final String KEY_URL = "history";

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject actionMessage, @Nullable XJsCallback callback) {
        if (actionMessage == null) {
            return;
        }
        String urlString = actionMessage.optString(KEY_URL);
        WebView xWebView = getFragment().getWebView();
        WebBackForwardList forwardList = xWebView.copyBackForwardList();
        for (int i = 0; i < forwardList.getSize(); i++) {
            if (TextUtils.equals(urlString, forwardList.getItemAtIndex(i).getOriginalUrl())) {
                // Offset from the current entry: with current index 3, a match at index 1 gives -2
                // (two steps back) and a match at index 4 gives +1.
                int forward = i - forwardList.getCurrentIndex();
                if (xWebView.canGoBackOrForward(forward)) {
                    xWebView.goBackOrForward(forward);
                }
                // Stops at the first match, so later duplicate entries are ignored even when the
                // jump cannot be made.
                break;
            }
        }
    }
}
