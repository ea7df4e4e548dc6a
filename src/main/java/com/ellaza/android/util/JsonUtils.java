/*
 * Reads typed values out of org.json objects with a fallback, and converts between JSON text and
 * Java objects, lists and maps through one shared Gson instance. The getters return the caller's
 * default, or null for arrays, when the key is missing, holds JSON null, or reading fails. The
 * Gson methods pass on whatever Gson returns or throws.
 */
package com.ellaza.android.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析与生成 json 的工具类
 */

public class JsonUtils {
	public static String getString(JSONObject jsonObject, String name, String defaultValue) {
		try {
			// isNull is true both for an absent key and for an explicit JSON null, so {"a":null}
			// and {} both yield defaultValue; any exception, such as a type mismatch or a null
			// jsonObject, is swallowed and also falls through to the default.
			if (!jsonObject.isNull(name)) {
				return jsonObject.getString(name);
			}
		} catch (Exception e) {
		}
		return defaultValue;
	}
	
	public static Integer getInt(JSONObject jsonObject, String name, Integer defaultValue) {
		try {
			if (!jsonObject.isNull(name)) {
				return jsonObject.getInt(name);
			}
		} catch (Exception e) {
		}
		return defaultValue;
	}
	
	public static Double getDouble(JSONObject jsonObject, String name, Double defaultValue) {
		try {
			if (!jsonObject.isNull(name)) {
				return jsonObject.getDouble(name);
			}
		} catch (Exception e) {
		}
		return defaultValue;
	} 
	
	public static JSONArray getJSONArray(JSONObject jsonObject, String name) {
		try {
			if (!jsonObject.isNull(name)) {
				return jsonObject.getJSONArray(name);
			}
		} catch (Exception e) {
		}
		// There is no default parameter here, unlike the scalar getters, so callers must check the
		// result for null.
		return null;
	}
	
	private static Gson gson = new GsonBuilder().
			serializeNulls().
			excludeFieldsWithoutExposeAnnotation().
			create();

	/**
	 * 功能描述：将 json 字符串转化为对象
	 * @param json json 字符串
	 * @param type 对象类型
	 * @return 转化的对象
	 */
	public static <T> T fromJson(String json, Class<T> type){
		return gson.fromJson(json, type);
	}

	/**
	 * 功能描述：将 对象转化为 json 字符串
	 * @param object 待转化的对象
	 * @return json 字符串
	 */
	public static <T> String toJson(T object) {
		return gson.toJson(object);
	}
	
	/**
	 * 功能描述：将 list<T>转化为 json 字符串
	 */
	public static <T> String toJsonList(List<T> list)
	{
		
        return gson.toJson(list);
	}

	/**
	 * 功能描述：将map<k,v>转化为json 字符串
	 */

	public static <K,V> String toJsonMap(Map<K,V> map)
	{
		return gson.toJson(map);
	}
	/**
	 * 功能描述：将json 字符串转化为map<k,v>
	 */
	public static <K, V> Map<K, V> fromJsonMap(String jsonString, Type t)
	{
		// The caller supplies the full generic Type, for example from a Gson TypeToken, because a
		// Class alone cannot carry the key and value types; the result is assigned unchecked to
		// Map<K,V>.
		return gson.fromJson(jsonString, t);
	}

	/**
	 * 功能描述：将json字符串转化为list<T>
	 */
	public static <T> List<T> fromJsonList(String jsonString, Type t)
	{
		List<T> list = null;
		list = gson.fromJson(jsonString, t);
		return list;
	}

	/**
	 * 功能描述：将json字符串转化为ArrayList<T>
	 */
	public static <T extends Object> ArrayList<T> fromJsonArrayList(
			String jsonString, Type type) {
		ArrayList<T> arrayList = null;
		arrayList = gson.fromJson(jsonString, type);
		return arrayList;
	}
}
