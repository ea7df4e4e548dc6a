/*
 * Exposes the wrapped response's body as an InputStream for the caller to read.
 */
package com.ellaza.android.http;

import java.io.InputStream;

public class StreamResponse extends DefaultHttpResponse {

	StreamResponse(HttpResponse response) {
		super(response);
	}

	public InputStream getInputStream() {
		return response.getInputStream();
	}

}
