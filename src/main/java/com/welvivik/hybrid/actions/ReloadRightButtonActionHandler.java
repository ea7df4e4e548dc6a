/*
 * Handles "reloadNavBarRightButtons" by rebuilding up to two right-side title bar buttons from a
 * JSON description sent by the page. The nested configuer string is parsed, and its navigationBar
 * part is mapped with Gson to a NavBarRightButtonBean. All right-side controls are then hidden,
 * and the first and second items are shown again as an icon or as text. Tapping a button runs the
 * named JavaScript function in the web view captured when the handler was built.
 */
package com.welvivik.hybrid.actions;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewActivity;
import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.XWebView;
import com.welvivik.hybrid.bean.NavBarRightButtonBean;
import com.welvivik.library_base.widget.TitleBarView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重新布局标题栏右侧按钮
 */
public class ReloadRightButtonActionHandler extends SimpleActionHandler {

    private Gson gson = new Gson();
    /**
     * Taken from the fragment in the constructor and used by both click listeners to call back
     * into the page.
     */
    private XWebView mWebView;
    private NewWebviewActivity titlebarActivity;

    public ReloadRightButtonActionHandler(NewWebviewFragment fragment) {
        super("reloadNavBarRightButtons", fragment);
        mWebView = fragment.getWebView();

    }

    private static final String KEY_CONFIGURE = "configuer";
    private static final String KEY_NAVIGATIONBAR = "navigationBar";

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject actionMessage, @Nullable XJsCallback callback) {
        if (actionMessage == null) {
            return;
        }
        try {
            String configure = actionMessage.optString(KEY_CONFIGURE);
            // A missing configuer key gives an empty string, which fails to parse, so the call
            // ends in the catch before the title bar is touched.
            JSONObject configureJS = new JSONObject(configure);
            String navigationBar = configureJS.optString(KEY_NAVIGATIONBAR);
            //messageJS中取出navigationJS
            NavBarRightButtonBean navBarRightButtonBean = gson.fromJson(navigationBar, NavBarRightButtonBean.class);
            // When the host is not a NewWebviewActivity, the method returns here and leaves the
            // title bar untouched.
            if (!(getActivity() instanceof NewWebviewActivity)) {
                return;
            }
            titlebarActivity = (NewWebviewActivity) getActivity();

            TitleBarView titleBarView = titlebarActivity.getTitleBarView();
            // All four right-side controls are hidden first, so a reload replaces the earlier
            // buttons instead of adding to them. A null bean, hidden set to 1, or no rightButtons
            // therefore leaves the right side empty.
            titleBarView.setRightTextVisibility(false);
            titleBarView.setRightMoreTextVisibility(false);
            titleBarView.setOneRightImageVisibility(false);
            titleBarView.setMoreRightImageVisibility(false);
            if (navBarRightButtonBean == null) {
                return;
            }
            if (navBarRightButtonBean.hidden == 1) {
                return;
            }

            List<NavBarRightButtonBean.ButtonItem> rightButtons = navBarRightButtonBean.rightButtons;
            if (rightButtons == null) {
                return;
            }
            // Only the first two items are used, and any further entries are ignored.
            if (rightButtons.size() > 0) {
                final NavBarRightButtonBean.ButtonItem one_button = rightButtons.get(0);
                View.OnClickListener oneOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The action is called as a global function with no arguments: an action
                        // of onShare runs onShare() in the page.
                        mWebView.invokeJsScript(String.format("%s()", one_button.action));
                    }
                };
                // An icon takes precedence over a title, and an item with neither shows nothing in
                // its slot.
                if (!TextUtils.isEmpty(one_button.icon)) {
                    ImageView imageView = titleBarView.setOneRightImageVisibility(true);
                    imageView.setOnClickListener(oneOnClickListener);
                    Glide.with(getActivity()).load(one_button.icon).into(imageView);
                } else if (!TextUtils.isEmpty(one_button.title)) {
                    titleBarView.showRightText(one_button.title, oneOnClickListener);
                }
            }
            if (rightButtons.size() > 1) {
                final NavBarRightButtonBean.ButtonItem more_button = rightButtons.get(1);
                View.OnClickListener moreOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The second button goes through evaluateJavascript with no result
                        // callback, while the first uses invokeJsScript; both run the same
                        // action() form.
                        mWebView.evaluateJavascript(String.format("%s()", more_button.action), null);
                    }
                };
                if (!TextUtils.isEmpty(more_button.icon)) {
                    ImageView imageView = titleBarView.setMoreRightImageVisibility(true);
                    imageView.setOnClickListener(moreOnClickListener);
                    Glide.with(getActivity()).load(more_button.icon).into(imageView);
                } else if (!TextUtils.isEmpty(more_button.title)) {
                    titleBarView.showRightMoreText(more_button.title, moreOnClickListener);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
