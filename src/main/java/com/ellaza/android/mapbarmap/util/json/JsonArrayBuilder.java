package com.ellaza.android.mapbarmap.util.json;

import org.json.JSONArray;

/**
 * 链式构造JSONArray；元素可以是构造器。
 */
public class JsonArrayBuilder {

	private final JSONArray array = new JSONArray();

	public static JsonArrayBuilder create() {
		return new JsonArrayBuilder();
	}

	public JsonArrayBuilder put(Object value) {
		if (value instanceof JsonObjectBuilder) {
			value = ((JsonObjectBuilder) value).build();
		} else if (value instanceof JsonArrayBuilder) {
			value = ((JsonArrayBuilder) value).build();
		}
		array.put(value);
		return this;
	}

	public JSONArray build() {
		return array;
	}
}
