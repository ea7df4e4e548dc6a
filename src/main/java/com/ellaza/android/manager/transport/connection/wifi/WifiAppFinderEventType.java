package com.ellaza.android.manager.transport.connection.wifi;

public enum WifiAppFinderEventType {
}
