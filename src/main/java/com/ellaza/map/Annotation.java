/*
 * Wraps a native map annotation (an icon with optional text, a z-level and a selected state)
 * behind a long handle. Each accessor checks the handle, takes the NativeEnv lock, calls the
 * matching native function and releases the lock. Public constructors create and own a native
 * object from either a screen Point or an NdsPoint. The package-private constructor borrows an
 * existing handle. freeNativeMemeory, which finalize also calls, destroys only owned objects and
 * then zeroes the handle.
 */
package com.ellaza.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;

public class Annotation extends Mark {
	private static final String TAG = "[Annotation]";

	public class Area {
		public static final int none = 0;
		public static final int icon = 1;
		public static final int leftButton = 2;
		public static final int middleButton = 3;
		public static final int rightButton = 4;
	}

	/**
	 * Screen-pixel variant, passing nds=false; the NdsPoint overload below passes true. Both mark
	 * the object as owned, so freeNativeMemeory will destroy it.
	 */
	public Annotation(int iconRes, Point pos, int zLevel, Vector2DF offset) {
		mHandle = nativeCreate(iconRes, pos.x, pos.y, zLevel, offset.getX(), offset.getY(), false);
		mCreated = true;
	}

	public Annotation(int iconRes, NdsPoint pos, int zLevel, Vector2DF offset) {
		mHandle = nativeCreate(iconRes, pos.x, pos.y, zLevel, offset.getX(), offset.getY(), true);
		mCreated = true;
	}

	/**
	 * Borrows a handle without owning it: because mCreated is false, freeNativeMemeory only clears
	 * the handle and never destroys the native object.
	 */
	Annotation(long handle) {
		mHandle = handle;
		mCreated = false;
	}

	long getAnnotation() {
		return mHandle;
	}

	public void setIcon(int iconRes, Vector2DF iconRef) {
		// Once the handle is 0, every setter here does nothing and every getter returns its
		// default: 0, an empty string or Area.none.
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetIcon(mHandle, iconRes, iconRef.getX(), iconRef.getY());
			NativeEnv.unlockSync();
		}
	}

	public void setZLevel(int zLevel) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetZLevel(mHandle, zLevel);
			NativeEnv.unlockSync();
		}
	}

	public int getZLevel() {
		int zLevel = 0;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			zLevel = nativeGetZLevel(mHandle);
			NativeEnv.unlockSync();
		}
		return zLevel;
	}

	/**
	 * The style value reaches the native function's align parameter unchanged.
	 */
	public void setIconText(String iconText, int style, int colorRRGGBB, Vector2DF offset) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetIconText(mHandle, iconText, style, colorRRGGBB, offset.getX(), offset.getY());
			NativeEnv.unlockSync();
		}
	}

	public String getIconText() {
		String iconText = "";
		if (mHandle != 0) {
			NativeEnv.lockSync();
			iconText = nativeGetIconText(mHandle);
			NativeEnv.unlockSync();
		}
		return iconText;
	}

	public void setIconTextSize(int pixelSize) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetIconTextSize(mHandle, pixelSize);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * Passes the rectangle's four edges to the native test and returns its area code; returns
	 * Area.none when the handle has already been freed.
	 */
	public int hitTest(Rect rc) {
		int area = Area.none;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			area = nativeHitTest(mHandle, rc.left, rc.top, rc.right, rc.bottom);
			NativeEnv.unlockSync();
		}
		return area;
	}

	public void setSelected(boolean selected) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetSelected(mHandle, selected);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * Clearing mCreated and then the handle makes any later call, including the one from finalize,
	 * a no-op.
	 */
	public void freeNativeMemeory() {
		if (mHandle != 0) {
			if (mCreated) {
				nativeDestroy(mHandle);
				mCreated = false;
			}
			mHandle = 0;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			freeNativeMemeory();
		} finally {
			super.finalize();
		}
	}

	private static native long nativeCreate(int iconRes, int x, int y, int zLevel, float offsetX, float offsetY,
			boolean nds);

	private static native void nativeDestroy(long handle);

	private static native void nativeSetIcon(long handle, int iconRes, float refx, float refy);

	private static native void nativeSetZLevel(long handle, int zLevel);

	private static native int nativeGetZLevel(long handle);

	private static native void nativeSetIconText(long handle, String text, int align, int colorRRGGBB, float offsetX,
			float offsetY);

	private static native String nativeGetIconText(long handle);

	private static native void nativeSetIconTextSize(long handle, int pixelSize);

	private static native int nativeHitTest(long handle, int left, int top, int right, int bottom);

	private static native void nativeSetSelected(long handle, boolean flag);
}
