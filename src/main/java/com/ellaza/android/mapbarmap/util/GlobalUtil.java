package com.ellaza.android.mapbarmap.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakSuccinctListeners;

/**
 * 全局对象：应用上下文、主线程Handler、当前主Activity及前后台状态。
 */
public class GlobalUtil {

	private static Context context;

	private static Handler handler;

	private static Activity mainActivity;

	private static boolean debugMode;

	private static String resPackageName;

	private static boolean isBackGround;

	private static boolean isOneKeyNavi;

	private static WeakSuccinctListeners backGroundListeners = new WeakSuccinctListeners();

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		GlobalUtil.context = context;
	}

	public static Resources getResources() {
		return context.getResources();
	}

	public static Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	public static void setHandler(Handler handler) {
		GlobalUtil.handler = handler;
	}

	public static Activity getMainActivity() {
		return mainActivity;
	}

	public static void setMainActivity(Activity mainActivity) {
		GlobalUtil.mainActivity = mainActivity;
		if (mainActivity != null && context == null) {
			context = mainActivity.getApplicationContext();
		}
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static void syncIsDebugMode(Context context) {
		debugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static String getResPackageName() {
		return resPackageName;
	}

	public static void setResPackageName(String resPackageName) {
		GlobalUtil.resPackageName = resPackageName;
	}

	public static String getAppProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null && am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return context.getPackageName();
	}

	public static boolean isBackGround() {
		return isBackGround;
	}

	public static void setIsBackGround(boolean isBackGround) {
		GlobalUtil.isBackGround = isBackGround;
		if (isBackGround) {
			backGroundListeners.conveyEvent();
		}
	}

	/**
	 * 应用转入后台时通知（弱引用持有）。
	 */
	public static void addBackGroundListener(Listener.SuccinctListener listener) {
		backGroundListeners.add(listener);
	}

	public static boolean getIsOneKeyNavi() {
		return isOneKeyNavi;
	}

	public static void setIsOneKeyNavi(boolean isOneKeyNavi) {
		GlobalUtil.isOneKeyNavi = isOneKeyNavi;
	}

	public static boolean isNotUIThread() {
		return Looper.myLooper() != Looper.getMainLooper();
	}

	/**
	 * 在主线程执行：已在主线程则直接执行，否则投递到主线程。
	 */
	public static void runInForeground(Runnable runnable) {
		if (isNotUIThread()) {
			getHandler().post(runnable);
		} else {
			runnable.run();
		}
	}

	public static int getOriginalDpi() {
		return getResources().getDisplayMetrics().densityDpi;
	}

	public static int getMobileApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	public static void hideKeyboard() {
		if (mainActivity == null) {
			return;
		}
		View view = mainActivity.getCurrentFocus();
		if (view == null) {
			view = mainActivity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
