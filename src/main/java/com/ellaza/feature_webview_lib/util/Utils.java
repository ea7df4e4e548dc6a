/*
 * Static helpers shared by the web view library. They cover connectivity checks and a
 * classification of the active network, the app's version code, a filtered device id, blank-value
 * checks, and whole-file string reads and writes used for page local storage.
 */
package com.ellaza.feature_webview_lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Utils {
	
	/**
	 * 实时获取网络连接状态.带有连接状态
	 * 
	 * @param context
	 */
	public static boolean isNetLinked(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true only for an active network in state CONNECTED; a network still connecting,
		// or none at all, gives false.
		NetworkInfo ni = connectivity.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		}
		switch (ni.getState()) {
		case CONNECTED:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * 获取版本号
	 */
	public static int getVersion(Context context) {
		String packName = context.getPackageName();
		int versionCode = 0;
		try {
			// Returns 0 if the package lookup fails.
			versionCode = context.getPackageManager().getPackageInfo(packName,
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
     * 获取手机的IMEI号码
     * 
     * @param context
     */
    public static String getIMEI(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            // An absent or blank device id gives "". Any exception, for example a missing
            // phone-state permission, leaves null.
            imei = Utils.splitSpecialString(mTelephonyMgr
                    .getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }
    
    public static boolean isNull(Object obj) {
        // True for null, "", the text "null", or anything whose toString is only whitespace, e.g.
        // "  ".
        if (obj == null || "".equals(obj) || "null".equals(obj)
                || "".equals(obj.toString().trim())) {
            return true;
        }
        return false;
    }
	
	/**
     * 过滤特殊字符，使用正则表达式替换，只保留字母和数字
     * 
     * @param str
     */
    public static String splitSpecialString(final String str) {
        if (str == null || str.trim().equals("")) {
            return "";
        }
        // Keeps only ASCII letters and digits: "86-01 23" becomes "860123".
        return str.replaceAll(
                "[^a-zA-Z0-9]", "");
    }
    
	public static void toFile(String content, File to) {
		FileWriter out = null;
		try {
			// Overwrites the file. Write errors are swallowed, so callers get no signal that the
			// content was not saved.
			out = new FileWriter(to);
			out.write(content);
			out.flush();
		} catch (IOException e) {
			
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 获取文件内容，如果捕获异常返回null，文件不存在返回空字符串
	 * 
	 * @param file
	 */
	public static String toString(File file) {
		// A missing file or a directory gives "". Read errors give null after the reader is
		// closed.
		if (!file.isFile()) {
			return "";
		}
		char[] temp = new char[1024];
		StringBuilder sb = new StringBuilder();
		FileReader fr = null;
		try {
			fr = new FileReader(file);
			// Reads up to 1024 chars per pass while the reader reports more is ready.
			while (fr.ready()) {
				sb.append(temp, 0, fr.read(temp));
			}
			return sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	public enum enumNetType {
		UnLinked, Unknown, Wifi, MOBILE_3G, MOBILE_2G
	}
	
	public static enumNetType getNetType(Context context) {
		// Starts as UnLinked and stays so unless the active network is CONNECTED.
		enumNetType type = enumNetType.UnLinked;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return type;
		}
		switch (activeNetInfo.getState()) {
		case CONNECTED:
			type = enumNetType.Unknown;
			break;
		default:
			break;
		}
		if (type == enumNetType.UnLinked) {
			return type;
		}
		if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			type = enumNetType.Wifi;
		} else {
			// Mobile subtypes map to MOBILE_2G or MOBILE_3G, with HSPAP and LTE also counted as
			// MOBILE_3G. Any subtype not listed stays Unknown.
			switch (activeNetInfo.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				type = enumNetType.MOBILE_2G;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_LTE:
				type = enumNetType.MOBILE_3G;
				break;
			}
		}
		return type;
	}
}
