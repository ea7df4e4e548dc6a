/*
 * Runs "adb devices", parses its output once the command exits, and reports the result to the
 * AdbUsbAppFinder passed as the step argument. Each serial in the "device" state is added to the
 * finder. The finder then moves to its next step if any device was added, and otherwise reports
 * either no devices or an adb error.
 */
package com.ellaza.android.manager.transport.connection.adbusb;

import android.text.TextUtils;

import com.ellaza.android.manager.transport.ServerDevice;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.SystemCommandUtil;
import com.ellaza.android.mapbarmap.util.step.Step;

import java.util.Arrays;

/**
 * 通过执行adb devices命令，拿到结果。
 */
class AdbDevicesStep implements Step {

	@Override
	public void todo(Object obj) {
		// The step argument must be an AdbUsbAppFinder; any other type fails the cast.
		listDevices((AdbUsbAppFinder)obj);
	}

	/**
	 * 读取adb devices的结果，拿到设备列表
	 */
	public void listDevices(final AdbUsbAppFinder finder) {
		SystemCommandUtil.getInstance().execute("adb devices", new SystemCommandUtil.SimpleListener() {
			@Override
			public void onEvent(SystemCommandUtil.SystemCommandEventInfo info) {
				super.onEvent(info);
				if (info.getEvent() == SystemCommandUtil.SystemCommandEventType.EXIT) {
					// Only an exit that completed with nothing on the error stream is parsed; any
					// other exit is reported as an adb error through notifyResult.
					if (info.isComplete() && TextUtils.isEmpty(getErr())) {
						String in = getIn();
						if(Log.isLoggable(LogTag.TRANSPORT_CLIENT_ADB, Log.DEBUG)){
							Log.d(LogTag.TRANSPORT_CLIENT_ADB," -->> in = " + in);
							LogUtil.printConsole(" -->> in = " + in);
						}
						// Without the header line the output is not a device list, so it is
						// treated as an adb error.
						if(in == null || !in.contains("List of devices attached")){
							finder.notifyResult();
							return;
						}
						//拿到devices列表，并向finder添加devices
						String[] lines = in.split("\n");
						boolean hasDevice = false;
						for (String line : lines) {
							// Device rows are tab-separated; the header line has no tab and is
							// skipped.
							boolean contains = line.contains("\t");
							if(Log.isLoggable(LogTag.TRANSPORT_CLIENT_ADB, Log.DEBUG)){
								Log.d(LogTag.TRANSPORT_CLIENT_ADB," -->> contains = " + contains + ",line = " + line);
								LogUtil.printConsole(" -->> contains = " + contains + ",line = " + line);
							}
							if(contains){
								String[] deviceStr = line.trim().split("\t");
								if(Log.isLoggable(LogTag.TRANSPORT_CLIENT_ADB, Log.DEBUG)){
									Log.d(LogTag.TRANSPORT_CLIENT_ADB," -->> deviceStr = " + Arrays.toString(deviceStr));
									LogUtil.printConsole(" -->> deviceStr = " + Arrays.toString(deviceStr));
								}
								// For the row "0123abc\tdevice" the split gives ["0123abc",
								// "device"] and the serial is added; rows in other states such as
								// "unauthorized" or "offline" are ignored.
								if("device".equals(deviceStr[1])){
									finder.addServerDevice(ServerDevice.forAdbUsb(deviceStr[0]));
									hasDevice = true;
								}
							}
						}
						if(hasDevice){
							finder.nextStep();
						}else{
							finder.notifyNoDevices();
						}
					}else{
						finder.notifyResult();
					}
				}
			}
		});
	}
}
