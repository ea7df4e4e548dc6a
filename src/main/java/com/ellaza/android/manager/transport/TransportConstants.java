/*
 * Collects the header and parameter keys, URL paths, command names, ports, timeouts and sizes
 * shared by the transport code, plus one helper that picks a gateway address from the device's
 * current local IP.
 */
package com.ellaza.android.manager.transport;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.network.NetworkUtils;

/**
 * @description: app通信相关常量
 */
public class TransportConstants {
    private TransportConstants() {
    }

    // =================== Headers =====================
    public static final String APP_TOKEN = "app_token";
    public static final String MISSION_TOKEN = "mission_token";

    // =================== Param Keys =====================
    public static final String APP_ID = "app_id";
    public static final String VERSION_NAME = "version_name";
    public static final String VERSION_CODE = "version_code";
    public static final String APP_NAME = "app_name";
    public static final String SIGNATURE = "signature";

    public static final String DEVICE_TYPE = "device_type";
    public static final String DEVICE_NAME = "device_name";
    public static final String DEVICE_ID = "device_id";

    public static final String SOURCE = "source";
    public static final String RANGE = "range";

    public static final String AVAILABLE_SIZE = "availableSize";
    public static final String PROGRESS = "progress";
    public static final String REMAINING_TIME = "remainingTime";

    public static final String PARAM = "param";
    public static final String COMMANDS = "commands";
    public static final String DATA_LIST = "dataList";
    public static final String COMMAND = "command";

    // =================== Param Keys(camel case) =====================
    public static final String MISSION_TOKEN_CAMEL = "missionToken";
    public static final String APP_TOKEN_CAMEL = "appToken";

    // =================== Http Headers =====================
    public static final String CONTENT_LENGTH = "Content-Length";

    /**
     * 通用字符串值
     */
    public static final String OK = "ok";

    public static final String MSG_FILE_NOT_FOUND = "未找到指定文件";
    public static final String MSG_SKIP_FAILED = "跳过指定字节时失败";
    public static final String MSG_PARAM_MISSING = "参数缺失";
    public static final String MSG_NO_PERMISSION = "无权访问";
    public static final String MSG_NEVER_CONNECTED = "未曾连接过服务器";

    public static final int CONNECT_TIMEOUT_SHORT = 3000;

    public static final String OCTET_STREAM_TYPE = "application/octet-stream";

    // =================================== 设备类型=================
    public static final String CAR = "car";
    public static final String MOBILE = "mobile";

    /**
     * 密匙
     */
    public static final String PAYLOAD_KEY = "PAYLOAD_KEY_PLACEHOLDER";

    /**
     * IP 前缀
     */
    private static final String PREFIX_10_10 = "10.10";
    private static final String ADDRESS_10_10_129_225 = "10.10.129.225";
    private static final String PREFIX_192_168 = "192.168";
    private static final String GATEWAY_192_168 = "192.168.43.1";
    private static final String PREFIX_172_20 = "172.20";
    private static final String GATEWAY_172_20 = "172.20.10.1";

    public static final int SOCKET_TIMEOUT = 30000;
    public static final int SOCKET_TIMEOUT_LONG = 60000;
    /**
     * 64 * 1024 = 65536 bytes.
     */
    public static final int BUFFER_SIZE = 64 * 1024; // 64k

    /**
     * Two fixed TCP ports. Reading this array triggers class initialisation, unlike reading the
     * inlined String and int constants.
     */
    public static final int[] PORTS = new int[]{6280, 6281};
    public static final String ANY_ADDRESS = "0.0.0.0";
    public static final String MULTICAST_ADDRESS = "230.0.0.1";
    /**
     * UDP and multicast ports are separate from the two TCP ports above.
     */
    public static final int UDP_PORT = 6284;
    public static final int MULTICAST_PORT = 6283;

    /**
     * 0x400 = 1024.
     */
    public static final int KILOBYTE = 0x400;

    public static final int ONE = 1;
    /**
     * 0xff = 255.
     */
    public static final int MAX_BYTE = 0xff;

    public static final int RETRY_COUNT = 3;

    /**
     * Request paths. BYE_PATH has the same value as the "/bye" literal that
     * ServerAppManager.sendBye uses.
     */
    public static final String FIRST_PATH = "/first";
    public static final String COMMANDS_PATH = "/commands";
    public static final String DATASTORE_INFO_PATH = "/datastore/local_data_info";
    public static final String DATASTORE_DOWNLOAD_PATH = "/datastore/download";
    public static final String DATASTORE_DOWNLOAD_CANCEL_PATH = "/datastore/download_cancel";
    public static final String DATASTORE_DOWNLOAD_PROGRESS_PATH = "/datastore/download_progress";
    public static final String DATASTORE_DOWNLOAD_FINISH_PATH = "/datastore/download_finish";
    public static final String BYE_PATH = "/bye";

    // =========================== 命令 =========================
    public static final String CONFIRM_CONNECT = "confirm_connect";
    public static final String DATASTORE_INFO_PATH_ALT = "/datastore/local_data_info";
    public static final String DATASTORE_DOWNLOAD_PATH_ALT = "/datastore/download";
    public static final String DATASTORE_DOWNLOAD_CANCEL_PATH_ALT = "/datastore/download_cancel";
    public static final String BYE = "bye";

    /**
     * Obtained in the static initialiser, so GlobalUtil's context must be ready by the first call
     * to getApGatewayAddress or the first read of a non-constant field such as PORTS.
     */
    private static final WifiManager wifiManager = (WifiManager) GlobalUtil.getContext()
            .getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    /**
     * 获取 AP 网关地址
     */
    public static String getApGatewayAddress() {
        String address = NetworkUtils.getLocalIpAddres(wifiManager);
        return address.startsWith(PREFIX_192_168) ? GATEWAY_192_168
                : address.startsWith(PREFIX_172_20) ? GATEWAY_172_20 : ANY_ADDRESS;
    }
}
