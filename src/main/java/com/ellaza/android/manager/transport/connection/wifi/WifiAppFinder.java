/*
 * Singleton finder that runs NetworkCheckStep, then ScanRetryStep, and hands out WiFi hosts to
 * scan. searchLocalIp walks the last octet of the device's own IPv4 address from 1 to 255,
 * skipping the device itself, the AP gateway and addresses another task already holds in the
 * shared IpRegistry. attemptCount and nextHostIndex are shared by all tasks, and reset returns
 * them to their starting values. clearListener also stops the multicast and UDP receivers.
 */
package com.ellaza.android.manager.transport.connection.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.ellaza.android.manager.transport.TransportConstants;
import com.ellaza.android.manager.transport.connection.AppFinder;
import com.ellaza.android.manager.transport.connection.FinderEvent;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.network.NetworkUtils;

/** 包含 WiFi 连接的逻辑*/
public class WifiAppFinder extends AppFinder<WifiAppFinder, WifiAppFinderEventType> {
	/**
	 * Next last-octet value to hand out. It starts at 1, and once it passes 255 the walk is
	 * exhausted.
	 */
	private int nextHostIndex = 1;
	private int attemptCount = 0;
	/** ip 颁发者的集合，实际上用于保证扫描不同的 ip，不会有重复的。*/
	private IpRegistry usedHosts = new IpRegistry();

	private WifiAppFinder() {
		this.addStep(new NetworkCheckStep());
		this.addStep(new ScanRetryStep());
	}

	public static WifiAppFinder getInstance() {
		return Holder.INSTANCE;
	}

	@Override
	public void clearListener() {
		super.clearListener();
		// Stopping the receivers here means the next consumeAddress call starts fresh listener
		// threads.
		WifiIpDetector.getInstance().stopReceivers();
	}

	@Override
	public void reset() {
		super.reset();
		attemptCount = 0;
		nextHostIndex = 1;
		usedHosts.clear();
	}

	void advanceAttempt() {
		attemptCount++;
	}
	@Override
	protected int getTotalCount() {
		return attemptCount;
	}

	void notifyResult() {
		if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.DEBUG)) {
			Log.ds(LogTag.TRANSPORT_CLIENT, " -->> " + "noWifi");
		}
		// Read once into a local, so the null check and the onEvent call use the same listener.
		Listener.GenericListener listener = this.listener;
		if(listener != null) {
			listener.onEvent(new FinderEvent<WifiAppFinderEventType>(WifiAppFinderEventType.WIFI_DISCONNECT));
		}
		runPending();
	}

	String findLocalIp(WifiConnectTask wifiHost) {
		if (isDetached()) {
			// 已经拔线，不再搜索
			return null;
		}
		// Returns null once the finder is detached, which tells the scanner to stop.
		return searchLocalIp(wifiHost);
	}

	/**
	 * 查找客户端当前连接的 ip,进而在此基础之上扫描 ip(实际就是前三位不变,最后一位变动).
	 */
	private synchronized String searchLocalIp(WifiConnectTask wifiHost) {
		if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
			Log.i(LogTag.TRANSPORT_CLIENT, "获取本地 ip 地址,开始时间:%s", System.currentTimeMillis());
		}
		String localIpAddres = NetworkUtils.getLocalIpAddres((WifiManager) GlobalUtil.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
		if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
			Log.i(LogTag.TRANSPORT_CLIENT, "获取本地 ip 地址,结束时间:%s", System.currentTimeMillis());
		}
		if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
			Log.i(LogTag.TRANSPORT_CLIENT, "客户端本地 ip 地址为:%s", localIpAddres);
		}
		// The local address is re-read on every call, including each recursive skip, and must
		// split into exactly four parts or the method throws.
		int[] ipItems = NetworkUtils.string2Ips(localIpAddres);
		if (ipItems.length != 4) {
			throw new IllegalArgumentException(String.format(
					"当前 IP 地址为: %s,使用逗号分隔之后长度竟然不为 4", localIpAddres));
		}
		int lastValue = ipItems[3];
		// Checked before joining, so an octet above 255 is never built into an address.
		if (isExhausted()) {
			return null;
		}

		String ip;
		// The candidate is accepted only if it is not the device's own octet, not the AP gateway,
		// and not held by another task. isUsedIp also records it for this task. With local octet 5
		// and nextHostIndex 5, the call skips to 6, returns that address and leaves nextHostIndex
		// at 7.
		if (nextHostIndex != lastValue && !TransportConstants.getApGatewayAddress().equals(ip = NetworkUtils.join(ipItems, nextHostIndex)) && !isUsedIp(wifiHost, ip)) {
			nextHostIndex++;
			return ip;
		}
		// A rejected octet is skipped by recursion. The depth stays within 255, and synchronized
		// keeps two tasks from taking the same index.
		nextHostIndex++;
		return searchLocalIp(wifiHost);
	}

	boolean isExhausted() {
		boolean isExhausted = nextHostIndex > 255;
		if (Log.isLoggable(LogTag.LINK, Log.DEBUG)) {
			Log.d(LogTag.LINK, " -->> " + isExhausted);
		}
		return isExhausted;
	}

	boolean isUsedIp(WifiConnectTask wifiConnectTask, String ip) {
		return usedHosts.markIpUsed(wifiConnectTask, ip);
	}

	private static final class Holder {
		private static final WifiAppFinder INSTANCE = new WifiAppFinder();
	}
}
