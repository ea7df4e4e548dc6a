package com.ellaza.android.manager.transport;

public enum ServerAppManagerEventType {
}
