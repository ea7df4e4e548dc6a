package com.ellaza.android.manager.transport.connection;

/**
 * 查找服务端应用的事件：检查中、已存在、已连接、子事件（见各查找方式的事件）、无
 */
public enum AppFinderEventType {
	NONE, CHECK, EXIST, CONNECTED, SUB_EVENT
}
