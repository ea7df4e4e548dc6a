/*
 * Holds connection and request settings and compares them by value, so equal settings can share
 * one key in hash-based maps.
 */
package com.ellaza.android.http.config;

class BaseConfiguration implements Configuration {

	protected ConnectionConfiguration connectionConfiguration;

	protected RequestConfiguration requestConfiguration;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Requires the exact same class, so subclasses with equal parts never compare equal to
		// each other.
		if (o == null || getClass() != o.getClass()) return false;

		BaseConfiguration that = (BaseConfiguration) o;

		if (connectionConfiguration != null ? !connectionConfiguration.equals(that.connectionConfiguration) : that.connectionConfiguration != null)
			return false;
		return requestConfiguration != null ? requestConfiguration.equals(that.requestConfiguration) : that.requestConfiguration == null;
	}

	@Override
	public int hashCode() {
		int result = connectionConfiguration != null ? connectionConfiguration.hashCode() : 0;
		// Two null parts give 0; a connection hash of 1 with a null request part gives 31.
		result = 31 * result + (requestConfiguration != null ? requestConfiguration.hashCode() : 0);
		return result;
	}

	@Override
	public ConnectionConfiguration getConnectionConfig() {
		return connectionConfiguration;
	}

	@Override
	public RequestConfiguration getRequestConfig() {
		return requestConfiguration;
	}
}
