/*
 * Runnable that stops the DeviceConnectionManager server. doStopServer posts it to the global
 * handler 100 ms after queueing a ByeCommand for the target client.
 */
package com.ellaza.android.controller;

import com.ellaza.android.manager.transport.DeviceConnectionManager;

class StopTransportTask implements Runnable {

    final TransportServerController controller;

    StopTransportTask(TransportServerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        DeviceConnectionManager.SingletonHolder.INSTANCE.stopServer();
    }

}
