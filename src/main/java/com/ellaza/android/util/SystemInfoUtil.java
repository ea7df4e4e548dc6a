/*
 * Static helpers for device, package and display information, plain file reads and writes, and the
 * app-version-change flag. refreshVersionState compares the current version string with the one
 * saved in AppPreferences. It sets a static flag that isVersionChanged returns to callers such as
 * GuidePromptUtil's preference clearing. The identity and package getters catch every exception
 * and then return their empty-string default.
 */
package com.ellaza.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.mapbarmap.datastore.Util;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SystemInfoUtil {
	/**
	 * Starts true, so until refreshVersionState runs, every caller sees a changed version.
	 */
	private static boolean versionChanged = true;

	public static boolean isVersionChanged(Context context) {
		return versionChanged;
	}

	/**
	 * Compares the version name plus SVN_VERSION meta-data with the saved name. On first run
	 * nothing is saved, so the flag stays true and the name is stored.
	 */
	public static void refreshVersionState(Context context) {
		// The SVN_VERSION meta-data is read as an int and appended, so version name 3.1 with
		// meta-data 1234 gives "3.11234", and a missing key adds "0".
		String appVersionName = AppInfo2.getVersionName(context)
				+ getMetaDataValue(context, "SVN_VERSION");

		String oldVersionName = AppPreferences.appVersionName.get();

		// With nothing saved yet, the flag keeps its current value, which is true on a first run,
		// and the name is stored below.
		if (oldVersionName != null) {
			versionChanged = !appVersionName.equals(oldVersionName);
		}

		if (versionChanged) {
			AppPreferences.appVersionName.set(appVersionName);
		}
	}

	/**
	 * 获取mac地址
	 */
	public static String getMacAddress(Context context) {
		String mac = "";

		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// String concatenation turns a null address into the text "null" rather than leaving
			// the empty default.
			mac += info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

	public static String getAndroidId(Context context) {
		String androidId = "";
		try {
			androidId += Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		return androidId;
	}

	/**
	 * 使用GSM、CDMA等核查手 机身份码（IMEI）= 设备的硬件序列号
	 */
	public static String getDeviceId(Context ctx) {
		String deviceId = "";
		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
		}
		return deviceId;
	}

	/**
	 * 版本号
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName += context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	public static String getAppName(Context context) {
		String appName = "";
		try {
			PackageManager pm = context.getPackageManager();

			appName = pm
					.getPackageInfo(context.getPackageName(), 0).applicationInfo
					.loadLabel(pm).toString();
		} catch (Exception e) {
		}
		return appName;
	}

	public static String getVersionCode(Context context) {
		String versionCode = "";
		try {
			versionCode += context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	/**
	 * 分辨率
	 */
	public static String getScreenResolution() {
		String resolution = "";
		try {
			DisplayMetrics dm = GlobalUtil.getResources().getDisplayMetrics();
			// Height comes first, so a 1080 by 1920 portrait screen gives "1920x1080".
			resolution = dm.heightPixels + "x" + dm.widthPixels;
		} catch (Exception e) {
		}
		return resolution;
	}

	/**
	 * 获取java类文件的简单类名。
	 * <p>
	 * 例如
	 * <li>
	 * com.example.ab.xxx.SimpleName返回SimpleName
	 * <li>abc返回abc
	 * <li>com.ab.csd.返回com.ab.csd.
	 */
	public static String getSimpleName(String cls) {
		if (cls != null && cls.length() > 0) {
			int index = cls.lastIndexOf('.');
			if (index > -1 && index < cls.length() - 1) {
				cls = cls.substring(index + 1);
			}
		}
		return cls;
	}

	public static long parseDigitsToLong(String str) {
		try {
			// All non-digit characters are dropped before parsing, so "v1.2.3" gives 123. A null,
			// digit-free or too-long string ends in the catch and gives 0.
			return Long.parseLong(str.replaceAll("[^0-9]", ""));
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getMetaDataValue(Context ctx, String key) {
		String value = null;
		if (ctx != null && key != null) {
			try {
				ApplicationInfo ai = ctx.getPackageManager()
						.getApplicationInfo(ctx.getPackageName(),
								PackageManager.GET_META_DATA);
				Bundle metaData = null;
				if (ai != null) {
					metaData = ai.metaData;
				}
				if (metaData != null) {
					// getInt reads the value as an int, so a missing key yields "0". Null is
					// returned when the context, key or meta-data bundle is missing, or when the
					// package lookup fails.
					value = String.valueOf(metaData.getInt(key));
				}

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public static String readFileFromDir(String dirPath, String fileName) {
		File dir = new File(dirPath);

		if (dir.exists()) {
			File file = new File(dir, fileName);
			// A missing file is first created from the bundled nstorejson.json asset, while a
			// missing directory skips all of this and returns null.
			if (!file.exists()) {
				Util.copyAssetJsonFile(GlobalUtil.getContext(),
						"nstorejson.json", file);
			}
			try {
				FileInputStream is = new FileInputStream(file);
				// The whole file is read in one call sized by available() and decoded as UTF-8,
				// and any I/O failure returns null.
				byte[] length = new byte[is.available()];
				is.read(length);
				is.close();
				return new String(length, "UTF-8");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void writeFile(String dirPath, String fileName, String content) {
		FileOutputStream out = null;
		try {
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(dir, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}

			// Passing false opens the file in truncate mode, replacing earlier content. The bytes
			// are encoded with the platform default charset.
			out = new FileOutputStream(file, false);
			out.write(content.getBytes());
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 删除缓存文件 */
	public static void deleteCacheFile(Context context, String key,
			String localFileName) {
		File tempFile = new File(context.getCacheDir(), key + "/"
				+ localFileName);
		if (tempFile.exists()) {
			tempFile.delete();
		}
	}

	public static float getTextHeight(Paint paint) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Ascent is negative above the baseline, so an ascent of -20 and a descent of 5 give a
		// height of 25.
		return metrics.descent - metrics.ascent;
	}

	public static String emptyIfNull(String string) {
		// The literal text "null" is treated the same as a real null.
		if (string == null || "null".equals(string)) {
			string = "";
		}
		return string;
	}

	/**
	 * 将dp转换为像素.
	 */
	public static float dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The 0.5 is added but the result stays a float, so 10 dp at density 2 returns 20.5.
		return (float) (dp * scale + 0.5);
	}

	/**
	 * 将像素转换为dp
	 */
	public static float pxToDp(Context context, int px) {
		float density = context.getResources().getDisplayMetrics().density;
		// No rounding is applied, so 30 px at density 1.5 gives 20.0 dp.
		return px / density;
	}

	public static boolean isFeatureEnabled() {
		// Always false, so VoiceUtil.speak always takes its navigation-only branch.
		return false;
	}
}
