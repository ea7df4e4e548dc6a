/*
 * Handles "hideNavigationBar" by setting the host activity's title bar view to GONE, which also
 * frees the space it took in the layout. The message is ignored.
 */
package com.welvivik.hybrid.actions;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewActivity;
import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

// 导航栏不显示返回按钮也不显示文字
public class HideNavBarActionHandler extends SimpleActionHandler {

    public HideNavBarActionHandler(NewWebviewFragment fragment) {
        super("hideNavigationBar", fragment);
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject actionMessage, @Nullable XJsCallback callback) {
        // Only a NewWebviewActivity exposes the title bar here, so under any other host the call
        // does nothing.
        if (getActivity() instanceof NewWebviewActivity) {
            ((NewWebviewActivity) getActivity()).getTitleBarView().setVisibility(View.GONE);
        }
    }
}
