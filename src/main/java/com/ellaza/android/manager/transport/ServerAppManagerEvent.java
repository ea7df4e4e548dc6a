/*
 * Carries one ServerAppManagerEventType to ServerAppManager's listeners; the type is set once,
 * through setEvent.
 */
package com.ellaza.android.manager.transport;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

/**
 * com.ellaza.android.manager.transport  服务器连接软件管理器事件信息
 */
public class ServerAppManagerEvent extends BaseEventInfo<ServerAppManagerEventType> {

    public ServerAppManagerEvent(ServerAppManagerEventType eventType) {
        setEvent(eventType);
    }

}
