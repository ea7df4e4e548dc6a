package com.ellaza.android.http;

import com.ellaza.android.http.config.Configuration;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 由监听者填写的请求，转成OkHttp的请求：GET时参数在查询串中，POST时为表单。
 */
class HttpRequestImp implements HttpRequest {

	private Configuration configuration;

	private String url;

	private HttpMethod method = HttpMethod.GET;

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	@Override
	public Configuration getConfiguration() {
		return configuration;
	}

	@Override
	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void putParam(String name, String value) {
		params.put(name, value);
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	@Override
	public void setMethod(HttpMethod method) {
		this.method = method;
	}

	@Override
	public HttpMethod getMethod() {
		return method;
	}

	@Override
	public void putHeader(String name, String value) {
		headers.put(name, value);
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	Request buildOKHttpRequest(Configuration configuration) {
		Request.Builder builder = new Request.Builder();
		for (Map.Entry<String, String> header : headers.entrySet()) {
			builder.addHeader(header.getKey(), header.getValue());
		}
		if (method == HttpMethod.POST) {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
			}
			builder.url(url).post(form.build());
		} else {
			HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				urlBuilder.addQueryParameter(param.getKey(), param.getValue());
			}
			builder.url(urlBuilder.build()).get();
		}
		return builder.build();
	}
}
