/*
 * Wraps the account network requests: asking for, resending and checking verification codes
 * through the passport API, third-party login through the user API, and measuring the clock offset
 * to the server. Each method builds a Retrofit call, stores it in the inherited call field and
 * enqueues it, so a newer request replaces the reference to the previous one. Results reach the
 * caller asynchronously through its ResultCallback, except syncServerTime, which writes its result
 * into the UserSession singleton.
 */
package com.fenmerex.navi.account;

import com.fenmerex.navi.api.FdUserApiClient;
import com.fenmerex.navi.api.PassportApiClient;
import com.fenmerex.navi.api2.FDBaseCallback;
import com.fenmerex.navi.api2.MapBarCallback;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.CommonUserInputModel;
import com.fenmerex.navi.model.FDUserInfoModel;
import com.fenmerex.navi.model.MapBarBaseModel;
import com.fenmerex.navi.model.ServerTimeModel;
import com.fenmerex.navi.model.SimpleUserInfo;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.utils.ViewerRequestHolder;
import com.google.gson.Gson;
import com.ellaza.android.AppConstants;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class AccountApi extends ViewerRequestHolder {
    /**
     * Values for the type argument of requestCode and resendCode; TYPE_REGISTER_ALT carries the
     * same string as TYPE_REGISTER, so the server receives identical requests for both.
     */
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_FIND_PASSWORD = "findPassword";
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_REGISTER_ALT = "register";
    public static final String TYPE_RESENT_REGISTER = "resentRegister";
    public static final String TYPE_QUICK_LOGIN = "quickLogin";

    /**
     * Asks the passport API to send a code of the given type to the mobile number, tagged with the
     * product name. onComplete gets whatever body the base callback parsed, with no status check,
     * so it may be null. Only a transport failure reaches onFail, and then always with null.
     */
    public void requestCode(String type, String mobile, final ResultCallback callback) {
        call = PassportApiClient.getApi().getVerifyCode(type, mobile, AppConstants.getProductName());
        call.enqueue(new MapBarCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                callback.onComplete(data);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callback.onFail(null);
            }
        });
    }

    /**
     * Sends the three inputs and the product name to the passport API's code check. Only a parsed
     * body with code 200 counts as success. A missing body or any other code goes to onFail with
     * null, so the caller never sees the server's error body.
     */
    public void register(String loginName, String identifyingCode, String password, final ResultCallback callback) {
        CommonUserInputModel userInput = new CommonUserInputModel();
        userInput.setType(loginName);
        userInput.setIdentifier(identifyingCode);
        userInput.setVerifyCode(password);
        userInput.setProduct(AppConstants.getProductName());
        call = PassportApiClient.getApi().checkVerifyCode(userInput);
        call.enqueue(new MapBarCallback<MapBarBaseModel>() {
            @Override
            public void onResponse(Call<MapBarBaseModel> call, Response<MapBarBaseModel> response) {
                super.onResponse(call, response);
                if (data != null && data.getCode() == 200) {
                    callback.onComplete(data);
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<MapBarBaseModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callback.onFail(null);
            }
        });
    }

    /**
     * Adds a captcha to the type and mobile. Like requestCode, it forwards the response body to
     * onComplete without checking it.
     */
    public void resendCode(String type, String mobile, String captcha, final ResultCallback callback) {
        CommonUserInputModel userInput = new CommonUserInputModel();
        userInput.setType(type);
        userInput.setMobile(mobile);
        userInput.setCaptcha(captcha);
        userInput.setProduct(AppConstants.getProductName());
        call = PassportApiClient.getApi().resendCode(userInput);
        call.enqueue(new MapBarCallback<MapBarBaseModel>() {
            @Override
            public void onResponse(Call<MapBarBaseModel> call, Response<MapBarBaseModel> response) {
                super.onResponse(call, response);
                callback.onComplete(data);
            }

            @Override
            public void onFailure(Call<MapBarBaseModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callback.onFail(null);
            }
        });
    }

    /**
     * 登录
     */
    public void thirdPartyLogin(String type, String account, SimpleUserInfo.InfoBean user_info, final ResultCallback callback) {
        // One timestamp string is both sent and used to sign the request path, so the two always
        // match within a request.
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String signedUrl = UserDataUtil.signApiUrl("/user/auth/thirdpartylogin", timestamp);


        // The optional profile is sent as a JSON string. With no profile an empty string is sent,
        // and the field is not left out.
        String info = "";
        if (user_info != null) {
            info = (new Gson()).toJson(user_info);
        }
        call = FdUserApiClient.getApi().thirdPartyLogin(AppConstants.getAppId(), timestamp, signedUrl, type, account, info);
        call.enqueue(new FDBaseCallback<FDUserInfoModel>() {
            @Override
            public void onResponse(Call<FDUserInfoModel> call, Response<FDUserInfoModel> response) {
                super.onResponse(call, response);
                // Success needs code 0, unlike the 200 checked for the passport API, plus non-null
                // data and user info. Otherwise the body goes to onFail, possibly null or partial,
                // so the caller can still read what the server returned.
                if (data != null && data.getCode() == 0 && data.getData() != null
                        && data.getData().getUserInfo() != null) {
                    callback.onComplete(data);
                } else {
                    callback.onFail(data);
                }
            }

            @Override
            public void onFailure(Call<FDUserInfoModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                // On a transport failure data is passed as well, and it may be null here.
                callback.onFail(data);
            }
        });
    }

    public void syncServerTime() {
        call = FdUserApiClient.getApi().getServerTimestamp();
        call.enqueue(new FDBaseCallback<ServerTimeModel>() {
            @Override
            public void onResponse(Call<ServerTimeModel> call, Response<ServerTimeModel> response) {
                super.onResponse(call, response);
                // A missing body or a zero server time is ignored, and the previous offset stays.
                // The offset is local seconds minus server seconds: local 1700 and server 1690
                // give 10.
                if (data != null && data.getData() != 0) {
                    UserSession.getInstance().setTimeDifference(
                            System.currentTimeMillis() / 1000 - data.getData());
                }
            }

            @Override
            public void onFailure(Call<ServerTimeModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
            }
        }.setShowToast(false));
    }

}
