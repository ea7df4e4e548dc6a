/*
 * Holds one response's data in a string-keyed map: the raw bytes and their text form, stored by
 * the constructor, plus an optional Drawable and View added later through setters. Each getter
 * casts its map entry back to the type stored under that key.
 */
package com.ellaza.android.network;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求响应参数类
 */
public class HttpHandlerResponse {

	public static final String KEY_FOR_BYTE_SOURCE = "key_for_byte_source";
	public static final String KEY_FOR_STRING_SOURCE = "key_for_string_source";
	public static final String KEY_FOR_DRAWABLE_SOURCE = "key_for_drawable_source";
	public static final String KEY_FOR_VIEW_SOURCE = "key_for_view_source";

	private Map<String, Object> responseBundle = new HashMap<String, Object>();

	private HttpHandler currentHttpHandler;

	public HttpHandlerResponse(HttpHandler httpHandler, byte[] byteSource) {
		currentHttpHandler = httpHandler;
		responseBundle.put(KEY_FOR_BYTE_SOURCE, byteSource);
		if (byteSource != null) {
			// new String uses the platform default charset; when the bytes are null, no text entry
			// is stored at all.
			responseBundle.put(KEY_FOR_STRING_SOURCE, new String(byteSource));
		}
	}

	@SuppressWarnings("unchecked")
	public byte[] getByteSource() {
		return (byte[]) responseBundle.get(KEY_FOR_BYTE_SOURCE);
	}

	public String getStringSource() {
		// String concatenation turns a missing entry into the four-letter text "null" rather than
		// returning null.
		return "" + responseBundle.get(KEY_FOR_STRING_SOURCE);
	}

	public void setdrawableSource(Drawable drawable) {
		responseBundle.put(KEY_FOR_DRAWABLE_SOURCE, drawable);
	}

	public Drawable getDrawableSource() {
		return (Drawable) responseBundle.get(KEY_FOR_DRAWABLE_SOURCE);
	}

	public View getViewSource() {
		return (View) responseBundle.get(KEY_FOR_VIEW_SOURCE);
	}

	public void setViewSource(View view) {
		responseBundle.put(KEY_FOR_VIEW_SOURCE, view);
	}
}
