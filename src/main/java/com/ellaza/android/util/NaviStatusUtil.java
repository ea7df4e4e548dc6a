/*
 * Stores and reads a navigation status code as a key/value entry through
 * NaviExtenalContentProviderUtil. StatusWriter writes only when the calling app's package name
 * contains the text checked in isNaviTruckApp, and writeStatus saves the integer as a decimal
 * string under one fixed key. StatusReader looks that key up and parses it back, returning 0 when
 * no entry exists.
 */
package com.ellaza.android.util;

import android.content.Context;

import com.ellaza.android.mapbarmap.db.NaviExtenalContentProviderUtil;

public class NaviStatusUtil {
	/**
	 * The one key shared by writeStatus and readStatus; a status round-trips only while both sides
	 * use this same text.
	 */
	private static final String KEY_NAVI_STATUS_NAME = "KEY_NAVI_STATUS";

	/**
	 * <div
	 * ><span
	 * class="tag_article">提供给导航软件写入导航状态的接口</span></div
	 * >
	 */
	public static class StatusWriter {

		private static boolean isNaviTruckApp(Context pContext) {
			String pkgName = pContext.getPackageName();
			// contains rather than equals, so any package name that includes this text passes,
			// including one with a suffix.
			if (pkgName.contains("com.ellaza.android.navitruck")) {
				return true;
			}
			return false;
		}

		/**
		 * 写入当前导航状态，不能用于其他类型的写入
		 * 
		 * @param pKey
		 *            KEY值
		 * @param pValue
		 *            VALUE值
		 * @return 写入数据库成功或失败
		 */
		public static boolean writeEntry(Context pContext, String pKey, String pValue) {
			if (!isNaviTruckApp(pContext)) {// 非卡车导航包则不写入数据库
				return false;
			}
			return NaviExtenalContentProviderUtil.add(pContext, new NaviExtenalContentProviderUtil.ExtenalEntry(pKey, pValue));
		}

		public static boolean writeStatus(Context pContext, int pStatusCode) {
			// Example: status 2 is stored as the string "2" under the shared key.
			return writeEntry(pContext, KEY_NAVI_STATUS_NAME, pStatusCode + "");
		}
	}

	/**
	 * <div
	 * ><span
	 * class="tag_article">提供给导航软件读取导航状态的接口</span></div
	 * >
	 */
	public static class StatusReader {
		/**
		 * 读取当前导航状态<br>
		 * 在{@link StatusWriter}类中，提供了写入导航状态的API<br>
		 * 
		 * @return 对应导航状态码，如果未找到，则返回0
		 * 
		 * @see StatusWriter
		 */
		public static int readStatus(Context pContext) {
			String val = readEntryValue(pContext, KEY_NAVI_STATUS_NAME);
			if (val != null) {
				// Integer.parseInt throws NumberFormatException if the stored text is not a
				// decimal integer, for instance if writeEntry put other text under this key.
				return Integer.parseInt(val);
			}
			return 0;
		}

		/**
		 * 读取指定KEY的VALUE值
		 * 
		 * @param pKey
		 *            指定KEY值
		 * @return KEY对应的VALUE值
		 */
		public static String readEntryValue(Context pContext, String pKey) {
			NaviExtenalContentProviderUtil.ExtenalEntry entry = NaviExtenalContentProviderUtil.select(pContext, pKey);
			if (entry != null) {
				return entry.getValue();
			}
			return null;
		}

	}

	public static class StatusCode2 {
		/**
		 * These values are the codes readStatus yields, and 0 is also what it returns when nothing
		 * is stored.
		 */
		public static int STATE_NONE = 0;// 等待导航（未导航状态）
		public static int STATE_STARTED = 1;// 导航中
		public static int STATE_PAUSED = 2;
	}
}
