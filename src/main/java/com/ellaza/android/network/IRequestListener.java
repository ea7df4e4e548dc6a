/*
 * Declares a single callback that takes an IHttpHandler.
 */
package com.ellaza.android.network;

public interface IRequestListener {
	public void setTestEnvironment(IHttpHandler handler);
}
