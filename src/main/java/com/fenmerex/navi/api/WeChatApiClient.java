/*
 * Holds one WeChatApi proxy built when the class loads, with Gson conversion and a base of
 * WEIXIN_API_URL plus a trailing slash, so paths such as cgi-bin/token resolve beneath it. If
 * building throws, api stays null and getApi returns null.
 */
package com.fenmerex.navi.api;

import com.ellaza.android.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WeChatApiClient {
    private  static final  WeChatApiClient instance = new WeChatApiClient();
    public WeChatApi api;
    private static WeChatApiClient getInstance(){
        return instance;
    }
    public  static WeChatApi getApi(){
        return getInstance().api;
    }
    public WeChatApiClient(){
        try {
            api = new Retrofit.Builder()
                    .baseUrl(AppConstants.WEIXIN_API_URL+"/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(WeChatApi.class);
        }catch (IllegalArgumentException e1){
            api = null;
        }catch (Exception e){
            api = null;
        }
    }
}
