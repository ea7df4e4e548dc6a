/*
 * Keeps a registry of client devices keyed by random tokens and runs the local HTTP server, built
 * on NanoHTTPD, that those devices talk to. registerDevice gets a token from buildToken, stores a
 * device carrying that token and opens its queue in CommandQueueManager; registering again while
 * the token is still live queues a ReconnectCommand instead. addCommand writes to both the queue
 * manager and the device object, while hasCommand, clearCommands and getCommandsJson read only the
 * queue manager and getCommand reads only the device. The two maps are static, so every instance
 * shares them, and stopServer empties them along with all command queues.
 */
package com.ellaza.android.manager.transport;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ellaza.android.bean.transport.ACommand;
import com.ellaza.android.bean.transport.ClientDevice;
import com.ellaza.android.manager.transport.command.ReconnectCommand;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.nano.NanoHTTPD;
import com.ellaza.android.network.NetworkUtils;
import com.ellaza.android.util.DateUtil;
import com.ellaza.android.util.ToastHelper;

import java.io.IOException;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * @描述: 设备连接管理器(HTTP服务请求管理类)
 */

public class DeviceConnectionManager {

    /**
     * Class-holder idiom: the JVM creates INSTANCE once, the first time SingletonHolder is
     * touched.
     */
    public static final class SingletonHolder {
        public static final DeviceConnectionManager INSTANCE = new DeviceConnectionManager();
    }

    /**
     * Token to device. LinkedHashMap keeps insertion order, and registerDevice only puts keys that
     * are absent, so firstDeviceToken returns the earliest device still registered.
     */
    private static final LinkedHashMap<String, ClientDevice> clientDevices = new LinkedHashMap<>();
    /**
     * Maps the device's info string plus the current date string to the token issued for it. The
     * same device registering again under the same date string gets its old token back, but only
     * while that token is still in clientDevices.
     */
    private static final HashMap<String, String> deviceTokens = new HashMap<>();
    /**
     * Source of the 128-bit random tokens made in buildToken.
     */
    private static final SecureRandom tokenRandom = new SecureRandom();
    private TransportHttpServer server;
    /**
     * Stops a second startServer call from creating another server. Only resetState sets it back
     * to false.
     */
    private boolean started = false;

    /**
     * 设备是否已连接
     *
     * @param token
     * @return
     */
    public boolean isDeviceConnected(String token) {
        // A null or empty token counts as not connected. Tokens that were never registered also
        // give false further down.
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        if (clientDevices.containsKey(token)) {
            return clientDevices.get(token).isConnected();
        } else {
            return false;
        }
    }

