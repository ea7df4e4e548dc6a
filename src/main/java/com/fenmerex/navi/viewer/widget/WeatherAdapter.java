/*
 * Binds hourly weather records to list rows, each with a time label, an icon and a temperature. A
 * record's text field holds the hour as yyyyMMddHH, start is the value passed to WeatherManager
 * for the icon, and end is the temperature. startTime and endTime, in yyyyMMddHH:mm form, must be
 * set before any row is bound. bindWeather parses both on every row to choose between the night
 * and the current icon.
 */
package com.fenmerex.navi.viewer.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.util.table.TextRecord;
import com.fenmerex.navi.util.weather.WeatherManager;
import com.ellaza.android.mapbarmap.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WeatherAdapter extends BaseQuickAdapter<TextRecord, BaseViewHolder> {

    boolean enabled = false;
    private String startTime;
    private String endTime;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TextRecord textRecord) {
        bindWeather(baseViewHolder, textRecord);
    }

    public WeatherAdapter(List<TextRecord> data) {
        super(R.layout.fdnavi_fditem_map_weather_info, data);
    }


    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    protected void bindWeather(final BaseViewHolder holder, TextRecord  weatherForecast15DItem) {

        SimpleDateFormat sdf_yyyyMMddHH = new SimpleDateFormat("yyyyMMddHH");
        SimpleDateFormat sdf_HHmm = new SimpleDateFormat("HH:mm");
        // Matches the startTime and endTime strings: a ten-digit hour followed by a colon and
        // minutes.
        SimpleDateFormat sdf_yyyyMMddHHmm = new SimpleDateFormat("yyyyMMddHH:mm");

        Date date = null;
        try {
            date = sdf_yyyyMMddHH.parse(weatherForecast15DItem.text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String time = null;
        // The first adapter position shows a fixed label instead of a clock time. Other rows show
        // the parsed hour as HH:mm, so a text ending in 14 shows 14:00.
        if(holder.getAdapterPosition()== 0 ){
            time= "现在";
        }else {
            time = sdf_HHmm.format(date);
        }
        holder.setText(R.id.txt_time,time);

        Date dateStart = null;
        Date dateEnd = null;
        try {
            dateStart = sdf_yyyyMMddHHmm.parse(startTime);
            dateEnd = sdf_yyyyMMddHHmm.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The night icon is chosen only when the record's hour is earlier than startTime and later
        // than endTime, which can only hold when endTime is before startTime. In every other case
        // the current icon is used.
        if (date.getTime() < dateStart.getTime() && date.getTime() > dateEnd.getTime()) {
            holder.setBackgroundRes(R.id.img_weather, WeatherManager.getInstance().getNightIcon(weatherForecast15DItem.start));
        } else {
            holder.setBackgroundRes(R.id.img_weather, WeatherManager.getInstance().getCurrentIcon(weatherForecast15DItem.start));
        }

        // The end field is shown as-is with a degree sign appended.
        holder.setText(R.id.txt_temperature, weatherForecast15DItem.end +"°");

    }


}
