/*
 * Request contract: set the URL, method, headers, parameters, group, retries, timeout and
 * callback, then call execute.
 */
package com.ellaza.android.network.net_framework;

public interface IHttpRequest {
	/**
	 * In AbsHttpRequest, any retry count up to and including 1 gives a single attempt.
	 */
	public static final int NO_RETRY = -1; 
	
	public enum HttpType{
		GET,POST 
	}
	public void addHeader(String key,String value);
	public void addParamete(String key,String value);
	public String getRequestGroup();
	public void setRequest(String url);
	public void setCallback(IHttpCallback callback);
	public void execute();
	public void setRetryCount(int retryCount);
	public void setRequestGroup(String groupName);
	public void setHttpType(HttpType httpType);
	public void setConnectTimeOut(long timeout);
	
}
