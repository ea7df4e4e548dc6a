/*
 * Holds one client's identity fields, a connection flag and a map of pending commands keyed by
 * missionToken. Instances come only from Builder, and each built device starts disconnected with
 * an empty command map. connect() and disConnect() flip the flag, while addCommand, getCommand,
 * hasThisCommand and deleteCommand work on the map. Equality and hashCode use the token alone, so
 * two devices with the same token are equal whatever their other fields hold.
 */
package com.ellaza.android.bean.transport;

import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 客户端设备类
 */
public class ClientDevice {
    private static final int STATUS_CONNECTED = 0;
    private static final int STATUS_DISCONNECTED = 1;

    /**
     * Every new device starts disconnected; isConnected is true only after connect() and until
     * disConnect().
     */
    private int connectStatus = STATUS_DISCONNECTED;
    private String versionName;
    private String versionCode;
    private String appName;
    private String appId;
    private String deviceType;
    private String deviceName;
    private String deviceId;
    private String signature;//安卓的签名机制
    private String token;


    /**
     * Keyed by each command's missionToken. It is a ConcurrentHashMap, so it rejects null keys and
     * can be used from several threads.
     */
    private Map<String, ACommand> mCommands;

    private ClientDevice(Builder builder) {
        versionName = builder.versionName;
        versionCode = builder.versionCode;
        appName = builder.appName;
        appId = builder.appId;
        deviceType = builder.deviceType;
        deviceName = builder.deviceName;
        deviceId = builder.deviceId;
        signature = builder.signature;
        token = builder.token;
        mCommands = new ConcurrentHashMap<>();
    }

    public boolean isConnected() {
        return connectStatus == STATUS_CONNECTED;
    }

    public void connect() {
        connectStatus = STATUS_CONNECTED;
    }

    public void disConnect() {
        connectStatus = STATUS_DISCONNECTED;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClientDevice clientDevice = (ClientDevice) o;

        return token != null ? token.equals(clientDevice.token) : clientDevice.token == null;

    }

    @Override
    public int hashCode() {
        return token != null ? token.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Leaves out deviceName and deviceId.
        return "ClientDevice{" + "versionName='" + versionName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", appName='" + appName + '\'' +
                ", appId='" + appId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", signature='" + signature + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    public String infoStr() {
        // Joins the pairs with no separator, e.g. versionName 1.0 and versionCode 2 give
        // "versionName=1.0versionCode=2..."; token, deviceName and deviceId are not included.
        return "versionName=" + versionName +
                "versionCode=" + versionCode +
                "appName=" + appName +
                "appId=" + appId +
                "deviceType=" + deviceType +
                "signature=" + signature;
    }

    /**
     * Returns a builder preset from this device. A device built from it gets a fresh empty command
     * map and starts disconnected, because neither is carried over.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Stores the command under its missionToken and replaces any command already held for that
     * token. A null command throws IllegalArgumentException in debug mode and is silently ignored
     * otherwise. A null missionToken makes put throw NullPointerException.
     */
    public void addCommand(ACommand command) {
        if (command == null) {
            if (GlobalUtil.isDebugMode()) {
                throw new IllegalArgumentException("不可以加空的命令");
            } else {
                return;
            }
        }
        mCommands.put(command.getMissionToken(), command);
    }

    public boolean hasCommand() {
        return mCommands != null && mCommands.size() != 0;
    }

    @Nullable
    public ACommand getCommand(String missionToken) {
        // Returns null when no command is held for the token.
        if (hasThisCommand(missionToken)) {
            return mCommands.get(missionToken);
        }
        return null;
    }

    public void deleteCommand(String missionToken) {
        // An unknown token is not an error; it is only logged at INFO when that tag is loggable.
        if (hasThisCommand(missionToken)) {
            mCommands.remove(missionToken);
        } else if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "没有此 missionToken:%s 对应的命令", missionToken);
        }
    }

    public boolean hasThisCommand(String missionToken) {
        // With an empty map this returns false before containsKey runs. A null token on a
        // non-empty map throws NullPointerException from ConcurrentHashMap.
        if (hasCommand()) {
            return mCommands.containsKey(missionToken);
        }
        return false;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getSignature() {
        return signature;
    }

    public String getToken() {
        return token;
    }


    /**
     * Each setter returns this so calls can be chained; fields left unset stay null in the built
     * device.
     */
    public static final class Builder {
        private String versionName;
        private String versionCode;
        private String deviceName;
        private String appName;
        private String appId;
        private String deviceType;
        private String signature;
        private String deviceId;
        private String token;

        public Builder() {
        }

        public Builder(ClientDevice clientDevice) {
            this.versionName = clientDevice.versionName;
            this.versionCode = clientDevice.versionCode;
            this.appName = clientDevice.appName;
            this.appId = clientDevice.appId;
            this.deviceType = clientDevice.deviceType;
            this.deviceId = clientDevice.deviceId;
            this.signature = clientDevice.signature;
            this.token = clientDevice.token;
        }

        public Builder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder versionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder deviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder deviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder signature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }


        public ClientDevice build() {
            return new ClientDevice(this);
        }
    }
}
