/*
 * Network helpers for a device that hosts or joins a Wi-Fi hotspot. They check local ports, probe
 * hosts that share an address's first three octets, convert Android's int IPv4 addresses, read
 * local and hotspot addresses and the ARP table, and watch hotspot state.
 * fetchIpAddressThroughScan chains string2Ips, join and ipIsExist: it submits one connect probe
 * per candidate last octet and collects the addresses whose probe connected. Hotspot state comes
 * either from a reflective WifiManager call or from a broadcast. The receiver and listener
 * registered by registeInWifiApStateChange are static fields shared by all callers.
 */
package com.ellaza.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class NetworkUtils {
	public static final boolean DEBUG = false;

	public static final int MIN_PORT_NUMBER = 1100;

	public static final int MAX_PORT_NUMBER = 49151;

	public static final int WIFI_AP_STATE_DISABLING = 10;

	public static final int WIFI_AP_STATE_DISABLED = 11;

	public static final int WIFI_AP_STATE_ENABLING = 12;

	public static final int WIFI_AP_STATE_ENABLED = 13;

	public static final int WIFI_AP_STATE_FAILED = 14;

	/**
	 * Holds one listener at a time; WifiAPReceiver reads it on each broadcast.
	 */
	private static OnWiFiApStateChangeListener mWiFiApStateChangeListener;

	private static WifiAPReceiver mApReceiver;

	/**
	 * Returns true only if both a TCP server socket and a UDP socket can bind the port; ports
	 * outside 1100..49151 return false without any attempt, and both sockets are closed in
	 * finally, so the port is free again afterwards.
	 */
	public static boolean available(int port) {
		if (port < MIN_PORT_NUMBER || port > MAX_PORT_NUMBER) {
			return false;
		}

		ServerSocket serverSocket = null;
		DatagramSocket dataSocket = null;
		try {
			serverSocket = new ServerSocket(port);
			serverSocket.setReuseAddress(true);

			dataSocket = new DatagramSocket(port);
			dataSocket.setReuseAddress(true);
			return true;
		} catch (IOException e) {

		} finally {
			if (dataSocket != null) {
				dataSocket.close();
			}

			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException e) {
					/* should not be thrown */
				}
			}
		}

		return false;
	}

	/**
	 * 判断IP是否存在
	 * @param proxy
	 * @param ip
	 * @param port
	 * @param timeout
	 * @return
	 */
	public static Future<Boolean> ipIsExist(ExecutorService proxy,
			final String ip, final int port, final int timeout) {

		if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
			Log.i(LogTag.TRANSPORT_CLIENT, "要判断的 IP 地址为: %s, 端口号为: %s", ip, port);
		}
		// The probe runs on the given executor, and its future yields true if a TCP connect
		// succeeds within timeout milliseconds, or false on any exception, including refusal or
		// timeout.
		return proxy.submit(new Callable<Boolean>() {

			public Boolean call() {
				try {
					Socket socket = new Socket();
					socket.connect(new InetSocketAddress(ip, port), timeout);
					socket.close();
					return true;
				} catch (Exception e) {

				}
				return false;
			}
		});
	}

	/**
	 * Wifi热点是否启用
	 * @param context
	 * @return
	 */
	public static boolean isWifiApEnabled(Context context) {
		return getWifiApState(context) == WIFI_AP_STATE_ENABLED;
	}

	public static void registeInWifiApStateChange(Context context,
			OnWiFiApStateChangeListener l) {
		// Each call replaces the previously registered receiver, and the listener is one static
		// field, so the last registered listener is the one served.
		Context appContext = context.getApplicationContext();
		// Unregisters through the application context, the same context used for the earlier
		// registration below.
		if (mApReceiver != null) {
			appContext.unregisterReceiver(mApReceiver);
		}
		WifiAPReceiver apReceiver = new WifiAPReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
		appContext.registerReceiver(apReceiver, filter);
		mApReceiver = apReceiver;
		mWiFiApStateChangeListener = l;
	}

	public static int getWifiApState(Context context) {
		WifiManager manager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Returned unchanged if the reflective call fails for any reason, for example when the
		// method does not exist.
		int state = WIFI_AP_STATE_FAILED;
		try {
			Method method = manager.getClass().getMethod("getWifiApState");
			state = (Integer) method.invoke(manager);
			if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
				Log.i(LogTag.TRANSPORT_SERVER, "wifi state value: %s", state);
			}
		} catch (Exception e) {

		}
		return state;
	}

	/**
	 * 将int格式的IP地址转换为InetAddress。
	 * @param ipAddr
	 * @return
	 */
	public static InetAddress intToInetAddress(int ipAddr) {
		// The int holds the address low byte first: 0x0100A8C0 gives bytes C0, A8, 00, 01, which
		// is 192.168.0.1.
		byte[] addressObj = { (byte) (ipAddr & 0xff),
				(byte) (ipAddr >> 8 & 0xff), (byte) (ipAddr >> 16 & 0xff),
				(byte) (ipAddr >> 24 & 0xff) };
		try {
			return InetAddress.getByAddress(addressObj);
		} catch (UnknownHostException e) {
			/* this should never happen */
			throw new AssertionError();
		}
	}

	public static int[] string2Ips(String ip) {
		String[] ips = ip.split("\\.");
		int[] addressObj = new int[ips.length];
		for (int index = 0, len = ips.length; index < len; index++) {
			String temp = ips[index];
			if (Log.isLoggable(LogTag.NETWORK, Log.INFO)) {
				Log.i(LogTag.NETWORK, "ip第 %s 位: %s", index, temp);
			}
			addressObj[index] = Integer.parseInt(temp);
		}
		return addressObj;
	}

	public static String join(int[] ips, int replacement) {
		StringBuilder sb = new StringBuilder();
		int len = ips.length;
		for (int index = 0; index < len; index++) {
			if (index < len - 1) {
				sb.append(ips[index]);
				sb.append(".");
			} else {
				sb.append(replacement);
			}
		}
		return sb.toString();
	}

	/**
	 * 探测本地连接的设备IP
	 * @param host 热点IP
	 * @param port 端口
	 * @param timeout 超时时间
	 * @return 本地设备的IP
	 */
	public static List<String> fetchIpAddressThroughScan(String host, int port,
			int timeout) {
		// Five threads run the probes concurrently; the shutdown call below lets queued probes
		// finish but accepts no new ones.
		ExecutorService proxy = Executors.newFixedThreadPool(5);
		List<Future<Boolean>> result = new ArrayList<Future<Boolean>>();
		int[] ips = string2Ips(host);
		// Requires exactly four octets; any other count throws IllegalArgumentException before any
		// probe is submitted.
		if (ips.length != 4) {
			throw new IllegalArgumentException(String.format(
					"当前 IP 地址为: %s,使用逗号分隔之后长度竟然不为 4", host));
		}
		// The host's own last octet is skipped, so the future list has no entry for it and later
		// positions shift down by one.
		int hostIndex = ips[3];
		for (int index = 0; index < 265; index++) {
			// 本地 IP 地址不会去判断
			if (hostIndex == index) {
				continue;
			}
			Future<Boolean> future = ipIsExist(proxy, join(ips, index), port,
					timeout);
			result.add(future);
		}
		proxy.shutdown();

		List<String> auth = new ArrayList<String>();
		for (int index = 0, len = result.size(); index < len; index++) {
			Future<Boolean> future = result.get(index);
			try {
				// get() blocks until that probe ends; because of the skip, with host .1, position
				// 0 maps to .0 and position 1 maps to .2.
				if (future.get()) {
					// 如果 index 等于 hostIndex,说明已经过了 本机IP,
					// 所以应该不减一。
					if (index >= hostIndex) {
						auth.add(join(ips, index + 1));
					} else {
						auth.add(join(ips, index));
					}
				}
			} catch (Exception e) {
				// A probe whose get() fails is printed and left out of the returned list.
				e.printStackTrace();
				if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
					Log.i(LogTag.TRANSPORT_CLIENT, "");
				}
			}
		}
		return auth;
	}

	/**
	 * 获取本地IP地址。只获取当前WiFi连接的IP地址。
	 * @param wifiMgr
	 * @return IPv4格式的字符串
	 */
	public static String getLocalIpAddres(WifiManager wifiMgr) {
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		int localIpInt = wifiInfo.getIpAddress();
		// WifiInfo gives the address as an int, converted low byte first by intToInetAddress.
		return intToInetAddress(localIpInt).getHostAddress();
	}

	/**
	 * @return 本地IP地址。获取所有网卡的IP地址。
	 **/
	public static String getLocalIpAddres() {
		String ip="";
		try {
			// ip is overwritten on every match, so the last non-loopback address whose text lacks
			// "::" wins; if nothing matches or an exception occurs, the initial value is returned.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
	       while (interfaces.hasMoreElements()) { 
	            NetworkInterface iface = interfaces.nextElement(); 
	            Enumeration<InetAddress> addrs = iface.getInetAddresses();
	            while (addrs.hasMoreElements()) { 
	                InetAddress ad = addrs.nextElement();
               if(!(ad.isLoopbackAddress())&&
               	!(ad.getHostAddress().toString().contains("::"))){
               ip = ad.getHostAddress().toString();  
            }
	            }
	        }
		} catch (Exception e) {
		}
       return ip;  
	}

	/**
	 * 获取当前手机作为热点时的本地地址
	 * @param wifiMgr
	 * @return IPv4格式的字符串
	 */
	public static String getApIpAddres(WifiManager wifiMgr) {
		DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
		// Takes the DHCP server address that WifiManager reports, converted the same
		// low-byte-first way.
		int hostIp = dhcpInfo.serverAddress;
		return intToInetAddress(hostIp).getHostAddress();
	}

	/**
	 * 获得IP地址列表
	 */
	public static ArrayList<String> getConnectedIP() {
		ArrayList<String> connectedIP = new ArrayList<String>();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/net/arp"));
			String line;
			while ((line = br.readLine()) != null) {
				if (Log.isLoggable(LogTag.NETWORK, Log.INFO)) {
					Log.i(LogTag.NETWORK, "line info :%s", line);
				}
				// Columns are separated by runs of spaces, and every line with at least four
				// fields adds its first field; a read error is printed and the list gathered so
				// far is returned, with the reader closed in finally.
				String[] splitted = line.split(" +");
				if (splitted != null && splitted.length >= 4) {
					String ip = splitted[0];
					connectedIP.add(ip);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return connectedIP;
	}

	public static interface OnWiFiApStateChangeListener {
		public void onEnable();

		public void onDisable();
	}

	public static class WifiAPReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.equals("android.net.wifi.WIFI_AP_STATE_CHANGED",
					action)) {
				// A missing extra gives 0, which calls neither method; 13 and 11 match
				// WIFI_AP_STATE_ENABLED and WIFI_AP_STATE_DISABLED, and all other states are
				// ignored.
				int state = intent.getIntExtra("wifi_state", 0);
				if (state == 13) {
					if (mWiFiApStateChangeListener != null) {
						mWiFiApStateChangeListener.onEnable();
					}
				} else if (state == 11) {
					if (mWiFiApStateChangeListener != null) {
						mWiFiApStateChangeListener.onDisable();
					}
				}
			}
		}
	}
}
