package com.ellaza.map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the engine's annotation objects behind Annotation: creating
 * one gives a handle at the given point (see ShadowMark).
 */
@Implements(Annotation.class)
public class ShadowAnnotation {
	@Implementation
	protected static long nativeCreate(int iconRes, int x, int y, int zLevel, float offsetX, float offsetY,
			boolean nds) {
		return ShadowMark.create(x, y, nds);
	}
}
