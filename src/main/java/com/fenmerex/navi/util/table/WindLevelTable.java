/*
 * Returns a wind level label for an index from 0 to 8 by direct array lookup. Any other index,
 * including a negative one, gives an empty string.
 */
package com.fenmerex.navi.util.table;

public class WindLevelTable {
	final static String[] windLevelNames = new String[] { "微风", "3-4级", "4-5级",
			"5-6级", "7-8级", "8-9级", "9-10级", "10-11级", "11-12级" };

	public static String getWindLevelName(int levelIndex) {
		if (levelIndex >= 0 && levelIndex < windLevelNames.length) {
			return windLevelNames[levelIndex];
		} else {
			return "";
		}
	}
}
