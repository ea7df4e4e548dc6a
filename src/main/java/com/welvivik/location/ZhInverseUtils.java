/*
 * Sends one HTTP request to a reverse geocoding service for a latitude and longitude, both in
 * coordinate system 02, and hands the JSON body, parsed by Gson, to the caller's callback. A
 * transport failure and a non-success status code both end in onFailure.
 */
package com.welvivik.location;

import com.welvivik.location.bean.InverseLocationBean;
import com.welvivik.location.utils.QueryParameterBuilder;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * desc : 终端经纬度反向编码
 */


public  class ZhInverseUtils {


    private static final String TAG = "ZhInverseUtils";

    private static final String INVERSE_AK ="YOUR_INVERSE_AK";

    private ZhInverseUtils(){}



    /**
     * 经纬度反向编码，输入输出坐标系均为 02
     * @param lat
     * @param lng
     */
    public static void inverse(double lat,double lng,final ZhInverseCallback commonCallback){
        // Coordinates become query strings by string concatenation, so 39.9 is sent as "39.9"; the
        // input and output systems are both "02".
        String url = new QueryParameterBuilder()
                .URL("http://wedrive.ellaza.com/opentsp/gis/api/inverse")
                .put("lat", "" + lat)
                .put("lon", "" + lng)
                .put("ak", INVERSE_AK)
                .put("inGb", "02")
                .put("outGb", "02")
                .put("zoom", "11")
                .put("resType", "json")
                .put("road", "1")
                .build();

        // A new OkHttpClient is made for each call; enqueue returns at once, and the callbacks
        // below run later on OkHttp's background thread, not the caller's.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure( Call call, IOException e) {
                if( null!=commonCallback){
                    commonCallback.onFailure();
                }
            }
            @Override
            public void onResponse( Call call,  Response response) {

                try {
                if(response.isSuccessful()){
                    Reader reader=response.body().charStream();
                    if( null!=commonCallback){
                        InverseLocationBean locationBean=new Gson().fromJson(reader,InverseLocationBean.class);
                        commonCallback.onSuccess(locationBean);
                    }
                }else{
                    if( null!=commonCallback){
                        commonCallback.onFailure();
                    }
                }
                } finally {
                    response.close();
                }

            }
        });

    }






}
