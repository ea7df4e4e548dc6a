/*
 * A WiFi connection task that runs IpScanner and then ConnectStep for one search worker. The core
 * task takes addresses announced through WifiIpDetector, or the AP gateway. Other tasks walk the
 * local subnet through the shared WifiAppFinder. A successful probe stores the device through
 * onDeviceFound and notifies the finder. connectToServer later passes that stored device to the
 * listener, so it depends on onDeviceFound having run first.
 */
package com.ellaza.android.manager.transport.connection.wifi;

import com.ellaza.android.manager.transport.ServerDevice;
import com.ellaza.android.manager.transport.TransportConstants;
import com.ellaza.android.manager.transport.connection.ConnectionStep;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

/** 这个类继承自 {@link ConnectionStep},这里针对其 wifi 做了特化，
 * 例如自己额外的数据，以及添加子逻辑 {@link IpScanner}。 */
public class WifiConnectTask extends ConnectionStep<WifiConnectTask> {

	private ServerDevice serverDevice;
	private final WifiAppFinder wifiFinder;
	/** 是否为 ip 扫描主线程*/
	private final boolean coreWork;

	private WifiConnectTask(WifiAppFinder wifiAppFinder, boolean coreWork) {
		super(wifiAppFinder);

		// The steps run in the order they are added: first scanning, then connecting.
		this.addStep(new IpScanner());
		this.addStep(new ConnectStep());

		wifiFinder = wifiAppFinder;
		this.coreWork = coreWork;

		if(Log.isLoggable(LogTag.LINK, Log.DEBUG)) {
			Log.d(LogTag.LINK, " -->> " + ", this = " + this + ", coreWork = " + coreWork);
		}
	}

	public static void start(WifiAppFinder wifiHost, boolean coreWork) {
		new WifiConnectTask(wifiHost, coreWork).nextStep();
	}

	protected void onDeviceFound(ServerDevice device) {
		if(Log.isLoggable(LogTag.LINK, Log.DEBUG)) {
			Log.d(LogTag.LINK, " -->> " + ", this = " + this + ", serverDevice = " + device);
		}
		serverDevice = device;
		wifiFinder.onConnected(this);
	}

	void connectToServer() {
		listener.onServerFound(serverDevice);
	}

	/**
	 * 当前线程是否为主线程.
	 */
	public boolean isCoreWork() {
		return coreWork;
	}



	/**
	 * 此方法充当了 ip 的协调器的作用.
	 */
	String findNextHost() {
		String newIp;
		if (isCoreWork()) {
			// Exhaustion depends on the finder's shared octet counter, which only the
			// subnet-walking tasks advance. The core task therefore stops once that walk is
			// complete.
			if (wifiFinder.isDetached() || wifiFinder.isExhausted()) {
				// 客户端取消执行 ip 扫描，或者 ip 已经耗光了
				newIp = null;
				if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
					Log.i(LogTag.TRANSPORT_CLIENT, "ip 扫描主线程+++ >>> 客户端取消了 ip 扫描或者 ip已经耗尽了");
				}
			} else {
				newIp = WifiIpDetector.getInstance().consumeAddress().getHostAddress();
				// An announced address that another task already holds is replaced by the gateway
				// address. The gateway itself is never checked against the registry, so it is
				// never recorded as taken.
				if (!TransportConstants.getApGatewayAddress().equals(newIp) && wifiFinder.isUsedIp(this, newIp)) {
					if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
						Log.i(LogTag.TRANSPORT_CLIENT, "ip 扫描主线程+++ >>>  继续使用默认扫描的的 ip:%s", TransportConstants.getApGatewayAddress());
					}
					newIp = TransportConstants.getApGatewayAddress();
				}
			}
		} else {
			// Non-core tasks get the next free subnet address, or null when the finder is detached
			// or exhausted.
			newIp = wifiFinder.findLocalIp(this);
			if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
				Log.i(LogTag.TRANSPORT_CLIENT, "ip 扫描副线程--- >>>  扫描下一个 ip:%s", newIp);
			}
		}
		if (Log.isLoggable(LogTag.LINK, Log.DEBUG)) {
			Log.d(LogTag.LINK, " -->> " + ", this = " + this + ", newIp = " + newIp);
		}
		return newIp;
	}

	void advanceAttempt() {
		wifiFinder.advanceAttempt();
	}
}
