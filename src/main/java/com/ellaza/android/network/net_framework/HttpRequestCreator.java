/*
 * Supplies new IHttpRequest instances for a tag registered with HttpRequestFactory.
 */
package com.ellaza.android.network.net_framework;

public interface HttpRequestCreator {
	public IHttpRequest createHttpRequestCreator();
}
