/*
 * Probes one WifiConnectTask's candidate hosts for a reachable server, one host and port at a
 * time. scan counts an attempt, then on a GlobalThreadManager thread asks the task for a host and
 * starts tryConnect. Each host is tried on every entry of TransportConstants.PORTS in order
 * through the task's checkConnection, whose callback either reports the found device or re-enters
 * tryConnect for the next port. When the ports run out the next host is fetched, and a null host
 * hands control back to the task's startFinder. hostIp and portIndex hold the probe position
 * between these calls.
 */
package com.ellaza.android.manager.transport.connection.wifi;

import android.text.TextUtils;

import com.ellaza.android.manager.transport.ServerDevice;
import com.ellaza.android.manager.transport.TransportConstants;
import com.ellaza.android.manager.transport.connection.CheckCallback;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalThreadManager;
import com.ellaza.android.mapbarmap.util.step.Step;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/**
 * 是接口指定 ip 地址,扫描端口的逻辑.
 * 
 */
class IpScanner implements Step {

	/**
	 * 数组中的索引
	 */
	private int portIndex = -1;

	/**
	 * 当前正在测试的 ip.
	 */
	private String hostIp = null;

	/**
	 * Step entry point: the data passed in must be a WifiConnectTask, or the cast throws.
	 */
	@Override
	public void todo(Object data) {
		this.scan((WifiConnectTask) data);
	}

	public void scan(final WifiConnectTask wifiConnectTask) {
		// Counted once per scan call, not per host or port; the finder reports this sum as its
		// total count.
		wifiConnectTask.advanceAttempt();

		GlobalThreadManager.getInstance()
				.execute(new Runnable() {

					@Override
					public void run() {
						hostIp = wifiConnectTask.findNextHost();
						tryConnect(wifiConnectTask);
					}
				});
	}

	private void tryConnect(final WifiConnectTask wifiConnectTask) {
		// A null host means the task has nothing left to probe, for example because the finder is
		// detached or every last octet is used, so the finder flow takes over again.
		if (hostIp == null) {
			wifiConnectTask.startFinder();
			return;
		}
		else if(TextUtils.equals(hostIp, "0.0.0.0")) {
			try {
				if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
					Log.i(LogTag.TRANSPORT_CLIENT, "收到了无效的 ip,也就是说当前是 WiFi 连接的,不再扫描 192.168.43.1 而是等待接收到组播");
				}
				TimeUnit.SECONDS.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				hostIp = wifiConnectTask.findNextHost();
				tryConnect(wifiConnectTask);
			}
			return;
		}

		int port = nextPort();
		// The ports for this host are used up. portIndex is reset only when a new host exists, so
		// the next nextPort call starts again at index 0. With two ports, indices 0 and 1 are
		// probed; the third call reaches 2, returns -1 and moves to the next host.
		if (port == -1) {
			hostIp = wifiConnectTask.findNextHost();
			if (hostIp != null) {
				portIndex = -1;
			}
			tryConnect(wifiConnectTask);
			return;
		}
		if (Log.isLoggable(LogTag.LINK, Log.DEBUG)) {
			Log.d(LogTag.LINK, " -->> " + ", ip = " + hostIp + ", port = " + port);
		}
		
		// getHost reads the scanner's current hostIp field each time it is called, while port is
		// the value fixed when this callback was made. A failed check re-enters tryConnect with
		// the next port; a success ends the scan.
		CheckCallback callback = new CheckCallback() {
			private ServerDevice serverDevice = null;
			@Override
			public String getHost() {
				return hostIp;
			}
			
			@Override
			public int getPort() {
				return port;
			}
			@Override
			public void putExtra(String key, Object object) {
				device().putExtra(key, object);
			}
			
			@Override
			public void onCheckResult(boolean result) {
				boolean coreWork = wifiConnectTask.isCoreWork();
				if(result) {
					if(coreWork) {
						if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
							Log.i(LogTag.TRANSPORT_CLIENT, "客户端 ip 扫描主线程 check 成功,现在连接");
						}
					}
					wifiConnectTask.onDeviceFound(device());
				} else {
					if(coreWork) {
						if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
							Log.i(LogTag.TRANSPORT_CLIENT, "客户端 ip 扫描主线程 check 失败,现在继续尝试扫描");
						}
					}
					tryConnect(wifiConnectTask);
				}
			}
			
			// Built once on first use, so extras stored through putExtra land on the same instance
			// that onDeviceFound receives.
			private ServerDevice device() {
				if (serverDevice == null) {
					serverDevice = ServerDevice.forWifi(hostIp, port);
				}
				return serverDevice;
			}
		};
		wifiConnectTask.checkConnection(callback);

	}

	/**
	 * 此方法仅仅指定下一个端口,ip 地址在下一步换取.
	 */
	private int nextPort() {
		// Pre-increment from the initial -1, so the first call returns PORTS[0] and a call past
		// the end returns -1.
		if(++portIndex >= TransportConstants.PORTS.length) {
			return -1;
		}
		return TransportConstants.PORTS[portIndex];
	}

	private boolean isReachable(String ip, int port) {
		try {
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(ip, port), 2000);
			socket.close();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
}
