package com.ellaza.android.listener;

/**
 * GPS连接状态。
 */
public enum GPSStatus {
	GPS_CONNECTED, GPS_DISCONNECTED
}
