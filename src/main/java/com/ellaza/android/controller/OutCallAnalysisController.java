/*
 * Turns Intents sent from outside the app into points of interest (Poi) and passes them to
 * OutCallActionController's singleton, which shows a POI, starts a route or starts navigation.
 * setIntent stores an Intent and raises the isOutCall flag, and callAnalysis later reads that
 * stored Intent and clears the flag. callAnalysis first lets canGoNext veto custom-scheme URIs by
 * a version limit. It then handles either a shortcut action or an ACTION_VIEW URI, which
 * parseExternalData dispatches by scheme to the string parsers below. Coordinates arrive as
 * decimal degrees and are stored as ints scaled by 1E5, so 39.25 becomes 3925000. The static
 * methods at the end take a controller and a JoinPoint and forward to the instance methods.
 */
package com.ellaza.android.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.bean.outcall.Body;
import com.ellaza.android.bean.outcall.Data;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerMethod;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.AppInfo2;
import com.ellaza.android.util.GeometryUtil;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.UrlParamParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a singleton through SingletonHolder.INSTANCE, since the constructor is private, so
 * intent, sourceType, targetType and peripheryVersionCode keep their values from one call to the
 * next.
 */
@ControllerProxy
public class OutCallAnalysisController {
	/**
	 * Written by setIntent and read by the no-argument callAnalysis; it is never cleared, so a
	 * second no-argument call parses the same Intent again.
	 */
	private Intent intent;
	/**
	 * Caller kinds; parseExternalData assigns only four of these (custom scheme, http, geo and nav
	 * branches).
	 */
	public static final int SOURCE_DEFAULT = 1000;
	public static final int SOURCE_HTTP = 1001;
	public static final int SOURCE_GEO = 1002;
	public static final int SOURCE_SHORTCUT = 1003;
	public static final int SOURCE_VIEW = 1004;
	public static final int SOURCE_WECHAT = 1005;
	public static final int SOURCE_ACTIVITY = 1006;
	public static final int SOURCE_PERIPHERY = 1007;
	public static final int SOURCE_ABGEO = 1008;
	public static final int SOURCE_CONTENT = 1009;
	public static final int SOURCE_NAV = 1010;
	public static final int SOURCE_MAPBAR = 1011;
	public static final int SOURCE_LINK = 1012;

	/**
	 * Requested outcome; parseExternalData assigns only TARGET_NAVIGATION and TARGET_POI.
	 */
	public static final int TARGET_POI = 2000;
	public static final int TARGET_ROUTE = 2001;
	public static final int TARGET_SEARCH = 2002;
	public static final int TARGET_MAP = 2003;
	public static final int TARGET_LIST = 2004;
	public static final int TARGET_NAVIGATION = 2005;
	public static final int TARGET_SHARE = 2006;
	public static final int TARGET_CALL = 2007;
	public static final int TARGET_SMS = 2008;
	public static final int TARGET_FAVORITE = 2009;
	/**
	 * Intent action that marks a home-screen navigation shortcut; callAnalysis matches it exactly
	 * against getAction().
	 */
	private String navishortcutAction = "cn.com.tiros.android.navidog.navishortcut";
	/**
	 * Distinct single bits (1 and 2), so the two levels can be combined with | and tested with &.
	 */
	public static final int LEVEL_BASIC = 0x01;
	public static final int LEVEL_DETAIL = 0x02;

	/**
	 * Both start at 0, which matches no constant, until a scheme branch of parseExternalData sets
	 * them.
	 */
	private int sourceType = 0;
	private int targetType = 0;
	/**
	 * Fetched once when the singleton is built.
	 */
	private LocationManager2 manager = LocationManager2.getInstance();

	private OutCallAnalysisController() {
	}

	/**
	 * Lazy holder: INSTANCE is created when this nested class is first initialized, and JVM class
	 * initialization runs that only once, even across threads.
	 */
	public static final class SingletonHolder {
		public static final OutCallAnalysisController INSTANCE = new OutCallAnalysisController();
	}

	/**
	 * 外部调用的标识
	 */
	public static boolean isOutCall = false;

