package com.fenmerex.navi.utils;

import android.content.Context;

import com.tencent.tauth.Tencent;

/**
 * QQ 分享：QQ 开放平台的应用 id 与共用的 Tencent 实例
 */
public class ShareHelper2 {
    public static String appId = "YOUR_QQ_APP_ID";
    public static Tencent qqApi;

    public ShareHelper2(Context context) {
        if (qqApi == null) {
            qqApi = Tencent.createInstance(appId, context);
        }
    }
}
