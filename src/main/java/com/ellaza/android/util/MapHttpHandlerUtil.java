/*
 * Keeps one static factory set by initFactory; getMapHttpHandlerInstance asks it for each
 * HttpHandler, so initFactory must run first.
 */
package com.ellaza.android.util;

import com.ellaza.android.interfaces.IHttpHandlerFactory;
import com.ellaza.android.network.HttpHandler;

public class MapHttpHandlerUtil {
	private static IHttpHandlerFactory factory;

	public static void initFactory(IHttpHandlerFactory httpHandlerFactory) {
		factory = httpHandlerFactory;
	}

	public static HttpHandler getMapHttpHandlerInstance() {
		return factory.createInstance();
	}
}
