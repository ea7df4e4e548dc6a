/*
 * Tracks one adminCode's warning request status and its latest warning.
 */
package com.fenmerex.navi.util.weather;

public class RouteCityWeather {
    // 0=请求结束，1=请求中，2=请求失败
    public int status;
    public int adminCode;
    public WarningInfo weather;
}
