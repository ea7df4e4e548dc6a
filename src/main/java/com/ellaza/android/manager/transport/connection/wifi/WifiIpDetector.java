/*
 * Learns a server's address from incoming datagrams. One pool thread receives on a fixed UDP port
 * and another receives on the multicast group 230.0.0.1. Both store only the sender's address into
 * one volatile field, so the most recent packet from either one wins. consumeAddress starts the
 * receivers on first use, hands out that address once and then clears it, and falls back to the AP
 * gateway address when nothing new has arrived. stopReceivers closes both sockets so the blocked
 * threads end.
 */
package com.ellaza.android.manager.transport.connection.wifi;

import com.ellaza.android.manager.transport.TransportConstants;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalThreadManager;
import com.ellaza.android.util.ToastHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

/**
 * 需要根据接收到的组播或者 UDP 测站桩的原始逻辑.
 * 
 */
class WifiIpDetector {

	/**
	 * Written by both receiver threads and cleared by consumeAddress; volatile so the scanning
	 * thread sees the latest write.
	 */
	private volatile InetAddress receivedAddress = null;
	private MulticastReceiver multicastReceiver = null;
	private UdpReceiver udpReceiver = null;

	private WifiIpDetector() {
	}

	public static WifiIpDetector getInstance() {
		return Holder.INSTANCE;
	}

	private synchronized void startReceivers() {
		// Both receivers are created together, so checking only the multicast one is enough to
		// avoid starting duplicate threads.
		if (multicastReceiver == null) {
			if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
				Log.i(LogTag.TRANSPORT_CLIENT, "现在将要执行接收组播的线程");
			}
			multicastReceiver = new MulticastReceiver();
			GlobalThreadManager.getInstance().execute(multicastReceiver);
			udpReceiver = new UdpReceiver();
			GlobalThreadManager.getInstance().execute(udpReceiver);
		}
	}

	synchronized void stopReceivers() {
		// The fields are cleared before stopping, so a later startReceivers call creates new
		// receivers instead of reusing stopped ones.
		MulticastReceiver multicastReceiver = this.multicastReceiver;
		this.multicastReceiver = null;
		if (multicastReceiver != null) {
			multicastReceiver.stop();
		}

		UdpReceiver udpReceiver = this.udpReceiver;
		this.udpReceiver = null;
		if (udpReceiver != null) {
			udpReceiver.stop();
		}
	}

	InetAddress consumeAddress() {
		startReceivers();
		InetAddress in = receivedAddress;
		// Cleared after reading, so an announced address is returned at most once. Later calls get
		// the gateway address until a new packet arrives.
		receivedAddress = null;
		if(in == null) {
			// If this lookup fails, the stack trace is printed and null is returned.
			try {
				in = InetAddress.getByName(TransportConstants.getApGatewayAddress());
				if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
					Log.i(LogTag.TRANSPORT_CLIENT, "ip 扫描主线程+++ >>>  继续使用默认扫描的的 ip:%s", in);
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		} else {
			if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
				Log.i(LogTag.TRANSPORT_CLIENT, "ip 扫描主线程+++ >>>  获取到了组播传来的 ip:%s", in);
			}
		}
		return in;
	}

	/**
	 * 解析别人的 UDP 测站桩进程测的 ip.
	 */
	private class UdpReceiver implements Runnable {
		private volatile boolean stopped = false;
		private volatile DatagramSocket activeSocket = null;

		@Override
		public void run() {
			DatagramSocket ds = null;
			try {
				// The packet buffer is reused, and its payload is never read; only the sender
				// address is kept.
				ds = new DatagramSocket(6283);
				activeSocket = ds;
				byte[] buffer = new byte[1024];
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				while (!stopped) {
					ds.receive(packet);
					receivedAddress = packet.getAddress();
					if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
						Log.i(LogTag.LINK, " -->> " + ", ip = " + receivedAddress);
					}
				}
			} catch (IOException ex) {
				if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
					Log.i(LogTag.LINK, " -->>" + " ", ex);
				}
			} finally	{
				if(ds != null) {
					ds.disconnect();
					ds.close();
				}
			}
		}

		/**
		 * Closing the socket makes a blocked receive throw, which ends the thread through the
		 * outer catch; the flag stops the loop if no receive is pending.
		 */
		private void stop() {
			stopped = true;
			DatagramSocket s = activeSocket;
			if (s != null) {
				s.close();
			}
		}
	}
	
	/** 接收组播的线程的逻辑*/
	private class MulticastReceiver implements Runnable {
		private volatile boolean stopped = false;
		private volatile MulticastSocket activeSocket = null;

		@Override
		public void run() {
			if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
				Log.i(LogTag.TRANSPORT_CLIENT, "组播接收器线程跑起来了");
			}
			MulticastSocket socket = null;
			InetAddress group = null;
			byte[] buffer;
			DatagramPacket packet;
			try {
				socket = new MulticastSocket(6284);
				activeSocket = socket;
				// The group is joined before receiving and left in finally, before the socket is
				// closed.
				group = InetAddress.getByName("230.0.0.1");
				socket.joinGroup(group);
				buffer = new byte[1024];
				packet = new DatagramPacket(buffer, buffer.length);
				while (!stopped) {
					// An error on a single packet is logged and the loop continues. After stop
					// closes the socket, the flag set just before it ends the loop.
					try {
						socket.receive(packet);
						receivedAddress = packet.getAddress();

						ToastHelper.e(String.format("组播接收到 ip:%s", receivedAddress));
						if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
							Log.i(LogTag.LINK, " -->> " + ", ip = " + receivedAddress);
						}
					} catch (IOException ex) {
						if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
							Log.i(LogTag.LINK, " -->>" + " ", ex);
						}
					}
				}
			} catch (IOException ex) {
				if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
					Log.i(LogTag.TRANSPORT_CLIENT, "接收组播的线程异常退出了;cause:%s;msg:%s", ex.getCause(), ex.getMessage());
				}
				if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
					Log.i(LogTag.LINK, " -->>" + " ", ex);
				}
			} finally {
				if (socket != null) {
					if (group != null) {
						try {
							socket.leaveGroup(group);
						} catch (IOException ex) {
							if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
								Log.i(LogTag.LINK, " -->>" + " ", ex);
							}
						}
					}
					socket.disconnect();
					socket.close();
				}

			}
		}

		private void stop() {
			stopped = true;
			MulticastSocket s = activeSocket;
			if (s != null) {
				s.close();
			}
		}
	}

	private static final class Holder {
		private static final WifiIpDetector INSTANCE = new WifiIpDetector();
	}
}
