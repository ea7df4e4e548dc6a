package com.ellaza.android.manager.transport.connection.wifi;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.HashMap;

/**
 * 保存所有访问该 ip 的 wifi 连接,以保证不相同的访问同一个 ip 地址.
 * 
 */
public class IpRegistry {
	private HashMap<Object, String> ipByWorker = new HashMap<Object, String>();

	/**
	 * 包括下面三层意思:
	 * <ol>
	 * 
	 * <li>
	 * 这个 ip 地址已经被 worker 注册过.
	 * </li>
	 * <li>
	 * 这个 ip 地址没有被 worker 注册过,但是这个 ip 被其他的主体注册过了.
	 * </li>
	 * <li>
	 * 这个 ip 地址一个主体都没有注册过.
	 * </li>
	 * </ol>
	 * 返回的 true 说明属于第二个.返回的 false 说明属于第三个或者是第一个.
	 */
	synchronized boolean markIpUsed(Object worker, String ip) {
		boolean result = !ip.equals(ipByWorker.get(worker)) && ipByWorker.containsValue(ip);
		if (!result) {
			ipByWorker.put(worker, ip);
		}
		if (Log.isLoggable(LogTag.LINK, Log.DEBUG)) {
			Log.ds(LogTag.LINK, " -->> " + ", worker = " + worker + ", result = " + result);
		}
		return result;
	}

	synchronized void clear() {
		ipByWorker.clear();
	}
}
