/*
 * Holds one FdUserApi proxy, built eagerly when the class loads, using Retrofit's default client
 * and Gson conversion. The base is SERVER_BASE_URL plus "/v1/", so a path such as
 * client/checkAppVersion resolves under v1. If building throws, getApi returns null, so callers
 * must check.
 */
package com.fenmerex.navi.api;

import com.ellaza.android.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FdUserApiClient {
    private  static final  FdUserApiClient instance = new FdUserApiClient();
    public FdUserApi api;
    private static FdUserApiClient getInstance(){
        return instance;
    }
    public  static  FdUserApi getApi(){
        return getInstance().api;
    }
    public FdUserApiClient(){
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
