/*
 * Builds a native polyline overlay from screen Points, NdsPoints or an existing segment handle,
 * forwarding isRound to native in each case. Static create helpers make the native object inside
 * the super call, then the public constructors set Layer.aboveBase and mark the handle as owned.
 * Stroke style, outline color and width are read and written under the NativeEnv lock, and
 * setPoints replaces the geometry with a two-point line.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;

public class PolylineOverlay extends Overlay {
	private static final String TAG = "[PolylineOverlay]";
	/**
	 * The helpers are static because they run inside the super(...) argument, before the instance
	 * exists.
	 */
	private static long create(Point[] pts, boolean isRound) {
		int[] x = new int[pts.length];
		int[] y = new int[pts.length];
		for (int i = 0; i < pts.length; i++) {
			x[i] = pts[i].x;
			y[i] = pts[i].y;
		}
		
		return nativeCreate(x, y, isRound, false);
	}
	
	private static long create(NdsPoint[] pts, boolean isRound) {
		int[] x = new int[pts.length];
		int[] y = new int[pts.length];
		for (int i = 0; i < pts.length; i++) {
			x[i] = pts[i].x;
			y[i] = pts[i].y;
		}

		return nativeCreate(x, y, isRound, true);
	}
	
	private static long create(long sh, boolean isRound) {
		return nativeCreateWithSegmentInfo(sh, isRound);
	}

	/**
	 * Wraps a handle without setting mCreated, so relese and finalize zero it but never destroy
	 * the native object.
	 */
	protected PolylineOverlay(long handle) {
		super(handle);
	}

    public PolylineOverlay(Point[] pts, boolean isRound) {
		super(create(pts, isRound));
		setLayer(Layer.aboveBase);
		mCreated = true;
    }
    
    public PolylineOverlay(NdsPoint[] pts, boolean isRound) {
		super(create(pts, isRound));
		setLayer(Layer.aboveBase);
		mCreated = true;
    }
    
    /**
     * The segment handle goes to nativeCreateWithSegmentInfo rather than being converted into
     * coordinate arrays.
     */
    public PolylineOverlay(long segmentHandle, boolean isRound) {
    	super(create(segmentHandle, isRound));
    	setLayer(Layer.aboveBase);
		mCreated = true;
    }
    
	public void setStrokeStyle(int style) {
		if(mHandle != 0){
			NativeEnv.lockSync();
			nativeSetStrokeStyle(mHandle, style);
			NativeEnv.unlockSync();
		}
	}

	public int getStrokeStyle() {
		int ret = 0;
		if(mHandle != 0){
			NativeEnv.lockSync();
			ret = nativeGetStrokeStyle(mHandle);
			NativeEnv.unlockSync();
		}
		return ret;
	}

	public void setOutlineColor(int value) {
		if(mHandle != 0){
			NativeEnv.lockSync();
			nativeSetOutlineColor(mHandle, value);
			NativeEnv.unlockSync();
		}
	}

	public int getOutlineColor() {
		int ret = 0;
		if(mHandle != 0){
			NativeEnv.lockSync();
			ret = nativeGetOutlineColor(mHandle);
			NativeEnv.unlockSync();
		}
		return ret;
	}

	public void setWidth(float width) {
		if(mHandle != 0){
			NativeEnv.lockSync();
			nativeSetWidth(mHandle, width);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * Returns 0.0f when the handle is 0.
	 */
	public float getWidth() {
		float ret = 0.0f;
		if(mHandle != 0){
			NativeEnv.lockSync();
			ret = nativeGetWidth(mHandle);
			NativeEnv.unlockSync();
		}
		return ret;
	}
	
	/**
	 * Packs the two endpoints into arrays of length 2 and passes an explicit count of 2.
	 */
	public void setPoints(NdsPoint startPoint, NdsPoint endPoint) {
		if(mHandle != 0) {
			int[] x = new int[2];
			int[] y = new int[2];
			x[0] = startPoint.x; x[1] = endPoint.x;
			y[0] = startPoint.y; y[1] = endPoint.y;
			NativeEnv.lockSync();
			nativeSetPoints(mHandle, x, y, 2);
			NativeEnv.unlockSync();
		}
	}

	private static native long nativeCreate(int[] x, int[] y, boolean isRound, boolean isNds);
	private static native long nativeCreateWithSegmentInfo(long segmentHandle, boolean isRound);
	private static native void nativeSetStrokeStyle(long handle, int style);
	private static native int nativeGetStrokeStyle(long handle);
	private static native void nativeSetOutlineColor(long handle, int value);
	private static native int nativeGetOutlineColor(long handle);
	private static native void nativeSetWidth(long handle, float width);
	private static native float nativeGetWidth(long handle);
	private static native void nativeSetPoints(long handle, int[] x, int[] y, int count);
}
