package com.ellaza.fenmerex.uds;

public class Configs {
    public static boolean UDS_LOG_ENABLE = false;
    /**
     * Read first by UDSEventManager.checkUDS; false turns off every event.
     */
    public static boolean UDS_ENABLE = true;

    public static String APP_TYPE = "1";
    public static String APP_ID = "YOUR_APP_ID";
    public static String APP_KEY = "YOUR_APP_KEY";
    public static String HOST = "https://log.example/ulog/app";
}
