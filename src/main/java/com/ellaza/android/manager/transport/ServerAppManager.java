/*
 * Looks for a peer app over ADB/USB or Wi-Fi. When a finder reports a ServerDevice, it starts a
 * CommandLooper against that device's host, port and "token" extra. Finder and looper events
 * become ServerAppManagerEvents for registered listeners. Failed or empty searches restart
 * whichever finder was started last, as recorded in searchingWifi. The linked flag, set by
 * markLinked and cleared by stop or a looper EXCEPTION, decides whether a stop or error counts as
 * losing a link or just restarting the search; stopped blocks automatic restarts until a start
 * method is called again.
 */
package com.ellaza.android.manager.transport;

import com.ellaza.android.http.HttpError;
import com.ellaza.android.http.HttpExplorer;
import com.ellaza.android.http.HttpListener;
import com.ellaza.android.http.HttpMethod;
import com.ellaza.android.http.HttpRequest;
import com.ellaza.android.http.HttpResponse;
import com.ellaza.android.manager.transport.command.CommandEvent;
import com.ellaza.android.manager.transport.command.CommandLooper;
import com.ellaza.android.manager.transport.command.LinkRequests;
import com.ellaza.android.manager.transport.connection.AppFinderEventType;
import com.ellaza.android.manager.transport.connection.FinderEvent;
import com.ellaza.android.manager.transport.connection.adbusb.AdbUsbAppFinder;
import com.ellaza.android.manager.transport.connection.adbusb.AdbUsbAppFinderEventType;
import com.ellaza.android.manager.transport.connection.wifi.WifiAppFinder;
import com.ellaza.android.manager.transport.connection.wifi.WifiAppFinderEventType;
import com.ellaza.android.manager.transport.handler2.ByeHandler;
import com.ellaza.android.manager.transport.handler2.ConfirmConnectHandler;
import com.ellaza.android.manager.transport.handler2.DownloadCancelHandler;
import com.ellaza.android.manager.transport.handler2.DownloadHandler;
import com.ellaza.android.manager.transport.handler2.LocalDataInfoHandler;
import com.ellaza.android.mapbarmap.datastore2.manager.NAmityDatastoreManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;

/**
 * com.ellaza.android.manager.transport 用户客户端(手机端)软件连接管理器(服务器角色)<br>
 * <br> 使用此类分为以下步骤：
 * <ul> <li>1. 首先 使用 {@link #addListener(Listener.GenericListener)} 添加监听
 * <li>
 * 其次 {@link #startAdbUsbFinding()} 和 {@link #startWifiFinding()} 二者择一来启动检测方式
 * </ul>
 */
public class ServerAppManager {

    /**
     * Holder class whose static initialiser creates the single instance on the first getInstance
     * call.
     */
    private static final class SingletonHolder {

        private static final ServerAppManager INSTANCE;

        static {
            INSTANCE = new ServerAppManager();
        }
    }

    /**
     * Receives every event this manager emits; listeners join through addListener.
     */
    private final WeakGenericListeners<ServerAppManagerEvent> listeners = new WeakGenericListeners<>();

    /**
     * 根据 USB 查找应用的检测器
     */
    private AdbUsbAppFinder adbUsbFinder;

    /**
     * 根据 Wifi 查找应用的检测器
     */
    private WifiAppFinder wifiFinder;

    /**
     * 服务器设备
     */
    private ServerDevice serverDevice;

    /**
     * Created on the first startServer call with five handlers registered. Later calls swap in
     * withEndpoint's result only when host, port or token differ.
     */
    private CommandLooper commandServer;

    private CommandEventListener commandListener;

    /**
     * 是否已经完成链接
     */
    private boolean linked = false;

    /**
     * Records which finder resumeFinding restarts. It starts as true, so the default is Wi-Fi, and
     * each start method overwrites it.
     */
    private boolean searchingWifi = true;
    /**
     * Once stop() sets this, resumeFinding does nothing. startAdbUsbFinding and
     * startWifiFinding clear it.
     */
    private volatile boolean stopped = false;
    /**
     * 检测到 Debug 的计数
     */
    private volatile int debugCount = 0;

