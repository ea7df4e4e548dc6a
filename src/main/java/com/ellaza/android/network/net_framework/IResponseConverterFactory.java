/*
 * Chooses a converter for a request URL and a response level.
 */
package com.ellaza.android.network.net_framework;

public interface IResponseConverterFactory {
	public IResponseConverter getResponseConverter(String requestUrl, int level);
}
