package com.ellaza.android.manager.transport.connection.adbusb;

/**
 * USB（adb）查找的子事件：未连线、adb 未打开、调试未授权
 */
public enum AdbUsbAppFinderEventType {
	WIRING, ADB, DEBUG
}
