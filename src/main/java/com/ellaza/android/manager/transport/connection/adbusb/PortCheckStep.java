package com.ellaza.android.manager.transport.connection.adbusb;

public class PortCheckStep {
}
