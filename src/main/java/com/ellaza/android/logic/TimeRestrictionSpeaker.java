/*
 * Passes restriction voice callbacks to listeners kept in one static list that every instance
 * shares. Each static dispatch method calls the same-named method on each registered listener, in
 * the order they were added. The native methods set up and tear down the native side, switch voice
 * on or off, report whether it is on, and pass vehicle info.
 */
package com.ellaza.android.logic;

import com.ellaza.navi.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间限行重播类
 *	
 */

public class TimeRestrictionSpeaker {
	
	/**
	 * Duplicates are allowed, so a listener added twice is called twice on each event, and one
	 * remove call drops only its first occurrence.
	 */
	private static List<RestrictionSpeakerListener> listeners_ = new ArrayList<RestrictionSpeakerListener>();
	
	public TimeRestrictionSpeaker() {
	}
	
	public static void AddListener(final RestrictionSpeakerListener listener) {
		listeners_.add(listener);
	}
	
	public static void RemoveListener(final RestrictionSpeakerListener listener) {
		listeners_.remove(listener);
	}
	
	public static void playRestrictionVoice(int type, int distance, int count,
		String limitTimeStr, String limitinfoStr) {
		
		for (RestrictionSpeakerListener listener : listeners_) {
			listener.playRestrictionVoice(type, distance, count, limitTimeStr, limitinfoStr);
		}
	}
	
	public static void updateRestrictionInfo(int type, int distance, int count,
		String limitTiemStr, String limitinfoStr) {
		for (RestrictionSpeakerListener listener : listeners_) {
			listener.updateRestrictionInfo(type, distance, count, limitTiemStr, limitinfoStr);
		}
	}
	
	public static void arrivedRestriction(int type, int distance) {
		for (RestrictionSpeakerListener listener : listeners_) {
			listener.arrivedRestriction(type, distance);
		}
	}

	public static native void nativeInit();
	public static native void nativeDestroy();
	public static native void nativeEnableVoice(boolean enable);
	public static native boolean nativeVoiceEnabled();
	public static native void nativeSetVehicleInfo(VehicleInfo info);
}
