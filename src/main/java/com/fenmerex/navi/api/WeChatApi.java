/*
 * Declares calls to the WeChat HTTP API, resolved against WeChatApiClient's base URL. Two calls
 * fetch a WeChatTokenModel, one from app credentials and one from an OAuth code. Two read a
 * WeChatUserModel from an access token and openid, so a token call has to come first. All are GETs
 * with every value, the secret included, in the query string.
 */
package com.fenmerex.navi.api;

import com.fenmerex.navi.model.WeChatTokenModel;
import com.fenmerex.navi.model.WeChatUserModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface WeChatApi {
   //access_token
    @GET("cgi-bin/token")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<WeChatTokenModel> getAccessToken(@Query("grant_type") String grant_type,  @Query("appid") String appid,@Query("secret")String secret);

    //用户信息
    @GET("cgi-bin/user/info")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<WeChatUserModel> getWeChatUserProfile(@Query("access_token") String access_token, @Query("openid") String openid);

    /**
     * Argument order differs from getAccessToken: grant_type comes last here.
     */
    @GET("sns/oauth2/access_token")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<WeChatTokenModel> getOAuthAccessToken(@Query("appid") String appid,@Query("secret") String secret,@Query("code") String code, @Query("grant_type") String grant_type);

    @GET("sns/userinfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<WeChatUserModel> getWeChatUserInfo(@Query("access_token") String access_token, @Query("openid") String openid);

}
