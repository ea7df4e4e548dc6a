/*
 * Returns the stored online-first search setting unchanged, writing a QUERY debug line that
 * reports the setting, the connection state, and a search mode derived from the setting alone.
 */
package com.ellaza.android.controller;

import com.ellaza.android.config.NaviSettings;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

public class SearchModeLogger {
	// Returns the user's online-first search setting; the network state is only logged
	public static boolean isOnlineFirst() {
		boolean onlineFirst = NaviSettings.searchOnlineType.get();
		// The guard skips the isConnected lookup and the string building when debug logging for
		// QUERY is off.
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY,
					"搜索优先模式 -->> 用户设置为："+(
					onlineFirst?"在线优先":"离线优先")+
			",网络情况为："+(
					NetStatusManager.getInstance().isConnected()?"网络连接正常":"没有网络连接")
					+",搜索模式为："+(onlineFirst?"在线":"离线"));
		}
		return onlineFirst; 
	}
}
