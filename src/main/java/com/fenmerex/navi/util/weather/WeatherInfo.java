/*
 * Holds one city's forecast: current conditions, min/max temperatures, index and AQI objects, four
 * hourly records and an optional daily list. copy produces the snapshot that WeatherManager2 keeps
 * in its cache. Hourly and daily records are copied one by one, while the other fields are copied
 * as values or shared references.
 */
package com.fenmerex.navi.util.weather;

import com.fenmerex.navi.util.table.StatsRecord;
import com.fenmerex.navi.util.table.TextRecord;

public class WeatherInfo implements Cloneable {
    public String cityName;
    public int temperature;
    public String publishTime;
    public String windDirection;
    public String windPower;
    public int weatherCode;
    public int humidity;
    public int pressure;
    public int visibility;
    public int maxTemp;
    public int minTemp;
    public String sunrise;
    public String sunset;
    public int feelsLike;
    public String description;
    public String icon;
    public String uvText;
    public String airText;
    public String tip;
    public IndexInfo indexInfo = new IndexInfo();
    public AqiInfo aqiInfo = new AqiInfo();
    public StatsRecord[] hourly = new StatsRecord[4];
    public TextRecord[] daily;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Filling all four hourly slots lets copy call copy on each one without a null check.
     */
    public WeatherInfo() {
        for (int index = 0; index < 4; index++) {
            hourly[index] = new StatsRecord();
        }
    }

    protected WeatherInfo copy() {
        WeatherInfo cloned = null;
        try {
            cloned = (WeatherInfo) super.clone();
            cloned.cityName = this.cityName;
            cloned.temperature = this.temperature;
            cloned.publishTime = this.publishTime;
            cloned.windDirection = this.windDirection;
            cloned.windPower = this.windPower;
            cloned.weatherCode = this.weatherCode;
            cloned.humidity = this.humidity;
            cloned.pressure = this.pressure;
            cloned.visibility = this.visibility;
            cloned.sunrise = this.sunrise;
            cloned.sunset = this.sunset;
            cloned.uvText = this.uvText;
            cloned.airText = this.airText;
            cloned.tip = this.tip;
            // These two objects are shared, so a change made through the copy shows in the source.
            cloned.indexInfo = this.indexInfo;
            cloned.aqiInfo = this.aqiInfo;
            cloned.feelsLike = this.feelsLike;
            cloned.description = this.description;
            cloned.icon = this.icon;
            cloned.minTemp = this.minTemp;
            cloned.maxTemp = this.maxTemp;
            // copy expects hourly to hold four non-null records; a shorter array or a null slot
            // throws.
            cloned.hourly = new StatsRecord[4];
            for (int index = 0; index < 4; index++) {
                cloned.hourly[index] = this.hourly[index].copy();
            }

            // A null or empty daily keeps the reference that super.clone copied, so an empty array
            // is shared.
            if (this.daily != null && this.daily.length > 0) {
                cloned.daily = new TextRecord[this.daily.length];
                int count = 0;
                while (count < this.daily.length) {
                    cloned.daily[count] = this.daily[count].copy();
                    count++;
                }
            }
        }
        catch (CloneNotSupportedException e) {
            cloned = null;
        }
        return cloned;
    }
}
