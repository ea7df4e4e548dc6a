package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the engine's icon overlays behind IconOverlay: creating one
 * gives a handle, and its pixel position is kept (see ShadowMark).
 */
@Implements(IconOverlay.class)
public class ShadowIconOverlay {
	@Implementation
	protected static long nativeCreate(String name, boolean bPermanent) {
		return ShadowMark.create(0, 0, false);
	}

	@Implementation
	protected static long nativeCreateWithBitmap(Bitmap bitmap, boolean forceLoad) {
		return ShadowMark.create(0, 0, false);
	}

	@Implementation
	protected static void nativeSetPosition(long nativehandle, int x, int y) {
		ShadowMark.place(nativehandle, x, y, false);
	}

	@Implementation
	protected static Point nativeGetPosition(long nativehandle) {
		return (Point) ShadowMark.position(nativehandle, false);
	}
}
