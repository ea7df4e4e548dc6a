/*
 * Remembers which guide prompts the user has closed, either everywhere or at a named location. The
 * keys are kept as one comma-joined string, cached in closedPrompts and persisted in
 * SharedPreferences. Reads go through getClosedKeys, which loads the stored string on first use.
 * Closing a prompt appends its key, trims the list to the newest entries and writes it back.
 * Location keys are the prompt mark joined to the location with '@'.
 */
package com.ellaza.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

/**
 * 引导提示工具类。<br>
 * 主要作用是判断某个提示是否已关闭，或者根据其他预置条件判断是否显示此引导提示。
 */
public class GuidePromptUtil {

	/** 关闭引导提示的关键字 */
	public static final String CLOSE_GUIDE_PROMPT_KEY = "closeGuidePromptKey";

	/** 暂存已关闭的引导提示 */
	private static String closedPrompts;

	/** 最大存储条数。 */
	private static final int MAX_HISTORY = 50;

	/**
	 * 获取存储操作的 {@link SharedPreferences}。
	 * <ul>
	 * <li>
	 * 如果应用程序版本改变了，则清除获取到的 {@link SharedPreferences} 的所有内容。</li>
	 * <ul>
	 * 
	 * @return {@link SharedPreferences} 用于操作数据
	 */
	private static SharedPreferences getPreferences() {
		if (Log.isLoggable(LogTag.ACTIVITY_CONFIG, Log.DEBUG)) {
			Log.d(LogTag.ACTIVITY_CONFIG, " -->> "
					+ ", getGuidePromptPreferences() is called ");
		}

		// All stored keys are cleared whenever SystemInfoUtil.isVersionChanged reports true. That
		// flag starts true and only refreshVersionState can reset it, so each call clears the file
		// until then.
		SharedPreferences preferences = GlobalUtil.getContext().getSharedPreferences(
				CLOSE_GUIDE_PROMPT_KEY, Context.MODE_PRIVATE);
		if (SystemInfoUtil.isVersionChanged(GlobalUtil.getContext())) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.commit();
		}
		return preferences;
	}

	/**
	 * 获取已关闭的引导提示
	 */
	private synchronized static String getClosedKeys() {
		// The cache is filled once per process, and later calls return it without reading
		// preferences again.
		if (closedPrompts == null) {
			loadClosedKeys();
		}
		if (Log.isLoggable(LogTag.ACTIVITY_CONFIG, Log.INFO)) {
			Log.i(LogTag.ACTIVITY_CONFIG, "已关闭的引导提示：" + closedPrompts);
		}
		return closedPrompts;
	}

	/**
	 * 判断是否已关闭指定的引导提示
	 */
	private static boolean containsKey(String guidePromptKey) {
		if (Log.isLoggable(LogTag.ACTIVITY_CONFIG, Log.DEBUG)) {
			Log.d(LogTag.ACTIVITY_CONFIG, " -->> "
					+ ", isCloseGuidePrompt 【s】 "
					+ ", guidePromptKey = " + guidePromptKey);
		}

		String temp = getClosedKeys();
		if (Log.isLoggable(LogTag.ACTIVITY_CONFIG, Log.DEBUG)) {
			Log.d(LogTag.ACTIVITY_CONFIG, " -->> "
					+ ", temp = " + temp);
		}

		// Stored strings start with a comma, so ",a,b" splits into "", "a" and "b". Index 0 is
		// that empty leading piece and is skipped.
		String[] fields = temp.split(",");
		for (int i = 0; i < fields.length; i++) {
			if (i > 0 && fields[i].equals(guidePromptKey)) {
				if (Log.isLoggable(LogTag.ACTIVITY_CONFIG, Log.DEBUG)) {
					Log.d(LogTag.ACTIVITY_CONFIG, " -->> "
							+ ", ret = true");
				}
				return true;
			}
		}

		if (Log.isLoggable(LogTag.ACTIVITY_CONFIG, Log.DEBUG)) {
			Log.d(LogTag.ACTIVITY_CONFIG, " -->> "
					+ ", ret = false");
		}
		return false;
	}

	/** 加载已关闭的引导提示 */
	private synchronized static void loadClosedKeys() {
		if (Log.isLoggable(LogTag.ACTIVITY_CONFIG, Log.DEBUG)) {
			Log.d(LogTag.ACTIVITY_CONFIG, " -->> "
					+ ", getGuidePromptPreferences() 【s】 ");
		}

		SharedPreferences preferences = getPreferences();
		// An empty default means no prompt has been closed yet, and adding keys builds the
		// leading-comma form from it.
		closedPrompts = preferences.getString(CLOSE_GUIDE_PROMPT_KEY, "");

		if (Log.isLoggable(LogTag.ACTIVITY_CONFIG, Log.DEBUG)) {
			Log.d(LogTag.ACTIVITY_CONFIG, " -->> loadCloseActivityKeys "
					+ "【e】mcloseGuidePromptKeys = "
					+ closedPrompts);
		}
	}

	/**
	 * 将新的引导提示标示添加到存储中
	 */
	private synchronized static void addClosedPrompt(String guidePromptKey) {
		if (Log.isLoggable(LogTag.ACTIVITY_CONFIG, Log.DEBUG)) {
			Log.d(LogTag.ACTIVITY_CONFIG, " -->> "
					+ ", closeGuidePrompt [s]"
					+ ", prompt = " + guidePromptKey);
		}
		// Duplicates are skipped, so closing the same key twice leaves the stored string unchanged
		// and writes nothing.
		if (!containsKey(guidePromptKey)) {
			updateClosedKeys(getClosedKeys() + "," + guidePromptKey);
		}

		if (Log.isLoggable(LogTag.ACTIVITY_CONFIG, Log.DEBUG)) {
			Log.d(LogTag.ACTIVITY_CONFIG, " -->> "
					+ ", closeGuidePrompt [e] ");
		}
	}

	/**
	 * 更新和持久化保存已关闭的提示
	 */
	private synchronized static void updateClosedKeys(String guidePromptKeys) {
		if (Log.isLoggable(LogTag.ACTIVITY_CONFIG, Log.INFO)) {
			Log.i(LogTag.ACTIVITY_CONFIG, "更新和记录已关闭的引导提示：" + guidePromptKeys);
		}
		closedPrompts = guidePromptKeys;

		String[] keys = closedPrompts.split(",");
		// The limit counts the empty leading piece. For example, ",k1,...,k51" splits into 52
		// pieces, the first two are dropped, and ",k2,...,k51" is rebuilt, keeping the newest 50
		// keys.
		if (keys.length > MAX_HISTORY) {
			for (int i = 0; i < keys.length - MAX_HISTORY; i++) {
				keys = removeAt(keys, 0);
			}
			closedPrompts = "";
			for (int i = 0; i < keys.length; i++) {
				closedPrompts += "," + keys[i];
			}

		}
		persistClosedKeys();
	}

	/**
	 * 持久化保存已关闭的引导提示
	 */
	private synchronized static void persistClosedKeys() {
		if (Log.isLoggable(LogTag.ACTIVITY_CONFIG, Log.DEBUG)) {
			Log.d(LogTag.ACTIVITY_CONFIG, " -->> "
					+ "saveGuidePromptKeys");
		}
		getPreferences().edit().putString(CLOSE_GUIDE_PROMPT_KEY, closedPrompts).commit();
	}

	private static String[] removeAt(String[] array, int index) {
		// Returns a new array one element shorter: elements before index are copied as they are,
		// and later ones shift down by one.
		String[] t = new String[array.length - 1];
		for (int i = 0; i < t.length; i++) {
			if (i < index) {
				t[i] = array[i];
			} else {
				t[i] = array[i + 1];
			}
		}
		return t;
	}

	/**
	 * 根据给出的引导标示，判断是否已被关闭。
	 */
	public synchronized static boolean isPromptClosed(String businessMark) {
		return containsKey(businessMark);
	}

	/**
	 * 根据给出的引导标示和定位地址，判断是否应显示引导提示。
	 *
	 * @param location 定位地址
	 */
	public synchronized static boolean isPromptClosedAt(String businessMark, String location) {
		// Returns true only when neither the whole prompt nor its key at this location has been
		// closed, so a prompt closed everywhere gives false.
		if (containsKey(businessMark)) { // 该引导提示已整体关闭
			return false;
		}
		return !containsKey(businessMark + "@" + location);
	}

	/**
	 * 根据给出的引导标示关闭引导提示
	 */
	public static void closeGuidePrompt(String businessMark) {
		if (Log.isLoggable(LogTag.ACTIVITY_CONFIG, Log.DEBUG)) {
			Log.d(LogTag.ACTIVITY_CONFIG, " -->> "
					+ "closeGuidePromptBusinessMark"
					+ ", businessMark = " + businessMark);
		}

		addClosedPrompt(businessMark);
	}

	/**
	 * 根据给出的引导标示和定位地址关闭引导提示
	 */
	public static void closeGuidePromptAt(String businessMark, String location) {
		if (Log.isLoggable(LogTag.ACTIVITY_CONFIG, Log.DEBUG)) {
			Log.d(LogTag.ACTIVITY_CONFIG, " -->> "
					+ "closeGuidePromptBusinessMarkAndLocationName"
					+ ", businessMark = " + businessMark
					+ ", location  = " + location);
		}
		// This combined key is the one isPromptClosedAt looks up; for example, mark "tip" at
		// location "home" stores "tip@home".
		addClosedPrompt(businessMark + "@" + location);
	}

	/** 违章业务标识 */
	public static final String VIOLATION_BUSINESS_MARK_KEY =
			"violatior_business_mark";
}
