/*
 * Wraps an OkHttp Response together with the handle of the request that produced it, exposing the
 * status code, the body as text, bytes or a stream, and the headers as a map. The three body
 * accessors all draw on the one OkHttp body, which can be read only once. The header map is built
 * on first use and reused afterwards.
 */
package com.ellaza.android.http;

import androidx.annotation.NonNull;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * 请求响应类
 */
class HttpResponseImp implements HttpResponse {

	/** 句柄 */
	private Handle handle;
	/** 服务端响应返回类 */
	private Response okHttpResponse;
	/** 响应头信息 */
	private HashMap<String, String> headers;

	HttpResponseImp(Handle handle, Response okHttpResponse) {
		this.handle = handle;
		this.okHttpResponse = okHttpResponse;
		// Status, message and headers are logged only when the HTTP tag passes this level check.
		if( Log.isLoggable( LogTag.HTTP_NET, 3 ) ) {
			int code = okHttpResponse.code();
			String message = okHttpResponse.message();
			String headers = String.valueOf( okHttpResponse.headers());
			StringBuilder stringBuilder = new StringBuilder(" -->> ");
			stringBuilder.append(", code = " ).append(code);
			stringBuilder.append(", \nmessage = ").append(message);
			stringBuilder.append(", \nheaders = "). append(headers);
			Log.i(LogTag.HTTP_NET, stringBuilder.toString() );
		}
	}

	@Override
	public Handle getHandle() {
		return handle;
	}

	@Override
	public int getCode() {
		return okHttpResponse.code();
	}

	@Override
	public String getString() throws IOException {
		return okHttpResponse.body().string();
	}

	@Override
	public byte[] getBytes() throws IOException {
		return okHttpResponse.body().bytes();
	}

	@Override
	public InputStream getInputStream() {
		return okHttpResponse.body().byteStream();
	}

	@NonNull
	@Override
	public HashMap<String, String> getHeaders() {
		// Later calls share the map built by the first call.
		if (headers != null) {
			return headers;
		}
		headers = new HashMap<String, String>();
		Headers okHeaders = okHttpResponse.headers();
		if (okHeaders == null || okHeaders.size() <= 0) {
			return headers;
		}
		Set<String> nameSet = okHeaders.names();
		for (String name : nameSet) {
			// A name sent several times keeps only its last value, as returned by OkHttp's get.
			headers.put(name, okHeaders.get(name));
		}
		return headers;
	}
}
