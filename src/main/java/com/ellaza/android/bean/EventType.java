/*
 * Assigns each event type a distinct int from a counter, in declaration order, starting at 1.
 */
package com.ellaza.android.bean;

public class EventType {

	private static int INIT_VALUE = 0;
	/**屏幕方向监听的Event Type*/
	public static final int SCREEN_ORIENTATION = getValue();
	/**导航是否开启TMC的Event Type*/
	public static final int NAVI_ISOPEN_TMC = getValue();

	private static int getValue() {
		return ++INIT_VALUE;
	}

}
