/*
 * Only static native calls: start, stop, switch and query voice, and refresh data. There is no
 * Java-side state.
 */
package com.ellaza.android.logic;

public class TruckInfoSpeaker {
	static public native void nativeInit();
	static public native void nativeDestroy();
	static public native void nativeEnableVoice(boolean enable);
	static public native boolean nativeVoiceEnabled();
	static public native void nativeUpdateData();
}
