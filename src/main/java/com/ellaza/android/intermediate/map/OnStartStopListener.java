/*
 * Callback pair notified when something starts and when it stops.
 */
package com.ellaza.android.intermediate.map;

public interface OnStartStopListener {
	public void onStart();
	public void onStop();
}