    /**
     * Both finders are shared instances obtained once; each search registers a fresh finder
     * listener.
     */
    private ServerAppManager() {
        adbUsbFinder = AdbUsbAppFinder.getInstance();
        wifiFinder = WifiAppFinder.getInstance();
        commandListener = new CommandEventListener();
    }

    public static ServerAppManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ServerDevice getServerDevice(){
        return this.serverDevice;
    }

    /**
     * Clears stopped, so an explicit start always overrides an earlier stop. A new listener is
     * created on every call.
     */
    public void startAdbUsbFinding() {
        stopped = false;
        if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.DEBUG)) {
            Log.ds(LogTag.TRANSPORT_CLIENT, " -->> findAdbUsbApp");
            LogUtil.printConsole(" -->> findAdbUsbApp");
        }
        searchingWifi = false;
        adbUsbFinder.find(new AdbUsbAppFinderListener());
    }

    public void startWifiFinding() {
        stopped = false;
        searchingWifi = true;
        wifiFinder.find(new WifiAppFinderListener());
    }

    /**
     * Retry entry point for the finder and looper callbacks. It does nothing after stop(true) or
     * after a stop made while unlinked.
     */
    private void resumeFinding() {
        if (stopped) {
            if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.DEBUG)) {
                Log.d(LogTag.TRANSPORT_CLIENT, " -->> 检测已经停止");
                LogUtil.printConsole(" -->> 检测已经停止");
            }
            return;
        }
        if (searchingWifi) {
            startWifiFinding();
        } else {
            startAdbUsbFinding();
        }
    }

    /**
     * 启动服务
     */
    private void startServer(ServerDevice serverDevice) {
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.DEBUG)) {
            Log.d(LogTag.TRANSPORT_SERVER, " -->> startRunning");
            LogUtil.printConsole(" -->> startRunning");
        }
        this.serverDevice = serverDevice;
        String host = serverDevice.getHost();
        int port = serverDevice.getPort();
        String token = (String) serverDevice.getExtra("token");
        if (commandServer == null) {
            commandServer = new CommandLooper(host, port, token);
            commandServer.setListener(commandListener);
            commandServer.register(new LocalDataInfoHandler());
            commandServer.register(new DownloadHandler());
            commandServer.register(new ByeHandler(this));
            commandServer.register(new DownloadCancelHandler());
            commandServer.register(new ConfirmConnectHandler(this));
        } else if (!commandServer.matchesEndpoint(host, port, token)) {
            commandServer = commandServer.withEndpoint(host, port, token);
        }
        commandServer.start();
    }

    /**
     * Three outcomes. Linked with informQuit: linked is cleared, retries are blocked and "/bye" is
     * sent. Linked without informQuit: listeners get SERVER_EXIT_FIND and the last search
     * restarts. Not linked: retries are blocked and both finders have their listeners cleared.
     */
    public void stop(boolean informQuit) {
        if (commandServer != null) {
            commandServer.stop();
        }
        if (linked) {
            linked = false;
            if (informQuit) {
                // Set before sendBye so that no pending retry restarts the search after the
                // goodbye.
                stopped = true;
                sendBye();
            } else {
                listeners.conveyEvent(new ServerAppManagerEvent(ServerAppManagerEventType.SERVER_EXIT_FIND));
                resumeFinding();
            }
        } else {
            stopped = true;
            adbUsbFinder.clearListener();
            wifiFinder.clearListener();
        }
    }

    /**
     * 向手机端软件发送退出消息
     */
    private void sendBye() {
        // Fire-and-forget POST; the response and any error are ignored.
        HttpExplorer.sendRequest(new HttpListener() {
            @Override
            public void onError(HttpError error) {
            }

            @Override
            public void onResponse(HttpResponse response) {
            }

            @Override
            public void onRequest(HttpRequest request) {
                request.setUrl(LinkRequests.buildUrl(ServerAppManager.getInstance().getServerDevice(), "/bye"));
                request.setMethod(HttpMethod.POST);

                // Reads the serverDevice field when the request is built, which may happen after
                // this method returns.
                request.putHeader(TransportConstants.APP_TOKEN, (String) serverDevice.getExtra("token"));
            }
        });
    }

    /**
     * 标记完成连接
     */
    public void markLinked() {
        // From here on, stop and a looper EXCEPTION treat the situation as a lost link rather than
        // a failed search.
        linked = true;
        ServerAppManagerEvent event = new ServerAppManagerEvent(ServerAppManagerEventType.LINKED);
        listeners.conveyEvent(event);
    }

    /**
     * @return 是否已经完成连接
     */
    public boolean isLinked() {
        return linked;
    }

    /**
     * 添加监听
     */
    public void addListener(Listener.GenericListener<ServerAppManagerEvent> listener) {
        listeners.add(listener);
    }

    /**
     * 在手机端客户端进行某些动作时 服务器需要再次更新数据给予用户展示更新
     */
    public void sendDatastoreInfo(final String missionToken) {
        // Fire-and-forget POST to DATASTORE_INFO_PATH carrying both tokens and the current data
        // JSON as parameter "p". Unlike sendBye, the URL is built here from host and port.
        HttpExplorer.sendRequest(new HttpListener() {
            @Override
            public void onRequest(HttpRequest request) {
                request.setUrl("http://" + serverDevice.getHost() + ":" + serverDevice.getPort() + TransportConstants
                        .DATASTORE_INFO_PATH);
                request.setMethod(HttpMethod.POST);
                request.putHeader(TransportConstants.APP_TOKEN, (String) serverDevice.getExtra("token"));
                request.putHeader(TransportConstants.MISSION_TOKEN, missionToken);
                // The JSON is built inside onRequest, so it reflects the data at the moment the
                // request is built.
                request.putParam("p", buildDataJson());
            }

            @Override
            public void onResponse(HttpResponse response) {
            }

            @Override
            public void onError(HttpError error) {
            }
        });
    }

    /**
     * 构建数据 json
     */
    private String buildDataJson() {
        return NAmityDatastoreManager.getInstance().getDataJson();

    }


    private class CommandEventListener implements Listener.GenericListener<CommandEvent> {

        @Override
        public void onEvent(CommandEvent event) {
            // Only EXCEPTION is acted on; every other command event is ignored.
            switch (event.getEvent()) {
                case EXCEPTION:
                    // When linked, listeners get INTERRUPTED and no search restarts automatically.
                    // When not linked, the looper is stopped quietly and the last search is
                    // retried.
                    if (linked) {
                        commandServer.stop();
                        linked = false;
                        listeners.conveyEvent(new ServerAppManagerEvent(ServerAppManagerEventType.INTERRUPTED));
                    } else {
                        commandServer.stop();
                        resumeFinding();
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Handles ADB/USB finder events. CHECK goes to fetchCredentials and CONNECTED goes to handle,
     * both inherited from AuthenticatedListener.
     */
    private class AdbUsbAppFinderListener extends AuthenticatedListener {
        @Override
        public void onServerFound(ServerDevice serverDevice) {
            ServerAppManager.this.startServer(serverDevice);
        }

        @Override
        public void onEvent(BaseEventInfo info) {
            handleAdbUsbEvent((FinderEvent) info);
        }

        public void handleAdbUsbEvent(FinderEvent<AdbUsbAppFinderEventType> event) {
            AppFinderEventType type = event.getEvent();
            if (Log.isLoggable(LogTag.TRANSPORT_CLIENT_ADB, Log.DEBUG)) {
                String message = " -->> serverAppManager adbUsbListener event = " + type;
                Log.d(LogTag.TRANSPORT_CLIENT_ADB, message);
                LogUtil.printConsole(message);
            }
            // Any event other than a DEBUG sub-event resets the counter, so only back-to-back
            // DEBUG reports count.
            if (type != AppFinderEventType.SUB_EVENT || event.getSubState() != AdbUsbAppFinderEventType
                    .DEBUG) {
                debugCount = 0;
            }
            switch (type) {
                case CHECK:
                    fetchCredentials(event.getCallback());
                    break;
                case CONNECTED:
                    handle(event.getConnection());
                    break;
                case SUB_EVENT:
                    switch (event.getSubState()) {
                        case WIRING:
                            if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.DEBUG)) {
                                Log.d(LogTag.TRANSPORT_CLIENT, " -->> WIRING");
                                LogUtil.printConsole(" -->> WIRING");
                            }
                            // The search is retried after 500 ms, while listeners hear about
                            // WIRING at once.
                            GlobalUtil.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resumeFinding();
                                }
                            }, 500);
                            listeners.conveyEvent(new ServerAppManagerEvent(ServerAppManagerEventType.WIRING));
                            break;
                        case ADB:
                            listeners.conveyEvent(new ServerAppManagerEvent(ServerAppManagerEventType.ADB));
                            break;
                        case DEBUG:
                            // Post-increment: consecutive DEBUG reports see 0, 1, 2, then 3. The
                            // first three schedule a retry after 1000 ms; the fourth passes the >=
                            // 3 test, emits DEBUG to listeners and resets the counter without
                            // retrying.
                            if (debugCount++ >= 3) {
                                listeners.conveyEvent(new ServerAppManagerEvent(ServerAppManagerEventType.DEBUG));
                                debugCount = 0;
                            } else {
                                GlobalUtil.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        resumeFinding();
                                    }
                                }, 1000);
                                if (Log.isLoggable(LogTag.TRANSPORT_CLIENT_ADB, Log.DEBUG)) {
                                    // Logs the value after the increment, so the first retry logs
                                    // 1.
                                    String message = " -->> debug count = " + debugCount;
                                    Log.d(LogTag.TRANSPORT_CLIENT_ADB, message);
                                    LogUtil.printConsole(message);
                                }
                            }
                            break;
                    }
                    break;
                case NONE:
                    // No peer found: the search restarts at once and listeners get NONE.
                    resumeFinding();
                    listeners.conveyEvent(new ServerAppManagerEvent(ServerAppManagerEventType.NONE));
                    break;
            }
        }
    }

    /**
     * Wi-Fi version of the finder listener, sharing the CHECK and CONNECTED paths through
     * AuthenticatedListener.
     */
    private class WifiAppFinderListener extends AuthenticatedListener {
        @Override
        public void onEvent(BaseEventInfo info) {
            handleWifiEvent((FinderEvent) info);
        }

        public void handleWifiEvent(FinderEvent<WifiAppFinderEventType> event) {
            AppFinderEventType type = event.getEvent();
            if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
                Log.is(LogTag.LINK, " -->> WifiListener onEvent, event = " + type);
            }
            switch (type) {
                case CHECK:
                    fetchCredentials(event.getCallback());
                    break;
                case CONNECTED:
                    handle(event.getConnection());
                    break;
                case SUB_EVENT:
                    switch (event.getSubState()) {
                        // WIFI_DISCONNECT is the only Wi-Fi sub-state acted on; it becomes NO_WIFI
                        // for listeners.
                        case WIFI_DISCONNECT:
                            listeners.conveyEvent(new ServerAppManagerEvent(ServerAppManagerEventType.NO_WIFI));
                            break;
                    }
                    break;
                case NONE:
                    // Calls startWifiFinding directly rather than resumeFinding, so the stopped
                    // flag is cleared and not checked.
                    startWifiFinding();
                    listeners.conveyEvent(new ServerAppManagerEvent(ServerAppManagerEventType.NONE));
                    break;
            }
        }

        @Override
        public void onServerFound(ServerDevice serverDevice) {
            // Detaches the Wi-Fi finder's listener before starting the looper; the ADB path does
            // not do this.
            wifiFinder.clearListener();
            ServerAppManager.this.startServer(serverDevice);
        }
    }
}
