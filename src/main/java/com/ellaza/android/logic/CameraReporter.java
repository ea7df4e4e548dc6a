/*
 * Fans camera and interval-speed updates out to a static list of registered listeners, alongside
 * native hooks for setup, teardown and listener registration. The static update methods loop over
 * the list in registration order.
 */
package com.ellaza.android.logic;

import java.util.ArrayList;
import java.util.List;

public class CameraReporter {

	public interface CameraReportListener{
		void updateIntervalVelocity(int averageSpeed, int cruiseSpeed,int infoType, int index, int distance,int maxIndex);
		void updateSpeedCamera(int limitType, int limitSpeed,int battleSpeed, int distanceToTarget, int freeFlowSpeed);
		
	}
	/**
	 * Static and not synchronized. Duplicates are allowed, so one listener added twice is called
	 * twice, and remove drops only one occurrence.
	 */
	private static List<CameraReportListener> listeners_ = new ArrayList<CameraReportListener>();
	
	public static native void nativeInit();
	public static native void nativeDestroy();
	public static native void nativeAddListener();
	public static native void nativeRemoveListener();
	
	public static void updateIntervalVelocity(int averageSpeed, int cruiseSpeed,int infoType, int index, int distance,int maxIndex) {
		for (CameraReportListener listener : listeners_) {
			// addListener accepts null, so null entries are skipped here rather than throwing.
			if(listener == null)
				continue;
			listener.updateIntervalVelocity(averageSpeed, cruiseSpeed, infoType, index, distance, maxIndex);				

		}
	}
	
	public static void updateSpeedCamera(int limitType, int limitSpeed,int battleSpeed, int infoType, int distanceToTarget) {
		for (CameraReportListener listener : listeners_) {
			if(listener == null)
				continue;
			listener.updateSpeedCamera(limitType, limitSpeed, battleSpeed, infoType, distanceToTarget);				

		}
	}
	
	public static void addListener(CameraReportListener listener){
		listeners_.add(listener);
	}
	public static void removeListener(CameraReportListener listener){
		listeners_.remove(listener);
	}

}
