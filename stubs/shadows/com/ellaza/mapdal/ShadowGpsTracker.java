package com.ellaza.mapdal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the engine's GPS tracker behind GpsTracker: its GPS info is the
 * last fix the app handed the engine (GpsTracker.onLocationChanged, kept by GPSManager; degrees
 * times 100000 as the device gives them, speed in 1/128 m/s); it keeps the handler registered for
 * GPS events and tells it connected once the engine takes its first GPS fix of the device (see
 * ShadowNaviSession, which follows the fixes during guidance).
 */
@Implements(GpsTracker.class)
public class ShadowGpsTracker {
	private static GpsTracker.GPSEventHandler handler;
	private static boolean connected;

	@Implementation
	protected static void nativeRegisterGpsTrackerListener(GpsTracker.GPSEventHandler eventHandler, Object userData) {
		handler = eventHandler;
	}

	@Implementation
	protected static void nativeUnregisterGpsTrackerListener() {
		handler = null;
	}

	@Implementation
	protected static MapbarGpsInfo nativeGetGpsInfo() {
		return GPSManager.getGpsInfo();
	}

	/** The engine took a GPS fix: the first one connects. */
	public static void fix() {
		if (connected || handler == null) return;
		connected = true;
		handler.onGPSEvent(GpsTracker.GPSEvent.connected, null);
	}
}
