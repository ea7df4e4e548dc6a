package com.ellaza.android.manager.transport.connection.adbusb;

import com.ellaza.android.mapbarmap.util.step.Step;

/**
 * 通过转发并检查过的端口连接服务端
 */
class PortCheckStep implements Step {

	@Override
	public void todo(Object data) {
		((AdbUsbConnector) data).connectToServer();
	}
}
