/*
 * Callback with a single no-argument onReady notification.
 */
package com.fenmerex.sdk;

public interface ReadyCallback {

	void onReady();
}
