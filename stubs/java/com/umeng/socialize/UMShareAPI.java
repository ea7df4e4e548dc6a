package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Umeng share's UMShareAPI. Shares here go out through Android intents whose outcome
 * is known when they start, so no activity result has to be read back.
 */
public class UMShareAPI {
    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
