/*
 * Requests a data-store list over HTTP and parses a response object into NStoreDataInfo objects
 * with Gson, remembering its update time. fetchData only starts the request, and the response goes
 * to the supplied listener.
 */
package com.ellaza.android.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ellaza.android.bean.datastore.NStoreDataInfo;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.network.NetHttpHandler;
import com.ellaza.android.util.SystemInfoUtil;
import com.ellaza.android.util.UrlConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NStoreManager {
	public static final String KEY_STATE = "_state";
	public static final String KEY_CODE = "_code";
	
	private String updateTime;
	
	private static NStoreManager instance;
	private NStoreManager() {

	}

	public static NStoreManager getInstance() {
		// Created on the first call and reused afterwards.
		if (instance == null) {
			instance = new NStoreManager();
		}
		return instance;
	}

	/**
	 * Appends &_update_time= with tufajisonUrl as its value when that is non-null. The request is
	 * an uncached, non-gzip GET, and any exception while building or starting it is only printed.
	 */
	public void fetchData(Context context, String tufajisonUrl,
			HttpHandler.HttpHandlerListener httpHandlerListener) {
		try {
			String url = UrlConstants.DATALIST_URL
					+ (tufajisonUrl == null ? "" : "&_update_time="+tufajisonUrl);

			NetHttpHandler netHttpHandler = new NetHttpHandler(context);
			netHttpHandler.setCache(HttpHandler.CacheType.NOCACHE);
			netHttpHandler.setRequest(url, HttpHandler.HttpRequestType.GET);
			netHttpHandler.setGzip(false);
			netHttpHandler.setHttpHandlerListener(httpHandlerListener);
			netHttpHandler.execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveInfo(String fileDIR, String fileName, String jsonString) {
		SystemInfoUtil.writeFile(fileDIR, fileName, jsonString);
		if (Log.isLoggable(LogTag.DATA, Log.DEBUG)) {
			Log.d(LogTag.DATA, "NStoreJsonManager -->>saveInfo");
		}
	}

	/**
	 * Expects "_content" to be an array whose first element is a JSON string holding a list, for
	 * example {"_content":["[{...}]"],"_update_time":"t"}. Returns null when the key is missing,
	 * the array is empty or parsing fails. updateTime changes only after Gson returns without
	 * throwing.
	 */
	public ArrayList<NStoreDataInfo> parseContent(JSONObject content) {
		ArrayList<NStoreDataInfo> infolist = null;
		if (content != null && content.has("_content")) {

			try {
				Gson gson = new Gson();
				JSONArray arr = content.getJSONArray("_content");
				if (arr != null && arr.length() > 0) {
					String jsonContent = arr.getString(0);
					infolist = gson
							.fromJson(
									jsonContent,
									new TypeToken<ArrayList<NStoreDataInfo>>() {
									}.getType());
					if(content.has("_update_time")){
						updateTime = content.getString("_update_time");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return infolist;
	}

	public String getUpdateTime() {
		return updateTime;
	}
	
	
}
