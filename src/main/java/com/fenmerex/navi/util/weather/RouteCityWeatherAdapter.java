/*
 * Fills one list row per route point: the city name from cityMap, the distance and estimated time
 * to the start of that city's route segment, and a weather icon with a text. Distance and time are
 * measured on the route selected in RouteManager against NaviSession's travelled distance, so
 * nothing is bound while route or navigation data is missing.
 */
package com.fenmerex.navi.util.weather;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.util.TimeUtils;
import com.ellaza.navi.NaviSession;
import com.ellaza.navi.NaviSessionData;
import com.ellaza.navi.RouteBase;

import java.util.LinkedHashMap;
import java.util.List;

public class RouteCityWeatherAdapter extends BaseQuickAdapter {
    private List<WeatherManager2.PointWeather> points;
    //城市列表
    LinkedHashMap<Integer, PoiCity> cityMap = new LinkedHashMap<>();
    //城市比较点所在的segment
    LinkedHashMap<Integer, Integer> segmentIndexMap = new LinkedHashMap<>();

    public RouteCityWeatherAdapter(List<WeatherManager2.PointWeather> points, LinkedHashMap<Integer, PoiCity> cityMap, LinkedHashMap<Integer, Integer> segmentIndexMap) {
        super(R.layout.fdnavi_fditem_route_city_weather, points);
        this.points = points;
        this.cityMap = cityMap;
        this.segmentIndexMap = segmentIndexMap;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        renderItem(holder, (WeatherManager2.PointWeather) item);
    }

    protected void renderItem(BaseViewHolder holder, WeatherManager2.PointWeather pw) {
        PoiCity city = cityMap.get(pw.cityCode);
        // Every pw.cityCode needs an entry in segmentIndexMap, because the Integer is unboxed into
        // an int here.
        int segmentIndex = segmentIndexMap.get(pw.cityCode);
        RouteInfo[] info = NaviController.Holder.INSTANCE.getRouteInfos();
        // Without route infos, navigation data or a route base, the method returns early and the
        // row is left unbound.
        if (info == null) {

            return;
        }
        //需要考虑用户选中的是第几条路线的
        int pathIndex = RouteManager.getInstance().getSelectedIndex();
        NaviSessionData dataObj = NaviSession.getInstance().getNaviData();
        if (dataObj == null) {

            return;
        }
        // The selected index picks which computed route the distance and time are measured along.
        RouteBase routeBase = info[pathIndex].getRouteBase();
        if (routeBase == null) {

            return;
        }
        // The distance is the segment's start minus what has been travelled, for example 12000 -
        // 5000 = 7000. Zero or negative means the city's segment has been reached, and the row
        // shows it as passed.
        int distance = (routeBase.getSegmentStartDistance(segmentIndex) - dataObj.travelledDistance);
        // The duration is estimated over the same range, from the travelled distance to the
        // segment start.
        int duration = routeBase.calculateEstimatedTimeInDistanceRange(dataObj.travelledDistance, routeBase.getSegmentStartDistance(segmentIndex));
        //城市名称
        if (city != null) {
            holder.setText(R.id.tv_city_name, city.getName());
        }
        holder.setText(R.id.tv_distance, distance > 0 ? ("剩余" + GISUtils.formatDistance(distance, GISUtils.DistanceUnit.CN, false)) : "已经过");

        String text = "到达约" + TimeUtils.formatDuration(duration);
        int orange = Color.parseColor("#FFA633");
        SpannableString s = new SpannableString(text);
        // The span starts at index 3, just after the three-character prefix, so only the formatted
        // duration is coloured.
        s.setSpan(new ForegroundColorSpan(orange), 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_time, s);
        if (pw.weather == null) {
            holder.setGone(R.id.iv_weather, true);
            holder.setGone(R.id.tv_tem, true);
            // getWeatherIcon returns its fallback icon when pw.weather is null, and the text reads
            // unknown.
            holder.setImageResource(R.id.iv_weather, WeatherManager2.getWeatherIcon(pw));
            holder.setText(R.id.tv_tem, "未知");
        } else {
            holder.setGone(R.id.iv_weather, true);
            holder.setGone(R.id.tv_tem, true);
            holder.setImageResource(R.id.iv_weather, WeatherManager2.getWeatherIcon(pw));
            holder.setText(R.id.tv_tem, pw.weather.humidity + "℃");
        }
    }
}
