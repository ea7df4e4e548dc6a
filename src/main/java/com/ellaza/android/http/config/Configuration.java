/*
 * Pairs connection settings, used to build the OkHttp client, with request settings.
 */
package com.ellaza.android.http.config;

public interface Configuration {

	ConnectionConfiguration getConnectionConfig();

	RequestConfiguration getRequestConfig();
}
