/*
 * Handles "logout" by showing a short toast saying the account was signed in on another device,
 * then passing the activity to the user data source to sign out. The message and callback are
 * unused.
 */
package com.welvivik.hybrid.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.library_base.user.UserDataSource;
import com.blankj.utilcode.util.ToastUtils;

import org.json.JSONObject;

public class LogoutActionHandler extends SimpleActionHandler {

    public LogoutActionHandler(NewWebviewFragment fragment) {
        super("logout", fragment);
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject actionMessage, @Nullable XJsCallback callback) {
        ToastUtils.showShort("您的账号已在其它设备登录，如非本人操作，请修改密码！");
        UserDataSource.getInstance().logout(getActivity());
    }
}
