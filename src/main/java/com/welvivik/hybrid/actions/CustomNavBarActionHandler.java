/*
 * Handles "customNavBar" by reading a page title out of a nested JSON payload and setting it on
 * the title bar of the fragment's activity. Each layer arrives as a string that has to be parsed
 * again: configuer holds a JSON string, and its navigationBar field holds another.
 */
package com.welvivik.hybrid.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomNavBarActionHandler extends SimpleActionHandler {
    private NewWebviewFragment fragment;


    public CustomNavBarActionHandler(NewWebviewFragment fragment) {
        super("customNavBar", fragment);
        this.fragment = fragment;
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject actionMessage, @Nullable XJsCallback callback) {
        if (actionMessage == null) {
            return;
        }
        String confiurations = actionMessage.optString("configuer");
        try {
            // A missing configuer key gives an empty string, which the JSONObject constructor
            // rejects, so the catch ends the call with the title unchanged.
            JSONObject jsonObject = new JSONObject(confiurations);
            String navigationBar = jsonObject.optString("navigationBar");
            JSONObject navigationJSObject = new JSONObject(navigationBar);
            // If navigationBar has no title, optString returns an empty string, and the bar title
            // is then set to empty.
            String title = navigationJSObject.optString("title");
            fragment.getTitlebarActivity().getTitleBarView().setTitle(title);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
