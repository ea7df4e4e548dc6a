/*
 * Wraps a native map overlay object and forwards each property read or write to a static native
 * method, passing the handle held in mHandle. Most calls run between NativeEnv.lockSync and
 * NativeEnv.unlockSync, and all are skipped when the handle is 0, so getters then return 0 or
 * null. Subclasses create the native object, pass its handle to the constructor and then set
 * mCreated to true. Only when mCreated is true do relese or finalize call nativeDestroy; otherwise
 * the handle is just forgotten. StrokeStyle and Layer hold plain int codes for the setters.
 */
package com.ellaza.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.mapdal.NdsRect;

public abstract class Overlay extends Mark{
	private static final String	TAG	= "[Overlay]";
	/**
	 * Plain int codes with no value 1; setters take any int, so nothing limits callers to these
	 * constants.
	 */
	public class StrokeStyle {

		public static final int	none		= 0;
		public static final int	solid		= 2;
		public static final int	solidWithButt	= 3;
		public static final int	Style_11			= 4;
		public static final int	Style_63			= 5;
		public static final int	railway		= 6;
		public static final int	route		= 7;
		public static final int	Style_8848			= 8;
		public static final int	Style_88			= 9;
		public static final int	ff		= 10;
		public static final int	arrow		= 11;
		public static final int	unknown		= 12;
	}
	/**
	 * Value 2 is absent; Layer.aboveBase is what the polygon and polyline constructors apply.
	 */
	public class Layer {
		public static final int	aboveBase		= 0;
		public static final int	aboveBuilding	= 1;
		public static final int	abovePoi		= 3;
		public static final int	aboveAnnotation		= 4;
	}
	public long getOverlay() {
		return mHandle;
	}
	
	/**
	 * Stores the handle and marks it not owned; subclass constructors flip mCreated to true after
	 * super returns, and the protected polyline constructor leaves it false.
	 */
	Overlay(long handle) {
		this.mHandle = handle;
		mCreated = false;
	}

	public void setColor(int color) {
		if(mHandle != 0){
			NativeEnv.lockSync();
			nativeSetColor(mHandle, color);
			NativeEnv.unlockSync();
		}else{
			Logger.e(TAG, "[setColor] -> Native Object is null!");
		}
	}

	/**
	 * A missing handle yields 0, which cannot be told apart from a native color of 0.
	 */
	public int getColor() {
		int ret = 0;
		if(mHandle != 0){
			NativeEnv.lockSync();
			ret = nativeGetColor(mHandle);
			NativeEnv.unlockSync();
		}
		return ret;
	}
	
	public int getLayer() {
		int ret = 0;
		if(mHandle != 0){
			NativeEnv.lockSync();
			ret = nativeGetLayer(mHandle);
			NativeEnv.unlockSync();
		}
		return ret;
	}
	public void setLayer(int value) {
		if(mHandle != 0){
			nativeSetLayer(mHandle, value);
		}
	}

	public int getIndex() {
		int ret = 0;
		if(mHandle != 0){
			NativeEnv.lockSync();
			ret = nativeGetIndex(mHandle);
			NativeEnv.unlockSync();
		}
		return ret;
	}

	/**
	 * Sends the point's x and y with isNds false and hands hitPoint to native as a plain Object;
	 * hitTestNds is the same call with an NdsPoint and isNds true.
	 */
	public int hitTest(Point point, Point hitPoint) {
		int ret = 0;
		if(mHandle != 0){
			NativeEnv.lockSync();
			ret = nativeHitTest(mHandle, point.x, point.y, hitPoint, false);
			NativeEnv.unlockSync();
		}
		return ret;
	}

	public int hitTestNds(Point point, NdsPoint hitPoint) {
		int ret = 0;
		if(mHandle != 0){
			NativeEnv.lockSync();
			ret = nativeHitTest(mHandle, point.x, point.y, hitPoint, true);
			NativeEnv.unlockSync();
		}
		return ret;
	}

	public void setSelected(boolean selected) {
		if(mHandle != 0){
			NativeEnv.lockSync();
			nativeSetSelected(mHandle, selected);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * The native call returns an Object that is cast to Rect here, or to NdsRect in
	 * getBoundingBoxNds when isNds is true.
	 */
	public Rect getBoundingBox() {
		Rect ret = null;
		if(mHandle != 0){
			NativeEnv.lockSync();
			ret = (Rect) nativeGetBoundingBox(mHandle, false);
			NativeEnv.unlockSync();
		}
		return ret;
	}

	public NdsRect getBoundingBoxNds() {
		NdsRect ret = null;
		if(mHandle != 0){
			NativeEnv.lockSync();
			ret = (NdsRect) nativeGetBoundingBox(mHandle, true);
			NativeEnv.unlockSync();
		}
		return ret;
	}

	public void setZLevel(int value) {
		if(mHandle != 0){
			NativeEnv.lockSync();
			nativeSetZLevel(mHandle, value);
			NativeEnv.unlockSync();
		}
	}

	public int getZLevel() {
		int ret = 0;
		if(mHandle != 0){
			NativeEnv.lockSync();
			ret = nativeGetZLevel(mHandle);
			NativeEnv.unlockSync();
		}
		return ret;
	}
	
	/**
	 * Runs the same teardown as relese; super.finalize sits in finally so it still runs if
	 * nativeDestroy throws.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			if(mHandle != 0) {
				if(mCreated == true) {
					nativeDestroy(mHandle);
					mCreated = false;
				}
				
				mHandle = 0;
			}
		} finally {
			super.finalize();
		}
	}
	
	/**
	 * The handle is zeroed whether or not it was owned, so a second call and every later accessor
	 * become no-ops.
	 */
	public void relese() {
		if(mHandle != 0) {
			if(mCreated == true) {
				nativeDestroy(mHandle);
				mCreated = false;
			}
			
			mHandle = 0;
		}
	}
	
	public void enableHighlighted(boolean enabled) {
		if(mHandle != 0) {
			nativeEnableHighlighted(mHandle, enabled);
		}
	}
	
	/**
	 * All natives are static and take the handle explicitly, so they never read fields of this
	 * object.
	 */
	private static native void nativeDestroy(long handle);
	private static native void nativeSetColor(long handle, int color);
	private static native int nativeGetColor(long handle);
	private static native int nativeGetLayer(long handle);
	private static native int nativeGetIndex(long handle);
	private static native void nativeSetLayer(long handle, int value);
	private static native int nativeHitTest(long handle, int x, int y, Object point, boolean isNds);
	private static native void nativeSetSelected(long handle, boolean selected);
	private static native Object nativeGetBoundingBox(long handle, boolean isNds);
	private static native void nativeSetZLevel(long handle, int value);
	private static native int nativeGetZLevel(long handle);
	private static native void nativeEnableHighlighted(long handle, boolean enabled);
}
