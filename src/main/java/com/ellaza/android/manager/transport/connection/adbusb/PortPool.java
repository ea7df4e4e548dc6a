/*
 * Hands out local ports from 60000 upward through a blocking queue. A new port is added only when
 * the queue is empty, so released ports are reused first.
 */
package com.ellaza.android.manager.transport.connection.adbusb;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;

class PortPool {
	private final LinkedBlockingQueue<Integer> freePorts = new LinkedBlockingQueue<Integer>();
	private int nextPort = 60000;
	/**
	 * Lets only one caller block in take at a time.
	 */
	private final Object takeLock = new Object();
	
	private PortPool() {
		refill();
	}
	
	public static PortPool getInstance() {
		return InstanceHolder.instance;
	}
	
	private static final class InstanceHolder{
		private static final PortPool instance = new PortPool();
	}

	/**
	 * 同时不允许取两个
	 * @see LinkedBlockingQueue#take()
	 */
	int takePort() throws InterruptedException{
		synchronized (takeLock) {
			Integer port = freePorts.take();
			// Refill and releasePort share the freePorts lock, so their check-then-add steps do
			// not interleave.
			synchronized (freePorts) {
				refill();
			}
			if(Log.isLoggable(LogTag.TRANSPORT_CLIENT_ADB, Log.DEBUG)){
				Log.d(LogTag.TRANSPORT_CLIENT_ADB," -->> takeOrWait : port = " + port);
				LogUtil.printConsole(" -->> takeOrWait : port = " + port);
			}
			return port;
		}
	}
	
	/**
	 * Takes a free port without waiting; -1 when none is free.
	 */
	public int pollPort(){
		Integer port = freePorts.poll();
		synchronized (freePorts) {
			refill();
		}
		return port == null ? -1 : port.intValue();
	}

	void releasePort(int port){
		synchronized (freePorts) {
			// Keeps a port released twice from being queued twice.
			if(!freePorts.contains(port)){
				freePorts.add(port);
			}
		}
	}

	private void refill() {
		// Adds at most one port per call; for example, taking 60000 queues 60001. Once nextPort
		// passes 65535, nothing is added and takePort waits for a release.
		if(freePorts.size() == 0 && nextPort < 65536){
			freePorts.add(nextPort++);
		}
	}
}
