package com.ellaza.map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the engine's 3D model overlays behind ModelOverlay: creating
 * one gives a handle (see ShadowMark).
 */
@Implements(ModelOverlay.class)
public class ShadowModelOverlay {
	@Implementation
	protected static long nativeCreate(String modelPath) {
		return ShadowMark.create(0, 0, false);
	}
}
