/*
 * Fetches a key-value configuration over HTTP and splits the text into entries saved through the
 * parent's editor. download sends an uncached, gzip-enabled GET and, on status 200, passes the
 * body and the Last-Modified header to refresh. parser turns such a body into save calls.
 * Subclasses supply the file name, mode and URL through the constructor.
 */
package com.ellaza.android.config;

import android.content.SharedPreferences;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.preferences.OnlineSharedPreferencesWrapper;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.util.MapHttpHandlerUtil;

import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public abstract class OnlineConfig2 extends OnlineSharedPreferencesWrapper {
	public static final String KEY_VALUE_SEPARATOR = "!---key-value---!";
	public static final String ITEM_SEPARATOR = "!---item---!";
	
	public OnlineConfig2(String name, int mode, String url) {
		super(name, mode, url);
	}

	@Override
	public void download() {
		
		final HttpHandler handler = MapHttpHandlerUtil.getMapHttpHandlerInstance();
		handler.setCache(HttpHandler.CacheType.NOCACHE);
		handler.setGzip(true);
		handler.setRequest(downloadUrl, HttpHandler.HttpRequestType.GET);
		String recordedOnlineTime = this.getRecordedOnlineTime();
		// With a recorded time the request is conditional; only a 200 response is handled, so any
		// other status, such as 304 Not Modified, makes no refresh call.
		if (recordedOnlineTime != null) {
			handler.setHeader("If-Modified-Since", recordedOnlineTime);
		}
		handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			
			@Override
			public void onResponse(int responseCode, String msg, byte[] bytes) {
				if (Log.isLoggable(LogTag.ONLINE_CONFIG, Log.DEBUG)) {
					Log.d(LogTag.ONLINE_CONFIG, " -->> , this = "+this+", responseCode = "+responseCode);
				}
				if (responseCode == HttpURLConnection.HTTP_OK) {
					String lastModified = null;
					HttpResponse sourceResponse = handler.getSourceResponse();
					if (sourceResponse != null) {
						Header[] headers = sourceResponse.getHeaders("Last-Modified");
						// First Last-Modified header if present, else null; it is handed to
						// refresh together with the body.
						lastModified = headers.length > 0 ? headers[0].getValue() : null;
					}
					// new String(bytes) decodes with the platform's default charset.
					refresh(new String(bytes), lastModified);
				}
			}
		});
		handler.execute();
	}
	
	@Override
	public void parser(SharedPreferences.Editor editor, String content) {
		if (Log.isLoggable(LogTag.ONLINE_CONFIG, Log.DEBUG)) {
			Log.d(LogTag.ONLINE_CONFIG, " -->> , this = "+this+", content = "+content);
		}
		if (StringUtil.isNull(content)) {
			return;
		}
		// 内容按条目分隔，每个条目再按键值分隔
		String[] items = content.split(ITEM_SEPARATOR);
		for (String item : items) {
			if (item.contains(KEY_VALUE_SEPARATOR)) {
				// Limit -1 keeps an empty value, so "k!---key-value---!" saves k as "". Items
				// without the separator are skipped, and any text after a second separator is
				// dropped.
				String[] keyAndValue = item.split(KEY_VALUE_SEPARATOR, -1);
				String key = keyAndValue[0];
				String value = keyAndValue[1];
				save(editor, key, value);
			}
		}
	}
	
}
