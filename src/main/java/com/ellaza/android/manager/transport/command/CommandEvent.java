package com.ellaza.android.manager.transport.command;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

/**
 * 命令轮询的事件
 */
public class CommandEvent extends BaseEventInfo<CommandLooperEventType> {
}
