/*
 * Measures one navigation duration in wall-clock milliseconds through a lazily created singleton.
 * begin records the start time. end computes the elapsed whole minutes, clamps them to 0..120 and
 * rounds them up to a multiple of 5. The rounded minutes are only logged, not returned or stored,
 * and startTime is a plain field with no synchronization.
 */
package com.ellaza.android.util;

import com.ellaza.android.mapbarmap.log.Log;

public class NaviTimeAnalysis {

	/**
	 * The Holder class is loaded on the first getInstance call, so the instance is created lazily,
	 * and JVM class initialization makes that creation happen once.
	 */
	private static final class Holder {
		private static final NaviTimeAnalysis INSTANCE = new NaviTimeAnalysis();
	}

	public static NaviTimeAnalysis getInstance() {
		return Holder.INSTANCE;
	}

	private long startTime = 0l;

	private NaviTimeAnalysis() {
	}

	public void begin() {
		if (Log.isLoggable("NaviTimeAnalysis", Log.DEBUG)) {
			Log.d("NaviTimeAnalysis", "begin() -->> ");
		}
		// startTime 0 means not running. A second begin before end keeps the first start time.
		if (startTime == 0l) {
			if (Log.isLoggable("NaviTimeAnalysis", Log.DEBUG)) {
				Log.d("NaviTimeAnalysis", "begin() if -->> ");
			}
			startTime = System.currentTimeMillis();
		}
	}

	public void end() {
		if (Log.isLoggable("NaviTimeAnalysis", Log.DEBUG)) {
			Log.d("NaviTimeAnalysis", "end() -->> ");
		}
		if (startTime == 0) {
			return;
		}
		long start = startTime;
		// Cleared before the arithmetic so the next begin starts fresh and a repeated end
		// returns early.
		startTime = 0l;
		int timeConsuming = (int) (System.currentTimeMillis() - start);
		if (Log.isLoggable("NaviTimeAnalysis", Log.DEBUG)) {
			Log.d("NaviTimeAnalysis", "end() -->> timeConsuming="
					+ timeConsuming);
		}
		// Example: 1,000,000 ms gives 16 whole minutes; 16 % 5 = 1, so the result becomes 16 - 1 +
		// 5 = 20. A negative elapsed time, caused by the clock moving back, is floored to 0.
		int minutes = timeConsuming / 60000;
		if (Log.isLoggable("NaviTimeAnalysis", Log.DEBUG)) {
			Log.d("NaviTimeAnalysis", "end() -->> minutes=" + minutes);
		}
		if (minutes > 120) {
			minutes = 120;
		} else if (minutes < 0) {
			minutes = 0;
		} else {
			int i = minutes % 5;
			if (Log.isLoggable("NaviTimeAnalysis", Log.DEBUG)) {
				Log.d("NaviTimeAnalysis", "end() -->> remainder=" + i);
			}
			// 按5分钟向上取整
			if (i > 0 && i < 5) {
				minutes = minutes - i + 5;
			}
		}
		if (Log.isLoggable("NaviTimeAnalysis", Log.DEBUG)) {
			Log.d("NaviTimeAnalysis", "end() -->> minutes2="
					+ minutes);
		}
	}

}
