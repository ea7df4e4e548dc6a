package com.ellaza;

/**
 * 字符工具
 */
public class BaseUtils {

	/**
	 * 半角字符转为全角字符（空格转为全角空格）
	 */
	public static String halfToFull(String input) {
		if (input == null) {
			return null;
		}
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == ' ') {
				chars[i] = '\u3000';
			} else if (chars[i] > 32 && chars[i] < 127) {
				chars[i] = (char) (chars[i] + 65248);
			}
		}
		return new String(chars);
	}
}
