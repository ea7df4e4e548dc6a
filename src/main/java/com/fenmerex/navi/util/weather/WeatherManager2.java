/*
 * Caches forecasts and warnings per city code and issues their requests through WeatherManager,
 * whose listener writes replies back under one lock. getWeatherAt and getWeatherByCode return
 * fresh cached data or start a request, and requestWeather starts one unless one is pending; each
 * request marks the entry status 1. onForecast stores the reply, sets the status and sends event
 * 100050 once the request is finished. Route callers set a Callback2 and then pass points to
 * setRoutePoints, and the callback gets the whole array when every point is ready. Warnings follow
 * a similar pattern through RouteWeatherStore, and a self-rescheduling task refreshes the current
 * location hourly.
 */
package com.fenmerex.navi.util.weather;

import android.graphics.Point;
import android.os.Handler;

import com.fenmerex.navi.model.MessageModel;
import com.fenmerex.navi.utils.MessageManager;
import com.ellaza.android.controller.CityController;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.CityManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeatherManager2 {
    // 集中维护天气请求、缓存和结果分发。
    // 单例引用
    static WeatherManager2 instance;
    // 天气状态缓存
    private List<CityWeatherState> cityStates = new ArrayList<>();
    /**
     * Warning entries, read by getWarningAt and updated from onAlarm, both under lock.
     */
    private RouteWeatherStore warningStore = new RouteWeatherStore();
    /**
     * Created in the constructor, so it posts to the looper of the thread that first calls
     * getInstance.
     */
    private Handler handler = new Handler();
    /**
     * Serves both as the refresh period and as the freshness window for cached forecasts.
     */
    static final int ONE_HOUR_MILLIS = 3600 * 1000;
    /**
     * Guards cityStates, warningStore and pendingPoints across callers and the WeatherManager
     * listener.
     */
    private Object lock = new Object();
    /**
     * Points of the route request in progress. It is null when none is pending or once the
     * callback has received them.
     */
    private PointWeather[] pendingPoints;
    private Callback2 callback;
    /**
     * Level from the last getWeatherAt call. requestWeather and refreshTask reuse it instead of
     * computing one; it starts at 1.
     */
    private int cityLevel = 1;
    //定时刷新当前位置的天气
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Asks for the current position's forecast even if the cache is fresh, then
            // reschedules itself, which gives an hourly loop once the constructor posts it.
            requestWeather(LocationManager2.getInstance().getMyPoi().getPoint());
            handler.postDelayed(refreshTask, ONE_HOUR_MILLIS);
        }
    };

    /**
     * Runs once through getInstance. It clears stored weather-warning messages, registers the
     * listener with WeatherManager, then schedules the first refresh an hour later.
     */
    public WeatherManager2() {
        //清除天气预警类型的消息
        MessageManager.getInstance().deleteMessagesByType(MessageModel.MessageType.TYPE_OTHER_WEATHER_WARNING);
        //监听天气回调
        WeatherManager.getInstance().setListener(new WeatherManager.WeatherListener() {

            @Override
            public void onForecast(WeatherInfo info, int code) {
                // Each state with the reply's code is updated. The request methods add an entry
                // only when the code is absent, so one entry matches.
                synchronized (lock) {
                    int targetCode = code;
                    for (CityWeatherState state : cityStates) {
                        if (state.adminCode == targetCode) {
                            // The status becomes 2 only when offline with a null info. Online,
                            // even an empty reply counts as finished, so calls within the hour
                            // return the null cache without re-requesting.
                            state.status = !NetStatusManager.getInstance().isConnected() ? (info != null ? 0 : 2) : 0;

                            if (info != null) {
                                // The cache keeps a copy, while pending route points get the reply
                                // object itself.
                                state.weather = info.copy();
                            } else {
                                state.weather = null;
                            }
                            //更新缓存
                            if (pendingPoints != null) {

                                // Each callback fills every pending point with this code.
                                for (int i = 0; i < pendingPoints.length; i++) {
                                    if (targetCode == pendingPoints[i].cityCode) {
                                        pendingPoints[i].ready = true;
                                        pendingPoints[i].weather = info;
                                    }
                                }
                                // Checking after each reply lets the last outstanding city trigger
                                // the route callback.
                                notifyIfReady();
                            }
                            //这时候通知界面刷新天气
                            if (state.status == 0) {
                                // Sent for finished requests, including empty ones, but not for
                                // failures.
                                EventManager.getInstance().sendToCycle(100050);
                            }
                        }
                    }
                }
            }

            @Override
            public void onAlarm(WarningInfo info, int code) {
                synchronized (lock) {
                    // Warning replies go to warningStore under the same lock that getWarningAt
                    // uses.
                    warningStore.updateEntry(info, code);
                }
            }

        });
        //启动定时刷新
        handler.postDelayed(refreshTask, ONE_HOUR_MILLIS);
    }

    /**
     * Creates the manager lazily on the first call, which is when the constructor's side effects
     * happen.
     */
    public static WeatherManager2 getInstance() {
        if (instance == null) {
            instance = new WeatherManager2();
        }
        return instance;
    }

    /**
     * Returns cached weather only when the city's last request finished within the hour. Otherwise
     * it starts or waits for a request and returns null, so callers must treat null as not yet
     * known.
     */
    public WeatherInfo getWeatherAt(Point point) {
        synchronized (lock) {
            PoiCity city = CityController.CityControllerHolder.instance.getCityByPoint(point);
            // cityLevel is updated before the null check, so it changes even when no city is
            // found.
            cityLevel = CityManager.getInstance().getCityLevel(point);
            if (city == null) {
                return null;
            }
            long now = System.currentTimeMillis();
            // The empty-list path below does the same as running off the end of the iterator here.
            if (cityStates.size() > 0) {
                Iterator<CityWeatherState> it = cityStates.iterator();
                // Leaves only by return: either a matching entry is found, or the iterator runs
                // out and a new entry is added.
                do {
                    if (!it.hasNext()) {
                        //不存在这个城市
                        CityWeatherState entry = new CityWeatherState();
                        entry.status = 1;
                        entry.adminCode = city.getAdminCode();
                        entry.timestamp = now;
                        cityStates.add(entry);
                        WeatherManager.getInstance().requestForecastByLocation(point, city.getAdminCode(), cityLevel);
                        return null;
                    }
                    CityWeatherState item = it.next();
                    //找到了这个城市
                    if (item.adminCode == city.getAdminCode()) {
                        //信息请求完成
                        if (item.status == 0) {
                            // Example: a request started at time t is answered from cache up to t
                            // plus one hour. At t plus 61 minutes it is stale and is sent again.
                            if (isFresh(now, item)) {
                                return item.weather;
                            }
                            // The timestamp is set when a request starts; onForecast leaves it
                            // untouched.
                            item.status = 1;
                            item.timestamp = now;

                            WeatherManager.getInstance().requestForecastByLocation(point, city.getAdminCode(), cityLevel);
                            return null;
                        }
                        //信息请求中
                        if (item.status == 1) {
                            return null;
                        }
                        // 请求失败，重新尝试
                        item.status = 1;
                        // Status 2 means the last request failed, so it is retried right away.
                        item.timestamp = now;
                        WeatherManager.getInstance().requestForecastByLocation(point, city.getAdminCode(), cityLevel);
                        return null;
                    }
                } while (true);
            }
            //不存在这个城市
            CityWeatherState entry = new CityWeatherState();
            entry.status = 1;
            entry.adminCode = city.getAdminCode();
            entry.timestamp = now;
            cityStates.add(entry);
            WeatherManager.getInstance().requestForecastByLocation(point, city.getAdminCode(), cityLevel);
            return null;
        }
    }

    /**
     * Follows the same cache rules as getWeatherAt, but is keyed directly by code and requests by
     * code instead of by location.
     */
    public WeatherInfo getWeatherByCode(int code) {
        synchronized (lock) {
            long now = System.currentTimeMillis();
            if (cityStates.size() > 0) {
                Iterator<CityWeatherState> it = cityStates.iterator();
                do {
                    if (!it.hasNext()) {
                        //不存在这个城市
                        CityWeatherState item = new CityWeatherState();
                        item.status = 1;
                        item.adminCode = code;
                        item.timestamp = now;
                        cityStates.add(item);
                        WeatherManager.getInstance().requestForecastByAdminCode(code);
                        return null;
                    }
                    CityWeatherState item = it.next();
                    if (item.adminCode == code) {
                        if (item.status == 0) {
                            if (isFresh(now, item)) {
                                return item.weather;
                            }
                            item.status = 1;
                            item.timestamp = now;

                            WeatherManager.getInstance().requestForecastByAdminCode(code);
                            return null;
                        }
                        if (item.status == 1) {
                            return null;
                        }

                        item.status = 1;
                        item.timestamp = now;
                        WeatherManager.getInstance().requestForecastByAdminCode(code);
                        return null;
                    }
                } while (true);
            }

            CityWeatherState created = new CityWeatherState();
            created.status = 1;
            created.adminCode = code;
            created.timestamp = now;
            cityStates.add(created);
            WeatherManager.getInstance().requestForecastByAdminCode(code);
            return null;
        }
    }

    /**
     * Forces a new request for the point's city, ignoring freshness, unless one is already in
     * flight. A new city gets an entry first.
     */
    public void requestWeather(Point queryPoint) {
        synchronized (lock) {
            PoiCity city = CityController.CityControllerHolder.instance.getCityByPoint(queryPoint);
            if (city == null) {
                return;
            }
            long now = System.currentTimeMillis();
            if (cityStates.size() > 0) {
                Iterator<CityWeatherState> it = cityStates.iterator();
                while (it.hasNext()) {
                    CityWeatherState item = it.next();
                    if (item.adminCode == city.getAdminCode()) {
                        if (item.status == 1) {
                            return;
                        }
                        item.status = 1;
                        item.timestamp = now;
                        // Uses the stored cityLevel, not one looked up for queryPoint.
                        WeatherManager.getInstance().requestForecastByLocation(queryPoint, city.getAdminCode(), cityLevel);
                        return;
                    }
                }
                //不存在这个城市
                CityWeatherState item = new CityWeatherState();
                item.status = 1;
                item.adminCode = city.getAdminCode();
                item.timestamp = now;
                cityStates.add(item);
                WeatherManager.getInstance().requestForecastByLocation(queryPoint, city.getAdminCode(), cityLevel);
                return;

            }
            CityWeatherState item = new CityWeatherState();
            item.status = 1;
            item.adminCode = city.getAdminCode();
            item.timestamp = now;
            cityStates.add(item);
            WeatherManager.getInstance().requestForecastByLocation(queryPoint, city.getAdminCode(), cityLevel);
            return;
        }
    }

    /**
     * A cached answer is fresh when its request started at most one hour from now in either
     * direction. A null entry is never fresh.
     */
    private boolean isFresh(long now, CityWeatherState weatherPoint) {
        if (weatherPoint == null) {
            return false;
        }
        if (Math.abs(weatherPoint.timestamp - now) > ONE_HOUR_MILLIS) {
            return false;
        }
        return true;
    }

    /**
     * 仅进行天气预警
     */
    public WarningInfo getWarningAt(Point point) {
        // Status 1 waits, status 2 retries, and a finished entry returns its warning, which may be
        // null. Warnings have no expiry and are requested again only after a failure.
        synchronized (lock) {
            RouteCityWeather weatherPoint;
            PoiCity city = CityController.CityControllerHolder.instance.getCityByPoint(point);
            if (city == null) {
                return null;
            }

            weatherPoint = warningStore.findEntry(city.getAdminCode());
            if (weatherPoint != null && weatherPoint.adminCode == city.getAdminCode()) {
                //信息请求中
                if (weatherPoint.status == 1) {
                    return null;
                }
                //信息请求失败
                if (weatherPoint.status == 2) {
                    // Unlike forecasts, no timestamp is kept for warnings.
                    weatherPoint.status = 1;
                    WeatherManager.getInstance().requestAlarmByLocation(point, city.getAdminCode());
                    return null;
                }
                //信息请求成功
                return weatherPoint.weather;
            }
            //不存在这个城市
            RouteCityWeather item = new RouteCityWeather();
            item.status = 1;
            item.adminCode = city.getAdminCode();
            item.weather = null;
            warningStore.addEntry(item);
            WeatherManager.getInstance().requestAlarmByLocation(point, city.getAdminCode());
            return null;
        }
    }

    /**
     * An invalid or null warning yields a WeatherWarning left at its defaults, with active false.
     */
    public WeatherWarning buildWarning(WarningInfo info) {
        WeatherWarning popup = new WeatherWarning();
        if (WarningInfo.isInvalid(info)) {
            return popup;
        }
        popup.updateFrom(info);
        return popup;
    }

    /**
     * Replaces any earlier pending route. Null or empty input is ignored and keeps the previous
     * one.
     */
    public void setRoutePoints(Point[] points) {
        synchronized (lock) {
            if (points == null || points.length <= 0) {
                return;
            }
            pendingPoints = new PointWeather[points.length];
            for (int i = 0; i < points.length; i++) {
                pendingPoints[i] = new PointWeather();
                // Each point is copied into a new Point.
                pendingPoints[i].point = points[i] == null ? null : new Point(points[i].x, points[i].y);
                if (points[i] != null) {
                    PoiCity city = CityController.CityControllerHolder.instance.getCityByPoint(points[i]);
                    if (city == null) {
                        // A point outside any city is ready at once, with no weather.
                        pendingPoints[i].ready = true;
                    } else {
                        pendingPoints[i].cityCode = city.getAdminCode();
                        // getWeatherAt takes the same lock again, which Java monitors allow. It
                        // may start a request whose reply completes this point in onForecast.
                        WeatherInfo weather = getWeatherAt(points[i]);
                        pendingPoints[i].weather = weather;
                        // 从本地区或缓存获取天气
                        if (weather == null) {
                            //此时返回null，说明请求中或者把请求发出去了；请求已完成（无天气）的下面标为就绪
                            pendingPoints[i].ready = false;
                            for (int j = 0; j < cityStates.size(); j++) {
                                CityWeatherState weatherPoint = cityStates.get(j);
                                // 找到城市，并请求完成
                                if (weatherPoint.adminCode == city.getAdminCode()) {
                                    // A status 0 entry here holds a fresh empty reply that
                                    // getWeatherAt will not re-request within the hour, so the
                                    // point must not wait on it.
                                    if (weatherPoint.status == 0) {
                                        pendingPoints[i].ready = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            pendingPoints[i].ready = true;
                        }
                    }
                }
            }
            // May fire the callback right away when every point was already known.
            notifyIfReady();
        }
    }

    /**
     * Requires pendingPoints to be non-null, which both callers check or set first. Without a
     * callback the points stay pending, and a later reply checks again.
     */
    private void notifyIfReady() {
        boolean ready = true;
        for (int i = 0; i < pendingPoints.length; i++) {
            if (!pendingPoints[i].ready) {
                ready = false;
                break;
            }
        }
        if (ready) {
            if (callback != null) {
                callback.onReady(pendingPoints);
                // Clearing after delivery keeps later replies from reporting the same route again.
                pendingPoints = null;
            }
        }
    }

    /**
     * Set this before setRoutePoints: a route whose points are all ready at once is reported only
     * if a callback exists.
     */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public interface Callback2 {
        public void onReady(PointWeather[] points);
    }

    /**
     * 查询天气
     */
    public class PointWeather {
        /**
         * True once the point's weather is known or its city was not found.
         */
        public boolean ready;
        public Point point;
        /**
         * Admin code of the point's city, matched against forecast replies.
         */
        public int cityCode;
        public WeatherInfo weather;
    }

    /**
     * 根据天气获取天气图标
     */
    public static int getWeatherIcon(PointWeather weather) {
        // Codes 0 to 33, 49 and 53 to 58 map to the drawable with the same number. Null input and
        // any other code get the 99 drawable.
        if (weather == null || weather.weather == null)
            return R.drawable.fdnavi_ic_route_weather_99;

        if (weather.weather.weatherCode == 0)
            return R.drawable.fdnavi_ic_route_weather_0;
        else if (weather.weather.weatherCode == 1)
            return R.drawable.fdnavi_ic_route_weather_1;
        else if (weather.weather.weatherCode == 2)
            return R.drawable.fdnavi_ic_route_weather_2;
        else if (weather.weather.weatherCode == 3)
            return R.drawable.fdnavi_ic_route_weather_3;
        else if (weather.weather.weatherCode == 4)
            return R.drawable.fdnavi_ic_route_weather_4;
        else if (weather.weather.weatherCode == 5)
            return R.drawable.fdnavi_ic_route_weather_5;
        else if (weather.weather.weatherCode == 6)
            return R.drawable.fdnavi_ic_route_weather_6;
        else if (weather.weather.weatherCode == 7)
            return R.drawable.fdnavi_ic_route_weather_7;
        else if (weather.weather.weatherCode == 8)
            return R.drawable.fdnavi_ic_route_weather_8;
        else if (weather.weather.weatherCode == 9)
            return R.drawable.fdnavi_ic_route_weather_9;
        else if (weather.weather.weatherCode == 10)
            return R.drawable.fdnavi_ic_route_weather_10;
        else if (weather.weather.weatherCode == 11)
            return R.drawable.fdnavi_ic_route_weather_11;
        else if (weather.weather.weatherCode == 12)
            return R.drawable.fdnavi_ic_route_weather_12;
        else if (weather.weather.weatherCode == 13)
            return R.drawable.fdnavi_ic_route_weather_13;
        else if (weather.weather.weatherCode == 14)
            return R.drawable.fdnavi_ic_route_weather_14;
        else if (weather.weather.weatherCode == 15)
            return R.drawable.fdnavi_ic_route_weather_15;
        else if (weather.weather.weatherCode == 16)
            return R.drawable.fdnavi_ic_route_weather_16;
        else if (weather.weather.weatherCode == 17)
            return R.drawable.fdnavi_ic_route_weather_17;
        else if (weather.weather.weatherCode == 18)
            return R.drawable.fdnavi_ic_route_weather_18;
        else if (weather.weather.weatherCode == 19)
            return R.drawable.fdnavi_ic_route_weather_19;
        else if (weather.weather.weatherCode == 20)
            return R.drawable.fdnavi_ic_route_weather_20;
        else if (weather.weather.weatherCode == 21)
            return R.drawable.fdnavi_ic_route_weather_21;
        else if (weather.weather.weatherCode == 22)
            return R.drawable.fdnavi_ic_route_weather_22;
        else if (weather.weather.weatherCode == 23)
            return R.drawable.fdnavi_ic_route_weather_23;
        else if (weather.weather.weatherCode == 24)
            return R.drawable.fdnavi_ic_route_weather_24;
        else if (weather.weather.weatherCode == 25)
            return R.drawable.fdnavi_ic_route_weather_25;
        else if (weather.weather.weatherCode == 26)
            return R.drawable.fdnavi_ic_route_weather_26;
        else if (weather.weather.weatherCode == 27)
            return R.drawable.fdnavi_ic_route_weather_27;
        else if (weather.weather.weatherCode == 28)
            return R.drawable.fdnavi_ic_route_weather_28;
        else if (weather.weather.weatherCode == 29)
            return R.drawable.fdnavi_ic_route_weather_29;
        else if (weather.weather.weatherCode == 30)
            return R.drawable.fdnavi_ic_route_weather_30;
        else if (weather.weather.weatherCode == 31)
            return R.drawable.fdnavi_ic_route_weather_31;
        else if (weather.weather.weatherCode == 32)
            return R.drawable.fdnavi_ic_route_weather_32;
        else if (weather.weather.weatherCode == 33)
            return R.drawable.fdnavi_ic_route_weather_33;
        else if (weather.weather.weatherCode == 49)
            return R.drawable.fdnavi_ic_route_weather_49;
        else if (weather.weather.weatherCode == 53)
            return R.drawable.fdnavi_ic_route_weather_53;
        else if (weather.weather.weatherCode == 54)
            return R.drawable.fdnavi_ic_route_weather_54;
        else if (weather.weather.weatherCode == 55)
            return R.drawable.fdnavi_ic_route_weather_55;
        else if (weather.weather.weatherCode == 56)
            return R.drawable.fdnavi_ic_route_weather_56;
        else if (weather.weather.weatherCode == 57)
            return R.drawable.fdnavi_ic_route_weather_57;
        else if (weather.weather.weatherCode == 58)
            return R.drawable.fdnavi_ic_route_weather_58;
        else
            return R.drawable.fdnavi_ic_route_weather_99;
    }
}
