/*
 * Keeps one process-wide bridge between native route-wanderer events and Java listeners. The
 * constructor registers a single internal listener with native code, and that listener passes each
 * event and its data to every registered listener in order. mInited gates every public method.
 * After cleanup clears it, all methods do nothing or return false or null, and because the
 * constructor runs only once, the flag is never set again.
 */
package com.ellaza.navi;

import java.util.ArrayList;

public class RouteWanderer {
	private static final String TAG = "[RouteWanderer]";
	public class RouteWandererEvent {
		public static final int none = 0;
		public static final int currentRouteChanged = 1;
		public static final int progressChanged = 2;
	}


	public interface RouteWandererListener {
		void onRouteWandererEventReceived(int event, Object data);
	}

	private boolean mInited;
	private ArrayList<RouteWandererListener> mListeners;
	/**
	 * Passes events to the listeners in registration order; adding or removing a listener from
	 * inside a callback changes the list during iteration and throws
	 * ConcurrentModificationException.
	 */
	RouteWandererListener mRouteWandererListener = new RouteWandererListener() {

		@Override
		public void onRouteWandererEventReceived(int event, Object data) {
			for (RouteWandererListener listener : mListeners) {
				listener.onRouteWandererEventReceived(event, data);
			}
		}

	};

	public static RouteWanderer getInstance() {
		return RouteWandererInstance.routeWanderer;
	}
	
	/**
	 * Holder idiom: the singleton is built when getInstance first touches this class, and JVM
	 * class initialization makes that happen once.
	 */
	private static class RouteWandererInstance { private static final RouteWanderer routeWanderer = new RouteWanderer(); }
	private RouteWanderer() {
		mInited = false;
		mListeners = new ArrayList<RouteWandererListener>();
		nativeSetListener(mRouteWandererListener);
		mInited = true;
	}

	/**
	 * Ignored after cleanup; adding the same listener twice makes it receive each event twice.
	 */
	public void addListener(RouteWandererListener listener) {
		if (mInited) {
			mListeners.add(listener);
		}
	}

	/**
	 * ArrayList.remove drops only the first matching entry.
	 */
	public void removeListener(RouteWandererListener listener) {
		if (mInited) {
			mListeners.remove(listener);
		}
	}

	public void enable(boolean enable) {
		if (mInited) {
			nativeEnable(enable);
		}
	}

	public boolean isEnabled() {
		if (mInited) {
			return nativeIsEnabled();
		}
		
		return false;
	}

	public RouteBase getCurrentRoute() {
		if (mInited) {
			return nativeGetCurrentRoute();
		}

		return null;
	}

	public void cleanup() {
		if (mInited) {
			mInited = false;
			nativeCleanup();
		}
	}

	private static native void nativeSetListener(RouteWandererListener listener);

	private static native void nativeCleanup();

	private static native void nativeEnable(boolean enable);

	private static native boolean nativeIsEnabled();

	private static native RouteBase nativeGetCurrentRoute();

}
