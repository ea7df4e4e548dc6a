/*
 * Same setup as FdUserApiClient, with base SERVER_BASE_URL plus "/v1/", Gson and the default
 * OkHttp client. It is its own singleton with a separate Retrofit instance and FdUserApi proxy.
 * Any exception during building leaves api null, which getApi then returns.
 */
package com.fenmerex.navi.api;

import com.ellaza.android.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FdUserApiClientSecondary {
    private  static final  FdUserApiClientSecondary instance = new FdUserApiClientSecondary();
    public FdUserApi api;
    private static FdUserApiClientSecondary getInstance(){
        return instance;
    }
    public  static  FdUserApi getApi(){
        return getInstance().api;
    }
    public FdUserApiClientSecondary(){
        try {
            api = new Retrofit.Builder()
                    .baseUrl(AppConstants.SERVER_BASE_URL+"/v1/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(FdUserApi.class);
        }catch (IllegalArgumentException e1){
            api = null;
        }catch (Exception e){
            api = null;
        }
    }
}
