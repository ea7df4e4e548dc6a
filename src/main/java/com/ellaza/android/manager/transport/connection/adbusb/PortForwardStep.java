/*
 * Maps a port on the device to a local port with "adb forward" and tries candidate remote ports
 * until one passes the connector's connection check. A local port comes from the shared PortPool,
 * and the prefix "adb -s <serial> forward tcp:<local> tcp:" is completed with each
 * TransportConstants.PORTS entry in turn. A failed command returns the local port and restarts
 * with a new local port. When the list runs out, the local port is returned and startFinder is
 * called.
 */
package com.ellaza.android.manager.transport.connection.adbusb;

import android.text.TextUtils;

import com.ellaza.android.manager.transport.TransportConstants;
import com.ellaza.android.manager.transport.connection.CheckCallback;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.SystemCommandUtil;
import com.ellaza.android.mapbarmap.util.step.Step;

class PortForwardStep implements Step {
	private int localPort;
	/**
	 * Index into TransportConstants.PORTS of the remote port being tried; -1 means none has been
	 * tried yet.
	 */
	private int portIndex = -1;

	private PortPool portPool = PortPool.getInstance();

	@Override
	public void todo(Object obj) {
		forwardPort((AdbUsbConnector)obj);
	}

	public void forwardPort(AdbUsbConnector connector) {
		requestLocalPort(connector);
	}
	
	//-----------------------将远程port映射到本地新建的port---------------------//
	private void requestLocalPort(AdbUsbConnector connector) {
		String command = null;
		try{
			// Blocks until a port is free, which may mean waiting for another connector to release
			// one.
			localPort = portPool.takePort();
			command = "adb -s " + connector.getDeviceId() + " forward tcp:" + localPort + " tcp:";
		}catch(InterruptedException e){
			e.printStackTrace();
			connector.startFinder();
		}
		// Each new local port restarts the remote port list from its first entry.
		resetPortIndex();
		runForward(connector,command);
	}

	private void runForward(final AdbUsbConnector connector, final String command) {
		final int remotePort = nextRemotePort();
		if(Log.isLoggable(LogTag.TRANSPORT_CLIENT_ADB, Log.DEBUG)){
			Log.d(LogTag.TRANSPORT_CLIENT_ADB," -->> remotePort = " + remotePort);
			LogUtil.printConsole(" -->> remotePort = " + remotePort);
		}
		if(remotePort == -1){
			portPool.releasePort(localPort);
			connector.startFinder();
			return;
		}
		final String command1 = command + remotePort;
		if(Log.isLoggable(LogTag.TRANSPORT_CLIENT_ADB, Log.DEBUG)){
			Log.d(LogTag.TRANSPORT_CLIENT_ADB," -->> command1 = " + command1);
			LogUtil.printConsole(" -->> command1 = " + command1);
		}
		SystemCommandUtil.getInstance().execute(command1, new SystemCommandUtil.SimpleListener() {
			@Override
			public void onEvent(SystemCommandUtil.SystemCommandEventInfo info) {
				if (info.getEvent() == SystemCommandUtil.SystemCommandEventType.EXIT) {
					boolean complete = info.isComplete();
					boolean empty = TextUtils.isEmpty(getErr());
					if(Log.isLoggable(LogTag.TRANSPORT_CLIENT_ADB, Log.DEBUG)){
						Log.d(LogTag.TRANSPORT_CLIENT_ADB," -->> complete = " + complete + ",empty = " + empty);
						LogUtil.printConsole(" -->> complete = " + complete + ",empty = " + empty);
					}
					// An exit that did not complete, or any text on the error stream, counts as a
					// failed forward.
					if(complete && empty){
						connector.checkConnection(new CheckCallback(){
							@Override
							public String getDeviceName() {
								return connector.getDeviceName();
							}

							@Override
							public int getPort() {
								// The check runs against the local end of the forward.
								return localPort;
							}

							@Override
							public void putExtra(String key, Object value) {
								connector.getServerDevice().putExtra(key, value);
							}

							@Override
							public void onCheckResult(boolean success) {
								if(success){
									// On success the local port goes back to the pool, and the
									// connector keeps the remote port.
									portPool.releasePort(localPort);
									connector.setPort(remotePort);
								}else{
									// A failed check moves on to the next remote port, keeping the
									// same local port and command prefix.
									runForward(connector,command);
								}
							}});
					}else{
						if(Log.isLoggable(LogTag.TRANSPORT_CLIENT_ADB, Log.DEBUG)){
							Log.d(LogTag.TRANSPORT_CLIENT_ADB," -->> 执行失败，需要重试");
							LogUtil.printConsole(" -->> 执行失败，需要重试");
						}
						// A failed forward command returns its local port, takes a local port again
						// and retries the whole remote list.
						portPool.releasePort(localPort);
						requestLocalPort(connector);
					}
				}
			}
		});
	}
	
	/**
	 *  从RemotePorts拿到下一个端口号
	 *  
	 *  -1表示所有端口都已尝试过
	 */
	private int nextRemotePort(){
		// With three entries in PORTS, successive calls after a reset return PORTS[0], PORTS[1]
		// and PORTS[2], then -1 once the index reaches 3.
		if(++portIndex >= TransportConstants.PORTS.length){
			return -1;
		}
		return TransportConstants.PORTS[portIndex];
	}

	private void resetPortIndex() {
		portIndex = -1;
	}
}
