package com.ellaza.android.manager.usb;

/**
 * 经 USB（adb）连接的设备：序列号、状态与转发的端口
 */
public class AdbDevice {
	private String serial;
	private String state;
	private int hostPort;
	private int devicePort;
	private boolean available;

	public AdbDevice(String serial, String state) {
		this.serial = serial;
		this.state = state;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getHostPort() {
		return hostPort;
	}

	public void setHostPort(int hostPort) {
		this.hostPort = hostPort;
	}

	public int getDevicePort() {
		return devicePort;
	}

	public void setDevicePort(int devicePort) {
		this.devicePort = devicePort;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
}
