/*
 * Makes two HTTP requests for traffic information and reports the results through TmcCityListener.
 * fetchCityBoard asks for a city broadcast image of a given size and reads its status from the
 * ImgStatus response header. A status of 200 decodes the body into an image and passes the update
 * headers along, 6001 reports UNKNOWN_CITY, and anything else reports OTHER_ERROR. fetchCityList
 * parses a JSON array grouped by province into a province list plus a map from each province to
 * its cities, resolving names through CityManager. Both requests turn off caching and gzip before
 * executing.
 */
package com.ellaza.android.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.ellaza.android.AppConstants;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.util.MapHttpHandlerUtil;
import com.ellaza.android.util.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TMC 城市播报图及开放城市列表的请求。
 */
public class TmcCityManager {
    
    /**
     * Turns province and city names from the responses into PoiCity objects.
     */
    private CityManager cityManager = CityManager.getInstance();

    /**
     * These three values are passed to onError as identifiers, not as display text.
     */
    public static final String UNKNOWN_CITY = "unknww_city";//未知城市
    public static final String OTHER_ERROR = "other_error";//其他错误
    public static final String NET_ERROR = "net_error";//网络异常
    
    public static class InstanceHolder {

        public static final TmcCityManager INSTANCE = new TmcCityManager();
    }

