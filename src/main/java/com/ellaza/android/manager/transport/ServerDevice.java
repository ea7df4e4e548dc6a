/*
 * Describes the peer a finder located. forAdbUsb fixes the host to the loopback address and leaves
 * the port unset, while forWifi sets both host and port. setPort only fills a port still equal to
 * NO_PORT, so a Wi-Fi device's port, or an ADB device's port once assigned, can no longer change.
 * Extras hold loosely typed values such as the "token" that ServerAppManager reads.
 */
package com.ellaza.android.manager.transport;

import java.util.HashMap;

/**
 * com.ellaza.android.manager.transport 服务器设备信息
 *
 */
public class ServerDevice {

    /**
     * Marks a port not yet assigned; it is the port of any device made by forAdbUsb.
     */
    public static final int NO_PORT = -1;

    private String host;
    private int port = NO_PORT;

    private String deviceId;
    private CommunicationMode mode;
    private HashMap<String, Object> extras = new HashMap<>();

    private ServerDevice() {
    }

    public static ServerDevice forAdbUsb(String deviceId) {
        ServerDevice device = new ServerDevice();
        device.deviceId = deviceId;
        device.host = "127.0.0.1";
        device.mode = CommunicationMode.ADB_USB;
        return device;
    }

    public static ServerDevice forWifi(String host, int port) {
        ServerDevice device = new ServerDevice();
        device.host = host;
        device.port = port;
        device.mode = CommunicationMode.WIFI;
        return device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        // Write-once: example, an ADB device takes setPort(6280), and a later setPort(6281) is
        // ignored.
        if (this.port == NO_PORT) {
            this.port = port;
        }
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    /**
     * Returns null for an absent key; callers cast the result themselves.
     */
    public Object getExtra(String key) {
        return extras.get(key);
    }

    @Override
    public String toString() {
        return "ServerDevice{" +
            "host='" + host + '\'' +
            ", port=" + port +
            ", deviceId='" + deviceId + '\'' +
            ", communicationMode='" + mode + '\'' +
            '}';
    }

}
