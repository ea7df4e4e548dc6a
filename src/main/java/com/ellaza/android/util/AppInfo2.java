/*
 * Static helpers for an Android app: they resolve a device identifier from the telephony device ID
 * or a Wi-Fi MAC address, read package and version data, do small cache-file I/O, check and format
 * phone numbers, durations, speeds and headings, hash data, pack and unpack zip archives, and run
 * a blocking app-store update check. Identifier state sits in static fields that fill lazily. The
 * telephony ID is read once on first use. The MAC stays unset until tryLoadMac, loadMacWithRetry
 * or setMacAddress runs, so hasMac and getDeviceIdentifier see a MAC only after one of those
 * calls. The update check writes its result under the class lock, and isTimeout, isSuccess and
 * getLatestVersion read it under the same lock.
 */
package com.ellaza.android.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.ellaza.android.MainActivity;
import com.ellaza.android.AppConstants;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.config.AppPreferences.LaterUpdatePreferences.UpdateInfo;
import com.ellaza.android.listener.UriType;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.core.config.TestHelper;
import com.ellaza.android.mapbarmap.datastore.RestartService;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@SuppressWarnings("deprecation")
public class AppInfo2 {
	private static final String MAC_KEY = "android_mac";

	/**
	 * Holds rawDeviceId after StringUtil.splitSpecialString; both fields stay null until
	 * loadDeviceId runs, and stay null if the telephony read throws.
	 */
	private static String deviceId;
	private static String rawDeviceId;
	public static final int CODE_NONE = -1;
	public static final int CODE_ERROR = -2;
	public static final int CODE_ONE = 1;
	public static final int CODE_TWO = 2;
	public static final int CODE_THREE = 3;
	public static final int CODE_FOUR = 4;
	public static final int CODE_FIVE = 5;
	public static final int CODE_SIX = 6;
	public static final int CODE_ELEVEN = 11;
	public static final int CODE_TWENTY_TWO = 22;
	public static final int CODE_THIRTY_THREE = 33;
	public static final int CODE_FORTY_FOUR = 44;
	public static final int CODE_FIFTY_FIVE = 55;
	public static final int CODE_SIXTY_SIX = 66;
	/**
	 * One mebibyte, used both as the buffered-stream size and as the copy buffer in the zip
	 * methods.
	 */
	private static final int BUFFER_SIZE = 1024 * 1024;
	/**
	 * A loaded MAC alone is not enough: the result is true only when the cleaned telephony ID is
	 * non-empty and useDeviceId is set.
	 */
	public static boolean isDeviceIdAvailable() {
		if (!hasMac()) {
			return false;
		}
		if(!useDeviceId) {
			return false;
		}
		if (StringUtil.isNull(getCleanDeviceId())) {
			return false;
		}
		return true;
	}
	public static boolean isMacFromSystem() {
		return macFromSystem;
	}
	/**
	 * When false, getDeviceIdentifier returns the cleaned telephony ID with no MAC fallback, and
	 * isDeviceIdAvailable returns false.
	 */
	private static boolean useDeviceId = true;

