package com.ellaza.android.manager.transport.connection.wifi;

/**
 * WiFi 查找的子事件
 */
public enum WifiAppFinderEventType {
	WIFI_DISCONNECT
}
