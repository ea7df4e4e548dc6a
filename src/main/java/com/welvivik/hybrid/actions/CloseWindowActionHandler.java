/*
 * Handles the "close" action from the page by finishing the host activity, which closes the whole
 * screen rather than only the web view. The message and callback are ignored, and no result is
 * sent back.
 */
package com.welvivik.hybrid.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

public class CloseWindowActionHandler extends SimpleActionHandler {

    public CloseWindowActionHandler(NewWebviewFragment fragment) {
        super("close", fragment);
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject actionMessage, @Nullable XJsCallback callback) {
        getActivity().finish();
    }
}
