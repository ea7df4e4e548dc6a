/*
 * Asks a server for points of a chosen category inside the visible map area and hands them to one
 * listener. The request carries the renderer's world rectangle converted to decimal coordinates,
 * the integer zoom level, app and engine versions, and the overlay type. The reply's "poilist"
 * becomes a Vector of Poi sent inside an IllegalEventInfo with one of the RESULT_ codes.
 * setListener has to be called before a reply arrives, since each reporting path calls the
 * listener directly.
 */
package com.ellaza.android.manager;

import android.graphics.Rect;

import com.ellaza.android.controller.IllegalInfoController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.MapHttpHandlerUtil;
import com.ellaza.map.MapRenderer;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 非法信息管理类
 *
 */
public class IllegalInfoManager {


	/**
	 * Group name passed to setGroup on every request handler this class creates.
	 */
	public static final String GROUP_NAME = "IllegalOverlayThread";

	/**
	 * 请求正确请求结果
	 */
	public static final int RESULT_SUCCESS = 1;
	/**
	 * 服务器无数据返回
	 */
	public static final int RESULT_NO_DATA = 2;
	/**
	 * 请求失败返回
	 */
	public static final int RESULT_ERROR = 3;

	/**
	 * Only one listener is held; a later setListener replaces it.
	 */
	private Listener.GenericListener<BaseEventInfo> listener;
	private IllegalInfoManager() {
		
	}
	public static final class IllegalInfoHolder{
		public static final IllegalInfoManager instance=new IllegalInfoManager();
	}


	public void setListener(Listener.GenericListener listener) {
		this.listener = listener;
	}


