package com.ellaza.android.http;

/**
 * doResponse得到解析好的JSON响应的监听者。
 */
public abstract class JsonHttpListener extends DefaultHttpListener<JsonResponse> {

	@Override
	protected JsonResponse createHttpResponse(HttpResponse response) {
		return new JsonResponse(response);
	}
}
