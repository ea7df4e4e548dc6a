/*
 * Syncs one category of saved POIs with the user-center server. loadFavorites issues a GET and
 * parses the reply into Poi objects plus limit, count and timespan. loadLocal reads local POIs
 * through the subclass, and upload sends the pending delete, add and modify lists in one POST.
 * Every exit of loadLocal, of upload, and of both response handlers calls the inherited advance(),
 * so the sequence moves on after failures too. Outcomes are kept in resultState, loadState and
 * uploadResult, which isLoaded and isResultReady read. Subclasses supply the category, token,
 * defaults, local data and per-item success callbacks.
 */
package com.ellaza.android.synchro.task;

import com.ellaza.android.AppConstants;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.maptask.TokenMapTaskHandler;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.JsonUtils;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步任务的基类 继承SynchroProcess
 * @see SynchroProcess
 */
public abstract class FavoriteSyncTask extends SynchroProcess {

	/**
	 * Several values repeat across these groups (0 and -1 each appear under more than one name).
	 * The checks in this class compare resultState with NOT_LOADED_STATE to tell "nothing recorded
	 * yet" from a recorded outcome.
	 */
	protected static final int STATE_INIT = 0;
	protected static final int STATE_LOADED = 1;
	protected static final int STATE_FAILED = -1;
	protected static final int STATE_NEW = 0;
	protected static final int STATE_ONLINE = 1;
	protected static final int STATE_CONFLICT = 2;
	protected static final int STATE_DUPLICATE = 3;
	protected static final int ERROR_UNKNOWN = -1;
	protected static final int ERROR_AUTH_EXPIRED = -2;
	protected static final int ERROR_LIMIT = -3;

	protected static final int NOT_LOADED_STATE = 0;
	protected static final int LOADED_STATE = 1;

	/**
	 * Written into resultState or uploadResult by the response handlers and the parser.
	 */
	protected static final int ERROR_NETWORK = -1;
	protected static final int ERROR_SERVER = -2;
	protected static final int ERROR_UNAUTHORIZED = -3;
	protected static final int ERROR_PARSE = -4;
	/**
	 * 使用产品
	 */
	protected static final String USE_PRODUCT = AppConstants.APP_CHANNEL;
	
	/**
	 * Filled by loadLocal from readLocalPois(). A null there sets loadState to STATE_FAILED.
	 */
	protected List<Poi> serverPois = null;
	/**
	 * 解析后的POI的数据
	 */
	protected List<Poi> parsedPois = null;
	protected List<Poi> localPois = new Vector<Poi>();
	/**
	 * 待新增的POI数据
	 */
	protected List<Poi> addPois = new Vector<Poi>();
	/**
	 * 待修改的POI数据
	 */
	protected List<Poi> modifyPois = new Vector<Poi>();
	/**
	 * 待删除的POI数据
	 */
	protected List<Poi> deletePois = new Vector<Poi>();
	/**
	 * Server timespan string from the last successful parse. It stays "0" until a parsed reply
	 * carries one.
	 */
	protected String timespan = "0";
	/**
	 * Both fields are set only by a parse that reaches its end. Otherwise they keep their previous
	 * values.
	 */
	protected int limit = 0;
	protected int loadCount = 0;
	protected int retryCount = 0;
	protected int loadState = NOT_LOADED_STATE;
	/**
	 * Starts as NOT_LOADED_STATE. The fetch handler may record conflict or duplicate before
	 * parsing, and the parser keeps that value.
	 */
	protected int resultState = NOT_LOADED_STATE;
	/**
	 * Stays 0 until upload records an outcome. LOADED_STATE means the batch reply was read.
	 */
	protected int uploadResult = 0;
	
