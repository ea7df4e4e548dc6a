package com.ellaza.android.http.config;

import java.util.HashMap;

import okhttp3.OkHttpClient;

/**
 * 按设置缓存OkHttpClient，相同设置共用一个。
 */
public class OkHttpCache {

	private final HashMap<Configuration, OkHttpClient> clients = new HashMap<Configuration, OkHttpClient>();

	public synchronized OkHttpClient getValue(Configuration configuration) {
		OkHttpClient client = clients.get(configuration);
		if (client == null) {
			client = OkHttpClientGeneral.general(configuration);
			clients.put(configuration, client);
		}
		return client;
	}
}
