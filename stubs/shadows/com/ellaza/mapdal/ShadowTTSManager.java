package com.ellaza.mapdal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the speech engine's role list behind TTSManager: no voice
 * package is installed, so the engine lists no role.
 */
@Implements(TTSManager.class)
public class ShadowTTSManager {
	@Implementation
	protected static TTSRoleDescription[] nativeEnumTTSRoles() {
		return new TTSRoleDescription[0];
	}
}
