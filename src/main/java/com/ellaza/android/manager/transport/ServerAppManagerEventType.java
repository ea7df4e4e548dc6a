package com.ellaza.android.manager.transport;

/**
 * 与服务端应用的连接状态事件
 */
public enum ServerAppManagerEventType {
	NONE, NO_WIFI, WIRING, ADB, DEBUG, LINKED, INTERRUPTED, SERVER_EXIT_FIND
}
