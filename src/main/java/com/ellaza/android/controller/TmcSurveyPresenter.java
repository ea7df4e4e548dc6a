/*
 * Caches what TmcCityManager delivers, namely a board bitmap with its time and source, and a city
 * list with its groupings, then signals the rest of the app through EventManager ids.
 * requestSurvey starts a board fetch, and one shared listener stores each result in fields that
 * the getters read. A loaded board posts 100220, and the two recognised errors post 100221 or
 * 100222. Before any callback has arrived, every getter returns null.
 */
package com.ellaza.android.controller;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.ellaza.android.manager.TmcCityManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.query.bean.PoiCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车行天下的业务处理类；
 *
 * @see TmcCityManager
 */
public class TmcSurveyPresenter {

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getTime() {
        return time;
    }

    public String getSource() {
        return source;
    }

    public ArrayList<PoiCity> getCities() {
        return cities;
    }

    public HashMap<PoiCity, List<PoiCity>> getCityGroups() {
        return cityGroups;
    }

    private Bitmap bitmap;
    private String time;
    private String source;
    private ArrayList<PoiCity> cities;
    private HashMap<PoiCity, List<PoiCity>> cityGroups;

    public static final class TmcSurveyHolder{

        /**
         * Lazily created on first access to the holder class, with the JVM's class initialization
         * guaranteeing a single instance.
         */
        public static final TmcSurveyPresenter INSTANCE = new TmcSurveyPresenter();
    }

    /**
     * One listener serves every request, so each callback overwrites the fields that the getters
     * return.
     */
    private TmcCityManager.TmcCityListener listener = new TmcCityManager.TmcCityListener() {
        @Override
        public void onBoardLoaded(Bitmap bitmap, String time, String source) {
            TmcSurveyPresenter.this.bitmap = bitmap;
            // Keeps the last four characters and puts a colon after the first two: a time ending
            // in "1430" becomes "14:30". A time shorter than four characters throws
            // StringIndexOutOfBoundsException.
            StringBuilder sb = new StringBuilder(time.substring(time.length() - 4, time.length()));
            sb.insert(2,":");
            TmcSurveyPresenter.this.time = sb.toString();
            TmcSurveyPresenter.this.source = source;
            // The event is posted after all three fields are set, so handlers that call the
            // getters see the new board.
            EventManager.getInstance().sendToCycle(100220);
        }

        @Override
        public void onCityListLoaded(ArrayList<PoiCity> list,
                                     HashMap<PoiCity, List<PoiCity>> groups) {
            TmcSurveyPresenter.this.cities = list;
            TmcSurveyPresenter.this.cityGroups = groups;
            // This loop only logs each city and its group. A null list from the manager throws
            // NullPointerException here.
            for (int i = 0; i < cities.size(); i++) {
                if (Log.isLoggable(LogTag.TMCSURVEY, Log.DEBUG)) {
                    Log.d(LogTag.TMCSURVEY, " -->> " + cities.get(i));
                }
                if (Log.isLoggable(LogTag.TMCSURVEY, Log.DEBUG)) {
                    Log.d(LogTag.TMCSURVEY, " -->> " + cityGroups.get(cities.get(i)));
                }
            }
        }

        @Override
        public void onError(String error) {
            if(error == "unknww_city"){
                EventManager.getInstance().sendToCycle(100221);
            }else if(error == "net_error"){
                EventManager.getInstance().sendToCycle(100222);
            }
        }
    };

    /**
     * 获取看板和时间，
     *
     * @param cityCode 传入的城市
     * @param width 图片的宽
     * @param height 图片的高
     */
    public void requestSurvey( @NonNull String cityCode,  @NonNull int width,@NonNull int height) {
        // Results arrive asynchronously through the shared listener, and nothing here is returned
        // directly.
        TmcCityManager.InstanceHolder.INSTANCE.fetchCityBoard(listener, cityCode, width, height);
    }

    public void unregisterListener() {
        TmcCityManager.InstanceHolder.INSTANCE.fetchCityList(listener);
    }

}
