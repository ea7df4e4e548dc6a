package com.ellaza.android.http.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The type Disable mobile interceptor.
 * <p>
 *     网络拦截器（禁止使用流量）
 *     如果没有连接 wifi ， 就会抛出 IOException
 * </p>
 */
public class DisableMobileInterceptor implements Interceptor {
	
	/**
	 * Stays null if the lookup fails, in which case the next call tries again.
	 */
	private static ConnectivityManager connectivityManager;

	@Override
	public Response intercept(Chain chain) throws IOException {
		if (!checkNetWorkStatus(chain)) {
			// The exception has no message. Callers see the call fail as an ordinary I/O error.
			throw new IOException();
		}
		return chain.proceed(chain.request());
	}

	private static boolean checkNetWorkStatus(Chain chain) {
		boolean netState = false;
		// This is lazy. The first call made after GlobalUtil has a context fills the cache.
		if (connectivityManager == null) {
			try {
				connectivityManager = (ConnectivityManager) GlobalUtil.getContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// If the manager is still null, netState stays false, so the request is refused.
		if (connectivityManager != null) {
			try {
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				// A null NetworkInfo (no active network) counts as not Wi-Fi. For example, an
				// active mobile network gives false here.
				boolean isWifiConnect = info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
				// The host is compared ignoring case. Only the literal IPv4 loopback passes, so
				// "localhost" is still subject to the Wi-Fi check.
				boolean isLocalHost = chain.request().url().host().equalsIgnoreCase("127.0.0.1");
				
				netState = isWifiConnect || isLocalHost;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return netState;
	}

}
