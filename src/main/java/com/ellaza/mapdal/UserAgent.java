package com.ellaza.mapdal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 网络请求所用的 User-Agent：应用包名与版本、系统版本与机型
 */
public class UserAgent {

	public static String getAgent(Context context) {
		String versionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// 取不到版本时留空
		}
		return context.getPackageName() + "/" + versionName + " (Android " + Build.VERSION.RELEASE + "; "
				+ Build.MODEL + ")";
	}
}
