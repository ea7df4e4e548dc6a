/*
 * Declares the request URL, POST parameters and HTTP method a handler exposes.
 */
package com.ellaza.android.network;

import java.util.Map;

public interface IHttpHandler {
	public String getRequestUrl();

	public void setRequestUrl(String requestUrl);

	public Map<String, String> getPostParams();

	public String getHttpMethod();
}
