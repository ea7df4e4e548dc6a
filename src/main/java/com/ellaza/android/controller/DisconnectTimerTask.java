/*
 * One-shot TimerTask that fires when its scheduled delay runs out without cancellation. It then
 * logs the token and reports that client as disconnected through the controller.
 */
package com.ellaza.android.controller;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.TimerTask;

class DisconnectTimerTask extends TimerTask {

    final TransportServerController controller;
    final String clientToken;

    DisconnectTimerTask(TransportServerController controller, String clientToken) {
        this.controller = controller;
        this.clientToken = clientToken;
    }

    @Override
    public void run() {
        // The 3000 in this message is a literal. It matches the delay that doOpenDisconnectMonitor
        // schedules only while both values are changed together.
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER,
                    "clientToken: %s 对应的设备已经 %s ms没发心跳请求了,现在认为它断开连接了",
                    clientToken, 3000);
        }
        // Runs on the Timer's own thread. Going through the public method means the aspect sees
        // this call as well.
        controller.clientDisconnected(clientToken);
    }

}
