package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics' MobclickAgent: events go to the log, as the analytics service
 * cannot be reached.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("MobclickAgent", "event " + eventId + ": " + label);
    }
}
