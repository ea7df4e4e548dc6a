package com.ellaza.android.manager.transport.command;

/**
 * 命令轮询的事件类型：轮询出错
 */
public enum CommandLooperEventType {
	EXCEPTION
}
