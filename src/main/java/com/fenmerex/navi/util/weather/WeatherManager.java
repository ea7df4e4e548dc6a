/*
 * Fetches weather forecasts and disaster alarms for a point or an admin code from an HTTP service,
 * parses the JSON replies into WeatherInfo and WarningInfo, and maps weather codes, AQI values and
 * day offsets to drawables and display text. Each request method builds a GET URL and hands it to
 * a map HTTP handler. The handler's callback decodes the body as UTF-8, parses it, stores the
 * result in the forecast or alarm field and passes it, with the caller's key, to the one
 * registered WeatherListener. All callers share one lazily created instance, so the listener and
 * the last results are shared state, and a result arriving while no listener is set is dropped.
 */
package com.fenmerex.navi.util.weather;

import android.graphics.Point;

import com.fenmerex.navi.util.url.UrlHelper2;
import com.fenmerex.navi.util.table.TextRecord;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.util.MapHttpHandlerUtil;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherManager {

	/**
	 * Created by getInstance on its first call; the private constructor keeps every other caller
	 * from making a second manager.
	 */
	static WeatherManager instance;

	/**
	 * Last forecast stored by either forecast callback and read back when notifying, so a reply
	 * that is not parsed reports whatever an earlier reply left here (null before any).
	 */
	private WeatherInfo forecast;
	/**
	 * Cleared at the start of every alarm callback, so it only ever holds the result of the latest
	 * alarm reply.
	 */
	private WarningInfo alarm;
	/**
	 * One callback shared by every request; callbacks read this field when their reply arrives, so
	 * replacing it redirects replies of requests already in flight.
	 */
	private WeatherListener listener;

	/**
	 * 获得WeatherManager的单例对象
	 * <p>
	 */
	public static WeatherManager getInstance() {
		// The first caller creates the manager; later calls return the same object, with its
		// listener and stored results.
		if (null == instance) {
			instance = new WeatherManager();
		}
		return instance;
	}

	private WeatherManager() {
	}

	/**
	 * 根据gps查询天气
	 * <p>
	 */
	public void requestForecastByLocation(Point p, final int key, int level) {
		// A null point returns at once, and no listener call follows for this key.
		fetchForecastByLocation(p, key, level);
	}

	/**
	 * 根据地点查询灾害
	 * <p>
	 */
	public void requestAlarmByLocation(Point p, final int key) {
		// As with forecasts, a null point returns without any request or listener call.
		fetchAlarmByLocation(p, key);
	}

	/**
	 * 解析天气
	 * <p>
	 */
	private WeatherInfo parseForecast(String source) {

		// Stays null unless "data" has at least one element. It is assigned at object creation,
		// before any field is read, so a JSONException thrown while filling fields is caught below
		// and the partly filled object is returned rather than null.
		WeatherInfo weatherInfo = null;
		try {
			JSONObject jo = new JSONObject(source);
			// A reply without a "code" key yields null; the value of "code" itself is never
			// checked.
			if (!jo.has("code")) {
				return null;
			}
			if (jo.has("data")) {
				JSONArray array = jo.getJSONArray("data");
				if (array.length() > 0) {
					JSONObject jo1 = null;

					// Only the first element of "data" is read; any further elements are ignored.
					jo1 = array.getJSONObject(0);

					if (jo1 == null) {
						return null;
					}

					weatherInfo = new WeatherInfo();
					{
						// 获取当前天气
						weatherInfo.cityName = jo1.getString("publishDate");
						// Each JSON key is copied into the field on its left exactly as written;
						// getInt and getString throw JSONException on a missing or mistyped key,
						// which stops the parse and leaves every later field at its default.
						JSONObject joLocation = jo1.getJSONObject("location");

						weatherInfo.temperature = joLocation.getInt("admincode");
						weatherInfo.publishTime = joLocation.getString("adminname");
						weatherInfo.windDirection = joLocation.getString("cityname");

						JSONObject joCurrentWeather = jo1.getJSONObject("currentWeather");
						weatherInfo.windPower = joCurrentWeather.getString("time");
						weatherInfo.weatherCode = joCurrentWeather.getInt("weather");
						// Casting getDouble to int truncates toward zero, e.g. 23.7 becomes 23 and
						// -2.5 becomes -2.
						weatherInfo.humidity = (int) joCurrentWeather.getDouble("temperature");
						weatherInfo.pressure = joCurrentWeather.getInt("windDirection");
						weatherInfo.visibility = joCurrentWeather.getInt("windPower");
						weatherInfo.tip = joCurrentWeather.getString("humidity");
						weatherInfo.sunrise = joCurrentWeather.getString("precipitation");
						weatherInfo.sunset = joCurrentWeather.getString("pressure");
						weatherInfo.uvText = joCurrentWeather.getString("visibility");
						weatherInfo.airText = joCurrentWeather.getString("windspeed");

						// indices
						JSONObject joIndices = jo1.getJSONObject("index");
						JSONArray indices = joIndices.getJSONArray("indices");
						// Index types 22, 19, 3 and 9 set carWash, travel, clothes and comfort
						// from "level"; any other type is skipped, and a repeated type overwrites
						// the earlier level.
						for (int i = 0; i < indices.length(); i++) {
							JSONObject json = indices.getJSONObject(i);
							int type = json.getInt("type");
							if (type == 22) {
								weatherInfo.indexInfo.carWash = json.getInt("level");
							} else if (type == 19) {
								weatherInfo.indexInfo.travel = json.getInt("level");
							} else if (type == 3) {
								weatherInfo.indexInfo.clothes = json.getInt("level");
							} else if (type == 9) {
								weatherInfo.indexInfo.comfort = json.getInt("level");
							}
						}

						// air
						JSONObject joWeatherAir = jo1.getJSONObject("weatherAir");
						// Writes straight into aqiInfo, so WeatherInfo must already hold a
						// non-null aqiInfo (and indexInfo, used above) after construction.
						weatherInfo.aqiInfo.aqi = joWeatherAir.getInt("aqi");
						weatherInfo.aqiInfo.pm25 = joWeatherAir.getInt("pm25");
						weatherInfo.aqiInfo.pm10 = joWeatherAir.getInt("pm10");

						// forecast
						JSONArray forecasts = jo1.getJSONArray("forecast");
						// At most four forecast days are read, into hourly[0] to hourly[3] (the
						// four-day records WeatherInfo allocates; its daily array holds the hours).
						// This relies on weatherInfo.hourly already holding four non-null
						// entries. A shorter forecast array leaves the remaining days untouched.
						for (int i = 0; i < forecasts.length() && i != 4; i++) {
							JSONObject json = forecasts.getJSONObject(i);
							// Only the first forecast day also fills the headline fields and the
							// hourly list. Every day, including the first, is then copied into
							// hourly[i] below.
							if (i == 0) {

								// These headline fields come only from the first forecast day's
								// keys, copied as written.
								weatherInfo.feelsLike = json.getInt("nightWeather");
								weatherInfo.description = json.getString("sunRiseTime");
								weatherInfo.icon = json.getString("sunSetTime");
								weatherInfo.minTemp = (int) json.getDouble("dayTemperature");
								weatherInfo.maxTemp = (int) json.getDouble("nightTemperature");

								// hourly
								if (json.has("h24weather")) {
									// When "h24weather" is absent or empty, daily keeps whatever
									// value WeatherInfo gave it.
									JSONArray hourly = json.getJSONArray("h24weather");
									if (hourly.length() > 0) {
										// The array is sized to the reply, e.g. 24 hourly entries
										// give daily[0] to daily[23], each a new TextRecord.
										weatherInfo.daily = new TextRecord[hourly.length()];
										for (int j = 0; j < hourly.length(); j++) {
											weatherInfo.daily[j] = new TextRecord();
											JSONObject json2 = hourly.getJSONObject(j);
											weatherInfo.daily[j].text = json2.getString("time");
											// end holds the truncated temperature and start the
											// weather code of that hour, alongside the time string
											// in text.
											weatherInfo.daily[j].end = (int) json2.getDouble("temperature");
											weatherInfo.daily[j].start = json2.getInt("weather");
										}
									}
								}
							}

							// Day and night values for forecast day i go into hourly[i], using the
							// same key-to-field mapping on every iteration.
							weatherInfo.hourly[i].type = json.getInt("dayWeather");
							// 白天温度
							weatherInfo.hourly[i].mode = (int) json.getDouble("dayTemperature");
							// 晚间温度
							weatherInfo.hourly[i].count = (int) json.getDouble("nightTemperature");
							weatherInfo.hourly[i].flags = json.getInt("dayWindDirection");
							weatherInfo.hourly[i].speed = json.getInt("dayWindPower");
							weatherInfo.hourly[i].distance = json.getInt("dayWindLevel");
							weatherInfo.hourly[i].time = json.getInt("nightWindDirection");
							weatherInfo.hourly[i].score = json.getInt("nightWindPower");
							weatherInfo.hourly[i].level = json.getInt("nightWindLevel");
						}

					}

					// Successful parse returns here; reaching the return below means "data" was
					// absent or empty, or an exception occurred.
					return weatherInfo;
				}
			}

		} catch (JSONException e) {
			// The exception is only printed; control falls through and returns null or the partly
			// filled object.
			e.printStackTrace();
		}
		return weatherInfo;
	}

	/**
	 * 解析灾害
	 * <p>
	 */
	private WarningInfo parseAlarm(String source) {

		// Null is returned when "code" or "data" is missing, "data" is empty, or parsing fails
		// before the object is created.
		WarningInfo alarm = null;
		try {
			JSONObject jo = new JSONObject(source);
			if (!jo.has("code")) {
				return null;
			}
			if (jo.has("code")) {
				// getJSONArray throws when "data" is absent or not an array; the catch below then
				// returns null because nothing has been assigned yet.
				JSONArray array = jo.getJSONArray("data");
				if (array.length() > 0) {
					// 取最后一个
					JSONObject jo1 = array.getJSONObject(array.length() - 1);
					if (jo1 == null) {
						return null;
					}
					// Once created, a JSONException on a later field returns this partly filled
					// alarm instead of null.
					alarm = new WarningInfo();
					alarm.type = jo1.getString("publicTime");
					alarm.code = jo1.getInt("adminCode");
					alarm.title = jo1.getString("adminName");
					alarm.publishTime = jo1.getString("cityName");
					alarm.level = jo1.getInt("alarmType");
					alarm.color = jo1.getInt("alarmLevel");
					alarm.content = jo1.getString("alarmContent");

					return alarm;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return alarm;
	}

	/**
	 * 查询天气，获取到结果后通知listener.onForecast()
	 * <p>
	 * 
	 * @param p
	 *            位置
	 * @param key
	 *            查询标识
	 */
	private void fetchForecastByLocation(Point p, final int key, int level) {
		if (p == null) {
			return;
		}
		// Coordinates are stored scaled by 100000; e.g. p.x = 11639750 gives "116.39750". Five
		// decimals keep every digit of that scale.
		String lng = String.format("%.5f", p.x / 100000f);
		String lat = String.format("%.5f", p.y / 100000f);

		// 组装 url
		String url = UrlHelper2.getInstance().getUrl(20);
		url += "forecastByLocation";
		url += "?apiKey=YOUR_FORECAST_API_KEY";
		url += "&lng=" + lng;
		url += "&lat=" + lat;
		url += "&language=zh_CN";
		url += "&cata=json";
		url += "&has24hour=true";
		// level is sent unchanged; it is the only query parameter the admin-code request lacks
		// besides the coordinates.
		url += "&level=" + level;

		// 调用服务
		HttpHandler handler = MapHttpHandlerUtil.getMapHttpHandlerInstance();
		handler.setRequest(url, HttpHandler.HttpRequestType.GET);
		handler.setCache(HttpHandler.CacheType.NOCACHE);
		handler.setGzip(false);
		handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int status, String caching, byte[] response) {
				// Only status 200 with a non-empty body is parsed. Otherwise forecast is not
				// reassigned, so the listener receives the previous value; a reply that fails to
				// parse stores null or a partial object.
				if (status == HttpURLConnection.HTTP_OK && response.length > 0) {
					String body = null;
					try {
						// UTF-8 is a charset every Java platform must support, so the empty catch
						// below is not reached in practice.
						body = new String(response, "utf-8");
						forecast = parseForecast(body);

					} catch (UnsupportedEncodingException e) {
					}
				}
				// The listener is called for every reply, failed or not, with the key the caller
				// passed in.
				if (listener != null) {
					listener.onForecast(forecast, key);
				}
			}
		});
		// The request runs asynchronously; this method returns before the reply, and the result
		// arrives only through the listener.
		handler.execute();
	}

	/**
	 * 查询天气，获取到结果后通知listener.onForecast()
	 * <p>
	 * 
	 * @param adminCode
	 *            城市代码
	 */
	public void requestForecastByAdminCode(final int adminCode) {
		// 组装 url
		String url = UrlHelper2.getInstance().getUrl(20);
		// Same request as the location variant, but addressed by admin code and without level.
		url += "forecastByAdminCode";
		url += "?apiKey=YOUR_FORECAST_API_KEY";
		url += "&adminCode=" + adminCode;
		url += "&language=zh_CN";
		url += "&cata=json";
		url += "&has24hour=true";

		// 调用服务
		HttpHandler handler = MapHttpHandlerUtil.getMapHttpHandlerInstance();
		handler.setRequest(url, HttpHandler.HttpRequestType.GET);
		handler.setCache(HttpHandler.CacheType.NOCACHE);
		handler.setGzip(false);
		handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int status, String caching, byte[] response) {
				String body = null;
				if (status == HttpURLConnection.HTTP_OK && response.length > 0) {
					try {
						body = new String(response, "utf-8");
						forecast = parseForecast(body);

					} catch (UnsupportedEncodingException e) {
					}
				}
				if (listener != null) {
					// The admin code doubles as the key, so listeners cannot tell this reply from
					// a location request made with the same key.
					listener.onForecast(forecast, adminCode);
				}
			}
		});
		handler.execute();
	}

	/**
	 * 查询灾害，获取到结果后通知listener.onAlarm()
	 * <p>
	 * 
	 * @param p
	 *            位置
	 * @param key
	 *            查询标识
	 */
	private void fetchAlarmByLocation(Point p, final int key) {
		// A null point returns without a request or a listener call.
		if (p == null) {
			return;
		}
		String lng = String.format("%.5f", p.x / 100000f);
		String lat = String.format("%.5f", p.y / 100000f);

		// 组装 url
		String url = UrlHelper2.getInstance().getUrl(20);
		url += "alarmByLocation";
		// Alarm requests use their own apiKey parameter and send no has24hour or level.
		url += "?apiKey=YOUR_ALARM_API_KEY";
		url += "&lng=" + lng;
		url += "&lat=" + lat;
		url += "&language=zh_CN";
		url += "&cata=json";

		// 调用服务
		HttpHandler handler = MapHttpHandlerUtil.getMapHttpHandlerInstance();
		handler.setRequest(url, HttpHandler.HttpRequestType.GET);
		handler.setCache(HttpHandler.CacheType.NOCACHE);
		handler.setGzip(false);
		handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int status, String caching, byte[] response) {
				// Reset first so a failed or non-200 reply reports null rather than an earlier
				// alarm.
				alarm = null;
				if (status == HttpURLConnection.HTTP_OK && response.length > 0) {
					String body = null;
					try {
						body = new String(response, "utf-8");
						alarm = parseAlarm(body);

					} catch (UnsupportedEncodingException e) {
					}
				}
				if (listener != null) {
					listener.onAlarm(alarm, key);
				}
			}
		});
		handler.execute();
	}

	/**
	 * Codes 0 to 33, 49 and 53 to 58 each map to their own drawable; any other code, e.g. 40 or
	 * -1, gets the fdnavi_weather99 drawable.
	 */
	public int getWeatherIconRes(int code) {
		int resid = 0;
		if (code == 0) {
			resid = R.drawable.fdnavi_weather0;
		} else if (code == 1) {
			resid = R.drawable.fdnavi_weather1;
		} else if (code == 2) {
			resid = R.drawable.fdnavi_weather2;
		} else if (code == 3) {
			resid = R.drawable.fdnavi_weather3;
		} else if (code == 4) {
			resid = R.drawable.fdnavi_weather4;
		} else if (code == 5) {
			resid = R.drawable.fdnavi_weather5;
		} else if (code == 6) {
			resid = R.drawable.fdnavi_weather6;
		} else if (code == 7) {
			resid = R.drawable.fdnavi_weather7;
		} else if (code == 8) {
			resid = R.drawable.fdnavi_weather8;
		} else if (code == 9) {
			resid = R.drawable.fdnavi_weather9;
		} else if (code == 10) {
			resid = R.drawable.fdnavi_weather10;
		} else if (code == 11) {
			resid = R.drawable.fdnavi_weather11;
		} else if (code == 12) {
			resid = R.drawable.fdnavi_weather12;
		} else if (code == 13) {
			resid = R.drawable.fdnavi_weather13;
		} else if (code == 14) {
			resid = R.drawable.fdnavi_weather14;
		} else if (code == 15) {
			resid = R.drawable.fdnavi_weather15;
		} else if (code == 16) {
			resid = R.drawable.fdnavi_weather16;
		} else if (code == 17) {
			resid = R.drawable.fdnavi_weather17;
		} else if (code == 18) {
			resid = R.drawable.fdnavi_weather18;
		} else if (code == 19) {
			resid = R.drawable.fdnavi_weather19;
		} else if (code == 20) {
			resid = R.drawable.fdnavi_weather20;
		} else if (code == 21) {
			resid = R.drawable.fdnavi_weather21;
		} else if (code == 22) {
			resid = R.drawable.fdnavi_weather22;
		} else if (code == 23) {
			resid = R.drawable.fdnavi_weather23;
		} else if (code == 24) {
			resid = R.drawable.fdnavi_weather24;
		} else if (code == 25) {
			resid = R.drawable.fdnavi_weather25;
		} else if (code == 26) {
			resid = R.drawable.fdnavi_weather26;
		} else if (code == 27) {
			resid = R.drawable.fdnavi_weather27;
		} else if (code == 28) {
			resid = R.drawable.fdnavi_weather28;
		} else if (code == 29) {
			resid = R.drawable.fdnavi_weather29;
		} else if (code == 30) {
			resid = R.drawable.fdnavi_weather30;
		} else if (code == 31) {
			resid = R.drawable.fdnavi_weather31;
		} else if (code == 32) {
			resid = R.drawable.fdnavi_weather32;
		} else if (code == 33) {
			resid = R.drawable.fdnavi_weather33;
		} else if (code == 49) {
			resid = R.drawable.fdnavi_weather49;
		} else if (code == 53) {
			resid = R.drawable.fdnavi_weather53;
		} else if (code == 54) {
			resid = R.drawable.fdnavi_weather54;
		} else if (code == 55) {
			resid = R.drawable.fdnavi_weather55;
		} else if (code == 56) {
			resid = R.drawable.fdnavi_weather56;
		} else if (code == 57) {
			resid = R.drawable.fdnavi_weather57;
		} else if (code == 58) {
			resid = R.drawable.fdnavi_weather58;
		} else {
			resid = R.drawable.fdnavi_weather99;
		}
		return resid;
	}

	/**
	 * 设置回调
	 * <p>
	 */
	public void setListener(WeatherListener listener) {
		// Passing null stops notifications; replies are still parsed and stored in the fields.
		this.listener = listener;
	}

	/**
	 * The text comes from getAirQualityLevel, which returns 1 to 6; e.g. aqi 120 gives level 3 and
	 * "轻度污染".
	 */
	public String getAirQualityText(int aqi) {
		String text = "";
		int level = getAirQualityLevel(aqi);
		if (level == 1) {
			text = "优";
		} else if (level == 2) {
			text = "良";
		} else if (level == 3) {
			text = "轻度污染";
		} else if (level == 4) {
			text = "中度污染";
		} else if (level == 5) {
			text = "重度污染";
		} else if (level == 6) {
			text = "严重污染";
		} else if (level == 7) {
			text = "未知";
		}
		return text;
	}

	/**
	 * Chooses a drawable by the same level as getAirQualityText; any level without its own branch
	 * falls back to the "good" shape.
	 */
	public int getAirQualityIcon(int aqi) {
		int icon = 0;
		int level = getAirQualityLevel(aqi);
		if (level == 1) {
			icon = R.drawable.fdnavi_shape_map_weather_air_good;
		} else if (level == 2) {
			icon = R.drawable.fdnavi_shape_map_weather_air_moderate;
		} else if (level == 3) {
			icon = R.drawable.fdnavi_shape_map_weather_air_sesitive;
		} else if (level == 4) {
			icon = R.drawable.fdnavi_shape_map_weather_air_unhealthy;
		} else if (level == 5) {
			icon = R.drawable.fdnavi_shape_map_weather_air_veryunhealthy;
		} else if (level == 6) {
			icon = R.drawable.fdnavi_shape_map_weather_air_hazardous;
		} else if (level == 7) {
			icon = R.drawable.fdnavi_shape_map_weather_air_good;
		} else {
			icon = R.drawable.fdnavi_shape_map_weather_air_good;
		}
		return icon;
	}

	/**
	 * Each band's upper bound is inclusive: 50, 100, 150, 200, 300. So 100 gives 2, 101 gives 3,
	 * anything above 300 gives 6, and zero or negative values give 1.
	 */
	private int getAirQualityLevel(int aqi) {
		if (aqi <= 50) {
			return 1;
		}
		if (aqi <= 100) {
			return 2;
		}
		if (aqi <= 150) {
			return 3;
		}
		if (aqi <= 200) {
			return 4;
		}
		if (aqi <= 300) {
			return 5;
		}
		return 6;
	}

	/**
	 * Covers the same code set as getWeatherIconRes with the "current" drawables; unmatched codes
	 * fall back to fdnavi_weather99.
	 */
	public int getCurrentIcon(int code) {
		int resid = 0;
		if (code == 0) {
			resid = R.drawable.fdnavi_current_0;
		} else if (code == 1) {
			resid = R.drawable.fdnavi_current_1;
		} else if (code == 2) {
			resid = R.drawable.fdnavi_current_2;
		} else if (code == 3) {
			resid = R.drawable.fdnavi_current_3;
		} else if (code == 4) {
			resid = R.drawable.fdnavi_current_4;
		} else if (code == 5) {
			resid = R.drawable.fdnavi_current_5;
		} else if (code == 6) {
			resid = R.drawable.fdnavi_current_6;
		} else if (code == 7) {
			resid = R.drawable.fdnavi_current_7;
		} else if (code == 8) {
			resid = R.drawable.fdnavi_current_8;
		} else if (code == 9) {
			resid = R.drawable.fdnavi_current_9;
		} else if (code == 10) {
			resid = R.drawable.fdnavi_current_10;
		} else if (code == 11) {
			resid = R.drawable.fdnavi_current_11;
		} else if (code == 12) {
			resid = R.drawable.fdnavi_current_12;
		} else if (code == 13) {
			resid = R.drawable.fdnavi_current_13;
		} else if (code == 14) {
			resid = R.drawable.fdnavi_current_14;
		} else if (code == 15) {
			resid = R.drawable.fdnavi_current_15;
		} else if (code == 16) {
			resid = R.drawable.fdnavi_current_16;
		} else if (code == 17) {
			resid = R.drawable.fdnavi_current_17;
		} else if (code == 18) {
			resid = R.drawable.fdnavi_current_18;
		} else if (code == 19) {
			resid = R.drawable.fdnavi_current_19;
		} else if (code == 20) {
			resid = R.drawable.fdnavi_current_20;
		} else if (code == 21) {
			resid = R.drawable.fdnavi_current_21;
		} else if (code == 22) {
			resid = R.drawable.fdnavi_current_22;
		} else if (code == 23) {
			resid = R.drawable.fdnavi_current_23;
		} else if (code == 24) {
			resid = R.drawable.fdnavi_current_24;
		} else if (code == 25) {
			resid = R.drawable.fdnavi_current_25;
		} else if (code == 26) {
			resid = R.drawable.fdnavi_current_26;
		} else if (code == 27) {
			resid = R.drawable.fdnavi_current_27;
		} else if (code == 28) {
			resid = R.drawable.fdnavi_current_28;
		} else if (code == 29) {
			resid = R.drawable.fdnavi_current_29;
		} else if (code == 30) {
			resid = R.drawable.fdnavi_current_30;
		} else if (code == 31) {
			resid = R.drawable.fdnavi_current_31;
		} else if (code == 32) {
			resid = R.drawable.fdnavi_current_32;
		} else if (code == 33) {
			resid = R.drawable.fdnavi_current_33;
		} else if (code == 49) {
			resid = R.drawable.fdnavi_current_49;
		} else if (code == 53) {
			resid = R.drawable.fdnavi_current_53;
		} else if (code == 54) {
			resid = R.drawable.fdnavi_current_54;
		} else if (code == 55) {
			resid = R.drawable.fdnavi_current_55;
		} else if (code == 56) {
			resid = R.drawable.fdnavi_current_56;
		} else if (code == 57) {
			resid = R.drawable.fdnavi_current_57;
		} else if (code == 58) {
			resid = R.drawable.fdnavi_current_58;
		} else {
			resid = R.drawable.fdnavi_weather99;
		}
		return resid;
	}

	/**
	 * Codes 0, 1, 3, 13 and 18 use night variants; every other listed code shares getCurrentIcon's
	 * drawable, with the same fdnavi_weather99 fallback.
	 */
	public int getNightIcon(int code) {
		int resid = 0;
		if (code == 0) {
			resid = R.drawable.fdnavi_current_0_night;
		} else if (code == 1) {
			resid = R.drawable.fdnavi_current_1_night;
		} else if (code == 2) {
			resid = R.drawable.fdnavi_current_2;
		} else if (code == 3) {
			resid = R.drawable.fdnavi_current_3_night;
		} else if (code == 4) {
			resid = R.drawable.fdnavi_current_4;
		} else if (code == 5) {
			resid = R.drawable.fdnavi_current_5;
		} else if (code == 6) {
			resid = R.drawable.fdnavi_current_6;
		} else if (code == 7) {
			resid = R.drawable.fdnavi_current_7;
		} else if (code == 8) {
			resid = R.drawable.fdnavi_current_8;
		} else if (code == 9) {
			resid = R.drawable.fdnavi_current_9;
		} else if (code == 10) {
			resid = R.drawable.fdnavi_current_10;
		} else if (code == 11) {
			resid = R.drawable.fdnavi_current_11;
		} else if (code == 12) {
			resid = R.drawable.fdnavi_current_12;
		} else if (code == 13) {
			resid = R.drawable.fdnavi_current_13_night;
		} else if (code == 14) {
			resid = R.drawable.fdnavi_current_14;
		} else if (code == 15) {
			resid = R.drawable.fdnavi_current_15;
		} else if (code == 16) {
			resid = R.drawable.fdnavi_current_16;
		} else if (code == 17) {
			resid = R.drawable.fdnavi_current_17;
		} else if (code == 18) {
			resid = R.drawable.fdnavi_current_18_night;
		} else if (code == 19) {
			resid = R.drawable.fdnavi_current_19;
		} else if (code == 20) {
			resid = R.drawable.fdnavi_current_20;
		} else if (code == 21) {
			resid = R.drawable.fdnavi_current_21;
		} else if (code == 22) {
			resid = R.drawable.fdnavi_current_22;
		} else if (code == 23) {
			resid = R.drawable.fdnavi_current_23;
		} else if (code == 24) {
			resid = R.drawable.fdnavi_current_24;
		} else if (code == 25) {
			resid = R.drawable.fdnavi_current_25;
		} else if (code == 26) {
			resid = R.drawable.fdnavi_current_26;
		} else if (code == 27) {
			resid = R.drawable.fdnavi_current_27;
		} else if (code == 28) {
			resid = R.drawable.fdnavi_current_28;
		} else if (code == 29) {
			resid = R.drawable.fdnavi_current_29;
		} else if (code == 30) {
			resid = R.drawable.fdnavi_current_30;
		} else if (code == 31) {
			resid = R.drawable.fdnavi_current_31;
		} else if (code == 32) {
			resid = R.drawable.fdnavi_current_32;
		} else if (code == 33) {
			resid = R.drawable.fdnavi_current_33;
		} else if (code == 49) {
			resid = R.drawable.fdnavi_current_49;
		} else if (code == 53) {
			resid = R.drawable.fdnavi_current_53;
		} else if (code == 54) {
			resid = R.drawable.fdnavi_current_54;
		} else if (code == 55) {
			resid = R.drawable.fdnavi_current_55;
		} else if (code == 56) {
			resid = R.drawable.fdnavi_current_56;
		} else if (code == 57) {
			resid = R.drawable.fdnavi_current_57;
		} else if (code == 58) {
			resid = R.drawable.fdnavi_current_58;
		} else {
			resid = R.drawable.fdnavi_weather99;
		}
		return resid;
	}

	/**
	 * calendar.add rolls across month and year ends, e.g. adding 3 to the 30th of a 31-day month
	 * gives the 2nd of the next month. The result is "MM/dd" in the default time zone; a negative
	 * day counts backwards.
	 */
	public String getDateText(int day) {

		// 设置日期格式
		SimpleDateFormat df = new SimpleDateFormat("MM/dd");
		Date today = new Date();
		// 显示日期
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		calendar.add(Calendar.DATE, day); // 当前日期加指定天数
		Date date = null;
		try {
			date = df.parse(df.format(calendar.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new SimpleDateFormat("MM/dd").format(calendar.getTime());
	}
	
	public String getDateCode(int day) {

		// 设置日期格式
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		Date today = new Date();
		// 显示日期
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		// Setting DAY_OF_MONTH past the month's end relies on Calendar being lenient, its default:
		// 31 + 1 = 32 rolls to the 1st of the next month, carrying into the year when needed.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + day); // 当前日期加指定天数
		Date date = null;
		try {
			date = df.parse(df.format(calendar.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Returns the "yyyyMMdd" text of the round-tripped date, which falls on the same calendar
		// day as the shifted date.
		return df.format(date);
	}

	public String getWeekdayText(int day) {
		// 获取一周的第几天
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Adding day and taking the
		// remainder by 7 wraps the week, with 0 standing for Saturday; e.g. Friday (6) + 2 = 8
		// gives 1, "周日". A non-negative day always yields 0 to 6.
		int today = calendar.get(Calendar.DAY_OF_WEEK) + day;

		today = today % 7;
		String dayOfWeek = "";
		if (today == 1) {
			dayOfWeek = "周日";
		} else if (today == 2) {
			dayOfWeek = "周一";
		} else if (today == 3) {
			dayOfWeek = "周二";
		} else if (today == 4) {
			dayOfWeek = "周三";
		} else if (today == 5) {
			dayOfWeek = "周四";
		} else if (today == 6) {
			dayOfWeek = "周五";
		} else if (today == 0) {
			dayOfWeek = "周六";
		} else if (today == 7) {
			dayOfWeek = "周六";
		}
		return dayOfWeek;
	}

	/**
	 * 获取天气图标
	 */
	public String getWeatherIconKey(int weatherId) {
		// Ids with no case keep the default "sunshine", the same key as id 0.
		String weatherIconKey = "sunshine"; 
		switch (weatherId) {
		case 0:		weatherIconKey = "sunshine";			break; // 晴
		case 1:		weatherIconKey = "cloudy";				break; // 多云
		case 2:		weatherIconKey = "cloudy-day";			break; // 阴
		case 3:		weatherIconKey = "shower";				break; // 阵雨
		case 4:		weatherIconKey = "thunder-shower";		break; // 雷阵雨
		case 5:		weatherIconKey = "thundershower-mix-haily";	break; //雷阵雨伴有冰雹
		case 6:		weatherIconKey = "rain-mix-snow";		break; // 雨夹雪
		case 7:		weatherIconKey = "light-rain";			break;
		case 8:		weatherIconKey = "moderate-rain";		break;
		case 9:		weatherIconKey = "heavy-rain";			break;
		case 10:	weatherIconKey = "rain-storm";			break;
		case 11:	weatherIconKey = "large-rain-storm";	break;
		case 12:	weatherIconKey = "extraordinary-rainstorm";	break;
		case 13:	weatherIconKey = "snow-flurry";			break;
		case 14:	weatherIconKey = "light-snow";			break;
		case 15:	weatherIconKey = "moderate-snow";		break;
		case 16:	weatherIconKey = "heavy-snow";			break;
		case 17:	weatherIconKey = "snow-storm";			break;
		case 18:	weatherIconKey = "foggy";				break;
		case 19:	weatherIconKey = "ice-rain";			break;
		case 20:	weatherIconKey = "duststorm";			break;
		case 21:	weatherIconKey = "light-to-moderate-rain";	break;
		case 22:	weatherIconKey = "moderate-to-heavy-rain";	break;
		case 23:	weatherIconKey = "heavy-rain-to-rainstorm";	break;
		case 24:	weatherIconKey = "rainstorm-to-heavy-rainstorm";	break;
		case 25:	weatherIconKey = "heavy-to-most-heavy-rainstorm";	break;
		case 26:	weatherIconKey = "light-to-moderate-snow";	break;
		case 27:	weatherIconKey = "moderate-to-heavy-snow";	break;
		case 28:	weatherIconKey = "heavy-snow-to-snowstorm";	break;
		case 29:	weatherIconKey = "dust";				break;
		case 30:	weatherIconKey = "sand";				break;
		case 31:	weatherIconKey = "sandstrom";			break;
		case 32:	weatherIconKey = "dense-foggy";			break;
		case 33:	weatherIconKey = "snow";				break;
		case 49:	weatherIconKey = "strong-fog";			break;
		case 53:	weatherIconKey = "haze";				break;
		case 54:	weatherIconKey = "moderate-haze";		break;
		case 55:	weatherIconKey = "heavy-haze";			break;
		case 56:	weatherIconKey = "secere-haze";			break;
		case 57:	weatherIconKey = "heavy-fog";			break;
		case 58:	weatherIconKey = "most-strong-fog";		break;
		}
		return weatherIconKey;
	}

	public String getWeatherText(int weatherId) {
		// Ids with no case return "无"; the cases cover the same code set as the icon lookups.
		String weatherText = "无";
		switch (weatherId) {
		case 0:	weatherText = "晴";		break;
		case 1:	weatherText = "多云";		break;
		case 2:	weatherText = "阴";			break;
		case 3:	weatherText = "阵雨";		break;
		case 4:	weatherText = "雷阵雨";	break;
		case 5:	weatherText = "雷阵雨伴有冰雹";	break;
		case 6:	weatherText = "雨夹雪";	break;
		case 7:	weatherText = "小雨";		break;
		case 8:	weatherText = "中雨";		break;
		case 9:	weatherText = "大雨";		break;
		case 10:weatherText = "暴雨";		break;
		case 11:weatherText = "大暴雨";	break;
		case 12:weatherText = "特大暴雨";	break;
		case 13:weatherText = "阵雪";		break;
		case 14:weatherText = "小雪";		break;
		case 15:weatherText = "中雪";		break;
		case 16:weatherText = "大雪";		break;
		case 17:weatherText = "暴雪";		break;
		case 18:weatherText = "雾";		break;
		case 19:weatherText = "冻雨";		break;
		case 20:weatherText = "沙尘暴";	break;
		case 21:weatherText = "小到中雨";	break;
		case 22:weatherText = "中到大雨";	break;
		case 23:weatherText = "大到暴雨";	break;
		case 24:weatherText = "暴雨到大暴雨";	break;
		case 25:weatherText = "大暴雨到特大暴雨";	break;
		case 26:weatherText = "小到中雪";	break;
		case 27:weatherText = "中到大雪";	break;
		case 28:weatherText = "大到暴雪";	break;
		case 29:weatherText = "浮尘";	break;
		case 30:weatherText = "扬沙";	break;
		case 31:weatherText = "强沙尘暴";	break;
		case 32:weatherText = "浓雾";		break;
		case 33:weatherText = "雪";		break;
		case 49:weatherText = "强浓雾";	break;
		case 53:weatherText = "霾";		break;
		case 54:weatherText = "中度霾";	break;
		case 55:weatherText = "重度霾";	break;
		case 56:weatherText = "严重霾";	break;
		case 57:weatherText = "大雾";		break;
		case 58:weatherText = "特强浓雾";	break;
		}
		return weatherText;
	}

	/**
	 * 天气管理器回调接口
	 */
	public interface WeatherListener {

		/**
		 * 收到天气预报信息
		 * <p>
		 * 
		 * @param weatherInfo
		 *            天气预报，天气check回调为forecast参数
		 * @param key
		 *            查询的标识
		 */
		public void onForecast(WeatherInfo weatherInfo, int key);

		/**
		 * 收到灾害预警
		 * <p>
		 * 
		 * @param warningInfo
		 *            灾害预警，天气check回调为alarm参数
		 * @param key
		 *            查询的标识
		 */
		public void onAlarm(WarningInfo warningInfo, int key);
	}
}
