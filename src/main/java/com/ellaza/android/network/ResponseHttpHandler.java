/*
 * Extends HttpHandler so that raw response bytes are converted before they reach the caller. The
 * constructor fetches a converter factory from DexLoadHelper and installs an internal listener on
 * the superclass. On each response, that listener asks the factory for a converter by request URL
 * and the current response level, wraps the bytes in an HttpHandlerResponse, attaches a Drawable
 * or View result, and hands it to the ResponseHttpHandlerListener. The public
 * setHttpHandlerListener throws, so callers must register through setResponseHttpHandlerListener.
 */
package com.ellaza.android.network;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ellaza.android.dex.DexLoadHelper;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.network.net_framework.IResponseConverter;
import com.ellaza.android.network.net_framework.IResponseConverterFactory;

/**
 * 在回调中对返回的数据直接进行一次转换的HttpHandler。 比如：返回的网络数据转换成一张图片或者返回网络数据直接就转换成一个字符串等。
 * 
 * @see ResponseHttpHandlerListener#onResponse
 * @see HttpHandler
 */
public abstract class ResponseHttpHandler extends HttpHandler {
	public static final int RESPONSE_LEVEL_BYTE = 0;
	public static final int RESPONSE_LEVEL_STRING = 1;
	public static final int RESPONSE_LEVEL_DRAWABLE = 2;
	public static final int RESPONSE_LEVEL_VIEW = 3;
	private IResponseConverterFactory responseConverterFactory;
	private int responseLevel = RESPONSE_LEVEL_BYTE;
	/**
	 * This default does nothing, so a response that arrives before any listener is set is dropped
	 * instead of hitting null.
	 */
	private ResponseHttpHandlerListener responseHttpHandlerListener = new ResponseHttpHandlerListener() {
		@Override
        public void onResponse(int statusCode, String error,
				HttpHandlerResponse httpHandlerResponse) {
		}
	};

	public ResponseHttpHandler(String requestUrl, Context context) {
		super(requestUrl, context);
		responseConverterFactory = DexLoadHelper.getInstance()
				.getResponseConverterFactory();
		if (Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
			Log.d(LogTag.DEX_LOG, " -->> responseConverterFactory = "
					+ responseConverterFactory);
			LogUtil.printConsole(" -->> responseConverterFactory = "
					+ responseConverterFactory);
		}

		// This calls super directly because this class's own setHttpHandlerListener override
		// always throws.
		super.setHttpHandlerListener(new HttpHandlerListener() {

			@Override
            public void onResponse(int statusCode, String error, byte[] data) {
				if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
					Log.d(LogTag.HTTP_NET, " -->> 回调了");
				}
				IResponseConverter responseConverter = responseConverterFactory
						.getResponseConverter(getRequestUrl(), responseLevel);
				Object obj = responseConverter.converter(data);
				HttpHandlerResponse response = new HttpHandlerResponse(
						ResponseHttpHandler.this, data);
				if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
					Log.d(LogTag.HTTP_NET, " -->> obj = " + obj + ",class = "
							+ obj.getClass());
				}
				// Only Drawable and View results are stored; any other converted type leaves the
				// response carrying just the raw bytes.
				if (obj instanceof Drawable) {
					response.setdrawableSource((Drawable) obj);
				} else if (obj instanceof View) {
					response.setViewSource((View) obj);
				}

				responseHttpHandlerListener.onResponse(statusCode, error,
						response);
			}
		});
	}

	public void setResponseLevel(int responseLevel) {
		this.responseLevel = responseLevel;
	}

	@Override
	public void setHttpHandlerListener(HttpHandlerListener httpHandlerListener) {
		throw new RuntimeException("use setResponseHttpHanlderListener");
	}

	public void setResponseHttpHandlerListener(
			ResponseHttpHandlerListener responseHttpHandlerListener) {
		this.responseHttpHandlerListener = responseHttpHandlerListener;
	}

	public interface ResponseHttpHandlerListener {
		public void onResponse(int statusCode, String error,
				HttpHandlerResponse httpHandlerResponse);
	}
	
}
