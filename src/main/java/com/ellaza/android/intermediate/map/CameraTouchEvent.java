/*
 * Empty abstract subclass of CameraChangeEvent; its type alone tells it apart.
 */
package com.ellaza.android.intermediate.map;

public abstract class CameraTouchEvent extends CameraChangeEvent {
}
