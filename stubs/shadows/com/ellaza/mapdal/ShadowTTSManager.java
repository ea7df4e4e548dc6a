package com.ellaza.mapdal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the engine's TTS natives behind TTSManager: the engine here
 * holds no voice package, so it lists no voice roles (an empty list, not the native default null).
 */
@Implements(TTSManager.class)
public class ShadowTTSManager {

	@Implementation
	protected static TTSRoleDescription[] nativeEnumTTSRoles() {
		return new TTSRoleDescription[0];
	}
}
