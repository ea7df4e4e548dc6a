package com.ellaza.map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the engine's circle overlays behind CircleOverlay: creating
 * one gives a handle at its centre, and the centre is kept (see ShadowMark).
 */
@Implements(CircleOverlay.class)
public class ShadowCircleOverlay {
	@Implementation
	protected static long nativeCreate(int x, int y, float radius, boolean isnds) {
		return ShadowMark.create(x, y, isnds);
	}

	@Implementation
	protected static void nativeSetCenter(long handle, int x, int y, boolean isnds) {
		ShadowMark.place(handle, x, y, isnds);
	}

	@Implementation
	protected static Object nativeGetCenter(long handle, boolean isnds) {
		return ShadowMark.position(handle, isnds);
	}
}
