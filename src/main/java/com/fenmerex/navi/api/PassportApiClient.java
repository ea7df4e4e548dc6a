/*
 * Builds one PassportApi proxy against WECLOUD_SERVICE_URL followed by "/passport/" when the class
 * is first used, with Gson conversion and no custom OkHttp client. A failure while building, such
 * as Retrofit rejecting the base URL, leaves api null, and getApi returns that null.
 */
package com.fenmerex.navi.api;

import com.ellaza.android.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PassportApiClient {
    private  static final  PassportApiClient instance = new PassportApiClient();
    public PassportApi api;
    private static PassportApiClient getInstance(){
        return instance;
    }
    public  static PassportApi getApi(){
        return getInstance().api;
    }
    public PassportApiClient(){
        try {
            api = new Retrofit.Builder()
                    .baseUrl(AppConstants.WECLOUD_SERVICE_URL+"/passport/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(PassportApi.class);
        }catch (IllegalArgumentException e1){
            api = null;
        }catch (Exception e){
            api = null;
        }
    }
}
