package com.ellaza.android.account;

import android.text.TextUtils;

import com.fenmerex.navi.account.LoginManager;
import com.fenmerex.sdk.NaviManager;
import com.fenmerex.sdk.ProjectConfig;

/**
 * SDK 的登录任务：以接入方设置的用户 id（昵称）登录，结果由 NaviManager 通知登录监听。
 */
public class LoginTask extends Task {

    @Override
    public void execute() {
        NaviManager.getInstance().setLoggingIn();
        String userId = ProjectConfig.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            new LoginManager().loginByNickname(userId);
        } else {
            NaviManager.getInstance().onLoginFailed("用户 id 为空");
        }
        finish();
    }
}
