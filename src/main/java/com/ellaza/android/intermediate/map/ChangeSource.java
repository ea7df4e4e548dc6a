/*
 * Marker interface with no methods; CameraChangeEvent.registerSource accepts only enum
 * implementations of it.
 */
package com.ellaza.android.intermediate.map;

public interface ChangeSource {
}
