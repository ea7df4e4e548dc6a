/*
 * Drives the connection to one device by running PortForwardStep and then PortCheckStep against
 * its ServerDevice, and reports to the shared AdbUsbAppFinder once a port is set.
 */
package com.ellaza.android.manager.transport.connection.adbusb;

import com.ellaza.android.manager.transport.ServerDevice;
import com.ellaza.android.manager.transport.connection.ConnectionStep;

/**
 * 向adb服务提出连接请求
 */
public class AdbUsbConnector extends ConnectionStep<AdbUsbConnector> {
	private final ServerDevice serverDevice;
	private AdbUsbAppFinder finder;
	
	private AdbUsbConnector(AdbUsbAppFinder finder, ServerDevice serverDevice) {
		super(finder);
		addStep(new PortForwardStep());
		addStep(new PortCheckStep());
		this.finder = finder;
		this.serverDevice = serverDevice;
	}

	/**
	 * Each call builds a new connector, so every device gets its own PortForwardStep with its own
	 * local port and retry index.
	 */
	public static void start(AdbUsbAppFinder finder, ServerDevice serverDevice) {
		AdbUsbConnector connector = new AdbUsbConnector(finder,serverDevice);
		connector.nextStep();
	}

	String getDeviceId(){
		return serverDevice.getDeviceId();
	}

	String getDeviceName() {
		return serverDevice.getHost();
	}

	ServerDevice getServerDevice() {
		return serverDevice;
	}

	private int port;

	int getPort() {
		return port;
	}

	/**
	 * PortForwardStep passes the remote port that passed the check, and storing it notifies the
	 * finder with this connector.
	 */
	void setPort(int port) {
		this.port = port;
		finder.onConnected(this);
	}

	void connectToServer() {
		listener.onServerFound(serverDevice);
	}

	/**
	 * Stores the port on the device and adds the device to the finder's list again.
	 */
	void releasePort(int port) {
		ServerDevice serverDevice = getServerDevice();
		serverDevice.setPort(port);
		finder.addServerDevice(serverDevice);
	}
}