	/**
	 * 从服务端获取数据
	 */
	protected void loadFavorites(){
		String token = getToken();
		final TokenMapTaskHandler taskHandler = new TokenMapTaskHandler(GlobalUtil.getContext());
		// The request path is category, then product, then token, so the token travels in the URL
		// rather than in a header or body.
		String url = "https://uc.navi.example/uc/favorites/get/" + getCategory() + "/" + USE_PRODUCT + "/" + token;
		taskHandler.setRequest(url, HttpHandler.HttpRequestType.GET);
		taskHandler.setCache(HttpHandler.CacheType.NOCACHE);
		taskHandler.setGzip(false);
		taskHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			
			@Override
			public void onResponse(int code, String ip, byte[] datas) {
				if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO) && datas != null) {
					Log.i(LogTag.USER_CENTER, FavoriteSyncTask.this.getClass().getSimpleName()+".onResponse()" +
							"httpCode="+code+",str="+ip+",json="+new String(datas));
				}
				// A null body counts as a network error whatever the HTTP code, and no parsing is
				// tried.
				if (datas == null) {
					resultState = ERROR_NETWORK;
					advance();
					return;
				}
				// Codes 1203 and 1202 do not stop the flow. They record STATE_CONFLICT or
				// STATE_DUPLICATE and still fall through to parseResponse, which keeps that value,
				// and isResultReady accepts both.
				if (code == 1203) {
					resultState = STATE_CONFLICT;
				} else if (code == 1202) {
					resultState = STATE_DUPLICATE;
				} else if (code == 401) {
					resultState = ERROR_UNAUTHORIZED;
					advance();
					return;
				} else if (code != 200) {
					resultState = ERROR_NETWORK;
					advance();
					return;
				}
				// The parse runs before advance() so the next step sees the updated fields.
				parseResponse(datas);
				advance();
			}

		});
		
		taskHandler.execute();
	}
    
    private void parseResponse(byte[] datas) {
    	// Subclass defaults apply when the reply has no limit for this category or no result
    	// array.
    	int limit = getDefaultLimit();
		int count = getDefaultCount();
		if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
			Log.i(LogTag.USER_CENTER, this.getClass().getSimpleName()+".loadLimit() -->> "+getDefaultLimit());
		}
		if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
			Log.i(LogTag.USER_CENTER, this.getClass().getSimpleName()+".loadCount() -->> "+getDefaultCount());
		}
		// Work goes into locals and is copied to the fields only at the end. A JSON error partway
		// through leaves timespan, limit, loadCount and parsedPois as they were before.
		String timespan = "0";
		List<Poi> locaList = new Vector<Poi>();
		try {
			JSONObject o = new JSONObject(new String(datas));
			if (!o.isNull("limit")) {
				JSONObject limitObj = o.getJSONObject("limit");
				// The limit object is keyed by category, so only this task's entry is read. For
				// example, {"limit":{"<category>":250}} sets limit to 250.
				if (!limitObj.isNull(getCategory())) {
					limit = limitObj.getInt(getCategory());
					if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
						Log.i(LogTag.USER_CENTER, this.getClass().getSimpleName()+".onResponse() limit="+limit);
					}
				}
			}
			if (!o.isNull("timespan")) {
				timespan = o.getString("timespan");
			}
			if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
				Log.i(LogTag.USER_CENTER, this.getClass().getSimpleName()+".onResponse() timespan="+timespan);
			}
			if (!o.isNull("result")) {
				JSONArray array = o.getJSONArray("result");
				// The array length replaces the default count even when it is 0.
				count = array.length();
				if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
					Log.d(LogTag.USER_CENTER, this.getClass().getSimpleName()+".onResponse() count="+count);
				}
				for (int i = 0; i < count; i++) {
					JSONObject jObject = array.getJSONObject(i);
					String serverId = JsonUtils.getString(jObject, "id", null);
					String mapUid = JsonUtils.getString(jObject, "pid", null);
					String name = JsonUtils.getString(jObject, "name", null);
					String address = JsonUtils.getString(jObject, "address", null);
					String city = JsonUtils.getString(jObject, "city", null);
					String phone = JsonUtils.getString(jObject, "phone", null);
					String lonSource = JsonUtils.getString(jObject, "lon", null);
					String latSource = JsonUtils.getString(jObject, "lat", null);
					String naviLonSource = JsonUtils.getString(jObject, "dlon", null);
					String naviLatSource = JsonUtils.getString(jObject, "dlat", null);
					int selfFlag = JsonUtils.getInt(jObject, "self_flag", 0);
					// Any non-zero is_station counts as true. self_flag defaults to 0 when absent.
					boolean isStation = JsonUtils.getInt(jObject, "is_station", 0) != 0;
					String typeName = JsonUtils.getString(jObject, "poi_type", null);
					String customName = JsonUtils.getString(jObject, "often_name", null);
					
					Poi p = new Poi();
					p.setServerId(serverId);
					p.setNid(mapUid);
					p.setName(name);
					p.setAddress(address);
					p.setCity(city);
					p.setPhone(phone);
					p.setLonSource(lonSource);
					p.setLatSource(latSource);
					p.setNaviLonSource(naviLonSource);
					p.setNaviLatSource(naviLatSource);
					p.setOftenAddressTrench(selfFlag);
					p.setStation(isStation);
					p.setTypeName(typeName);
					p.setCustomName(customName);
					// A usetime that is not a number is ignored, and the Poi keeps the update time
					// it was created with.
					try {
						p.setUpdateTime(Long.valueOf(JsonUtils.getString(jObject, "usetime", "0")));
					} catch (NumberFormatException e) {
					}
					
					locaList.add(p);
				}
			}
			this.timespan = timespan;
			this.limit = limit;
			this.loadCount = count;
			this.parsedPois = locaList;
			// An earlier conflict or duplicate marker survives. For example, after code 1202
			// resultState stays 3 instead of becoming LOADED_STATE.
			resultState = (resultState != NOT_LOADED_STATE) ? resultState : LOADED_STATE;
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure becomes ERROR_SERVER only if nothing was recorded yet. After a 1203
			// the state stays STATE_CONFLICT, so isResultReady is still true although parsedPois
			// was not replaced.
			resultState = (resultState == NOT_LOADED_STATE) ? ERROR_SERVER : resultState;
		} catch (Exception e) {
			e.printStackTrace();
			resultState = (resultState == NOT_LOADED_STATE) ? ERROR_SERVER : resultState;
		}
	}
	
	protected void loadLocal() {
		serverPois = readLocalPois();
		if (serverPois != null) {
			loadState = LOADED_STATE;
		} else {
			loadState = STATE_FAILED;
		}
		advance();
	}

	/**
	 * 上传请求处理
	 */
	public void upload() {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
			Log.i(LogTag.USER_CENTER, this.getClass().getSimpleName()+".uploadData() deleteList.size()="+deletePois.size()+
					",addList.size()="+ addPois.size() + ",modifyList.size()="+modifyPois.size());
		}
		// With nothing pending, no request is made, but advance() still runs so the sequence
		// continues.
		if (deletePois.size() <= 0 && addPois.size() <= 0
				&& modifyPois.size() <= 0) {
			advance();
			return;
		}

		final TokenMapTaskHandler taskHandler = new TokenMapTaskHandler(GlobalUtil.getContext());
		String url = "https://uc.navi.example/uc/favorites/batchall/";
		taskHandler.setRequest(url, HttpHandler.HttpRequestType.POST);
		taskHandler.setCache(HttpHandler.CacheType.NOCACHE);
		taskHandler.setGzip(false);

		try {
			JSONArray dArray = new JSONArray();
			// Deletions are sent as a bare array of server ids only.
			for (int i = 0; i < deletePois.size(); i++) {
				Poi p = deletePois.get(i);
				dArray.put(p.getServerId());
			}

			JSONArray aArray = new JSONArray();
			for (int i = 0; i < addPois.size(); i++) {
				Poi p = addPois.get(i);
				JSONObject aObject = new JSONObject();
				// The index is the item's position in addPois as a string. The reply echoes it as
				// "index", and it is handed to onAddSuccess as pid. For example, the third item is
				// sent as "2".
				aObject.put("index", i+"");
				aObject.put("pid", p.getNid());
				aObject.put("name", p.getName());
				aObject.put("address", p.getAddress());
				aObject.put("city", p.getCity());
				aObject.put("phone", p.getPhone());
				aObject.put("lon", p.getLonSource());
				aObject.put("lat", p.getLatSource());
				aObject.put("dlon", p.getNaviLonSource());
				aObject.put("dlat", p.getNaviLatSource());
				aObject.put("poi_type", p.getTypeName());
				aObject.put("self_flag", p.getOftenAddressTrench());
				// often_name is taken from getFitName(), while parsing fills customName from the
				// same key.
				aObject.put("often_name", p.getFitName());
				aObject.put("is_station", p.isStation() ? 1 : 0);
				aObject.put("usetime", p.getUpdateTime()+"");
				// Only added items carry category and product. Modified items are identified by
				// their server id.
				aObject.put("category", getCategory());
				aObject.put("use_product", USE_PRODUCT);
				aArray.put(aObject);
			}

			JSONArray mArray = new JSONArray();
			for (int i = 0; i < modifyPois.size(); i++) {
				Poi p = modifyPois.get(i);
				JSONObject mObject = new JSONObject();
				mObject.put("id", p.getServerId());
				mObject.put("pid", p.getNid());
				mObject.put("name", p.getName());
				mObject.put("address", p.getAddress());
				mObject.put("city", p.getCity());
				mObject.put("phone", p.getPhone());
				mObject.put("lon", p.getLonSource()+"");
				mObject.put("lat", p.getLatSource()+"");
				mObject.put("dlon", p.getNaviLonSource()+"");
				mObject.put("dlat", p.getNaviLatSource()+"");
				mObject.put("poi_type", p.getTypeName());
				mObject.put("self_flag", p.getOftenAddressTrench());
				mObject.put("often_name", p.getFitName());
				mObject.put("is_station", p.isStation() ? 1 : 0);
				mObject.put("usetime", p.getUpdateTime()+"");
				mArray.put(mObject);
			}
			String dString = dArray.toString();
			String aString = aArray.toString();
			String mString = mArray.toString();
			if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
				Log.i(LogTag.USER_CENTER, this.getClass().getSimpleName()+".uploadData() dString="+dString);
			}
			if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
				Log.i(LogTag.USER_CENTER, this.getClass().getSimpleName()+".uploadData() aString="+aString);
			}
			if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
				Log.i(LogTag.USER_CENTER, this.getClass().getSimpleName()+".uploadData() mString="+mString);
			}
			// All three parameters are always posted, so an empty list goes out as "[]".
			taskHandler.addPostParamete("del", dString);
			taskHandler.addPostParamete("add", aString);
			taskHandler.addPostParamete("modify", mString);
		} catch (JSONException e) {
			e.printStackTrace();
			uploadResult = ERROR_NETWORK;
			advance();
			return;
		}
		
		taskHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			
			@Override
			public void onResponse(int code, String ip, byte[] datas) {
				if (datas != null) {
					if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
						Log.i(LogTag.USER_CENTER, FavoriteSyncTask.this.getClass().getSimpleName()+".onResponse() httpCode="+code+",str="+ip+",json="+new String(datas));
					}
				}
				if (code == 401) {
					resultState = ERROR_PARSE;
					advance();
					return;
				} else if (code != 200 || datas == null) {
					uploadResult = ERROR_SERVER;
					advance();
					return;
				}
				try {
					JSONObject o = new JSONObject(new String(datas));
					// A missing "msg" object throws and lands in the catch, so no success
					// callbacks run.
					JSONObject msg = o.getJSONObject("msg");
					String pid = null;
					String serverId = null;
					if (!msg.isNull("add")) {
						JSONArray addArray = msg.getJSONArray("add");
						int length = addArray.length();
						// Only entries whose error_code is "200" are reported. A missing field in
						// one entry throws and stops the rest, but callbacks already made remain.
						for (int i = 0; i < length; i++) {
							JSONObject itemObject = addArray.getJSONObject(i);
							pid = itemObject.getString("index");
							serverId = itemObject.getString("id");
							String sCode = itemObject.getString("error_code");
							if ("200".equals(sCode)) {
								onAddSuccess(pid, serverId);
							}
						}
					}
					if (!msg.isNull("modify")) {
						JSONArray modifyArray = msg.getJSONArray("modify");
						int length = modifyArray.length();
						for (int i = 0; i < length; i++) {
							JSONObject itemObject = modifyArray.getJSONObject(i);
							serverId = itemObject.getString("id");
							String errorCode = itemObject.getString("error_code");
							if ("200".equals(errorCode)) {
								onModifySuccess(serverId);
							}
						}
					}
					if (!msg.isNull("del")) {
						// Deletion returns a single status for the whole batch, so onDeleteSuccess
						// runs at most once and gets no ids.
						JSONObject dObject = msg.getJSONObject("del");
						if (!dObject.isNull("error_code")) {
							String errorCode = dObject.getString("error_code");
							if ("200".equals(errorCode)) {
								onDeleteSuccess();
							}
						}
					}
					// Set once the reply is read, even if individual items did not report "200".
					uploadResult = LOADED_STATE;
				} catch (JSONException e) {
					e.printStackTrace();
					uploadResult = ERROR_UNAUTHORIZED;
				}
				advance();
			}
		});
		taskHandler.execute();
	}
	
	protected boolean isLoaded() {
		return loadState == LOADED_STATE;
	}
	
	/**
	 * A conflict or duplicate reply still counts as a usable result.
	 */
	protected boolean isResultReady() {
		return resultState == LOADED_STATE || resultState == STATE_CONFLICT || resultState == STATE_DUPLICATE;
	}
	
	protected abstract void onLoadError(int state);
	
	protected abstract void onUploadError(int errorCode);
	
	protected abstract String getCategory();
	protected abstract List<Poi> readLocalPois();
	protected abstract int getDefaultLimit();
	protected abstract int getDefaultCount();
	protected abstract String getToken();
	/**
	 * The three success hooks are called from upload's response handler in the order add, modify,
	 * delete.
	 */
	protected abstract void onModifySuccess(String serverId);
	protected abstract void onAddSuccess(String pid, String serverId);
	protected abstract void onDeleteSuccess();
	protected abstract void onDeleteItemSuccess(String serverId);

}
