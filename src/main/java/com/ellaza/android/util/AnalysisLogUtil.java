/*
 * Logs a host's measured latency under the analysis tag, and clamps a value into a range while
 * rounding it down to a multiple of a step.
 */
package com.ellaza.android.util;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

/**
 * 分析日志，耗时日志？
 *
 */
public class AnalysisLogUtil {

	public static void logTimeConsuming(String host, int cost) {
		if (Log.isLoggable(LogTag.ANALYSIS, Log.DEBUG)) {
			Log.d(LogTag.ANALYSIS, "host -->> " + host);
			Log.d(LogTag.ANALYSIS, "timeConsuming -->> " + cost);
		}
		alignThreshold(cost, 100, 500, 0);
	}

	/**
	 * Clamps unit to the range from minValue to maxValue, and otherwise rounds it down to a
	 * multiple of j. For example, unit 237 with j 100 gives 237 - 37 = 200, and unit 620 with a
	 * maximum of 500 gives 500. A j of zero makes the modulo throw.
	 */
	public static int alignThreshold(int unit, int j, int maxValue, int minValue) {
		if (Log.isLoggable(LogTag.ANALYSIS, Log.DEBUG)) {
			Log.d(LogTag.ANALYSIS, "processThreshold() -->> unit=" + unit);
		}
		int result = 0;
		if (unit > maxValue) {
			result = maxValue;
		} else if (unit < minValue) {
			result = minValue;
		} else {
			int div = unit % j;
			if (Log.isLoggable(LogTag.ANALYSIS, Log.DEBUG)) {
				Log.d(LogTag.ANALYSIS, "processThreshold() -->> remainder="
						+ div);
			}
			if (div == 0) {
				result = unit;
			} else {
				result = unit - div;
			}
		}
		if (Log.isLoggable(LogTag.ANALYSIS, Log.DEBUG)) {
			Log.d(LogTag.ANALYSIS, "processThreshold() -->> result=" + result);
		}
		return result;
	}

}
