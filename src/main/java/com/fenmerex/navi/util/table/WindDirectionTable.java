/*
 * Turns a wind direction code into its Chinese name by scanning a code array that is parallel to
 * the name array. An unknown code gives an empty string.
 */
package com.fenmerex.navi.util.table;

public class WindDirectionTable {
	/**
	 * Codes start at -1, so a code is not its own array index. For example, code 0 sits at index 1
	 * and maps to the second name.
	 */
	final static int[] windDirectionCodes = new int[] { -1, 0, 1, 2, 3, 4, 5,
			6, 7, 8 };

	final static String[] windDirectionNames = new String[] { "旋转风", "静风", "东风",
			"东南风", "南风", "西南风", "西风", "西北风", "北风", "东北风" };

	/**
	 * 获取风向名称
	 */
	public static String getWindDirectionName(int directionCode) {
		for (int c = 0; c < windDirectionCodes.length; c++) {
			if (windDirectionCodes[c] == directionCode) {
				return windDirectionNames[c];
			}
		}
		return "";
	}
}
