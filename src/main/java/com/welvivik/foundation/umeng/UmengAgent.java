package com.welvivik.foundation.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports statistics events to Umeng analytics.
 */
public class UmengAgent {

    public static void onEvent(Context context, String eventId, String eventName) {
        MobclickAgent.onEvent(context, eventId, eventName);
    }
}
