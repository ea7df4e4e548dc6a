package com.ellaza.android.mapbarmap.util.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 链式构造JSONObject；值可以是另一个构造器。
 */
public class JsonObjectBuilder {

	private final JSONObject json = new JSONObject();

	public static JsonObjectBuilder create() {
		return new JsonObjectBuilder();
	}

	public JsonObjectBuilder put(String name, Object value) {
		if (value instanceof JsonObjectBuilder) {
			value = ((JsonObjectBuilder) value).build();
		} else if (value instanceof JsonArrayBuilder) {
			value = ((JsonArrayBuilder) value).build();
		}
		try {
			json.put(name, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return this;
	}

	public JSONObject build() {
		return json;
	}
}
