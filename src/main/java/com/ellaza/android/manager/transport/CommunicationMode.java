package com.ellaza.android.manager.transport;

/**
 * 与服务端应用的通讯方式
 */
public enum CommunicationMode {
	WIFI, ADB_USB
}
