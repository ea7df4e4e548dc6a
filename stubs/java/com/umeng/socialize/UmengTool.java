package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Umeng share's UmengTool: checks that the app has the WeChat callback activity
 * (PACKAGE.wxapi.WXEntryActivity) and logs the result.
 */
public class UmengTool {

    public static void checkWx(Activity activity) {
        String name = activity.getPackageName() + ".wxapi.WXEntryActivity";
        try {
            Class.forName(name);
            Log.i("UmengTool", "WeChat callback activity found: " + name);
        } catch (ClassNotFoundException e) {
            Log.e("UmengTool", "WeChat callback activity missing: " + name);
        }
    }
}
