package com.welvivik.hybrid.actions;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewActivity;
import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

/**
 * Registered as "showNavigationBar"; it sets the title bar VISIBLE. It does nothing unless the
 * host activity is a NewWebviewActivity.
 */
public class ShowNavBarActionHandler extends SimpleActionHandler {

    public ShowNavBarActionHandler(NewWebviewFragment fragment) {
        super("showNavigationBar", fragment);
    }


    @Override
    public void handleAction(@NonNull String actionName, @Nullable JSONObject params, @Nullable XJsCallback callback) {
        if(this.getActivity() instanceof NewWebviewActivity){
            ((NewWebviewActivity) this.getActivity()).getTitleBarView().setVisibility(View.VISIBLE);
        }
    }
}
