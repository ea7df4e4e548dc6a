/*
 * Creates the single TruckApi proxy on first use of the class. Its OkHttp client logs full bodies,
 * adds AuthHeaderInterceptor's headers, feeds Stetho and times out after 10 seconds on read,
 * connect and write. The base URL is read only once, so FDNaviController's naviUrl must be set
 * before this class is first touched. Any build error leaves truckApi null for getApi to return.
 */
package com.fenmerex.navi.api;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.fenmerex.sdk.FDNaviController;
import com.ellaza.android.AppConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TruckApiClient {
    private  static final  TruckApiClient instance = new TruckApiClient();
    public TruckApi truckApi;
    private static TruckApiClient getInstance(){
        return instance;
    }
    public  static TruckApi getApi(){
        return getInstance().truckApi;
    }
    public TruckApiClient(){
        try {
            OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

            HttpLoggingInterceptor networkInterceptor = new HttpLoggingInterceptor();
            networkInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // Application interceptors run in the order added, so the logger sees the request
            // before AuthHeaderInterceptor adds its headers. Stetho, as a network interceptor,
            // sees the final request.
            okBuilder
                    .addInterceptor(networkInterceptor)
                    .addInterceptor(new AuthHeaderInterceptor())
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    ;


            OkHttpClient okHttpClient = okBuilder.build();

            // A null or empty naviUrl falls back to UAT_API_URL; Retrofit throws
            // IllegalArgumentException if the chosen URL does not end in a slash.
            truckApi = new Retrofit.Builder()
                    .baseUrl(TextUtils.isEmpty(FDNaviController.getInstance().naviUrl)?AppConstants.UAT_API_URL:FDNaviController.getInstance().naviUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build()
                    .create(TruckApi.class);
        }catch (IllegalArgumentException e1){
            Log.e("ztt",e1.toString());
            truckApi= null;
        }catch (Exception e){
            truckApi = null;
        }
    }
}
