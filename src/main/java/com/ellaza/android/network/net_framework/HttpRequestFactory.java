/*
 * Singleton factory that builds IHttpRequest objects by tag. Creators registered with
 * addHttpRequestCreator are tried first, then the built-in OkHttpRequest for the OkHttp tag, which
 * is also the default.
 */
package com.ellaza.android.network.net_framework;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestFactory {
	
	public static final String HTTP_REQUEST_TAG_OKHTTP = "HTTP_REQUEST_TAG_OKHTTP";

	private String defaultHttpRequestTag = HTTP_REQUEST_TAG_OKHTTP; 
	private Map<String, HttpRequestCreator> creators = new HashMap<String, HttpRequestCreator>();
	
	private HttpRequestFactory(){}
	
	public void addHttpRequestCreator(String tag, HttpRequestCreator creator){
		creators.put(tag, creator);
	}
	public IHttpRequest createHttpRequest(){
		return createHttpRequest(defaultHttpRequestTag);
	}
	public IHttpRequest createHttpRequest(String tag){
		// A creator registered under HTTP_REQUEST_TAG_OKHTTP overrides the built-in case; an
		// unknown tag throws, and a null tag fails at the switch.
		HttpRequestCreator creator = creators.get(tag);
		if(creator != null){
			return creator.createHttpRequestCreator();
		}
		switch(tag){
		case HTTP_REQUEST_TAG_OKHTTP:
			return new OkHttpRequest();
		}
		throw new RuntimeException("tag无法匹配");
	}
	
	public static HttpRequestFactory getInstance(){
		return HttpRequestFactoryHolder.instance;
	}
	
	private static class HttpRequestFactoryHolder{
		private static final HttpRequestFactory instance = new HttpRequestFactory();
	}
}
