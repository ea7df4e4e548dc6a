/*
 * Final finder step: starts an AdbUsbConnector for every device collected by the listing step,
 * each on a GlobalThreadManager thread. Connections to several devices therefore run at once and
 * share the PortPool.
 */
package com.ellaza.android.manager.transport.connection.adbusb;

import com.ellaza.android.manager.transport.ServerDevice;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.GlobalThreadManager;
import com.ellaza.android.mapbarmap.util.step.Step;

import java.util.ArrayList;

/**
 * 向adb服务提出连接请求
 */
class ConnectDevicesStep implements Step {

	@Override
	public void todo(Object obj) {
		connectDevices((AdbUsbAppFinder)obj);
	}
	/**
	 * 开始连接
	 */
	public void connectDevices(final AdbUsbAppFinder finder) {
		// The size is computed here only for logging, and a null list counts as zero.
		if(Log.isLoggable(LogTag.TRANSPORT_CLIENT_ADB, Log.DEBUG)){
			ArrayList<ServerDevice> devices = finder.getDevices();
			int size = devices == null ? 0 : devices.size();
			Log.d(LogTag.TRANSPORT_CLIENT_ADB, " -->> adbUsbAppFinder.size = " + size);
			LogUtil.printConsole(" -->> adbUsbAppFinder.size = " + size);
		}
		ArrayList<ServerDevice> serverDevices = finder.getDevices();
		for (final ServerDevice device : serverDevices) {
			//为每一个ServerDevice启动连接
			GlobalThreadManager.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					AdbUsbConnector.start(finder,device);
				}
			});
		}
	}

}