	/**
	 * The flag stays true only until the next callAnalysis(Intent), which resets it on entry, even
	 * when that call returns early.
	 */
	@ControllerMethod
	public void setIntent(Intent intent) {
		this.intent = intent;
		isOutCall = true;
		if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
			Log.d(LogTag.OUT_CALL, " -->> , this = " + this + ", isOutCall = " + isOutCall);
		}
	}

	/**
	 * Parses the Intent stored by setIntent; if setIntent was never called, the overload receives
	 * null and returns at once.
	 */
	@ControllerMethod
	public void callAnalysis() {
		callAnalysis(intent);
	}

	/**
	 * 解析外部调用的Intent
	 */
	@ControllerMethod
	public void callAnalysis(@Nullable Intent intent) {
		// Reset before the null check, so even a null Intent clears a pending out-call flag.
		isOutCall = false;
		if (intent == null) {
			return;
		}
		if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
			Log.d(LogTag.OUT_CALL, " -->> , this = " + this);
		}

		// Only custom-scheme URIs can be refused here, when their periphery version limit fails;
		// other Intents always continue.
		if (canGoNext(intent) == false) {
			return;
		}
		if (Log.isLoggable(LogTag.OUT_CALL, Log.INFO)) {
			Log.i(LogTag.OUT_CALL, " -->> , this = " + this + ",  = " + intent.getAction());
		}
		if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
			Log.d(LogTag.OUT_CALL, " -->> " + intent.getAction());
		}
		// May be null; only the shortcut branch reads it, and it checks for null first.
		Bundle bundle = intent.getExtras();
		if (navishortcutAction.equals(intent.getAction())) {
			if (bundle == null || StringUtil.isNull(bundle.getString("name")) || StringUtil.isNull(bundle.getInt("flag"))) {
				return;
			}
			int flag = bundle.getInt("flag");
			Poi poi = null;
			String name = bundle.getString("name");
			if (Log.isLoggable(LogTag.OUT_CALL, Log.INFO)) {
				Log.i(LogTag.OUT_CALL, " -->> , shortcutName = " + name);
			}
			// Only flag 1 looks up a place: it scans the frequent addresses and takes the first
			// whose getFitName() equals the shortcut name exactly. Any other flag, or no match,
			// leaves poi null, so no route starts.
			if (flag == 1) {
				List<Poi> poiList = FavoriteProviderUtil.queryOfenAddresses(GlobalUtil.getContext(), true);
				for (Poi item : poiList) {
					if (item.getFitName().equals(name)) {
						poi = item;
						break;
					}
				}
			}
			if (Log.isLoggable(LogTag.OUT_CALL, Log.INFO)) {
				Log.i(LogTag.OUT_CALL, " -->> , shortcutPoi = " + poi);
			}
			if (poi != null) {
				OutCallActionController.Holder.INSTANCE.startRoute(poi);
			}
		} else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			// ACTION_VIEW Intents go on to URI parsing; an Intent with any other action is dropped
			// here.
			parseExternalData(intent);
		}
	}

	/**
	 * Chooses a branch by an exact, case-sensitive match on the URI scheme; a scheme with an empty
	 * branch, or an unknown scheme, does nothing. An Intent without data returns at once.
	 */
	@ControllerMethod
	private void parseExternalData(Intent intent) {
		Uri uri = intent.getData();
		if (uri == null) {
			return;
		}
		String scheme = uri.getScheme();
		if (Log.isLoggable(LogTag.OUT_CALL, Log.INFO)) {
			Log.i(LogTag.OUT_CALL, " -->> , this = " + this + ", scheme = " + scheme);
		}
		if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
			Log.d(LogTag.OUT_CALL, " -->> " + uri);
		}
		if ("mapbar".equals(scheme)) {
			// The type fields are set before the host is checked, so they change even when the
			// host does not match.
			sourceType = SOURCE_MAPBAR;
			targetType = TARGET_NAVIGATION;
			String host = uri.getHost();
			if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
				Log.d(LogTag.OUT_CALL, " -->> Query" + uri.getQueryParameter("body"));
			}
			// Only this host is handled. Under the /activity path the activityKey and, for one
			// exact key, the inviterId are URL-decoded and only logged.
			if ("android.3in1".equals(host)) {
				String path = uri.getPath();
				if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
					Log.d(LogTag.OUT_CALL, " path-->> " + path);
				}
				if ("/activity".equals(path)) {
					String activityKey = uri.getQueryParameter("activityKey");
					try {
						// A missing activityKey stays null rather than being decoded; UTF-8
						// support is required on every Java platform, so the catch only guards the
						// checked exception.
						activityKey = activityKey == null ? null : URLDecoder.decode(activityKey, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						activityKey = null;
					}
					if (Log.isLoggable(LogTag.LAUNCH, Log.DEBUG)) {
						Log.d(LogTag.LAUNCH, "activityKey -->> " + activityKey);
					}
					if ("weChatRedEnvelope@2014-04-12 00:00:00".equals(activityKey)) {
						String inviterId = uri.getQueryParameter("inviterId");
						try {
							inviterId = URLDecoder.decode(inviterId, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							inviterId = null;
						}
						if (Log.isLoggable(LogTag.LAUNCH, Log.DEBUG)) {
							Log.d(LogTag.LAUNCH, "inviterId -->> " + inviterId);
						}
					}
				}
				// Read regardless of the path. It must be JSON of the form
				// {"action":..,"page":..,"data":{"poi_list":[{"lat","lon","name","address"},..]}}.
				if (StringUtil.isEmpty(uri.getQueryParameter("body")) == false) {
					String body = uri.getQueryParameter("body");
					if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
						Log.d(LogTag.OUT_CALL, " -->> " + body);
					}
					JSONObject jsonObject = null;
					try {
						// Malformed JSON is only printed and leaves jsonObject null, so nothing
						// further happens.
						jsonObject = new JSONObject(body);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
						Log.d(LogTag.OUT_CALL, " -->> " + jsonObject);
					}
					if (jsonObject != null) {
						Body bodyInfo = new Body();
						Data data = new Data();
						List<Poi> poiList = new ArrayList<>();
						// optString gives an empty string rather than throwing when a key is
						// absent.
						bodyInfo.setAction(jsonObject.optString("action"));
						bodyInfo.setPage(jsonObject.optString("page"));

						JSONObject objData = null;
						try {
							// A missing "data" object or "poi_list" array leaves the value null,
							// and the method ends without showing anything.
							objData = jsonObject.getJSONObject("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
							Log.d(LogTag.OUT_CALL, " objData-->> " + objData);
						}
						JSONArray jsonArray = null;
						if (objData != null) {
							try {
								jsonArray = objData.getJSONArray("poi_list");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
							Log.d(LogTag.OUT_CALL, " jsonArray-->> " + jsonArray);
						}
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Poi _poi = new Poi();
								try {
									JSONObject item = jsonArray.getJSONObject(i);
									// optDouble yields NaN for a missing key, and casting NaN to
									// int gives 0. A lat of 39.25 becomes 3925000.
									_poi.setLat((int) (item.optDouble("lat") * 1E5));
									_poi.setLon((int) (item.optDouble("lon") * 1E5));
									_poi.setName(item.optString("name"));
									_poi.setAddress(item.optString("address"));
									poiList.add(_poi);
									if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
										Log.d(LogTag.OUT_CALL, " poi-->> " + _poi);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							if (poiList.size() > 0) {
								// Only the first parsed POI is shown; the others are discarded.
								OutCallActionController.Holder.INSTANCE.showPoi(poiList.get(0));
							}
						}
					}
				}
			}
		} else if ("http".equals(scheme)) {
			sourceType = SOURCE_HTTP;
			targetType = TARGET_POI;
			// The scheme-specific part, such as "//host/maps?q=39.25,116.5(Park)", is parsed by
			// parseQueryPoi into a Poi, a String or null.
			Object obj = parseQueryPoi(uri.getSchemeSpecificPart());
			if (obj != null) {
				if (obj instanceof Poi) {
					List<Poi> poiList = new ArrayList<>();
					poiList.add((Poi) obj);
				} else {
					if (obj instanceof String) {
					}
				}
			}
		} else if ("geo".equals(scheme)) {
			String sourceString = uri.getSchemeSpecificPart();
			// Returns a Poi when coordinates parse, or a String when only a search text can be
			// recovered.
			Object obj = parseCoordinatePoi(sourceString);
			sourceType = SOURCE_GEO;
			targetType = TARGET_POI;
			if (obj != null) {
				if (obj instanceof Poi) {
					Poi poi = (Poi) obj;
					// Any letter z in the text, such as a "z=" zoom parameter but also one inside
					// a place name, makes the POI start navigation instead of only being shown.
					boolean isConnection = sourceString.contains("z");
					if (isConnection) {
						OutCallActionController.Holder.INSTANCE.startByOther(poi);
					} else {
						OutCallActionController.Holder.INSTANCE.showPoi(poi);
					}
					if (Log.isLoggable(LogTag.OUT_CALL, Log.INFO)) {
						Log.i(LogTag.OUT_CALL, " -->> , this = " + this + ", poi = " + poi);
					}
				} else if (obj instanceof String) {
					// A String result is free text, for example "coffee" from "0,0?q=coffee",
					// shown as a search by name.
					OutCallActionController.Holder.INSTANCE.showPoiByString((String)obj);
				}
			}
		} else if ("abgeo".equals(scheme)) {
		} else if ("abdest".equals(scheme)) {
		} else if ("abfavor".equals(scheme)) {
		} else if ("mapbargeo".equals(scheme)) {
		} else if ("abcall".equals(scheme)) {
		} else if ("absms".equals(scheme)) {
		} else if ("content".equals(scheme)) {
		} else if ("nav".equals(scheme)) {
			sourceType = SOURCE_NAV;
			targetType = TARGET_NAVIGATION;
			// Expects "name,lon,lat" with the coordinates already scaled ints; parsePoi returns
			// null when there are fewer than three fields.
			Poi poi = parsePoi(uri.getSchemeSpecificPart());
			if (poi != null) {
				OutCallActionController.Holder.INSTANCE.startByOther(poi);
			}
		} else if ("mapbarnavi".equals(scheme)) {
		} else if ("mapbar.navigation".equals(scheme)) {
		} else if ("google.navigation".equals(scheme)) {
		}
	}

	/**
	 * 解析提供的字段信息,封装POI起点
	 * <p/>
	 * 字段信息格式为：name,lon,lat
	 * name:自定义的名称,必填,不可空
	 * lon:是整形,必填,不可空
	 * lat:是整形,必填,不可空
	 */
	private Poi parsePoi(@NonNull String data) {
		if (Log.isLoggable(LogTag.WELINK, Log.INFO)) {
			Log.i(LogTag.WELINK, String.format("需要解析的信息为：%s", data));
		}
		// Fewer than three comma-separated fields gives null. A comma inside the name shifts the
		// fields after it.
		String[] infos = data.split(",");
		if (infos.length < 3) {
			return null;
		}
		Poi start = new Poi();
		start.setName(infos[0]);
		// The longitude is the second field and the latitude the third, so "Home,11650000,3925000"
		// gives name Home, lon 11650000 and lat 3925000.
		start.setLon(GISUtils.castToInt(infos[1]));
		start.setLat(GISUtils.castToInt(infos[2]));
		return start;
	}

	/**
	 * 提示搜索产生的错误信息
	 */
	@ControllerMethod
	public void sendErrorToast(String content) {
		// Logs the message, then shows it as a toast.
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.ds(LogTag.QUERY, " -->> 搜索产生错误，错误信息：" + content);
		}
		ToastHelper.showToast(content);
	}

	/**
	 * 解析Http链接
	 */
	private Object parseQueryPoi(String src) {
		// 转换后的POI
		Object result = null;
		// Returns a Poi, a String or null. Any exception, including an index error from a short
		// parameter array, ends the method with whatever result holds at that point.
		int markPos = 0;
		String queryParam = "";
		try {
			// When there is no '?', indexOf returns -1, so substring(0) takes the whole string as
			// the query.
			markPos = src.indexOf("?");
			queryParam = src.substring(markPos + 1);
			// Without a leading "f=", the query is read as q= first and ll= second; with it, the f
			// value selects one of the formats n, b, bd or q.
			if (!queryParam.startsWith("f=")) {
				String[] _params = extractQueryParts(queryParam);
				if (_params != null) {
					// 格式为：/?q=x,y(name)
					double _lat = GeometryUtil.parseDoubleSafe(_params[0]);
					double _lon = GeometryUtil.parseDoubleSafe(_params[1]);
					// If either number is zero or negative, only the name is returned. For
					// "q=coffee", extractQueryParts reports 0.0 for both numbers, so the result is
					// the String "coffee". The first number goes to the latitude here.
					if (!isValidCoordinate(_lat, _lon)) {
						result = _params[2];
					} else {
						Poi _temp = new Poi();
						_temp.setLat((int) (_lat * 1E5));
						_temp.setLon((int) (_lon * 1E5));
						_temp.setName(_params[2]);
						result = _temp;
					}
				} else {
					// Fallback to ll=, which gives an unnamed Poi; with neither q= nor ll= present
					// the result stays null.
					_params = extractLatLng(queryParam);
					if (_params != null) {
						Poi _temp = new Poi();
						double _lat = GeometryUtil.parseDoubleSafe(_params[0]);
						double _lon = GeometryUtil.parseDoubleSafe(_params[1]);
						_temp.setLat((int) (_lat * 1E5));
						_temp.setLon((int) (_lon * 1E5));
						result = _temp;
					}
				}
			} else {
				String _fVal = extractFormat(queryParam);
				List<Poi> poiList = new ArrayList<Poi>();
				if ("n".equals(_fVal)) {
					// Index layout: 1–2 start latitude and longitude, 3 start name, 4–5 end
					// coordinates, 6 end name, 7 plan type. A non-numeric plan type throws
					// NumberFormatException, which the outer catch absorbs.
					String[] _params = UrlParamParser.parseBasic(queryParam);
					if (_params != null) {
						double _lat = GeometryUtil.parseDoubleSafe(_params[1]);
						double _lon = GeometryUtil.parseDoubleSafe(_params[2]);
						double endLat = GeometryUtil.parseDoubleSafe(_params[4]);
						double endLon = GeometryUtil.parseDoubleSafe(_params[5]);
						int planType = Integer.parseInt(_params[7]);
						Poi _start = new Poi();
						Poi _end = new Poi();
						_start.setName(_params[3]);
						_start.setLat((int) (_lat * 1E5));
						_start.setLon((int) (_lon * 1E5));

						_end.setName(_params[6]);
						_end.setLat((int) (endLat * 1E5));
						_end.setLon((int) (endLon * 1E5));

						poiList.add(_start);
						poiList.add(_end);
					}
				} else if ("b".equals(_fVal)) {
					String[] _params = UrlParamParser.parseExtended(queryParam);
					if (_params != null) {
						Poi _busStart = new Poi();
						Poi _busEnd = new Poi();

						// Index layout: 1 is the city shared by both ends, 2–3 start coordinates,
						// 4 start name, 5–6 end coordinates, 7 end name.
						double x1 = GeometryUtil.parseDoubleSafe(_params[2]);
						double y1 = GeometryUtil.parseDoubleSafe(_params[3]);
						double x2 = GeometryUtil.parseDoubleSafe(_params[5]);
						double y2 = GeometryUtil.parseDoubleSafe(_params[6]);
						_busStart.setCity(_params[1]);
						_busStart.setName(_params[4]);
						_busStart.setLat((int) (x1 * 1E5));
						_busStart.setLon((int) (y1 * 1E5));

						_busEnd.setCity(_params[1]);
						_busEnd.setName(_params[7]);
						_busEnd.setLat((int) (x2 * 1E5));
						_busEnd.setLon((int) (y2 * 1E5));

						poiList.add(_busStart);
						poiList.add(_busEnd);
					}
				} else if ("bd".equals(_fVal)) {
					String[] _params = UrlParamParser.parseFull(queryParam);
					if (_params != null) {
						// 起点与终点共用同一个POI对象
						Poi _busPoi = new Poi();

						// Index layout: 1 city, 2–3 first coordinates, 4 first name, 5–6 second
						// coordinates, 7 second name, 8 a query text appended to the link as
						// "&q=".
						double _lon = GeometryUtil.parseDoubleSafe(_params[2]);
						double _lat = GeometryUtil.parseDoubleSafe(_params[3]);
						double x2 = GeometryUtil.parseDoubleSafe(_params[5]);
						double y2 = GeometryUtil.parseDoubleSafe(_params[6]);
						_busPoi.setCity(_params[1]);
						_busPoi.setName(_params[4]);
						_busPoi.setLink("&q=" + _params[8]);
						_busPoi.setLat((int) (_lon * 1E5));
						_busPoi.setLon((int) (_lat * 1E5));
						poiList.add(_busPoi);

						_busPoi.setName(_params[7]);
						_busPoi.setLat((int) (x2 * 1E5));
						_busPoi.setLon((int) (y2 * 1E5));
						poiList.add(_busPoi);
					}
				} else if ("q".equals(_fVal)) {
					String data = UrlParamParser.parseQuery(queryParam);
					if ((data != null) && (data.length() > 0)) {
						// 截去括号
						String[] positionAry = data.substring(1, data.length() - 1).split(",");
						double _lon = GeometryUtil.parseDoubleSafe(positionAry[0]);
						double _lat = GeometryUtil.parseDoubleSafe(positionAry[1]);
						if (!isValidCoordinate(_lat, _lon)) {
							// An empty String tells the geo and http callers that no usable point
							// was found.
							result = "";
						} else {
							Poi _temp = new Poi();
							_temp.setLat((int) (_lon * 1E5));
							_temp.setLon((int) (_lat * 1E5));
							result = _temp;
						}
					}
				}
			}
		} catch (Exception ignore) {
		}

		return result;
	}

	/**
	 * 解析geo定位地址
	 */
	private Object parseCoordinatePoi(String src) {
		// Accepts "a,b", "a,b,name[,phone]" or "a,b[,name[,address]]?query". The first number is
		// stored as the latitude and the second as the longitude, so "116.5,39.25,Park" gives lat
		// 11650000 and lon 3925000. A single field yields null.
		Object obj = null;
		try {
			int markPos = src.indexOf("?");
			if (markPos == -1) {
				String[] data = src.split(",");
				if (data.length >= 3) {
					double _lon = GeometryUtil.parseDoubleSafe(data[0].trim());
					double _lat = GeometryUtil.parseDoubleSafe(data[1].trim());
					String _name = data[2].trim();
					Poi _poi = new Poi();
					_poi.setLat((int) (_lon * 1E5));
					_poi.setLon((int) (_lat * 1E5));
					_poi.setName(_name);
					if (data.length > 3) {
						_poi.setPhone(data[3].trim());
					}
					obj = _poi;
				} else if (data.length == 2) {
					double _lon = GeometryUtil.parseDoubleSafe(data[0].trim());
					double _lat = GeometryUtil.parseDoubleSafe(data[1].trim());
					Poi _poi = new Poi();
					_poi.setLat((int) (_lon * 1E5));
					_poi.setLon((int) (_lat * 1E5));
					obj = _poi;
				}
			} else {
				// Fewer than two fields before '?' throws an index error, which the catch turns
				// into a null result.
				String[] _params = src.substring(0, markPos).split(",");
				double _lon = GeometryUtil.parseDoubleSafe(_params[0].trim());
				double _lat = GeometryUtil.parseDoubleSafe(_params[1].trim());
				String data = src.substring(markPos + 1);

				// A name or address after the coordinates is used, but a q= part replaces the name
				// whenever it is present, even when its name is empty.
				if (isValidCoordinate(_lon, _lat)) {
					String _name = null;
					String _address = null;
					if (_params.length > 2) {
						_name = _params[2];
					}
					if (_params.length > 3) {
						_address = _params[3];
					}
					String[] subParams = extractQueryParts(data);
					if (subParams != null)
						_name = subParams[2];

					// 坐标型
					Poi _poi = new Poi();
					_poi.setLat((int) (_lon * 1E5));
					_poi.setLon((int) (_lat * 1E5));
					_poi.setName(_name);
					_poi.setAddress(_address);
					obj = _poi;
				} else {
					// Non-positive coordinates, as in "0,0?q=coffee", fall back to q=. Positive q=
					// numbers give a Poi; otherwise the q= text ("coffee") is returned as a
					// String. Without a q= part the result is null.
					String[] _queryParts = extractQueryParts(data);
					if (_queryParts != null) {
						// 格式为：/?q=x,y(name)
						double _fakeLat = GeometryUtil.parseDoubleSafe(_queryParts[0]);
						double _fakeLon = GeometryUtil.parseDoubleSafe(_queryParts[1]);
						if (!isValidCoordinate(_fakeLon, _fakeLat)) {
							obj = _queryParts[2];
						} else {
							Poi _temp = new Poi();
							_temp.setLat((int) (_fakeLat * 1E5));
							_temp.setLon((int) (_fakeLon * 1E5));
							_temp.setName(_queryParts[2]);
							obj = _temp;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 解析q参数中的坐标与名称
	 */
	private String[] extractQueryParts(String src) {
		// Returns {first number, second number, name} as strings, or null when no "q=" occurs or
		// parsing throws. The match is the first "q=" anywhere in the text.
		String[] sRet = null;
		int pos = src.indexOf("q=");
		if (pos != -1) {
			try {
				pos += "q=".length();
				String tmpVal = src.substring(pos);
				int end = tmpVal.indexOf("&");
				if (end > 0) {
					tmpVal = tmpVal.substring(0, end);
				}

				double lon = 0.0f;
				double lat = 0.0f;
				String name = "";
				// Form "x,y(name)": with both numbers positive, the name is the text inside the
				// brackets, or to the end if there is no ')'. Otherwise the whole value becomes
				// the name. "39.25,116.5(Park)" gives {"39.25","116.5","Park"}.
				int leftBracketIndex = tmpVal.indexOf("(");
				if (leftBracketIndex != -1) {
					String latLngSrc = tmpVal.substring(0, leftBracketIndex);
					String[] data = latLngSrc.split(",");
					if (data.length >= 2) {
						lon = GeometryUtil.parseDoubleSafe(data[0].trim());
						lat = GeometryUtil.parseDoubleSafe(data[1].trim());
					}
					if (isValidCoordinate(lon, lat)) {
						int rightBracketIndex = tmpVal.indexOf(")");
						if (rightBracketIndex == -1) {
							name = (tmpVal.substring(leftBracketIndex + 1)).trim();
						} else {
							name = (tmpVal.substring(leftBracketIndex + 1, rightBracketIndex)).trim();
						}
					} else {
						name = (tmpVal.trim());
					}
				} else {
					// Form "x,y,name": with both numbers positive, the third field (if any) is the
					// name. Otherwise the whole trimmed value is used, as it is for a value with
					// no comma.
					String[] data = tmpVal.split(",");
					if (data.length > 1) {
						lon = GeometryUtil.parseDoubleSafe(data[0]);
						lat = GeometryUtil.parseDoubleSafe(data[1]);
						if (isValidCoordinate(lon, lat)) {
							if (data.length > 2)
								name = data[2];
						} else {
							name = tmpVal.trim();
						}
					} else {
						name = tmpVal.trim();
					}
				}
				sRet = new String[3];
				// Numbers that were never parsed stay 0.0 and are reported as "0.0", which callers
				// treat as invalid.
				sRet[0] = String.valueOf(lon);
				sRet[1] = String.valueOf(lat);
				sRet[2] = name;
			} catch (Exception e) {
				sRet = null;
			}
		}

		return sRet;
	}

	/**
	 * 获取等级
	 */
	private int parseZoomLevel(String src) {
		String sIdx = "z=";
		int zoomLevel = 0;
		// Matches the first "z=" anywhere, including at the end of a longer key.
		int pos = src.indexOf(sIdx);
		if (pos != -1) {
			pos += sIdx.length();
			try {
				String tmpVal = src.substring(pos);
				int end = tmpVal.indexOf("&");
				if (end > 0) {
					tmpVal = tmpVal.substring(0, end);
				}
			} catch (Exception e) {
				zoomLevel = 0;
			}
		}

		return zoomLevel;
	}

	/**
	 * 获取经纬度
	 */
	private String[] extractLatLng(String src) {
		// Returns the two trimmed parts of the ll= value, cut at the first '&', or null when there
		// is no comma. "ll=39.25,116.5&z=10" gives {"39.25","116.5"}.
		String sRet[] = null;
		String latLng = null;
		String sIdx = "ll=";
		int pos = src.indexOf(sIdx);
		if (pos != -1) {
			pos += sIdx.length();
			try {
				String tmpVal = src.substring(pos);
				int end = tmpVal.indexOf("&");
				if (end > 0) {
					tmpVal = tmpVal.substring(0, end);
				}

				latLng = tmpVal;
				String[] data = latLng.split(",");
				if (data.length > 1) {
					sRet = new String[2];
					sRet[0] = data[0].trim();
					sRet[1] = data[1].trim();
				}
			} catch (Exception e) {
				sRet = null;
			}
		}

		return sRet;
	}

	/**
	 * 截取参数中的f值
	 */
	private String extractFormat(String src) {
		// Returns the value of the first "f=" up to the next '&', or "" when it is absent or
		// empty. "f=n&s=1" gives "n".
		int pos = src.indexOf("f=");
		String res = "";
		if (pos != -1) {
			pos += 2;
			try {
				res = src.substring(pos);
				int end = res.indexOf("&");
				if (end >= 0) {
					res = res.substring(0, end);
				}
				if (res.length() <= 0) {
					res = "";
				}
			} catch (Exception e) {
				res = "";
			}
		}
		return res;
	}

	// 解析周边搜索参数判断是否执行
	private boolean canGoNext(Intent intent) {
		// Defaults to true; only a custom-scheme URI whose periphery JSON yields a version code
		// can turn it false.
		boolean outRet = true;
		Uri uri = intent.getData();
		if (uri != null && "mapbar".equals(uri.getScheme())) {
			String periphery = uri.getQueryParameter("periphery");
			// The JSON must be parsed first, because checkPeripheryVersion reads the field it
			// sets. A missing or unparsable periphery leaves that field empty.
			peripheryVersionCode = null;
			parsePeripheryJson(periphery);
			boolean compalyVersionCode = checkPeripheryVersion();
			// False when StringUtil.complayStringVersionCode rejects the app's version code
			// against the required one.
			if (!compalyVersionCode) {
				outRet = false;
			}
		}
		if (Log.isLoggable(LogTag.ANALYSIS, Log.DEBUG)) {
			Log.d(LogTag.ANALYSIS, " -->> , this = " + this + ", canGoNext = " + outRet);
		}
		return outRet;
	}

	/**
	 * Set by parsePeripheryJson from periphery.limit.versionCode; canGoNext sets it to null before
	 * each parse so that an old value is not checked again.
	 */
	private String peripheryVersionCode;

	/**
	 * An empty or null version code means no limit and returns true; otherwise the result of
	 * StringUtil.complayStringVersionCode, applied to the installed app's version code and the
	 * stored code, decides.
	 */
	private boolean checkPeripheryVersion() {
		android.util.Log.d("TEMP", " -->> " + ",SystemCode:" + AppInfo2.getVersionCode(GlobalUtil.getContext()) + "  perpheryVersionCode:" + peripheryVersionCode);
		boolean complay = true;
		if (!TextUtils.isEmpty(peripheryVersionCode)) {
			complay = StringUtil.complayStringVersionCode(AppInfo2.getVersionCode(GlobalUtil.getContext()), peripheryVersionCode);
		}
		return complay;
	}

	@ControllerMethod
	private void parsePeripheryJson(String parseJson) {
		android.util.Log.d("TEMP", " -->> parseJson:" + parseJson);
		if (!TextUtils.isEmpty(parseJson)) {
			try {
				JSONObject jsonObj = new JSONObject(parseJson);
				jsonObj = jsonObj.getJSONObject("limit");
				peripheryVersionCode = jsonObj.getString("versionCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断经纬度
	 * @param lon
	 * @param lat
	 */
	private boolean isValidCoordinate(double lon, double lat) {
		if ((lon <= 0.0) || (lat <= 0.0)) {
			return false;
		}

		return true;
	}

	/**
	 * Static forwarders: each takes the target controller first and calls its instance method of
	 * the same role with the remaining arguments.
	 */
	static final void onSetIntent(OutCallAnalysisController controller, Intent intent, JoinPoint joinPoint) {
		controller.setIntent(intent);
	}

	static final void onCallAnalysis(OutCallAnalysisController controller, JoinPoint joinPoint) {
		controller.callAnalysis();
	}

	/**
	 * Calls the one-argument callAnalysis, whereas onCallAnalysis calls the no-argument overload
	 * that reads the stored Intent.
	 */
	static final void analyzeIntent(OutCallAnalysisController controller, Intent intent, JoinPoint joinPoint) {
		controller.callAnalysis(intent);
	}

	static final void analyzeIntentData(OutCallAnalysisController controller, Intent intent, JoinPoint joinPoint) {
		controller.parseExternalData(intent);
	}

	static final void reportSearchError(OutCallAnalysisController controller, String content, JoinPoint joinPoint) {
		controller.sendErrorToast(content);
	}

	/**
	 * Forwards to parsePeripheryJson, which updates the peripheryVersionCode read by
	 * checkPeripheryVersion.
	 */
	static final void parsePeripheryVersion(OutCallAnalysisController controller, String json, JoinPoint joinPoint) {
		controller.parsePeripheryJson(json);
	}
}
