/*
 * Static helpers that read device, app, locale, telephony and network details from Android system
 * services, system properties and /proc, each returning a String, int or array. Most telephony and
 * hardware lookups catch exceptions, print the stack trace and return a fallback; depending on the
 * method, that fallback is "", null or "UNKNOWN". getCarrierName builds on getSubscriberId, the
 * other methods work on their own, and no state is kept. Several calls rely on permissions whose
 * lint warnings are suppressed, so results may depend on what the app has been granted.
 */
package com.ellaza.android.util.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 获取设备信息的工具类。
 */
public class DeviceInfo {
	/**
	 * Only the first line of /proc/cpuinfo is read, and the text after its first ':' is kept and
	 * trimmed. A line "processor : 0" yields "0". A line without ':' is kept whole, because
	 * indexOf returns -1 and substring(0) copies everything.
	 */
	public static String getCpuInfo() {
		String cpuInfoPath = "/proc/cpuinfo";
		String line = null;
		FileReader fr = null;
		try {

			fr = new FileReader(cpuInfoPath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		BufferedReader bufferedReader = new BufferedReader(fr, 1024);
		try {
			line = bufferedReader.readLine();
			bufferedReader.close();
			fr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (line != null) {
			int i = line.indexOf(':');
			line = line.substring(i + 1);
		}
		line = line.trim();

		return line;
	}

	public static int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Returns {label, package name, versionName, versionCode as text}, for example {"App",
	 * "com.x", "2.1", "21"}. The array stays null when the package lookup throws
	 * NameNotFoundException.
	 */
	public static String[] getAppInfo(Context context) {
		String[] appInfo = null;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pi != null) {
			String appName = pi.applicationInfo.loadLabel(pm).toString();
			String packageName = pi.packageName;
			String versionName = pi.versionName;
			String versionCode = "" + pi.versionCode;
			appInfo = new String[]{ appName, packageName, versionName, versionCode };
		}
		return appInfo;
	}

	/**
	 * Joins the label of every installed package with commas and no trailing separator. An empty
	 * package list gives "", while a null list gives "UNKNOWN".
	 */
	public static String getInstalledAppNames(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		if (packageInfos != null) {
			StringBuilder installedApps = new StringBuilder();
			for (int i = 0; i < packageInfos.size(); i++) {
				PackageInfo packageInfo = packageInfos.get(i);
				if (i == 0) {
					installedApps.append(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
				} else {
					installedApps.append("," + packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
				}
			}
			return installedApps.toString();
		}
		return "UNKNOWN";
	}

	/**
	 * Returns {widthPixels, heightPixels} from the context's display metrics. getScreenResolution
	 * formats the same two values as text such as "1080*1920".
	 */
	public static int[] getScreenSize(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;// 屏幕分辨率高
		return new int[]{ width, height };
	}

	public static String getScreenResolution(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		return width + "*" + height;
	}

	public static String getTimeZoneId() {
		return TimeZone.getDefault().getID();
	}

	/**
	 * 毫秒
	 */
	public static int getTimeZoneOffset() {
		// getRawOffset ignores daylight saving, so a zone eight hours ahead of UTC gives 28800000
		// all year.
		return TimeZone.getDefault().getRawOffset();
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	@SuppressLint("MissingPermission")
    public static String getDeviceId3(Context context) {
		String imei = "";
        try {
            // From API 29 (Q) onward, the ANDROID_ID setting is read through the content resolver
            // instead of the telephony device ID. An exception on either path leaves the empty
            // string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imei = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                TelephonyManager systemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = systemService.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;

	}

	@SuppressLint("PrivateApi")
    public static String getSerialNumber() {
		String serial = null;
		try {
			// android.os.SystemProperties is reached by reflection, and its static get(String) is
			// called with "ro.serialno". Because the method is static, the receiver passed to
			// invoke is ignored. Any failure returns null.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serial;
	}

	@SuppressLint("MissingPermission")
	public static String getMacAddress(Context context) {
		String mac = "";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Any exception, including one caused by a null service or connection info, is caught
			// and the empty string is returned.
			mac = wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

	@SuppressLint("MissingPermission")
    public static String getSubscriberId(Context context) {
		// Only the getSubscriberId call is guarded; when it throws, the result is the empty
		// string.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = "";
		try {
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imsi;
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// 需要 READ_PHONE_STATE 权限
	@SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
		// Unlike the other telephony getters, this returns null, not "", when the call throws.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = null;
		try {
			phoneNumber = telephonyManager.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneNumber;
	}

	public static String getCarrierName(Context context) {
		// The IMSI starts with the mobile country and network codes. Prefixes 46000 and 46002
		// share one label, while 46001 and 46003 each have their own. Any other prefix gives
		// "UNKNOWN", including the empty string that getSubscriberId returns on failure.
		String imsi = getSubscriberId(context);
		if (imsi == null) {
			return "UNKNOWN";
		}
		if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
			return "移动";
		} else if (imsi.startsWith("46001")) {
			return "联通";
		} else if (imsi.startsWith("46003")) {
			return "电信";
		}
		return "UNKNOWN";
	}

	/**
	 * 运营商信息。 例如 {"carrier_name":中国移动,"carrier_mcc":460,"carrier_mnc":00}
	 */
	public static String getCarrierInfoJson(Context context) {
		try {
			String carrier_name = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getNetworkOperatorName();
			String subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getSubscriberId();
			// The MCC is the first three IMSI characters and the MNC the next two, so an IMSI
			// starting "46000" gives mcc "460" and mnc "00". A null or shorter IMSI throws, and
			// the method returns "UNKNOWN".
			String carrier_mcc = subscriberId.substring(0, 3);
			String carrier_mnc = subscriberId.substring(3, 5);
			String result = "{" + "\"carrier_name\":" + carrier_name + ",\"carrier_mcc\":" + carrier_mcc
					+ ",\"carrier_mnc\":" + carrier_mnc + "}";
			return result;
		} catch (Exception e) {
			return "UNKNOWN";
		}

	}

	public static String getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only a connected active network is classified: Wi-Fi as "WIFI" and cellular by radio
		// technology. Any other type, or no network at all, gives "UNKNOWN".
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "WIFI";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// getNetworkType is queried again for each comparison. A cellular type not listed
				// below falls through to the plain "MOBILE" label.
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS) {
					return "MOBLIE_GPRS";
				}
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE) {
					return "MOBLIE_EDGE";
				}
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
					return "MOBLIE_UMTS";
				}
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA) {
					return "MOBLIE_HSDPA";
				}
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA) {
					return "MOBLIE_HSUPA";
				}
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA) {
					return "MOBLIE_HSPA";
				}
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_CDMA) {
					return "MOBLIE_CDMA";
				}
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_0) {
					return "MOBLIE_CDMA - EvDo rev. 0";
				}
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_A) {
					return "MOBLIE_CDMA - EvDo rev. A";
				}
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_B) {
					return "MOBLIE_CDMA - EvDo rev. B";
				}
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_1xRTT) {
					return "MOBLIE_CDMA - 1xRTT";
				}
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
					return "MOBLIE_LTE";
				}
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EHRPD) {
					return "MOBLIE_CDMA - eHRPD";
				}
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_IDEN) {
					return "MOBLIE_iDEN";
				}
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPAP) {
					return "MOBLIE_HSPA+";
				}
				return "MOBILE";
			}
		}
		return "UNKNOWN";
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
