/*
 * Singleton finder for USB-attached devices reached through adb. Its constructor registers three
 * steps in order: adb setup, listing devices and connecting to each device. Those steps call back
 * into the package-private notify and addServerDevice methods. The devices list is shared: the
 * listing step fills it, and the connecting step and each AdbUsbConnector read it or add to it.
 * Each notify method reports one outcome to the listener, if one is set, and then calls
 * runPending.
 */
package com.ellaza.android.manager.transport.connection.adbusb;

import com.ellaza.android.manager.transport.ServerDevice;
import com.ellaza.android.manager.transport.connection.AppFinder;
import com.ellaza.android.manager.transport.connection.FinderEvent;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;

import java.util.ArrayList;

public class AdbUsbAppFinder extends AppFinder<AdbUsbAppFinder, AdbUsbAppFinderEventType> {

	/**
	 * Created on the first added device, so it stays null until then; reset clears it but keeps
	 * the instance.
	 */
	private ArrayList<ServerDevice> devices;

	private AdbUsbAppFinder() {
		addStep(new AdbUsbInitStep());
		addStep(new AdbDevicesStep());
		addStep(new ConnectDevicesStep());
	}
	
	public static AdbUsbAppFinder getInstance() {
		return InstanceHolder.instance;
	}
	
	private static final class InstanceHolder{
		/**
		 * Created when InstanceHolder is first loaded, which happens on the first getInstance
		 * call.
		 */
		private static final AdbUsbAppFinder instance = new AdbUsbAppFinder();
	}

	void notifyWiring(){
		if(Log.isLoggable(LogTag.TRANSPORT_CLIENT_ADB, Log.DEBUG)){
			Log.ds(LogTag.TRANSPORT_CLIENT_ADB," -->> wiringNo");
			LogUtil.printConsole(" -->> wiringNo");
		}
		if(listener != null){
			listener.onEvent(new FinderEvent<>(AdbUsbAppFinderEventType.WIRING));
		}
		runPending();
	}

	void notifyResult() {
		if(Log.isLoggable(LogTag.TRANSPORT_CLIENT_ADB, Log.DEBUG)){
			Log.ds(LogTag.TRANSPORT_CLIENT_ADB," -->> adbDevicesError");
			LogUtil.printConsole(" -->> adbDevicesError");
		}
		if(listener != null){
			// A failed or unrecognised adb command is reported as the ADB event type.
			listener.onEvent(new FinderEvent<>(AdbUsbAppFinderEventType.ADB));
		}
		runPending();
	}

	void notifyNoDevices(){
		if(Log.isLoggable(LogTag.TRANSPORT_CLIENT_ADB, Log.DEBUG)){
			Log.ds(LogTag.TRANSPORT_CLIENT_ADB," -->> adbDevicesNo");
			LogUtil.printConsole(" -->> adbDevicesNo");
		}
		if(listener != null){
			// An empty device list is reported as the DEBUG event type.
			listener.onEvent(new FinderEvent<>(AdbUsbAppFinderEventType.DEBUG));
		}
		runPending();
	}

	void addServerDevice(ServerDevice device){
		if(Log.isLoggable(LogTag.TRANSPORT_CLIENT_ADB, Log.DEBUG)){
			Log.d(LogTag.TRANSPORT_CLIENT_ADB, " -->> addServerDevice : serverDevice = " + device);
			LogUtil.printConsole(" -->> addServerDevice : serverDevice = " + device);
		}
		if(devices == null){
			devices = new ArrayList<ServerDevice>();
		}
		devices.add(device);
	}

	ArrayList<ServerDevice> getDevices() {
		return devices;
	}

	@Override
	protected int getTotalCount() {
		return devices.size();
	}

	@Override
	public void reset() {
		super.reset();
		if(devices != null){
			devices.clear();
		}
	}
}
