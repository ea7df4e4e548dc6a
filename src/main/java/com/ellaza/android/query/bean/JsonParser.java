/*
 * Turns a JSON response string into the requested QueryResponse subclass and attaches the request
 * to it. For NormalQueryResponse, Parse first copies the page number and size from the request
 * into static fields. It then parses with queryResponseGson, whose PageNumInfo adapter reads those
 * fields to build paging info from a bare total count. Poi values, in that Gson or inside a
 * ChildrenPoi, go through poiJsonDeserializer, which parses plain fields with poiGson and then
 * sets the point and navi point from their location strings.
 */
package com.ellaza.android.query.bean;

import android.graphics.Point;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.query.bean.request.NormalQueryRequest;
import com.ellaza.android.query.bean.request.QueryRequest;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.bean.response.QueryResponse;
import com.ellaza.android.query.util.Tool;

import java.lang.reflect.Type;

public class JsonParser {
	/** 在创建PageNumInfo的时候会用到这个 */
	private static int pageSize, pageNum;
	private static JsonDeserializer<Poi> poiJsonDeserializer = new JsonDeserializer<Poi>() {
		@Override
		public Poi deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			JsonObject object = json.getAsJsonObject();
			// A missing "location" or "naviLocation" member makes get return null and getAsString
			// throw, so both must be present as strings.
			Point point = Tool.getPointLocation(object.get("location").getAsString());
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> point = " + point);
				LogUtil.printConsole(" -->> point = " + point);
			}
			// Uses poiGson rather than the context because poiGson has no Poi adapter and so
			// cannot call back into this deserializer; the point set afterwards overrides any
			// value this parse produced.
			Poi poi = poiGson.fromJson(json, Poi.class);
			poi.setPoint(point);

			// 设置navi坐标
			Point naviPoint = Tool.getPointLocation(object.get("naviLocation").getAsString());
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> Navi point = " + naviPoint);
			}
			poi.setNaviPoint(naviPoint);
			return poi;
		}
	};
	/** 普通Gson，主要用于不需要转换特殊类的地方 */
	private static Gson normalGson = new Gson();
	/** 各种特殊类的gson，主要用于需要转换特殊类的地方 */
	private static Gson poiGson = new GsonBuilder().addDeserializationExclusionStrategy(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			Expose expose = f.getAnnotation(Expose.class);
			return expose != null && !expose.deserialize();
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}

	}).registerTypeAdapter(ChildrenPoi.class, new JsonDeserializer<ChildrenPoi>() {

		@Override
		public ChildrenPoi deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> ChildrenPoi deserialize");
				LogUtil.printConsole(" -->> ChildrenPoi deserialize");
			}
			// This Gson has no ChildrenPoi adapter, so parsing with it does not re-enter this
			// method.
			Gson gson = new GsonBuilder().registerTypeAdapter(Poi.class, poiJsonDeserializer).create();
			return gson.fromJson(json, ChildrenPoi.class);
		}
	}).registerTypeAdapter(Point.class, new JsonDeserializer<Point>() {

		@Override
		public Point deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			return Tool.getPointLocation(json.getAsString());// 获得地理坐标
		}
	}).create();
	private static Gson queryResponseGson = new GsonBuilder().registerTypeAdapter(PageNumInfo.class, new JsonDeserializer<PageNumInfo>() {
		@Override
		public PageNumInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			// The JSON value is just the total count: e.g. 45, with static pageSize 10 and pageNum
			// 2, gives PageNumInfo(10, 45, 2).
			int totleCount = json.getAsInt();
			return new PageNumInfo(pageSize, totleCount, pageNum);
		}

	}).registerTypeHierarchyAdapter(Poi.class, poiJsonDeserializer).create();

	/**
	 * 解析json数据
	 */
	public static <T extends QueryResponse> T Parse(String json, Class<T> resultTypeClass, QueryRequest request) {
		Gson gson;
		if (resultTypeClass.equals(NormalQueryResponse.class)) {// 正常的查询结果
			// The request must then be a NormalQueryRequest, or this cast throws
			// ClassCastException.
			NormalQueryRequest.Parameters params = ((NormalQueryRequest) request).getCurrentExecutor().getParameters();
			pageNum = params.getPageNum();
			pageSize = params.getPageSize();
			gson = queryResponseGson;
		} else {// 普通的Gson解析
			gson = normalGson;
		}
		T result = gson.fromJson(json, resultTypeClass);
		result.setCurrentRequest(request);
		return result;
	}

}
