package com.ellaza.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 屏幕常亮的开关（作用于Activity的窗口）。
 */
public class AppSystemUtil {

	public static void keepScreenOn(Context context) {
		if (context instanceof Activity) {
			((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public static void allowScreenOff(Context context) {
		if (context instanceof Activity) {
			((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
}
