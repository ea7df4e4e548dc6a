package com.ellaza.android.manager.transport;

public enum CommunicationMode {
}
