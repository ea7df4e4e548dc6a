/*
 * Listener whose doResponse receives a StreamResponse wrapping the raw response.
 */
package com.ellaza.android.http;

public abstract class StreamHttpListener extends DefaultHttpListener<StreamResponse> {

	@Override
	protected StreamResponse createHttpResponse(HttpResponse response) {
		return new StreamResponse(response);
	}

}
