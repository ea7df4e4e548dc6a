package com.ellaza.android.util;

import com.ellaza.android.network.HttpHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 把拼好的长链接换成短链接（短链接服务），结果交给监听者；服务不可用时给出长链接。
 */
public class ShortUrlRequest {

	public interface ShortUrlListener {
		void onShortUrl(String shortUrl);
	}

	private final StringBuilder url;

	private final ShortUrlListener listener;

	public ShortUrlRequest(String baseUrl, ShortUrlListener listener) {
		this.url = new StringBuilder(baseUrl);
		this.listener = listener;
	}

	/**
	 * @param key
	 *            带分隔符的参数名，如"#name"、"&lon"
	 */
	public void appendParam(String key, String value) {
		url.append(key).append('=').append(encode(value));
	}

	public void requestShortUrl() {
		final String longUrl = url.toString();
		HttpHandler handler = MapHttpHandlerUtil.getMapHttpHandlerInstance();
		handler.setRequest(UrlConstants.SHORT_URL_API + encode(longUrl), HttpHandler.HttpRequestType.GET);
		handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int statusCode, String errorMsg, byte[] result) {
				String shortUrl = null;
				if (statusCode == 200 && result != null) {
					try {
						shortUrl = new String(result, "UTF-8").trim();
					} catch (UnsupportedEncodingException e) {
						shortUrl = null;
					}
				}
				listener.onShortUrl(shortUrl == null || shortUrl.length() == 0 ? longUrl : shortUrl);
			}
		});
		handler.execute();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
