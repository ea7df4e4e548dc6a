/*
 * Returns the Chinese wind force name for an index from 0 to 12 by direct array lookup. Any index
 * outside that range returns an empty string.
 */
package com.fenmerex.navi.util.table;

public class WindForceTable {
	final static String[] windForceNames = new String[] { "无风", "软风", "轻风",
			"微风", "和风", "劲风", "强风", "疾风", "大风", "烈风", "狂风", "暴风", "飓风" };

	/**
	 * 获取风力名称
	 */
	public static String getWindForceName(int forceIndex) {
		if (forceIndex >= 0 && forceIndex < windForceNames.length) {
			return windForceNames[forceIndex];
		} else {
			return "";
		}
	}
}
