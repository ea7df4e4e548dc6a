package com.ellaza.navi;

/**
 * 导航语音播报
 */
public class NaviSpeaker {

	/**
	 * @param mode 播报模式，0 为简洁，1 为详细
	 */
	public static void setGuidanceMode(int mode) {
		nativeSetGuidanceMode(mode);
	}

	private static native void nativeSetGuidanceMode(int mode);
}
