package com.welvivik.foundation.umeng;

import android.content.Context;

import com.umeng.social.UMengAnalysis;

/**
 * Reports the pages' statistics events to Umeng analytics.
 */
public class UmengAgent {

    public static void onEvent(Context context, String eventId, String eventName) {
        UMengAnalysis.sendEvent(eventId, eventName);
    }
}
