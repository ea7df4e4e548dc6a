/*
 * Debounces repeated clicks by comparing the time since the previous isAllowed call with an
 * interval, so a single shared instance must be asked before each action it guards.
 */
package com.ellaza.android.util;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

/**
 * 点击过滤器
 */
public class ClickFilter {

	private long lastClickTime = -1;

	private long interval = 1000;

	/**
	 * 设置过滤间隙
	 */
	public void setInterval(long millis) {
		interval = millis;
	}

	/**
	 * 重置计时器
	 */
	public void reset() {
		lastClickTime = -1;
	}

	/**
	 * 是否允许点击
	 */
	public boolean isAllowed() {
		if (lastClickTime == -1) {
			lastClickTime = System.currentTimeMillis();
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> 第一次点击按钮");
			}
			return true;
		}
		long nextTime = System.currentTimeMillis();
		// Every call moves lastClickTime forward, whether or not the click is allowed. With
		// interval 1000, calls at 0, 600 and 1500 ms give true, false, false, because 1500 is only
		// 900 ms after 600.
		boolean isOk = (nextTime - lastClickTime) < interval ? false : true;
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->> 第二次点击按钮，isOk = " + isOk
					+",nextTime = "+nextTime+",currentTime = "+lastClickTime);
		}
		lastClickTime = nextTime;
		return isOk;
	}
}
