/*
 * Receives the server device found by a connection step.
 */
package com.ellaza.android.manager.transport.connection;

import com.ellaza.android.manager.transport.ServerDevice;

public interface ConnectionCallback{
	void onServerFound(ServerDevice serverDevice);
}
