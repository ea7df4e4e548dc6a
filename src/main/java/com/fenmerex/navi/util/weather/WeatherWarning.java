/*
 * Turns a WarningInfo into popup text: the title joins the warning title, level name and colour
 * name with a suffix, and the content becomes warningTime. Null clears active.
 */
package com.fenmerex.navi.util.weather;

import com.fenmerex.navi.util.table.WeatherTable;

public class WeatherWarning {
    public String warningTitle;
    public String warningTime;
    public boolean active;

    public void updateFrom(WarningInfo info) {
        if (info != null) {
            active = true;
            warningTitle = info.title
                    + WeatherTable.getWeatherName(info.level)
                    + WeatherTable.getColorName(info.color)
                    + "预警!";
            warningTime = info.content;
        } else {
            active = false;
        }
    }
}
