package com.ellaza.android.manager.transport.connection.wifi;

public class ConnectStep {
}
