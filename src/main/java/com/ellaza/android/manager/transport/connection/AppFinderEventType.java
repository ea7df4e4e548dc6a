package com.ellaza.android.manager.transport.connection;

public enum AppFinderEventType {
}
