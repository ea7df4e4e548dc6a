/*
 * Cache entry for one adminCode's forecast, status and request time.
 */
package com.fenmerex.navi.util.weather;

public class CityWeatherState {
    // status 用来标记请求状态
    // 0=请求结束，1=请求中，2=请求失败
    public int status;
    public int adminCode;
    public WeatherInfo weather;
    public long timestamp = 0;
}
