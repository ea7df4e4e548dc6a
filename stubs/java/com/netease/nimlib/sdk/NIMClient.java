package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Stand-in for NetEase IM's NIMClient. The IM cloud cannot be had, so the services it hands out
 * are LocalImServer's, which keeps accounts, teams, members and messages in this process.
 */
public class NIMClient {

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        if (info != null) {
            LocalImServer.get().autoLogin(info);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        return LocalImServer.get().service(clazz);
    }
}
