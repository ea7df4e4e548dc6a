package com.ellaza.mapdal;

import android.util.Log;

/**
 * 引擎层日志，可带级别（数字越大越详细）
 */
public class Logger {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(int level, String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void w(int level, String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
