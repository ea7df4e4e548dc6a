package com.ellaza.android.manager.usb;

public class AdbDevice {
}
