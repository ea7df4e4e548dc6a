package com.fenmerex.navi.api;

import com.fenmerex.navi.model.CommonUserInputModel;
import com.fenmerex.navi.model.MapBarBaseModel;
import com.fenmerex.navi.model.MapBarUserInfoModel;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 账号（passport）服务：登录、验证码、密码。基地址以 "/passport/" 结尾，路径须为相对路径。
 */
public interface PassportApi {

    @POST("login")
    Call<MapBarUserInfoModel> login(@Body CommonUserInputModel input);

    @POST("loginByPassword")
    Call<MapBarUserInfoModel> loginByPassword(@Body CommonUserInputModel input);

    @POST("loginBySms")
    Call<MapBarUserInfoModel> loginBySms(@Body CommonUserInputModel input);

    @GET("verifyCode")
    Call<ResponseBody> getVerifyCode(@Query("type") String type, @Query("mobile") String mobile, @Query("product") String product);

    @POST("checkVerifyCode")
    Call<MapBarBaseModel> checkVerifyCode(@Body CommonUserInputModel input);

    @POST("resendCode")
    Call<MapBarBaseModel> resendCode(@Body CommonUserInputModel input);

    @GET("checkMobileBound")
    Call<MapBarBaseModel> checkMobileBound(@Query("mobile") String mobile);

    @POST("sendCaptcha")
    Call<MapBarBaseModel> sendCaptcha(@Body CommonUserInputModel input);

    @POST("verifySmsCode")
    Call<MapBarBaseModel> verifySmsCode(@Body CommonUserInputModel input);

    @POST("resetPassword")
    Call<MapBarBaseModel> resetPassword(@Body CommonUserInputModel input);

    @POST("changePassword")
    Call<MapBarUserInfoModel> changePassword(@Body CommonUserInputModel input, @Header("token") String token);
}
