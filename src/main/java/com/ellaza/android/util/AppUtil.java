/*
 * Static helpers for app-level Android queries: bringing a running task of this package to the
 * front, reading and caching a channel tag from manifest meta-data, and checking foreground state,
 * GPS and media volume, plus leaving full screen. Most methods get the application context from
 * GlobalUtil.getContext(), so that context must be ready before they run. The channel string is
 * cached in a static field that starts empty and is filled by getUmengChannel. isVolumeBelow
 * builds on getStreamVolumes and reads its two-element result as maximum, then current.
 */
package com.ellaza.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ellaza.android.AppConstants;
import com.ellaza.android.NaviApplication;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.List;

/**
 * 应用相关的工具类
 * 
 */
public class AppUtil {
	/**
	 * 非首次调用时，将本应用位于任务栈顶的Activity移到前台并结束当前Activity
	 */
	public static void bringToFront(Activity activity) {
		// The first call only sets the flag at the end. Later calls look for a running task whose
		// top activity belongs to this package, start that activity again and finish the calling
		// one.
		if (AppConstants.hasRegistered) {
			String packageName = activity.getPackageName();
			ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			// At most 10 running tasks are asked for; if none of them matches, the method falls
			// through to setting the flag.
			List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(10);
			if (null != runningTasks && runningTasks.size() > 0) {
				for (int i = 0; i < runningTasks.size(); i++) {
					ActivityManager.RunningTaskInfo taskInfo = runningTasks.get(i);
					// Membership is a class-name prefix test, so any top activity whose class name
					// starts with the package name matches.
					if (taskInfo.topActivity.getClassName().startsWith(packageName)) {
						Intent intent = new Intent();
						intent.setComponent(taskInfo.topActivity);
						activity.startActivity(intent);
						activity.finish();
						// Skipping the flag assignment is harmless here, because this branch is
						// reached only when the flag is already true.
						return;
					}
				}
			}
		}
		AppConstants.hasRegistered = true;
	}

	public static String getUmengChannel() {
		// Once a non-empty value is stored, later calls return it without reading the manifest
		// again.
		if (TextUtils.isEmpty(umengChannel)) {
			Context context = GlobalUtil.getContext();
			try {
				Object object = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL");
				// The meta-data value must contain a space, and its second space-separated token
				// is used: "a b" gives "b", while a value with no space falls back to "unknown".
				if (object != null && !TextUtils.isEmpty(object.toString()) && object.toString().split(" ").length >= 2) {
					umengChannel = object.toString().split(" ")[1];
				} else {
					umengChannel = "unknown";
				}
			} catch (Exception e) {
				// A failed package lookup, or a missing meta-data bundle that causes an exception
				// on the get call, also ends in the "unknown" fallback.
				e.printStackTrace();
				umengChannel = "unknown";
			}
		}
		return umengChannel;
	}

	/**
	 * 判断应用进程是否在前台
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAppForeground(Context context) {
		// The application context is used for the system service and the package name, whatever
		// kind of context is passed in.
		Context con = context.getApplicationContext();
		ActivityManager activityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = con.getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Only the process whose name equals the package name is matched, so a process named
			// with a suffix such as "pkg:remote" is ignored.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/** 退出全屏 */
	public static void exitFullScreen(Activity activity) {
		// Clears the full-screen window flag, then asks the application object to set orientation
		// with argument 2; the cast requires GlobalUtil.getContext() to return the NaviApplication
		// instance.
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((NaviApplication) GlobalUtil.getContext()).setOrientation(activity, 2);
	}

	/**
	 * Gps是否打开
	 * 
	 */
	public static boolean isGpsEnabled() {
		LocationManager locationManager = (LocationManager) GlobalUtil.getContext().getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 媒体音量是否不高于最大音量的指定比例
	 * 
	 * @return
	 */
	public static boolean isVolumeBelow(double volumeWeight) {
		int[] volumes = AppUtil.getStreamVolumes(AudioManager.STREAM_MUSIC);
		// Starts as true and stays true if the array is null or is not exactly two long.
		boolean mute = true;
		if (volumes != null && volumes.length == 2) {
			// With a maximum of 15 and a current volume of 6, a weight of 0.5 gives 6 <= 7.5,
			// which is true; a weight of 0 is true only when the current volume is 0.
			mute = volumes[1] <= volumeWeight * volumes[0];
		}
		return mute;
	}

	/**
	 * 获取指定流的音量信息
	 * 
	 * @param streamType
	 * @return
	 */
	public static int[] getStreamVolumes(int streamType) {
		AudioManager am = (AudioManager) GlobalUtil.getContext().getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = am.getStreamMaxVolume(streamType);
		int curVolume = am.getStreamVolume(streamType);
		// Index 0 is the maximum volume and index 1 the current volume, the order isVolumeBelow
		// expects.
		return new int[] { maxVolume, curVolume };
	}

	/**
	 * Empty until getUmengChannel stores the parsed value or "unknown".
	 */
	private static String umengChannel = "";
}
