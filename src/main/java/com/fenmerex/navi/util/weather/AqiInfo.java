package com.fenmerex.navi.util.weather;

/**
 * 空气质量：AQI、PM2.5 与 PM10
 */
public class AqiInfo {
    public int aqi;
    public int pm25;
    public int pm10;
}
