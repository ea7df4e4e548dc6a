package com.ellaza.android.util;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

/**
 * 性能日志：记录消息及距上一条的毫秒数。
 */
public class PerfLog {

	private static long last = System.currentTimeMillis();

	public static synchronized void perf(String msg) {
		long now = System.currentTimeMillis();
		if (Log.isLoggable(LogTag.ANALYSIS, Log.DEBUG)) {
			Log.d(LogTag.ANALYSIS, msg + " (+" + (now - last) + "ms)");
		}
		last = now;
	}
}
