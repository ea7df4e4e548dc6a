/*
 * Wraps a raw HttpResponse in a typed response, runs process, then hands it to doResponse.
 */
package com.ellaza.android.http;

abstract class DefaultHttpListener<T extends DefaultHttpResponse> implements HttpListener {

	@Override
	public void onResponse(HttpResponse response) {
		T httpResponse = createHttpResponse(response);
		try {
			httpResponse.process();
			doResponse(httpResponse);
		} catch (Throwable e) {
			// Failures in process or doResponse go to onError with the raw response's handle.
			onError(new HttpErrorImp(response.getHandle(), e));
		}
	}

	protected abstract T createHttpResponse(HttpResponse response);

	protected abstract void doResponse(T httpResponse);

}
