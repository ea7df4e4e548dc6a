/*
 * A singleton created on first use. It passes a URL and an API key straight to native code and
 * keeps no Java copy of either.
 */
package com.ellaza.android.logic;

public class Weather {
	
	static Weather g_instance;
	
	static public Weather getInstance() {
		if (g_instance == null) {
			g_instance = new Weather();
		}
		return g_instance;
	}
	
	public void setUrl(String url) {
		nativeSetUrl(url);
	}
	
	public void setApiKey(String apiKey) {
		nativeAPIKey(apiKey);
	}
	
	private native void nativeSetUrl(String url);
	private native void nativeAPIKey(String apiKey);
}