	/**
	 * The + "" turns a null setting into the text "null", and any exception yields an empty
	 * string.
	 */
	public static String getAndroidId(Context context) {
		String temp = "";
		try {
			temp = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID)
					+ "";
		} catch (Exception e) {
		}
		return temp;
	}

	/**
	 * Number of hex digits in a MAC with its separators removed; formatMac pads or cuts every MAC
	 * to this length.
	 */
	private static int MAC_LENGTH = 12;

	/**
	 * Set even when the telephony read fails, so the read is tried at most once per process.
	 */
	private static boolean deviceIdLoaded = false;
	private static boolean macLoaded = false;
	/**
	 * True only when loadMac took the MAC from the stored preference; a fresh hardware read or
	 * setMacAddress does not set it.
	 */
	private static boolean macFromSystem = false;

	/**
	 * 获取原始DeviceId，已加载则直接返回。
	 */
	public static String getDeviceId() {
		// After the first load this returns the cached value, even if that value is null.
		if (deviceIdLoaded) {
			return rawDeviceId;
		}
		loadDeviceId();
		return rawDeviceId;
	}

	/**
	 * getSystemService runs outside the try block. Any exception from getDeviceId, for example a
	 * SecurityException when the phone-state permission is missing, leaves both ID fields
	 * unchanged.
	 */
	private static void loadDeviceId() {
		TelephonyManager manager = (TelephonyManager) GlobalUtil.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			rawDeviceId = manager.getDeviceId();
			deviceId = StringUtil.splitSpecialString(rawDeviceId);
		} catch (Exception e) {
		}
		deviceIdLoaded = true;
	}

	/**
	 * 获取“干净”的DeviceId，去除特殊串后的结果。
	 */
	private static String getCleanDeviceId() {
		if (deviceIdLoaded) {
			return deviceId;
		}
		loadDeviceId();
		return deviceId;
	}

	/** 是否有可用的设备标识（DeviceId或MAC值）。 */
	public static boolean hasMac() {
		// True when the cleaned telephony ID is non-empty or any MAC has been loaded, so the
		// result can change after tryLoadMac or setMacAddress.
		return !StringUtil.isNull(getCleanDeviceId()) || macLoaded;
	}

	/** 自动优先选取可用的设备标识符 */
	public static String getDeviceIdentifier() {
		if (!hasMac()) {
			return null;
		}
		if(!useDeviceId) {
			return getCleanDeviceId();
		}
		if (!StringUtil.isNull(getCleanDeviceId())) {
			return getCleanDeviceId();
		} else {
			return getMacAddress();
		}
	}

	/**
	 * Null until one of the load paths or setMacAddress has run.
	 */
	public static String getMacAddress() {
		String result = null;
		if(macLoaded) {
			result = macAddress;
		}
		return result;
	}

	/**
	 * Returns the loaded MAC as it is stored, or an empty string when none is loaded; the value is
	 * logged when PUSH debug logging is on.
	 */
	public static String getMacForPush() {
		String result = "";
		if (macLoaded && !StringUtil.isNull(macAddress)) {
			if (macAddress.length() > 12) {
				macAddress.substring(0, 12);
			}
			result = macAddress;
		}
		if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
			Log.d(LogTag.PUSH, " -->> getMACSource = " + result);
		}
		return result;
	}

	/** 去除MAC地址中的分隔符（冒号"："、桥杠"-"） */
	public static String getSanitizedMac() {
		String result = "";
		if (macLoaded && !StringUtil.isNull(macAddress)) {
			// Every character that is not a letter or digit is dropped and case is kept, so
			// "00:1A-2b" becomes "001A2b".
			result = macAddress.replaceAll("[^0-9a-zA-Z]", "");
		}
		return result;
	}

	/**
	 * Prefers the MAC saved in preferences. Without one it makes a single hardware read with no
	 * waiting, which may still switch Wi-Fi on and off.
	 */
	public static boolean tryLoadMac() {
		return loadMac(1, true);
	}

	/**
	 * Ignores the stored preference and reads the hardware up to 101 times, sleeping 100 ms
	 * between retries, so it can block for about ten seconds.
	 */
	public static boolean loadMacWithRetry() {
		return loadMac(100, false);
	}

	/**
	 * Returns the freshly read MAC without updating the cached MAC fields or the preference.
	 */
	public static String getWifiMacWithRetry() {
		return readWifiMac(100);
	}

	/**
	 * When useSysMac is set, the preference path is checked first. A successful fresh read is
	 * saved through setMacAddress, so later tryLoadMac calls find it in preferences. A failed read
	 * returns false and leaves any earlier MAC in place.
	 */
	private static boolean loadMac(int retryTimes, boolean useSysMac) {
		if (useSysMac) {
			String mac = AppPreferences.androidMac.get();
			if (!TextUtils.isEmpty(mac)) {
				macLoaded = true;
				macAddress = mac;
				if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
					Log.d(LogTag.PUSH, " -->> mac = " + mac);
				}
				macFromSystem = true;
				return true;
			}
		}

		String mac = readWifiMac(retryTimes);
		if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
			Log.d(LogTag.PUSH, " -->> mac = " + mac);
		}
		if (!TextUtils.isEmpty(mac)) {
			setMacAddress(mac);
			macFromSystem = false;
			return true;
		}
		return false;

	}

	private static String macAddress;

	/**
	 * Updates the in-memory MAC and saves it to preferences; macFromSystem is left as it was.
	 */
	public static void setMacAddress(String mac) {
		macLoaded = true;
		macAddress = mac;
		AppPreferences.androidMac.set(macAddress);
	}

	/**
	 * Returns null without the ACCESS_WIFI_STATE permission. One read is made before Wi-Fi is
	 * touched. If it comes back empty, Wi-Fi is turned on when it was off, retryTimes further
	 * reads follow, and Wi-Fi is turned off again only if this method turned it on. With
	 * retryTimes 0 the first empty result is returned.
	 */
	private static String readWifiMac(int retryTimes) {
		// 没有访问权限的情况下不进行读取
		if (!hasWifiStatePermission()) {
			return null;
		}
		Context context = GlobalUtil.getContext().getApplicationContext();
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		// 第一次读取wifiManager
		String macAddress = readMacFromManager(wifiManager);
		if (!StringUtil.isNull(macAddress)) {
			return macAddress;
		}

		// 如果Wifi没有打开，进行Wifi的打开与关闭
		boolean needDisable = enableWifi(wifiManager);
		// 进行重试读取
		for (int i = 0; i < retryTimes; i++) {
			if (i != 0) {
				try {
					// Skipped for the first retry, so the read just after enabling Wi-Fi happens
					// at once.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// Interruption is only printed; the loop keeps going with its remaining
					// retries.
					e.printStackTrace();
				}
			}
			macAddress = readMacFromManager(wifiManager);
			if (!StringUtil.isNull(macAddress)) {
				break;
			}
		}
		if (needDisable) {
			disableWifi(wifiManager);
		}
		return macAddress;
	}

	/** 视情况进行Wifi打开，返回true代表之后需要进行关闭 */
	private static boolean enableWifi(WifiManager wifiManager) {
		int state = wifiManager.getWifiState();
		boolean okWifi = state == WifiManager.WIFI_STATE_ENABLED
				|| state == WifiManager.WIFI_STATE_ENABLING;
		if (okWifi) {
			return false;
		}
		try {
			wifiManager.setWifiEnabled(true);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/** 进行Wifi的关闭，仅用于关闭到默认的Wifi关闭状态 */
	private static void disableWifi(WifiManager wifiManager) {
		try {
			wifiManager.setWifiEnabled(false);
		} catch (Exception e) {
		}
	}

	private static boolean hasWifiStatePermission() {
		return hasPermission(Manifest.permission.ACCESS_WIFI_STATE);
	}

	public static boolean hasLocationPermission() {
		return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/**
	 * Checks the app's own package through PackageManager.checkPermission, using the GlobalUtil
	 * context.
	 */
	public static boolean hasPermission(String name) {
		return GlobalUtil.getContext().getPackageManager().checkPermission(name, GlobalUtil.getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Starts true, so isVersionChanged reports a change until checkVersionChange finds a matching
	 * cached version.
	 */
	private static boolean versionChanged = true;

	/**
	 * On Android 6 and above the MAC comes from the wlan0 network interface; older versions read
	 * WifiInfo. Either way colons are removed and the text is upper-cased, then forced to 12
	 * characters, so "a0:b1:c2:d3:e4:f5" becomes "A0B1C2D3E4F5".
	 */
	private static String readMacFromManager(WifiManager wifiManager) {
		String macAddress = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			macAddress = getWlanMacAddress().replaceAll(":", "").trim()
					.toUpperCase();
		} else {
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info == null || StringUtil.isNull(info.getMacAddress())) {
				return null;
			}
			macAddress = info
					.getMacAddress().replaceAll(":", "").trim()
					.toUpperCase();
		}

		return formatMac(macAddress);
	}

	/**
	 * Returns the raw WifiInfo text with separators. A null MAC becomes "null" and any exception
	 * gives "". No permission check is made and no cached state changes.
	 */
	public static String getWifiMacAddress(Context baseContext) {
		String temp = "";
		try {
			WifiManager wifiManager = (WifiManager) baseContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			temp = wifiInfo.getMacAddress() + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}

	/**
	 * Trims the value, then keeps 12 characters exactly: longer values are cut and shorter ones
	 * are padded on the right with '0', so "ABC" becomes "ABC000000000". Null or empty input comes
	 * back unchanged.
	 */
	private static String formatMac(String macAddress) {
		if (StringUtil.isNull(macAddress)) {
			return macAddress;
		}
		String mac = macAddress.trim();
		int len = mac.length();
		if (len == MAC_LENGTH) {
			return mac;
		}
		if (len > MAC_LENGTH) {
			mac = mac.substring(0, MAC_LENGTH);
			return mac;
		}
		for (int i = len; i < MAC_LENGTH; i++) {
			mac += '0';
		}
		return mac;
	}

	public static String getVersionName() {
		return getVersionName(GlobalUtil.getContext());
	}

	/**
	 * Returns "" both when versionName is missing and when the package lookup throws.
	 */
	public static String getVersionName(Context context) {
		String temp = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			temp = packageInfo.versionName;
			if (temp == null || temp.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return temp;
	}

	public static String getAppName(Context context) {
		String temp = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(
					context.getPackageName(), 0);
			temp = packageInfo.applicationInfo.loadLabel(pm).toString();
		} catch (Exception e) {

		}
		return temp;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Returns versionCode as decimal text, or "" when the lookup fails; getVersionCode returns 0
	 * in the same case.
	 */
	public static String getVersionCodeString(Context context) {
		String temp = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			int code = packageInfo.versionCode;
			temp += code;
		} catch (Exception e) {
		}
		return temp;
	}

	public static int getVersionCode(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Height comes first, for example "1920x1080", as reported by the current display metrics;
	 * failures give "".
	 */
	public static String getScreenResolution() {
		String temp = "";
		try {
			DisplayMetrics dm = GlobalUtil.getResources().getDisplayMetrics();
			temp = dm.heightPixels + "x" + dm.widthPixels;
		} catch (Exception e) {
		}
		return temp;
	}

	/**
	 * Keeps the text after the last dot, so "a.b.Main" gives "Main". A trailing dot ("a.b.") or a
	 * name with no dot comes back unchanged, and so does null.
	 */
	public static String getSimpleName(String className) {
		if (className != null && className.length() > 0) {
			int start = className.lastIndexOf('.');
			if (start > -1 && start < className.length() - 1) {
				className = className.substring(start + 1);
			}
		}
		return className;
	}

	/**
	 * The view id and the version name are joined with no separator, so id 12 with version "3.4"
	 * gives "123.4".
	 */
	public static String getViewKey(View view, Context context) {
		String id = "" + view.getId();
		String versionName = getVersionName(context);
		return id + versionName;
	}

	/**
	 * The context argument is not read; the result is whatever checkVersionChange last left.
	 */
	public static boolean isVersionChanged(Context context) {
		return versionChanged;
	}

	/**
	 * 比较当前运行版本与缓存中记录的版本，判断版本是否变化；变化时写入当前版本。
	 */
	public static void checkVersionChange(Context context) {
		String versionName = getVersionName(context);
		String svnversion = getMetaDataInt(context, "SVN_VERSION");
		String currentruningversion = versionName + svnversion;
		String localcacheversion = AppInfo2.readCacheFile(context, "store",
				"version.txt");
		if (localcacheversion != null) {
			versionChanged = !currentruningversion.equals(localcacheversion);
		}
		if (versionChanged) {
			AppInfo2.writeCacheFile(context, "store", "version.txt",
					currentruningversion);
		}
	}

	/**
	 * Returns null when the folder or the file is missing, or on an I/O error. The buffer is sized
	 * from available(), filled by a single read, and decoded as UTF-8.
	 */
	public static String readCacheFile(Context context, String folder,
			String fileName) {
		File dir = new File(context.getCacheDir(), folder);
		String result = null;
		if (dir.exists()) {
			File file = new File(dir, fileName);
			if (file.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					byte[] buffer = new byte[fis.available()];
					fis.read(buffer);
					result = new String(buffer, "UTF-8");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Creates the folder if needed and overwrites the file, since append is false. The text is
	 * encoded with the platform default charset. I/O errors are printed, not thrown.
	 */
	public static void writeCacheFile(Context context, String folder,
			String fileName, String content) {
		File tempf = new File(context.getCacheDir(), folder);
		if (!tempf.exists()) {
			tempf.mkdirs();
		}
		FileOutputStream fis = null;
		try {
			File file = new File(tempf, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			fis = new FileOutputStream(file, false);
			fis.write(content.getBytes());
			fis.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The folder and file name are joined with "/"; the delete result is ignored.
	 */
	public static void deleteCacheFile(Context context, String folder,
			String filename) {
		File file = new File(context.getCacheDir(), folder + "/" + filename);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Strips every non-digit before parsing, so "12-34" gives 1234. Null input, input with no
	 * digits, or a number too large for a long all return 0.
	 */
	public static long parseDigitsToLong(String digits) {
		try {
			digits = digits.replaceAll("[^0-9]", "");
			return Long.parseLong(digits);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Keeps only digits and '+', so "+86 138-0000" gives "+861380000". Null or blank input gives
	 * null, and input with no digits gives "".
	 */
	public static String extractPhoneDigits(String input) {
		if (input == null || "".equals(input.trim())) {
			return null;
		}
		input = input.toLowerCase().trim();

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if ("0123456789+".indexOf(c) != -1) {
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * The trimmed length must be 4 to 16 inclusive, and every character must be a digit, ',' or
	 * '+'. So "123" fails and "+8613800000000" passes.
	 */
	public static boolean isPhoneNumber(String input) {
		if (input == null || "".equals(input.trim())) {
			return false;
		}
		if ((input.trim().length() > 16) || (input.trim().length() < 4)) {
			return false;
		}
		input = input.toLowerCase().trim();

		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if ("0123456789,+".indexOf(c) == -1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same character check as isPhoneNumber with no length limit, so commas and '+' are accepted
	 * anywhere.
	 */
	public static boolean isNumeric(String input) {
		if (input == null || "".equals(input.trim())) {
			return false;
		}
		input = input.toLowerCase().trim();

		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if ("0123456789,+".indexOf(c) == -1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Also maps the literal text "null", which the + "" conversions in this class produce for null
	 * values, to an empty string.
	 */
	public static String nullToEmpty(String input) {
		if (input == null || "null".equals(input)) {
			return "";
		}
		return input;
	}

	/**
	 * Whitespace-only text counts as blank.
	 */
	public static boolean isNotBlank(String str) {
		if (str == null) {
			return false;
		}
		return !"".equals(str.trim());
	}

	/**
	 * 将秒为单位的时间转化为时：分：秒的形式
	 */
	public static String formatDuration(int second) {
		// The sign is dropped first, so -90 formats like 90.
		second = Math.abs(second);
		StringBuffer buf = new StringBuffer();
		int h = 0;
		int d = 0;
		int s = 0;

		// Below one hour a "00:" hour field is still written, so 59 gives "00:00:59" and 3661
		// gives "01:01:01". Hours above 99 take more digits: 360000 gives "100:00:00".
		if (second / 3600 == 0) {
			buf.append("00:");
		}

		if (second / 3600 > 0) {
			h = second / 3600;
			buf.append(padTwoDigits(h) + ":");
		}
		second %= 3600;
		// 小时后的剩余秒数

		d = second / 60;
		buf.append(padTwoDigits(d));
		// 秒
		s = second % 60;
		buf.append(":" + padTwoDigits(s));

		return buf.toString();
	}

	/**
	 * 将秒为单位的时间转化为“X小时Y分钟”的形式
	 */
	public static String formatDurationChinese(int second) {
		// The sign is dropped and seconds are discarded. Hours appear only from one hour up, and
		// minutes always appear: 3725 gives "1小时2分钟" and 59 gives "0分钟".
		second = Math.abs(second);
		StringBuffer buf = new StringBuffer();
		int h = 0;
		int d = 0;
		if (second / 3600 == 0) {
			buf.append("");
		}
		if (second / 3600 > 0) {
			h = second / 3600;
			buf.append(h + "小时");
		}
		second %= 3600;
		// 小时后的剩余秒数
		d = second % 3600 / 60;
		buf.append(d + "分钟");
		return buf.toString();
	}

	/**
	 * Only values below 10 get a leading zero, so 7 gives "07" and 123 stays "123".
	 */
	public static String padTwoDigits(int n) {
		if (n < 10) {
			return "0" + n;
		} else {
			return "" + n;
		}
	}

	public static String formatSpeed(float speedMPS) {
		// Converts metres per second to km/h by multiplying by 3.6 and rounding, so 10 m/s gives
		// "36km/h".
		return Math.round(speedMPS * 3600 / 1000) + "km/h";
	}

	public static String formatSpeedKmh(int speedKmph) {

		// Multiplies the input by 3.6 before rounding, so an input of 10 gives "36km/h".
		double x = speedKmph * 3600.0 / 1000.0;
		int round = (int) Math.round(x);
		return round + "km/h";
	}

	public static Calendar getLocalCalendar(long time) {
		// The same instant as getUtcCalendar, but fields are read in the device's default time
		// zone.
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		Date date = new Date(time);
		cal.setTime(date);
		return cal;
	}

	public static Calendar getUtcCalendar(long time) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		Date date = new Date(time);
		cal.setTime(date);
		return cal;
	}

	/**
	 * Twenty-four-hour local time with both fields padded, so 9:05 pm gives "21:05" and 9:05 am
	 * gives "09:05".
	 */
	public static String formatHourMinute(long time) {
		StringBuffer buf = new StringBuffer();
		Calendar cal = getLocalCalendar(time);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		if (hour < 10) {
			buf.append("0");
			buf.append(hour);
		} else {
			buf.append(hour);
		}
		buf.append(":");
		int minute = cal.get(Calendar.MINUTE);
		if (minute < 10) {
			buf.append("0");
			buf.append(minute);
		} else {
			buf.append(minute);
		}
		return buf.toString();
	}

	/**
	 * The buffer is sized from available() and filled by one read; an IOException gives "".
	 */
	public static String readAssetFile(Context context, String fileName) {
		String ret = "";
		try {
			InputStream is = context.getResources().getAssets().open(fileName);
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			ret = new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The two tables are inverses of each other, each pairing ten letters with the digits 0 to 9.
	 */
	private static Hashtable<String, String> LETTER_TO_DIGIT = new Hashtable<String, String>();
	private static Hashtable<String, String> DIGIT_TO_LETTER = new Hashtable<String, String>();

	static {
		LETTER_TO_DIGIT.put("a", "0");
		LETTER_TO_DIGIT.put("b", "1");
		LETTER_TO_DIGIT.put("e", "2");
		LETTER_TO_DIGIT.put("f", "3");
		LETTER_TO_DIGIT.put("n", "4");
		LETTER_TO_DIGIT.put("m", "5");
		LETTER_TO_DIGIT.put("k", "6");
		LETTER_TO_DIGIT.put("l", "7");
		LETTER_TO_DIGIT.put("g", "8");
		LETTER_TO_DIGIT.put("h", "9");

		DIGIT_TO_LETTER.put("0", "a");
		DIGIT_TO_LETTER.put("1", "b");
		DIGIT_TO_LETTER.put("2", "e");
		DIGIT_TO_LETTER.put("3", "f");
		DIGIT_TO_LETTER.put("4", "n");
		DIGIT_TO_LETTER.put("5", "m");
		DIGIT_TO_LETTER.put("6", "k");
		DIGIT_TO_LETTER.put("7", "l");
		DIGIT_TO_LETTER.put("8", "g");
		DIGIT_TO_LETTER.put("9", "h");
	}

	public static int parseLetterCode(String letterCode) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < letterCode.length(); i++) {
			// Hashtable.get returns null for a letter outside the table, which appends the text
			// "null". parseInt then throws NumberFormatException, and so does empty input. "bea"
			// maps to "120" and returns 120.
			buf.append(LETTER_TO_DIGIT.get(String.valueOf(letterCode.charAt(i))));
		}
		return Integer.parseInt(buf.toString());
	}

	/**
	 * 规整方向，从真北方向顺时针为正。
	 * 
	 * @param degree
	 *            角度
	 * @return 规整后的方向（以10度为单位，0到35）
	 */
	public static int normalizeHeading(int degree) {
		// 修改正负角度
		if (degree < 0) {
			degree += 360;
		}
		// 以下两条是修改特殊角度处理
		if (degree >= 360) {
			degree -= 360;
		}
		// Rounds to the nearest ten degrees: 344 gives 34, and 355 gives 35.5, which rounds to 36
		// and wraps to 0 below. Only one 360-degree correction is applied, so inputs below -360 or
		// from 720 up can give values outside 0 to 35.
		int result = (int) Math.round(degree / 10.0);
		if (result == 36) {
			result = 0;
		}
		return result;
	}

	public static int toRightDirection(int degree) {
		// Adds 90 degrees before normalising, so a heading of 0 gives 9 and 300 gives 3 (390 wraps
		// to 30).
		degree = normalizeHeading(degree + 90);
		return degree;
	}

	public static int toLeftDirection(int degree) {
		// Uses 90 minus the heading, so 30 gives 6 and 180 gives -90 plus 360, which is 27.
		degree = normalizeHeading(90 - degree);
		return degree;
	}

	/**
	 * Returns the MD5 digest as 32 lowercase hex characters, or null on any exception. Shifting
	 * with >>> and masking with 15 takes the high nibble after sign extension, so byte 0xAB gives
	 * "ab".
	 */
	public static String md5Hex(byte[] buf) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(buf);
			byte[] digest = md.digest();
			char[] str = new char[32];
			int k = 0;
			for (int i = 0; i < 16; ++i) {
				byte byte0 = digest[i];
				str[k++] = hexDigits[byte0 >>> 4 & 15];
				str[k++] = hexDigits[byte0 & 15];
			}

			result = new String(str);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	public static final void logEvent(int type, String note) {
	}

	public static final void logError(int type, String note) {
	}

	public static final int getDefaultCode(int code) {
		return 0;
	}

	public static final int getNoneValue(int code) {
		return 0;
	}

	/**
	 * Reads the file in 100-byte chunks into the named MessageDigest algorithm and returns
	 * lowercase hex, for example 40 characters for "SHA-1". Errors propagate, and the stream is
	 * closed in the finally block.
	 */
	public static String fileDigest(File f, String alg) throws Exception {
		InputStream is = null;
		try {
			is = new FileInputStream(f);
			byte[] b = new byte[100];

			MessageDigest md;
			md = MessageDigest.getInstance(alg);

			int len;
			while ((len = is.read(b)) != -1) {
				md.update(b, 0, len);
			}

			return bytesToHex(md.digest());
		} finally {
			if (is != null) {
				is.close();
			}
		}

	}

	public static char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static long startTime = 0L;
	public static long endTime = 0L;

	/**
	 * Masking with 240 before the shift keeps sign bits out of the high nibble, so {0x0F, (byte)
	 * 0xF0} gives "0ff0". An empty array gives "".
	 */
	public static String bytesToHex(byte[] digest) {
		StringBuilder sb = new StringBuilder(digest.length * 2);
		for (int i = 0; i < digest.length; ++i) {
			sb.append(HEX_DIGITS[(digest[i] & 240) >>> 4]);
			sb.append(HEX_DIGITS[digest[i] & 15]);
		}

		return sb.toString();
	}

	/**
	 * Each listed file or folder becomes an entry named by its own name at the archive root;
	 * folders are walked recursively through addToZip.
	 */
	public static void zipFiles(Collection<File> resFileList, File zipFile)
			throws IOException {
		ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(zipFile), BUFFER_SIZE));

		for (File resFile : resFileList) {
			addToZip(resFile, zipout, "");
		}

		zipout.close();
	}

	public static void zipFilesWithComment(Collection<File> resFileList,
			File zipFile, String comment) throws IOException {
		ZipOutputStream zipout = null;
		try {
			zipout = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(zipFile), BUFFER_SIZE));

			for (File resFile : resFileList) {
				addToZip(resFile, zipout, "");
			}
			// The archive comment is set before close, because ZipOutputStream writes it into the
			// central directory when the stream finishes.
			zipout.setComment(comment);
		} finally {
			// 确保流关闭
			if (zipout != null) {
				zipout.close();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static void unzipFile(File zipFile, String resFile)
			throws IOException {
		// Entries are handled in archive order. An entry whose resolved path falls outside
		// resFile, such as "../x", stops extraction with an IOException, and entries already
		// written stay on disk. Existing files with the same path are overwritten.
		ZipFile zfile = new ZipFile(zipFile);
		try {
			Enumeration<ZipEntry> zList = (Enumeration<ZipEntry>) zfile.entries();
			while (zList.hasMoreElements()) {
				ZipEntry ze = null;
				ze = zList.nextElement();

				String outPath = resFile + File.separator + ze.getName();
				if (!isInsideDir(resFile, outPath)) {
					zfile.close();
					throw new IOException("Zip entry outside target directory: "
							+ ze.getName());
				}

				if (ze.isDirectory()) {
					new File(outPath).mkdirs();
					continue;
				}
				// File entries can come without entries for their parent folders, so the parent
				// chain is created before writing.
				new File(outPath).getParentFile().mkdirs();

				InputStream in = zfile.getInputStream(ze);
				OutputStream out = null;
				try {
					out = new FileOutputStream(outPath);

					// 读入流写到文件
					byte[] buf = new byte[BUFFER_SIZE];
					int readLen = 0;
					while ((readLen = in.read(buf)) > 0) {
						out.write(buf, 0, readLen);
					}
				} finally {
					in.close();
					if (out != null) {
						out.close();
					}
				}
			}
		} finally {
			zfile.close();
		}
	}

	private static boolean isInsideDir(String dir, String path)
			throws IOException {
		// Both paths are made canonical, which resolves ".." and links. The trailing separator
		// keeps "/data/out" from matching "/data/output/x".
		String base = new File(dir + File.separator).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		String target = new File(path).getCanonicalPath();
		return target.startsWith(base);
	}

	private static void addToZip(File resFile, ZipOutputStream zipout,
			String basePath) throws IOException {
		// The separator is left out at the root, so file a.txt in folder logs gives the entry
		// "logs/a.txt". Entries use File.separator, which is "/" on Android.
		String entryPath = basePath
				+ (basePath.trim().length() == 0 ? "" : File.separator)
				+ resFile.getName();

		if (!resFile.isDirectory()) {
			byte[] buf = new byte[BUFFER_SIZE];
			int readLen = 0;

			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(resFile), BUFFER_SIZE);
			zipout.putNextEntry(new ZipEntry(entryPath));

			while ((readLen = in.read(buf)) != -1) {
				zipout.write(buf, 0, readLen);
			}

			in.close();
			zipout.flush();
			zipout.closeEntry();
		} else {
			// An empty folder produces no entry at all, because only files are written.
			File[] subFiles = resFile.listFiles();
			for (File subFile : subFiles) {
				addToZip(subFile, zipout, entryPath);
			}
		}
	}
	/**
	 * Lines are joined with their line breaks removed, so "a\nb" gives "ab". An empty file gives
	 * "", and an I/O error gives null. Bytes are decoded with the platform default charset.
	 */
	public final static String readFileText(File file) {
		String remoteLn = "";
		BufferedReader remoteR = null;
		try {
			remoteR = new BufferedReader(new InputStreamReader(new FileInputStream(
					file)));
			StringBuffer buffer = new StringBuffer();
			String l = "";
			while ((l = remoteR.readLine()) != null) {
				buffer.append(l);
			}
			remoteLn = buffer.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (remoteR != null)
					remoteR.close();// 关闭流
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return remoteLn;
	}
	/**
	 * Null or empty input gives "", and "abc" gives "Abc".
	 */
	private final static String capitalize(String s) {
		if (s == null || s.length() < 1)
			return "";
		else
			return s.substring(0, 1).toUpperCase() + s.substring(1);
	}
	
	public static String formatDouble(Double size) {
		String result = "";
		// Any value below 1, including negatives, is multiplied by 1000 and truncated, so 0.5
		// gives "500". Other values get one decimal with ".0" removed: 2.34 gives "2.3" and 12.0
		// gives "12".
		if (size<1) {
			result+=(int)(size*1000);
		}else {
			BigDecimal big = new BigDecimal(String.valueOf(size));
			result = new DecimalFormat("0.0").format(size).replace(".0", "");
		}
		return result;
	}
	
	/**
	 * Same rules as formatDouble, applied to a float: 0.25 gives "250" and 3.0 gives "3".
	 */
	public static String formatFloat(float sizef) {
		
		double size = (double)sizef;
		String result = "";
		if (size<1) {
			result+=(int)(sizef*1000);
		}
		else {
			BigDecimal big = new BigDecimal(String.valueOf(sizef));
			result = new DecimalFormat("0.0").format(size).replace(".0", "");
		}
		return result;
	}
	/**
	 * A seven-character number needs a 13x, 15x or 18x prefix followed by four digits, so
	 * "1380000" matches. An eleven-character number needs the same prefix followed by eight
	 * digits. Every other length is rejected, and null input throws.
	 */
	public static final boolean isChinaMobileNumber(String s) {
		boolean result;
		int length = s.length();
		if (length == 8)
			result = false;
		else if (length == 7) {
			result = matchesPattern("^(13[0-9]|15[0-9]|18[7|8|9|6|5])\\d{4}$", s);
		} else if (length == 11) {
			result = matchesPattern("^(13[0-9]|15[0-9]|18[7|8|9|6|5])\\d{4,8}$", s);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * The pattern is compiled on every call, and it must match the whole string.
	 */
	private final static boolean matchesPattern(String patternString, String s) {
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(s);
		return matcher.matches();
	}
	public static String getCurrentTimeString() {
		// Uses the device time zone and a 24-hour clock.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sDateFormat.format(new Date(System.currentTimeMillis()));
	}
	
	public final static String extractQueryQ(String queryUrl) {
		if (queryUrl == null || queryUrl.length() == 0)
			return null;
		// Input with no '&' gives null even when it contains "q=", so "q=abc" gives null while
		// "a=1&q=abc&b=2" gives "abc". The first "q=" found is used, even inside a longer key.
		if (queryUrl.indexOf('&') == -1)
			return null;
		String q = null;
		if (queryUrl != null) {
			if (queryUrl.contains("q=")) {
				q = queryUrl.substring(queryUrl.indexOf("q=") + 2);
				if (q.indexOf('&') != -1) {
					q = q.substring(0, q.indexOf('&'));
				}
			}
		}
		return q;
	}
	
	public final static String extractLastParamValue(String queryUrl) {
		if (queryUrl == null || queryUrl.length() == 0)
			return null;
		// split drops trailing empty pieces, so "a=1&" gives "1". A last piece with no '=' is
		// returned whole, since indexOf gives -1: "a=1&flag" gives "flag".
		String[] params = queryUrl.split("&");
		if (params == null || params.length == 0)
			return null;
		String lastParam = params[params.length - 1];
		return lastParam.substring(lastParam.indexOf('=') + 1);
	}
	
public static boolean isIntentResolvable(Context context, String action) {
		
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		// Counts only activities that handle the action with the default category.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);

		return list.size() > 0;
	}
	
	/**
	 * 判断当前时间是不是在指定时间段
	 * 
	 * @param strDateBegin
	 *            开始时间，格式 yyyy-MM-dd HH:mm:ss
	 * @param strDateEnd
	 *            结束时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static boolean isNowBetween(String strDateBegin, String strDateEnd) {
		// 设置日期格式
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 注意：SimpleDateFormat构造函数的样式与strDate的样式必须相符
		// Both bounds are excluded and parsed in the device time zone; text that cannot be parsed
		// gives false.
		try {
			Date begin = df.parse(strDateBegin);
			Date end = df.parse(strDateEnd);
			Date now = new Date();

			if (now.getTime() > begin.getTime()
					&& now.getTime() < end.getTime()) {
				return true;

			} else {
				return false;

			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 判断指定时间是不是在现在之后
	 * 
	 * @param strDate
	 *            要判断的时间
	 */
	public static boolean isBeforeNow(String strDate) {
		// 设置日期格式
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 注意：SimpleDateFormat构造函数的样式与strDate的样式必须相符
		// True only when the parsed time is strictly later than now; text that cannot be parsed
		// gives false.
		try {
			Date strDateTime = df.parse(strDate);
			Date now = new Date();

			if (now.getTime() < strDateTime.getTime()) {
				return true;

			} else {
				return false;

			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Null when the context or name is null, the package lookup fails, the app has no meta-data,
	 * or the key is absent or not stored as a string.
	 */
	public static String getMetaDataString(Context context, String name) {
		String vName = null;

		if (context != null && name != null) {
			PackageManager pm = context.getPackageManager();

			try {
				ApplicationInfo info = pm.getApplicationInfo(
						context.getPackageName(),
						PackageManager.GET_META_DATA);
				Bundle bundle = info != null ? info.metaData : null;

				if (bundle != null) {
					vName = bundle.getString(name);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// ignore
			}
		}

		return vName;
	}
	/**
	 * Returns the value as text. A missing or non-integer key gives "0", because Bundle.getInt
	 * defaults to 0; null comes back only when there is no meta-data bundle.
	 */
	public static String getMetaDataInt(Context context, String name) {
		String vName = null;

		if (context != null && name != null) {
			PackageManager pm = context.getPackageManager();

			try {
				ApplicationInfo info = pm.getApplicationInfo(
						context.getPackageName(),
						PackageManager.GET_META_DATA);
				Bundle bundle = info != null ? info.metaData : null;

				if (bundle != null) {
					vName = String.valueOf(bundle.getInt(name));
				}
			} catch (PackageManager.NameNotFoundException e) {
				// ignore
			}
		}

		return vName;
	}
	/**
	 * Strips the suffix repeatedly, so "a.txt.txt" with ".txt" gives "a".
	 */
	public static String removeSuffix(String str, String suffix) {
		if (! str.endsWith(suffix))
			return str;
		else
			return removeSuffix(str.substring(0, str.length() - suffix.length()), suffix);
	}
	
	 /** 获取设备物理地址 */
    @SuppressLint("NewApi") private static String getWlanMacAddress() {
        // Looks for the interface named wlan0, ignoring case, and formats its hardware address as
        // upper-case hex pairs joined by colons. No such interface, a null address or any
        // exception gives "".
        String macSerial = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
        }

        return macSerial;
    }
    /**
     * @return 去掉分隔符的MAC地址，未取得时为空串
     */
    public static String getMac() {
        return getSanitizedMac();
    }

    /**
     * @return 设备的IMEI（原始DeviceId）
     */
    public static String getImei() {
        // May be null when the telephony read failed.
        return getDeviceId();
    }

    public static String getAppId(Context context) {
        return getPackageName(context);
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * @return 设备名称（蓝牙名称，没有时为型号）
     */
    public static String getDeviceName() {
        return getBluetoothName();
    }

    /**
     * @return 系统定位（GPS或网络定位）是否打开
     */
    public static boolean isLocationEnabled() {
        // True when either the GPS or the network provider is on; false when no location manager
        // is available.
        android.location.LocationManager manager = (android.location.LocationManager) GlobalUtil.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Falls back to Build.MODEL when there is no Bluetooth adapter or its name is null, empty or
     * blank.
     */
    public static String getBluetoothName() {
		String s = null;
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		if(ba != null) {
			s = ba.getName();
		}
		if(StringUtil.isNullOrEmptyOrSpace(s)) {
			s = android.os.Build.MODEL;
		}
		return s;
	}
	
	public static void restartApp() {
		// Needs a live MainActivity instance. The service start is only requested, and System.exit
		// then ends the process at once, so bringing the app back is left to RestartService.
		Context context = MainActivity.getInstance();
		/* 启动要重启的service */
		context.startService(new Intent(context, RestartService.class));
		System.exit(0);

	}

	// ---- 版本更新检查（同步，供后台线程调用） ----

	/** 一次检查结果的有效期：一天 */
	private static final long UPDATE_CHECK_INTERVAL = 24L * 60 * 60 * 1000;

	/** 最近一次检查的时间，0为还没有检查过 */
	private static long lastUpdateCheckTime;

	/** 最近一次检查是否成功（服务器返回status 200） */
	private static boolean updateCheckSuccess;

	/** 最近一次成功检查得到的最新版本号（version_no） */
	private static String latestVersion = "";

	/**
	 * @return 当前安装的版本号（versionCode）
	 */
	public static String getVersion() {
		// versionCode as text, or "" when the package lookup fails.
		return getVersionCodeString(GlobalUtil.getContext());
	}

	/**
	 * @return 最近一次检查已超过有效期，或还没有检查过
	 */
	public static synchronized boolean isTimeout() {
		// A failed check also stamps the time, so after a failure the next check waits the full
		// day too. Checked at time T, this is false at T+23h and true after T+24h.
		return lastUpdateCheckTime == 0
				|| System.currentTimeMillis() - lastUpdateCheckTime > UPDATE_CHECK_INTERVAL;
	}

	/**
	 * @return 最近一次检查是否成功
	 */
	public static synchronized boolean isSuccess() {
		return updateCheckSuccess;
	}

	/**
	 * @return 最近一次成功检查得到的最新版本号；没有时为空串
	 */
	public static synchronized String getLatestVersion() {
		return latestVersion;
	}

	/**
	 * 与UpdateChecker的静默检查同一条件：用户今天没有选择"稍后更新"，或选择时没有限定WiFi而当前是WiFi。
	 */
	public static boolean isUpdateEnabled() {
		// A missing UpdateInfo or one saved on an earlier day means updates are allowed.
		// UpdateInfo.version holds the date string that is compared with today.
		UpdateInfo updateInfo = AppPreferences.laterUpdate.getUpdateInfo();
		if (updateInfo == null || !DateUtil.getCurrentChineseDate().equals(updateInfo.version)) {
			return true;
		}
		return !updateInfo.wifiOnly && NetStatusManager.getInstance().isWifi();
	}

	/**
	 * 向应用商店查询最新版本（与UpdateChecker同一个请求），阻塞到返回；结果由isSuccess和getLatestVersion读取。
	 * 不能在主线程调用。
	 *
	 * @param version 当前版本号，只用于日志
	 */
	public static void requestUpdate(String version) {
		// Blocks with a 1 s connect timeout and a 10 s read timeout. Success needs HTTP 200 and a
		// JSON "status" of 200. Any exception is caught and logged, and the shared result is
		// written afterwards either way, so a failure clears latestVersion and restarts the
		// one-day interval.
		boolean success = false;
		String latest = "";
		HttpURLConnection connection = null;
		try {
			Context context = GlobalUtil.getContext();
			// The endpoint is the store URL followed by the device API level and a trailing slash.
			URL url = new URL(UrlConstants.APP_STORE_CHECK_URL + GlobalUtil.getMobileApiLevel() + "/");
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(1000);
			connection.setReadTimeout(10000);
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			// The "ck" header takes the TestHelper value for UPDATE_CK, which falls back to the
			// app's secret-key constant.
			connection.setRequestProperty("ck",
					TestHelper.getInstance().getTestValue(UriType.UPDATE_CK, AppConstants.APP_SECRET_KEY));
			connection.setRequestProperty("Accept-Encoding", "gzip");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			// The only form field is the URL-encoded package name.
			out.write(("package_name=" + URLEncoder.encode(context.getPackageName(), "UTF-8")).getBytes("UTF-8"));
			out.close();
			// Any other HTTP code leaves success false without throwing.
			if (connection.getResponseCode() == 200) {
				InputStream in = connection.getInputStream();
				// The body is gunzipped only when the server reports gzip encoding, even though
				// gzip was asked for.
				if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
					in = new GZIPInputStream(in);
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				StringBuilder body = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					body.append(line);
				}
				reader.close();
				JSONObject json = new JSONObject(body.toString());
				if (json.optInt("status") == 200) {
					success = true;
					JSONArray data = json.optJSONArray("data");
					// Like UpdateChecker, the last entry of the list wins.
					for (int i = 0; data != null && i < data.length(); i++) {
						JSONObject info = data.getJSONObject(i);
						// A missing or JSON-null version_no gives "", since isNull is true for
						// both.
						latest = info.isNull("version_no") ? "" : info.getString("version_no");
					}
				}
			}
		} catch (Exception e) {
			if (Log.isLoggable(LogTag.UPDATE, Log.ERROR)) {
				Log.e(LogTag.UPDATE, " -->> requestUpdate failed: " + e);
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		if (Log.isLoggable(LogTag.UPDATE, Log.INFO)) {
			Log.i(LogTag.UPDATE, " -->> requestUpdate version=" + version + ", success=" + success
					+ ", latest=" + latest);
		}
		// All three fields change under the class lock that the synchronized getters use, so a
		// reader never sees a new time paired with an old result.
		synchronized (AppInfo2.class) {
			lastUpdateCheckTime = System.currentTimeMillis();
			updateCheckSuccess = success;
			latestVersion = success ? latest : "";
		}
	}
}