	/**
	 * If there is no renderer or building the JSON throws, nothing is sent and the listener hears
	 * nothing.
	 */
	public void queryIllegalOverlays(IllegalOverlayConfigs.NetOverlayType type, int versionCode,
			String versionName, String engineVersion) {

		HttpHandler httpHandler= MapHttpHandlerUtil.getMapHttpHandlerInstance();

		JSONObject json;
		/**地图区域左下角坐标经纬度 和 右上角经纬度 地图级别*/
		try {

			JSONObject common = new JSONObject();
			common.put("appVersionCode", versionCode);
			common.put("appVersionName", versionName);
			common.put("engineVersion", engineVersion);


			MapRenderer renderer= MapManager.getInstance().getMapRenderer();
			if (renderer == null) {
				return;
			}
			Rect value= renderer.getWorldRect();
			JSONObject mapArea = new JSONObject();
			// Divides the renderer's integer coordinates by 100000.0, the inverse of the scaling
			// applied to "lat" and "lon" when parsing. For example, 11639750 becomes 116.3975.
			mapArea.put("ltLon",value.left / 100000.0 );
			mapArea.put("ltLat",value.bottom / 100000.0);
			mapArea.put("rbLon",value.right / 100000.0 );
			mapArea.put("rbLat",value.top / 100000.0 );


			json = new JSONObject();
			json.put("mapArea", mapArea);
			json.put("softVers", common);
			// The enum is put as an object, so the serialized value is its constant name, for
			// example "ILLEGAL_PARKING", not the label from getName.
			json.put("type", type);
			// The zoom is truncated, so 14.7 is sent as 14.
			json.put("mapLevel", (int) renderer.getZoomLevel());



			if (Log.isLoggable(LogTag.ILLEGAL, Log.DEBUG)) {
				int mapLevel = (int) renderer.getZoomLevel();
				Log.d(LogTag.ILLEGAL, " -->> , mapLevel = " + mapLevel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}


		httpHandler.setGroup(GROUP_NAME);
		httpHandler.addPostParamete("json", json.toString());
		httpHandler.setRequest("http://w.navi-service.example/superlevel/resultdata?",
				HttpHandler.HttpRequestType.POST);
		httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
		httpHandler.setGzip(false);

		httpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int status, String message, byte[] data) {
				IllegalInfoController.IllegalEventInfo info = new IllegalInfoController.IllegalEventInfo();
				// Any status other than 200 is reported as RESULT_ERROR without reading the body.
				if (status != 200) {

					if (Log.isLoggable(LogTag.ILLEGAL, Log.DEBUG)) {
						Log.d(LogTag.ILLEGAL, " -->> , this = " + this
								+ ", status: 请求服务器错误 ");
					}

					System.out.println("this = " + this);
					System.out.println("status: 请求服务器错误 ");
					info.setEventType(RESULT_ERROR);
					listener.onEvent(info);
					return;
				}
				try {
					String result = new String(data, "UTF-8");
					JSONObject jObj = new JSONObject(result);

					if (Log.isLoggable(LogTag.ILLEGAL, Log.DEBUG)) {
						String logStr = jObj.toString();
						Log.d(LogTag.ILLEGAL, " -->> , jObj = " + logStr);
					}

					// getString also turns a numeric 1 into "1", so both forms count as success.
					String ret = jObj.getString("status");
					if ("1".equals(ret)) {
						// A missing "poilist" throws and is caught below, so no event is sent.
						JSONArray jsonArray = jObj.getJSONArray("poilist");
						if (jsonArray != null) {

							Vector<Poi> list = new Vector<Poi>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Poi poi = new Poi();

								// Each field is optional. Coordinates are set only when both "lat"
								// and "lon" exist, and the address is read from the key "adress".
								if (object.has("type")) {
									poi.setType(object.getString("type"));
								}

								if (object.has("name")) {
									poi.setName(object.getString("name"));
								}

								if (object.has("adress")) {
									poi.setAddress(object.getString("adress"));
								}

								if (object.has("lon")&&object.has("lat")) {
									// Scaled to integer units and truncated, so 39.9087 becomes
									// 3990870.
									poi.setLat((int)(object.getDouble("lat")*100000.0));
									poi.setLon((int)(object.getDouble("lon")*100000.0));
								}

								list.add(poi);
							}

							// An empty array is reported as RESULT_NO_DATA instead of success.
							if (list.size() > 0) {

								if (Log.isLoggable(LogTag.ILLEGAL, Log.DEBUG)) {
									Log.d(LogTag.ILLEGAL, " -->> , this = " + this
											+ ", status: 服务器数据已返回 , sizi = " + list.size());
								}

								info.setPoiList(list);
								info.setEventType(RESULT_SUCCESS);
								listener.onEvent(info);
							} else {
								if (Log.isLoggable(LogTag.ILLEGAL, Log.DEBUG)) {
									Log.d(LogTag.ILLEGAL, " -->> , this = " + this
											+ ", status: 无数据返回 ");
								}
								info.setEventType(RESULT_NO_DATA);
								listener.onEvent(info);
							}
						} else {
							if (Log.isLoggable(LogTag.ILLEGAL, Log.DEBUG)) {
								Log.d(LogTag.ILLEGAL, " -->> , this = " + this
										+ ", status: 无数据返回 ");
							}
							info.setEventType(RESULT_NO_DATA);
							listener.onEvent(info);
						}
					} else {
						if (Log.isLoggable(LogTag.ILLEGAL, Log.DEBUG)) {
							String msg = jObj.getString("msg");
							Log.d(LogTag.ILLEGAL, " -->> , this = " + this
									+ ", status: 服务器返回错误 , msg = " + msg);
						}
						// A server status other than "1" is also reported as RESULT_NO_DATA, not
						// RESULT_ERROR.
						info.setEventType(RESULT_NO_DATA);
						listener.onEvent(info);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		httpHandler.execute();
	}



	/**
	 * 请求内部数据配置类  	 NetOverlayType
	 *
	 */
	public static class IllegalOverlayConfigs{

		/**
		 * The label returned by getName is not sent to the server. The request carries the
		 * constant name.
		 */
		public static enum NetOverlayType {

			BRIDGE_THREE_LIMIT("限高限重"),
			ILLEGAL_PARKING("违章停车"),
			HIGH_INCIDENCE_ILLEGAL("违章高发地");

			private String name;

			private NetOverlayType(String s) {
				this.name = s;
			}

			public String getName() {
				return name;
			}
		}
	}


}
