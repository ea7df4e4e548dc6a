/*
 * Turns numeric weather alert codes into Chinese alert names, and colour level indices into
 * Chinese colour names. weatherNames is parallel to weatherCodes by position. Any unknown code or
 * index gives an empty string.
 */
package com.fenmerex.navi.util.table;

public class WeatherTable {
	/**
	 * Codes run 1 to 18 and then jump to 93 and 94. This array and weatherNames must keep the same
	 * length (20) and the same order, because the lookup reuses the found index.
	 */
	public final static int[] weatherCodes = new int[] { 1, 2, 3, 4, 5, 6, 7,
			8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 93, 94 };

	public final static String[] weatherNames = new String[] { "台风", "暴雨",
			"暴雪", "寒潮", "大风", "沙尘暴", "高温", "干旱", "雷电", "冰雹", "霜冻", "大雾", "霾",
			"道路结冰", "灰霾", "寒冷", "森林火险", "雷雨大风", "雷雨大风", "森林火险" };

	public final static String[] colorNames = new String[] { "", "蓝色", "黄色",
			"橙色", "红色", "白色", "黑色" };

	/**
	 * 获取天气预报名称
	 */
	public static String getWeatherName(int weatherCode) {
		// Linear scan for the code's position. For example, code 93 is found at index 18 and
		// returns the nineteenth name. A code not in the table leaves -1 and yields an empty
		// string.
		int weatherIndex = -1;
		for (int c = 0; c < weatherCodes.length; c++) {
			if (weatherCodes[c] == weatherCode) {
				weatherIndex = c;
				break;
			}
		}
		if (weatherIndex != -1) {
			return weatherNames[weatherIndex];
		} else {
			return "";
		}
	}

	/**
	 * 获取颜色名称
	 */
	public static String getColorName(int colorCode) {
		// Direct index lookup. Index 0 holds an empty name, so code 0 and codes outside 0..6 both
		// return an empty string.
		if (colorCode >= 0 && colorCode < colorNames.length) {
			return colorNames[colorCode];
		} else {
			return "";
		}
	}
}
