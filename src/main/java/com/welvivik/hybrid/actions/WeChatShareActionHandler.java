/*
 * Opens a share panel for the "share" action using the page's title, content and url plus the app
 * launcher icon, optionally restricted by a share type. A single listener held in a field reports
 * the outcome. Success and certain platform failures show toasts, while start and cancel are only
 * logged. The JS callback is never invoked, so the page learns nothing about the outcome.
 */
package com.welvivik.hybrid.actions;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.ShareHelper;
import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.R;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

public class WeChatShareActionHandler extends SimpleActionHandler {
    private static final String TAG = "WeChatShareActionHandle";

    public WeChatShareActionHandler(NewWebviewFragment fragment) {
        super("share", fragment);
    }


    @Override
    public void handleAction(@NonNull String actionName, @Nullable JSONObject params, @Nullable XJsCallback callback) {
        if (null == params) {
            return;
        }
        //标题
        String title = params.optString("title");
        //内容
        String content = params.optString("content");

        params.optString("imagePath");
        //跳转链接
        String url = params.optString("url");
        // A present, non-zero shareType is passed through to ShareHelper; an absent or zero value
        // uses the constructor without it. optInt returns 0 for non-numeric values, so those also
        // take the default path.
        if (params.has("shareType") && 0 != params.optInt("shareType")) {
            new ShareHelper(getActivity(), title, content, url, R.mipmap.ic_launcher, params.optInt("shareType"), customShareListener2).open();
        } else {
            new ShareHelper(getActivity(), title, content, url, R.mipmap.ic_launcher, customShareListener2).open();


        }
    }
    /**
     * The listener is created once along with the handler, so every share started here reports
     * through the same instance.
     */
    ShareHelper.CustomShareListener2 customShareListener2 = new ShareHelper.CustomShareListener2() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            super.onStart(platform);
            LogUtil.d(TAG, "ShareHelper callback onStart");

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.d(TAG, "ShareHelper callback onResult " + platform);

            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, final Throwable t) {
            LogUtil.d(TAG, "ShareHelper callback onError " + platform + " err=" + t);
            // t是第三方文案
            if (SHARE_MEDIA.WEIXIN.equals(platform) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform) || SHARE_MEDIA.WEIXIN_FAVORITE.equals(platform)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A message containing the not-installed phrase gets its own toast. Any
                        // other error shows the generic failure text with the message appended,
                        // which reads "null" when there is no message.
                        if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("没有安装应用")) {
                            Toast.makeText(getActivity(), "未安装微信，无法分享", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), "分享失败," + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            super.onCancel(platform);
            LogUtil.d(TAG, "ShareHelper callback onCancel");
        }
    };
    private static final int SHARETYPE_UNSELECTED = 0;
    private static final int SHARETYPE_SESSION = 1;
    private static final int SHARETYPE_TIME_LINE = 2;



}