    /**
     * 该接口返回的是图片流
     *
     * @param listener
     * @param cityName
     * @param height
     * @param width
     * @description 请求城市播报图
     */
    public void fetchCityBoard(@NonNull final TmcCityListener listener, @NonNull String cityName, @NonNull int height, @NonNull int width) {
        final HttpHandler httpHandler = MapHttpHandlerUtil.getMapHttpHandlerInstance();
        // The query carries the city name, the width, the height and the cached car model as the
        // ak value.
        final String urlReq = "http://traffic.example/opentsp/gis/api/tmc/cityboard?cityname=" + cityName + "&width=" + width + "&height=" + height + "&ak=" + AppConstants.cachedCarModel;
        httpHandler.setRequest(urlReq , HttpHandler.HttpRequestType.GET);
        if (Log.isLoggable(LogTag.TMCSURVEY, Log.DEBUG)) {
            Log.d(LogTag.TMCSURVEY, " -->> " + urlReq);
        }
        httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
        httpHandler.setGzip(false);
        httpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

            @Override
            public void onResponse(int code, String Header, byte[] bytes) {
                // Connectivity is checked when the response arrives, so NET_ERROR wins even if
                // some bytes came back.
                if (!NetStatusManager.getInstance().isConnected()) {
                    listener.onError(NET_ERROR);
                    return;
                }

                HttpResponse response = httpHandler.getSourceResponse();
                
                // 以 ImgStatus 头判断返回状态
                if (response == null || response.getFirstHeader("ImgStatus") == null) {
                    listener.onError(OTHER_ERROR);
                    return;
                }
                int responseCode;
                try {
                    // A non-numeric ImgStatus value is reported as OTHER_ERROR rather than thrown.
                    responseCode = Integer.parseInt(response.getFirstHeader("ImgStatus").getValue());
                } catch (NumberFormatException e) {
                    listener.onError(OTHER_ERROR);
                    return;
                }
                
                if (Log.isLoggable(LogTag.TMCSURVEY, Log.DEBUG)) {
                    Log.d(LogTag.TMCSURVEY, " responseCode-->> " + responseCode);
                }
                if (responseCode == 200) {
                    // The whole body is decoded as one image; BitmapFactory returns null if the
                    // bytes are not a decodable image.
                    Bitmap mBitmap = BitmapFactory
                        .decodeByteArray(bytes, 0, bytes.length);
                    String updateTime = response.getFirstHeader("Tmc-UpdateTime").getValue();
                    String updateRate = response.getFirstHeader("Tmc-Update-Frequency-Second").getValue();
                    if (Log.isLoggable(LogTag.TMCSURVEY, Log.DEBUG)) {
                        Log.d(LogTag.TMCSURVEY, " -->> " + "updateTime" + updateTime + " updateRate" + updateRate);
                    }
                    //将播报图片、更新时间加载到面板
                    listener.onBoardLoaded(mBitmap, updateTime, updateRate);
                } else if (responseCode == 6001) {
                    // For example, an ImgStatus of 6001 gives onError(UNKNOWN_CITY), while 500
                    // falls through to OTHER_ERROR.
                    listener.onError(UNKNOWN_CITY);
                } else {
                    listener.onError(OTHER_ERROR);
                }
            }
        });

        httpHandler.execute();
    }

    /**
     * @param listener
     * @description 请求开放城市列表
     */
    public void fetchCityList(@NonNull final TmcCityListener listener) {
        final HttpHandler httpHandler = MapHttpHandlerUtil.getMapHttpHandlerInstance();
        httpHandler.setRequest(UrlConstants.TMC_CITYLIST_URL , HttpHandler.HttpRequestType.GET);
        httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
        httpHandler.setGzip(false);
        httpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

            @Override
            public void onResponse(int code, String Header, byte[] bytes) {
                // 返回按省份分组的数组，每项含 province 及 cityData（其中每项含 cityname）
                ArrayList<PoiCity> proList = new ArrayList<PoiCity>();
                // Keys are the same province objects that are added to proList, so the list order
                // and the map lookups line up.
                HashMap<PoiCity, List<PoiCity>> cityMap = new HashMap<PoiCity, List<PoiCity>>();

                try {
                    // The body is decoded with the platform's default charset before being parsed
                    // as a JSON array.
                    JSONArray AllPro = new JSONArray(new String(bytes));
                    for (int i = 0; i < AllPro.length(); i++) {
                        JSONObject proInfo = AllPro.getJSONObject(i);
                        String province = proInfo.getString("province");
                        if (Log.isLoggable(LogTag.TMCSURVEY, Log.DEBUG)) {
                            Log.d(LogTag.TMCSURVEY, " -->> " + province);
                        }
                        // The province is added even if none of its cities resolve, so proList can
                        // hold a province with no map entry.
                        final PoiCity poiCity = cityManager.getProvinceObj(province);
                        proList.add(poiCity);
                        JSONArray CityData = proInfo.getJSONArray("cityData");
                        for (int j = 0; j < CityData.length(); j++) {
                            JSONObject cityInfo = CityData.getJSONObject(j);
                            String cityname = cityInfo.getString("cityname");
                            List<PoiCity> citypoi = cityManager.getCityObj(cityname);
                            // City names CityManager cannot resolve are skipped silently, and only
                            // the first match is used when several are returned.
                            if (citypoi.size() > 0) {

                                PoiCity city = citypoi.get(0);
                                if (Log.isLoggable(LogTag.TMCSURVEY, Log.DEBUG)) {
                                    Log.d(LogTag.TMCSURVEY, " citypoi-->> " + city.toString());
                                }

                                // The list is created on a province's first resolved city; later
                                // cities of that province are appended to it.
                                List<PoiCity> cityList = cityMap.get(poiCity);
                                if (cityList == null) {
                                    cityList = new ArrayList<PoiCity>();
                                    cityList.add(city);
                                    cityMap.put(poiCity, cityList);
                                } else {
                                    cityList.add(city);
                                    cityMap.put(poiCity, cityList);
                                }

                                if (Log.isLoggable(LogTag.TMCSURVEY, Log.DEBUG)) {
                                    Log.d(LogTag.TMCSURVEY, " -->> " + cityname);
                                }
                            }
                        }
                    }
                    // 把解析结果交给面板，供其内部刷新
                    listener.onCityListLoaded(proList, cityMap);
                } catch (Exception e) {
                    // On any parse failure the listener receives neither onCityListLoaded nor
                    // onError, so callers get no callback at all.
                    if (Log.isLoggable(LogTag.TMCSURVEY, Log.DEBUG)) {
                        Log.d(LogTag.TMCSURVEY, " -->> " + e.toString());
                    }
                    new RuntimeException(e);
                }
            }
        });
        httpHandler.execute();
    }

    /**
     * onError receives one of the three constants above. Only fetchCityBoard calls it;
     * fetchCityList never does.
     */
    public interface TmcCityListener {

        /**
         * @param proList
         * @param cityMap
         * @description TMC开放的城市列表
         */
        void onCityListLoaded(ArrayList<PoiCity> proList, HashMap<PoiCity, List<PoiCity>> cityMap);

        /**
         * @param mBitmap
         * @param updateTime
         * @param updateRate
         * @description 播报图片及其更新时间
         */
        void onBoardLoaded(Bitmap mBitmap, String updateTime, String updateRate);

        void onError(String msg);
    }
}
