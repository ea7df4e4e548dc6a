/*
 * Keeps one warning entry per city and applies warning replies to it. updateEntry finds the entry
 * by code and stores a copy of the warning with a status. For a finished, still valid warning it
 * also sends event 100051 and adds a popup message built by WeatherManager2.
 */
package com.fenmerex.navi.util.weather;

import com.fenmerex.navi.utils.MessageManager;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.core.EventManager;

import java.util.ArrayList;
import java.util.List;

public class RouteWeatherStore {
    // 按城市保存的预警项
    public List<RouteCityWeather> entries = new ArrayList<>();

    public void addEntry(RouteCityWeather weatherPointServer) {
        entries.add(weatherPointServer);
    }

    public void updateEntry(WarningInfo warning, int code) {
        RouteCityWeather weatherPointServer;
        int queryCode = code;
        weatherPointServer = findEntry(queryCode);
        // Replies for codes with no entry are dropped. The status becomes 2 only when the device
        // is offline and no warning arrived; any other reply sets 0.
        if (weatherPointServer == null) {
            return;
        }
        //请求失败
        weatherPointServer.status = !(NetStatusManager.getInstance().isConnected()) ? (warning != null ? 0 : 2) : 0;

        if (warning != null) {
            weatherPointServer.weather = warning.copy();
        } else {
            weatherPointServer.weather = null;
        }
        //如果请求完成，那么通知回调出来
        if (weatherPointServer.status == 0) {
            // A finished reply with a null, empty, lifted or other-day warning ends here silently.
            if (WarningInfo.isInvalid(weatherPointServer.weather)) {
                return;
            }
            EventManager.getInstance().sendToCycle(100051);
            WeatherWarning popup = WeatherManager2.getInstance().buildWarning(weatherPointServer.weather);
            //添加消息和提醒
            MessageManager.getInstance().addWeatherWarningMessage(popup);
        }

    }

    /**
     * A linear search that returns the first non-null entry with the code, or null when none
     * matches.
     */
    public RouteCityWeather findEntry(int code) {
        for (int index = 0; index < entries.size(); index++) {
            RouteCityWeather weatherPointServer = entries.get(index);
            if (weatherPointServer != null && weatherPointServer.adminCode == code) {
                return weatherPointServer;
            }
        }
        return null;
    }
}
