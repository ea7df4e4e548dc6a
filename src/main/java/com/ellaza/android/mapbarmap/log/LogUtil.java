package com.ellaza.android.mapbarmap.log;

/**
 * 调试时打印到控制台。
 */
public class LogUtil {

	public static void printConsole(String msg) {
		if (Log.isLoggable()) {
			System.out.println(msg);
		}
	}
}
