/*
 * Bridges ServerAppManager connection events and NetStatusManager network changes to EventManager
 * cycle events, and lets callers start, stop or force the server search. The single instance
 * registers both listeners at the end of its constructor, after transportManager is assigned,
 * because the network listener uses that field. The forceConnect flag is shared between the
 * network listener and the control methods. startForced sets it and stops the manager; stop clears
 * it and restarts Wi-Fi finding. While it is set, a Wi-Fi connection does not restart finding.
 */
package com.ellaza.android.controller;

import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.manager.transport.ServerAppManager;
import com.ellaza.android.manager.transport.ServerAppManagerEvent;
import com.ellaza.android.manager.transport.ServerAppManagerEventType;
import com.ellaza.android.manager.transport.ServerDevice;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;

public class TransportController {
    /**
     * Set by startForced and cleared by stop; only the network listener reads it.
     */
    private boolean forceConnect;
    private final Listener.GenericListener<ServerAppManagerEvent> transportListener;
    private ServerAppManager transportManager;
    /**
     * Package-private and not final, unlike transportListener. It is registered with
     * NetStatusManager once, in the constructor.
     */
    Listener.GenericListener<NetStatusManager.NetStatusEventInfo> netStatusListener;

    public static final class TransportControllerHolder {
        public static final TransportController instance = new TransportController();
    }

    private TransportController() {
        this.forceConnect = false;
        this.transportListener = new Listener.GenericListener() {
            public void handleServerAppEvent(ServerAppManagerEvent serverAppEvent) {
                int pushMsgId;
                ServerAppManagerEventType serverAppEventType = serverAppEvent.getEvent();
                if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.DEBUG)) {
                    StringBuilder append = new StringBuilder().append(" -->> onEvent id = ");
                    String msg = append.append(serverAppEventType).toString();
                    Log.ds(LogTag.TRANSPORT_SERVER, msg);
                    LogUtil.printConsole(msg);
                }
                // Maps each event type to its cycle event id, from 100270 through 100277. For
                // example, LINKED posts 100273 and NONE posts 100271.
                if (serverAppEventType == ServerAppManagerEventType.ADB) {
                    pushMsgId = 100270;
                } else if (serverAppEventType == ServerAppManagerEventType.DEBUG) {
                    pushMsgId = 100272;
                } else if (serverAppEventType == ServerAppManagerEventType.LINKED) {
                    pushMsgId = 100273;
                } else if (serverAppEventType == ServerAppManagerEventType.NO_WIFI) {
                    pushMsgId = 100274;
                } else if (serverAppEventType == ServerAppManagerEventType.NONE) {
                    pushMsgId = 100271;
                } else if (serverAppEventType == ServerAppManagerEventType.WIRING) {
                    pushMsgId = 100275;
                } else if (serverAppEventType == ServerAppManagerEventType.SERVER_EXIT_FIND) {
                    pushMsgId = 100276;
                } else {
                    // Any type not listed here, including a null from getEvent(), falls through to
                    // 0.
                    pushMsgId = serverAppEventType == ServerAppManagerEventType.INTERRUPTED ? 100277 : 0;
                }
                // The id is posted even when it is 0, so unmatched types still produce a cycle
                // event.
                EventManager.getInstance().sendToCycle(pushMsgId);
            }

            @Override
            public void onEvent(BaseEventInfo info) {
                ServerAppManagerEvent serverAppEvent = (ServerAppManagerEvent) info;
                handleServerAppEvent(serverAppEvent);
            }
        };
        this.transportManager = ServerAppManager.getInstance();
        this.netStatusListener = new Listener.GenericListener() {
            public void handleNetStatus(NetStatusManager.NetStatusEventInfo netStatus) {
                // Decides from the manager's current state; the netStatus argument itself is not
                // read.
                if (NetStatusManager.getInstance().getCurrentNetState() == NetStatusManager.NetType.WIFI) {
                    if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
                        Log.i(LogTag.TRANSPORT_CLIENT, " -->>  wifi已连接");
                    }
                    // After startForced, a Wi-Fi connection only posts 100292 and does not restart
                    // Wi-Fi finding until stop() clears the flag.
                    if (!TransportController.this.forceConnect) {
                        TransportController.this.transportManager.startWifiFinding();
                    }
                    EventManager.getInstance().sendToCycle(100292);
                    return;
                }
                if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
                    Log.i(LogTag.TRANSPORT_CLIENT, " -->>  wifi出状况喽");
                }
                // Any state other than WIFI posts 100293.
                EventManager.getInstance().sendToCycle(100293);
            }

            @Override
            public void onEvent(BaseEventInfo info) {
                NetStatusManager.NetStatusEventInfo netStatus = (NetStatusManager.NetStatusEventInfo) info;
                handleNetStatus(netStatus);
            }
        };
        this.transportManager.addListener(this.transportListener);
        NetStatusManager.getInstance().addListener(this.netStatusListener);
    }

    /**
     * Starts the ADB/USB search and leaves forceConnect as it is.
     */
    public void start() {
        this.transportManager.startAdbUsbFinding();
    }

    public void stop() {
        // The flag is cleared first so that later Wi-Fi connections restart finding again.
        this.forceConnect = false;
        this.transportManager.startWifiFinding();
    }

    /**
     * Returns null when there is no server device or when it has no "name" extra. Otherwise it
     * returns that extra's toString().
     */
    public String getServerName() {
        ServerDevice device = this.transportManager.getServerDevice();
        if (device == null) {
            return null;
        }
        Object name = this.transportManager.getServerDevice().getExtra("name");
        return name != null ? name.toString() : null;
    }

    public void startForced() {
        // The flag is set before the manager is stopped, so a Wi-Fi event that arrives afterwards
        // skips startWifiFinding.
        this.forceConnect = true;
        this.transportManager.stop(true);
    }
}