    /**
     * Returns true only when a registered device goes from disconnected to connected. A device
     * that is already connected, an unknown token, or a null or empty token all give false, so
     * callers can tell a new connection from a repeat.
     */
    public boolean connectDevice(String token) {
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        if (clientDevices.containsKey(token)) {
            ClientDevice clientDevice = clientDevices.get(token);
            if (!clientDevice.isConnected()) {
                clientDevice.connect();
                if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                    logDevices();
                }
                return true;
            }
        }
        return false;
    }

    private void logDevices() {
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            for (String key : clientDevices.keySet()) {
                ClientDevice clientDevice = clientDevices.get(key);
                Log.i(LogTag.TRANSPORT_SERVER, "设备 token :%s; 是否正在连接: %s", clientDevice.getToken(), clientDevice.isConnected());
            }
        }

    }

    /**
     * Mirror of connectDevice: returns true only when a registered device that is connected gets
     * disconnected.
     */
    public boolean disconnectDevice(String token) {
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        if (clientDevices.containsKey(token)) {
            ClientDevice clientDevice = clientDevices.get(token);
            if (clientDevice.isConnected()) {
                clientDevice.disConnect();
                return true;
            }
        }
        return false;
    }

    /**
     * 启动本地服务器
     *
     * @param connectingDevice 正在连接的设备
     * @param port             端口号
     */
    public boolean startServer(String connectingDevice, int port, int timeout) {
        // Does something only on the first call after construction or stopServer; later calls
        // return false and leave the running server alone. connectingDevice becomes the server's
        // host, and timeout is passed to start.
        if (!started) {
            try {
                server = new TransportHttpServer2(connectingDevice, port);
                // ================== 默认配置 =======================
                server.setServerSocketFactory(new BufferedServerSocketFactory());
                server.start(timeout);
                // Set only after start returns. If start throws, started stays false and a later
                // call may try again.
                started = true;
                if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                    WifiManager wifiManager = (WifiManager) GlobalUtil.getContext().
                            getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // The local and AP addresses are read and logged 3000 ms later, not at start
                    // time.
                    GlobalUtil.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String localIp = NetworkUtils.getLocalIpAddres(wifiManager);
                            String localApIp = NetworkUtils.getApIpAddres(wifiManager);
                            Log.i(LogTag.TRANSPORT_SERVER, "开启服务器,IP 地址为: %s", localIp);
                            Log.i(LogTag.TRANSPORT_SERVER, "开启服务器,localApIp 地址为: %s", localApIp);
                        }
                    }, 3000);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 停止服务
     */
    public void stopServer() {
        // The server is stopped only if one was started. resetState runs either way, so calling
        // this while idle still wipes every device, token and command queue.
        if (started) {
            if (null != server) {
                server.stop();
                if (GlobalUtil.isDebugMode()) {
                    ToastHelper.show("Stop Android Server");
                }
                if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                    Log.i(LogTag.TRANSPORT_SERVER, "stop server and reset state to idle");
                }
            }
        }
        resetState();
    }

    /**
     * Clearing deviceTokens means that after a restart buildToken issues fresh tokens even for
     * devices it saw before.
     */
    private void resetState() {
        server = null;
        started = false;

        clientDevices.clear();
        deviceTokens.clear();
        CommandQueueManager.SingletonHolder.INSTANCE.clearAll();
    }

    /**
     * Returns null for a null device, otherwise the token. A new token stores the ClientDevice
     * produced by the builder with the token set, not the argument itself, and opens a queue for
     * it.
     */
    public String registerDevice(ClientDevice clientDevice) {
        if (null == clientDevice) {
            return null;
        }
        String token = buildToken(clientDevice);
        // buildToken only reuses a token that is still in clientDevices. So the else branch is the
        // re-registration case, and the device there simply gets a ReconnectCommand.
        if (!clientDevices.containsKey(token)) {
            // 第一次连接
            ClientDevice.Builder builder = clientDevice.newBuilder();
            builder.token(token);
            clientDevices.put(token, builder.build());
            // 初始化命令队列
            CommandQueueManager.SingletonHolder.INSTANCE.addDevice(token);
        } else {
            // 之前已被注册
            addCommand(token, new ReconnectCommand());
        }
        return token;
    }

    /**
     * Returns the earliest registered token still present, or an empty string when no device is
     * registered.
     */
    public String firstDeviceToken() {
        Set<String> set = clientDevices.keySet();
        String value = "";
        for (int i = 0; i < set.size(); i++) {

        }
        Iterator<String> it = set.iterator();
        if (it.hasNext()) {
            value = it.next();
        }
        return value;
    }

    /**
     * Example: device info "A" on date string "D" looks up key "AD". A token found for "AD" is
     * returned only while clientDevices still holds it. After removeDevice, the next call draws a
     * new BigInteger from 0 to 2^128-1, written in decimal with up to 39 digits, and overwrites
     * the "AD" entry. The method is public and updates deviceTokens even when no registration
     * follows.
     */
    public String buildToken(ClientDevice clientDevice) {
        String key = clientDevice.infoStr() + DateUtil.getCurrentDateString();
        String token = deviceTokens.get(key);
        if (token == null || !clientDevices.containsKey(token)) {
            token = new BigInteger(128, tokenRandom).toString();
            deviceTokens.put(key, token);
        }
        return token;
    }

    // ================ 设备操作 =============

    public boolean hasDevice(String token) {
        return clientDevices.containsKey(token);
    }

    /**
     * 获取指定设备
     *
     * @param token
     * @return
     */
    @Nullable
    public ClientDevice getDevice(String token) {
        return clientDevices.get(token);
    }

    /**
     * 删除指定设备
     * @param token
     */
    public void removeDevice(String token) {
        // The deviceTokens entry stays behind, but buildToken ignores it because the token is no
        // longer in clientDevices.
        clientDevices.remove(token);
        // 清空命令队列
        CommandQueueManager.SingletonHolder.INSTANCE.removeDevice(token);
    }
    // ================ 命令 ======================

    /**
     * 添加命令
     *
     * @param token        令牌
     * @param aCommand     指令
     */
    public void addCommand(String token, ACommand aCommand) {
        // 动态新增指令实现中不区分设备是否已连接
        CommandQueueManager.SingletonHolder.INSTANCE.addCommand(token, aCommand);

        // The queue manager gets the command whether or not the token is registered. The device
        // object gets a copy only when the device exists.
        ClientDevice clientDevice = clientDevices.get(token);
        if (null != clientDevice) {
            clientDevice.addCommand(aCommand);
        }
    }

    @Nullable
    public ACommand getCommand(String token, String command) {
        // Reads from the device object, not from CommandQueueManager. Returns null for an
        // unregistered token.
        if (clientDevices.containsKey(token)) {
            return clientDevices.get(token).getCommand(command);
        }
        return null;
    }

    /**
     * 清除所有命令
     *
     * @param token
     */
    public void clearCommands(String token) {
        // Touches only CommandQueueManager; the device object's commands are not cleared here.
        CommandQueueManager.SingletonHolder.INSTANCE.clearDevice(token);
    }

    /**
     * 是否有指定命令
     *
     * @param token   令牌
     * @return
     */
    public boolean hasCommand(String token, String command) {
         return CommandQueueManager.SingletonHolder.INSTANCE.containsCommand(token, command);
    }

    @Nullable
    public JSONObject getCommandsJson(String token) {
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, String.format("正在获取此 token: %s 对应的命令", token));
        }
        // Can return null, as the annotation allows; callers must check.
        return CommandQueueManager.SingletonHolder.INSTANCE.getCommandsJson(token);
    }

    /***********************************************************************************************/
    /*
     * Http 服务器相关配置
     */
    /***********************************************************************************************/
    public class BufferedServerSocketFactory implements NanoHTTPD.ServerSocketFactory {

        /**
         * Returns an unbound socket whose 1 MB (1024 * 1024 bytes) receive buffer is set before
         * binding, so it can take effect for the connections accepted on it.
         */
        @Override
        public ServerSocket create() throws IOException {
            ServerSocket serverSocket = new ServerSocket();
            serverSocket.setReceiveBufferSize(1024 * 1024);
            return serverSocket;
        }

    }

    /**
     * Runs each HTTP client handler on its own daemon thread and keeps the live handlers in a
     * synchronized list so that closeAll can reach them.
     */
    public class HttpRequestRunner implements NanoHTTPD.AsyncRunner {
        /**
         * Used only to number thread names: the first request thread is "#1", the next "#2". It is
         * never decremented.
         */
        private long threadCounter;
        private final List<NanoHTTPD.ClientHandler> handlers = Collections.synchronizedList(new ArrayList<NanoHTTPD.ClientHandler>());

        public List<NanoHTTPD.ClientHandler> getHandlers() {
            return handlers;
        }

        @Override
        public void closeAll() {
            // copy of the list for concurrency
            for (NanoHTTPD.ClientHandler clientHandler : new ArrayList<>(this.handlers)) {
                clientHandler.close();
            }
        }

        @Override
        public void closed(NanoHTTPD.ClientHandler clientHandler) {
            this.handlers.remove(clientHandler);
        }

        @Override
        public void exec(NanoHTTPD.ClientHandler clientHandler) {
            // http 请求处理线程
            ++threadCounter;
            Thread t = new Thread(clientHandler);
            // Daemon threads do not keep the JVM alive while requests are still open.
            t.setDaemon(true);
            t.setName("NanoHttpd Request Processor (#" + threadCounter + ")");
            // Added before start so that a thread finishing at once finds itself in the list when
            // closed() is called.
            this.handlers.add(clientHandler);
            t.start();
        }

    }
}
