/*
 * Draws a set of points, each with a size and a text label, through a native overlay that the
 * constructors create and mark as owned. Points go to native either one at a time or as parallel
 * arrays split into x and y coordinates, under the NativeEnv lock.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;

public class PointsOverlay extends Overlay {
	private static final String TAG = "[PointsOverlay]";

	/**
	 * Supplies -32768 and 32767, widened to float, as the minLevel and maxLevel arguments.
	 */
	public PointsOverlay(int type, boolean recyclable, int size, int textSize) {
		super(nativeCreate(type, recyclable, size, textSize, -32768, 32767));
		mCreated = true;
	}
	
	public PointsOverlay(int type, boolean recyclable, int size, int textSize, float minLevel, float maxLevel) {
		super(nativeCreate(type, recyclable, size, textSize, minLevel, maxLevel));
		mCreated = true;
	}
	
	public void setPoint(Point location, int size, String text) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetPoint(mHandle, location.x, location.y, size, text);
			NativeEnv.unlockSync();
		}
	}
	
	/**
	 * All three arrays must have equal length or the call returns unchanged; for example 3
	 * locations with 2 texts sends nothing. The coordinates are split before the handle check, so
	 * a released overlay still walks the array.
	 */
	public void setPoints(Point[] locations, String[] texts, int[] sizes) {
		if (!(locations.length == texts.length) || !(locations.length == sizes.length)) {
			return;
		}
		int x[] = new int[locations.length];
		int y[] = new int[locations.length];
		for (int i = 0; i < locations.length; i++) {
			x[i] = locations[i].x;
			y[i] = locations[i].y;
		}
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetPoints(mHandle, x, y, sizes, texts);
			NativeEnv.unlockSync();
		}
	}
	public void clearPoints(){
		if(mHandle != 0) {
			NativeEnv.lockSync();
			nativeClearPoints(mHandle);
			NativeEnv.unlockSync();
		}
	}

	private static native long nativeCreate(int size, boolean isRecyclable, int type, int textSize, float minLevel, float maxLevel);
	private static native void nativeSetPoint(long handle, int x, int y, int size, String text);
	private static native void nativeSetPoints(long handle, int[] x, int[] y, int[] sizes, String[] texts);
	private static native void nativeClearPoints(long handle);
}
