/*
 * Holds lane icon ids decoded from lane events and passes them on to listeners, using one shared
 * instance and static state. onLaneDetectorEvent turns an int array of x, y pairs into LaneIconIds
 * when the event type is 1 and clears them for any other type, then notifies every listener with
 * the current array. init and cleanup allocate and free the native side.
 */
package com.ellaza.navi;

import java.util.ArrayList;

public class LaneDetector {
	/**
	 * Created on the first getInstance call.
	 */
	static LaneDetector g_instance = null;
	
	public static interface OnLaneDetectorListener {
		public void onLaneDetectorEvent(int eventType, Object laneIconIds);
	}
	
	public static class Event {
		public static final int none = 0;
		public static final int showImages = 1;
		public static final int hideImages = 2;
	}
	
	public static class LaneIconId {
		public int x;
		public int y;
		
		public LaneIconId(int x, int y) {
			this.x = x;
			this.y = y;
		}
		
		@Override
		public String toString() {
			// Forms the icon file name; x = 3 and y = 5 give "3-5.png".
			return x + "-" + y + ".png";
		}
	}
	
	private static LaneIconId[] g_laneIds = null;
	/**
	 * Static, so listeners added through any instance are shared.
	 */
	private static ArrayList<OnLaneDetectorListener> mListeners = new ArrayList<OnLaneDetectorListener>();
	
	public void addListener(OnLaneDetectorListener listener) {
		mListeners.add(listener);
	}
	
	public void removeListener(OnLaneDetectorListener listener) {
		mListeners.remove(listener);
	}
	
	public void removeAllListener() {
		mListeners.clear();
	}
	
	public void cleanup() {
		nativeFree();
	}
	
	public void init() {
		nativeAlloc();
	}
	
	public static LaneDetector getInstance() {
		if (g_instance == null)
			g_instance = new LaneDetector();
		return g_instance;
	}
	
	public static Object getIconIds() {
		return g_laneIds;
	}
	
	public static void onLaneDetectorEvent(int eventType, int[] encoding) {
		if (eventType == 1) {
			// Each icon uses two ints: {3, 5, 7, 2} gives two icons, 3-5 and 7-2. With an odd
			// length the last value is ignored; length 5 gives 2 icons.
			int iconCount = encoding.length >> 1;
			g_laneIds = new LaneIconId[iconCount];
			for (int i = 0; i < iconCount; ++i) {
				g_laneIds[i] = new LaneIconId(encoding[i << 1], encoding[(i << 1) + 1]);
			}
		} else {
			// Every other event type, including none and hideImages, clears the ids, so listeners
			// receive null.
			g_laneIds = null;
		}
		for (OnLaneDetectorListener listener : mListeners) {
			listener.onLaneDetectorEvent(eventType, g_laneIds);
		}
	}
	
	// Native APIs
	
	private static native void nativeAlloc();
	private static native void nativeFree();
}
