package com.ellaza.android.manager.transport;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalThreadManager;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.network.NetworkUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

public class MulticastManager {

	/**
	 * Holds the running sender, or null when none has been started since the last stopSending;
	 * startSending uses this to avoid launching a second loop.
	 */
	private MulticastSender sender = null;

	public static MulticastManager getInstance() {
		return Holder.INSTANCE;
	}

	private MulticastManager() {

	}

	/**
	 * The holder class is initialized only on the first getInstance call, and the JVM makes that
	 * initialization thread-safe.
	 */
	private static final class Holder {
		private static final MulticastManager INSTANCE = new MulticastManager();
	}

	/**
	 * 开始发送组播
	 */
	public void startSending() {
		if (sender == null) {
			if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
				Log.i(LogTag.TRANSPORT_SERVER, "发送组播的线程为空,现在创建线程并执行发送组播");
			}
			sender = new MulticastSender();
			GlobalThreadManager.getInstance().execute(sender);
		} else {
			if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
				Log.i(LogTag.TRANSPORT_SERVER, "发送组播的线程不为空----");
			}
		}
	}

	/**
	 * 停止发送组播
	 */
	public void stopSending() {
		if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
			Log.i(LogTag.TRANSPORT_SERVER, "停止发送组播的线程");
		}
		// The field is cleared before stop is called so that a later startSending can create a new
		// sender. The old thread only sees its flag at its next loop check, so it may run for up
		// to about one more second.
		final MulticastSender s = sender;
		sender = null;
		if (s != null) {
			s.stop();
		}
	}

	private class MulticastSender implements Runnable {
		/**
		 * Checked once per loop iteration, between one-second sleeps.
		 */
		private boolean stopped = false;

		@Override
		public void run() {
			if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
				Log.i(LogTag.TRANSPORT_SERVER, "现在执行组播发送");
			}
			MulticastSocket socket = null;
			InetAddress inetAddress = null;
			try {
				socket = new MulticastSocket(6284);
				inetAddress = InetAddress.getByName("230.0.0.1");
				socket.joinGroup(inetAddress);
				// Passing false asks for loopback to stay enabled, so this host may also receive
				// its own announcements; the setting is only a hint.
				socket.setLoopbackMode(false);
				// The payload has zero length, so receivers learn only the sender's address. One
				// packet object is reused on every send.
				DatagramPacket packet = new DatagramPacket(new byte[] {}, 0,
						new byte[] {}.length, inetAddress,
						6284);
				while (!stopped) {
					socket.send(packet);
					if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
						Log.i(LogTag.TRANSPORT_SERVER,
								"服务器现在发送组播;服务器对应的InetAddress为:%s",
								packet.getAddress());
					}
					if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
						Log.i(LogTag.LINK, " -->> " + "send Multicast");
					}
					Thread.sleep(1000);
				}
			} catch (IOException ex) {
				if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
					Log.i(LogTag.TRANSPORT_SERVER, "io 异常,组播发送线程崩溃");
				}
				if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
					Log.i(LogTag.LINK, " -->> ", ex);
				}
			} catch (InterruptedException ex) {
				if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
					Log.i(LogTag.TRANSPORT_SERVER, "被打断了,组播发送线程崩溃");
				}
				if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
					Log.i(LogTag.LINK, " -->> ", ex);
				}
			} finally {
				// The group is left only if the address was resolved; failures while leaving or
				// closing are logged and ignored.
				if (socket != null) {
					try {
						if (inetAddress != null) {
							socket.leaveGroup(inetAddress);
						}
						socket.disconnect();
						socket.close();
					} catch (IOException ex) {
						if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
							Log.i(LogTag.LINK, " -->> ", ex);
						}
					}
				}
			}
		}

		private void stop() {
			stopped = true;
		}
	}

	private class HostProber implements Runnable {
		private int hostIndex = 1;
		private boolean stopped = false;

		@Override
		public void run() {
			DatagramSocket socket = null;
			try {
				socket = new DatagramSocket();
				while (!stopped) {
					String host = nextHost();
					while (!StringUtil.isEmpty(host)) {
						probeHost(socket, host);
						host = nextHost();
					}
					// Resetting after each full pass means the next sweep, a second later, starts
					// again from host 1.
					hostIndex = 1;
					Thread.sleep(1000);
				}
			} catch (SocketException ex) {
				if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
					Log.i(LogTag.LINK, " -->> ", ex);
				}
			} catch (IOException ex) {
				if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
					Log.i(LogTag.LINK, " -->> ", ex);
				}
			} catch (InterruptedException ex) {
				if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
					Log.i(LogTag.LINK, " -->> ", ex);
				}
			} finally {
				if (socket != null) {
					socket.disconnect();
					socket.close();
				}
			}
		}

		/**
		 * Returns at once: the reachability check waits up to 200 ms on the pool, and several
		 * probes there share the one socket.
		 */
		private void probeHost(final DatagramSocket socket, final String host)
				throws IOException {
			GlobalThreadManager.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					try {
						InetAddress atAddress = InetAddress.getByName(host);
						if (atAddress.isReachable(200)) {
							DatagramPacket packet = new DatagramPacket(
									new byte[] {}, 0, new byte[] {}.length,
									atAddress, 6283);
							socket.send(packet);
							if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
								Log.i(LogTag.LINK, " -->> " + ", " + "send to = " + host);
							}
						}
					} catch (IOException ex) {
						if (Log.isLoggable(LogTag.LINK, Log.INFO)) {
							Log.i(LogTag.LINK, " -->> ", ex);
						}
					}
				}
			});
		}

		private void stop() {
			stopped = true;
		}

		/** 返回同网段中下一个待探测的地址(跳过本机地址),超过 255 时返回 null */
		private String nextHost() {
			String currentIp = NetworkUtils.getLocalIpAddres();
			if (StringUtil.isEmpty(currentIp)) {
				return "";
			}
			int[] ips = NetworkUtils.string2Ips(currentIp);
			if (ips.length != 4) {
				// This exception is not among those that run catches, so it ends the prober
				// thread.
				throw new IllegalArgumentException(
						String.format(
								"当前 IP 地址为: %s,使用逗号分隔之后长度竟然不为 4",
								currentIp));
			}
			int currentLastSegment = ips[3];
			if (hostIndex > 255) {
				return null;
			} else {
				if (hostIndex == currentLastSegment) {
					hostIndex++;
					return nextHost();
				}
				String result = NetworkUtils.join(ips, hostIndex);
				hostIndex++;
				return result;
			}
		}

	}

}
