/*
 * Drives the login flows, which mostly end in AccountApi.thirdPartyLogin followed by a
 * UserManager2 call that records the session. Password flows first log in at the passport service
 * and take its token; only then do they run thirdPartyLogin with type "mapbar". WeChat, device-id
 * and channel flows call thirdPartyLogin directly. The variants differ in three ways: whether they
 * report to a ResultCallback, whether UserManager2 is told to remember the login, and whether a
 * user-info bean is sent. Silent variants drop every failure.
 */
package com.fenmerex.navi.account;

import android.util.Log;

import com.fenmerex.navi.api.PassportApiClient;
import com.fenmerex.navi.api2.MapBarCallback;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.CommonUserInputModel;
import com.fenmerex.navi.model.FDUserInfoModel;
import com.fenmerex.navi.model.MapBarUserInfoModel;
import com.fenmerex.navi.model.SimpleUserInfo;
import com.fenmerex.navi.utils.UserManager2;
import com.fenmerex.navi.utils.ViewerRequestHolder;
import com.fenmerex.sdk.ChannelNameProvider;
import com.fenmerex.sdk.NaviManager;
import com.ellaza.android.AppConstants;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.account.DeviceInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManager extends ViewerRequestHolder {
    /**
     * 密码登录
     *
     * @param remember        是否记住用户名密码
     */
    public void loginWithPassword(final String username, final String password, String identifyingCode, final boolean remember, final ResultCallback callback) {
        // useDetail is set to 1 for password logins here and in the silent variants; only this
        // method also sends a captcha.
        CommonUserInputModel userInput = new CommonUserInputModel();
        userInput.setLoginName(username);
        userInput.setPassword(password);
        userInput.setUseDetail(1);
        userInput.setProduct(AppConstants.getProductName());
        userInput.setCaptcha(identifyingCode);
        call = PassportApiClient.getApi().login(userInput);
        call.enqueue(new MapBarCallback<MapBarUserInfoModel>() {

            @Override
            public void onResponse(Call<MapBarUserInfoModel> call, Response<MapBarUserInfoModel> response) {
                super.onResponse(call, response);
                // Proceeds only on code 200 with a data object, because the passport token read
                // next must be handed to UserManager2 after the second step.
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    final String token = data.getData().getToken();
                    String ext = "";
                    try {
                        ext = username.substring(7, 11);
                    } catch (Exception e) {

                    }
                    // The second step runs inside this response, so it always follows a successful
                    // passport login. It uses type "mapbar", the username as account and no
                    // user-info bean.
                    new AccountApi().thirdPartyLogin("mapbar", username, null, new ResultCallback() {
                        @Override
                        public void onComplete(Object result) {
                            // The session is stored before the caller is told. The caller receives
                            // the user-service FDUserInfoModel, not the passport model.
                            UserManager2.getInstance().loginWithPhone(username, password, (FDUserInfoModel) result, token, remember);
                            callback.onComplete(result);
                        }

                        @Override
                        public void onFail(Object t) {
                            // A failure in the second step reaches the caller as onFail(null),
                            // even though the passport login already succeeded.
                            callback.onFail(null);
                        }
                    });
                } else {
                    // Passport rejections pass errorModel, a member of the base callback, rather
                    // than data.
                    callback.onFail(errorModel);
                }
            }

            @Override
            public void onFailure(Call<MapBarUserInfoModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                // Transport failure of the passport step reports onFail(null) and never reaches
                // thirdPartyLogin.
                callback.onFail(null);
            }
        });
    }

    /**
     * 静默登录
     */
    public void loginSilently(final String username, final String password) {
        // Sends the same passport request as loginWithPassword but without a captcha. It uses a
        // plain Retrofit Callback, so no base-callback handling runs and failures at either step
        // are ignored.
        CommonUserInputModel userInput = new CommonUserInputModel();
        userInput.setLoginName(username);
        userInput.setPassword(password);
        userInput.setUseDetail(1);
        userInput.setProduct(AppConstants.getProductName());
        call = PassportApiClient.getApi().login(userInput);
        call.enqueue(new Callback<MapBarUserInfoModel>() {
            @Override
            public void onResponse(Call<MapBarUserInfoModel> call, Response<MapBarUserInfoModel> response) {
                // A null body, a non-200 code or missing data ends the flow without reporting
                // anything.
                if (response.body() != null && response.body().getCode() == 200 && response.body().getData() != null) {
                    final String token = response.body().getData().getToken();
                    new AccountApi().thirdPartyLogin("mapbar", username, null, new ResultCallback() {
                        @Override
                        public void onComplete(Object result) {
                            // remember is false here; loginSilentlyAndRemember passes true.
                            UserManager2.getInstance().loginWithPhone(username, password, (FDUserInfoModel) result, token, false);
                        }

                        @Override
                        public void onFail(Object t) {
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call<MapBarUserInfoModel> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * 静默登录并记住用户名密码
     */
    public void loginSilentlyAndRemember(final String username, final String password) {
        // Mirrors loginSilently but asks UserManager2 to remember the login.
        CommonUserInputModel userInput = new CommonUserInputModel();
        userInput.setLoginName(username);
        userInput.setPassword(password);
        userInput.setUseDetail(1);
        userInput.setProduct(AppConstants.getProductName());
        call = PassportApiClient.getApi().login(userInput);
        call.enqueue(new Callback<MapBarUserInfoModel>() {
            @Override
            public void onResponse(Call<MapBarUserInfoModel> call, Response<MapBarUserInfoModel> response) {
                // Unlike loginSilently, the code is not checked, so any body with a data object
                // goes on to thirdPartyLogin.
                if (response.body() != null && response.body().getData() != null) {
                    final String token = response.body().getData().getToken();
                    new AccountApi().thirdPartyLogin("mapbar", username, null, new ResultCallback() {
                        @Override
                        public void onComplete(Object result) {
                            UserManager2.getInstance().loginWithPhone(username, password, (FDUserInfoModel) result, token, true);
                        }

                        @Override
                        public void onFail(Object t) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<MapBarUserInfoModel> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Logs in at the passport service with only a token and the product name, where name is the
     * token. It calls neither thirdPartyLogin nor UserManager2, so storing the session is left to
     * the caller.
     */
    public void loginByToken(String name, final String account, String portrait, int isOrdinaryAccount, final ResultCallback callback) {
        CommonUserInputModel userInput = new CommonUserInputModel();
        userInput.setToken(name);
        userInput.setProduct(AppConstants.getProductName());
        call = PassportApiClient.getApi().login(userInput);
        call.enqueue(new MapBarCallback<MapBarUserInfoModel>() {
            @Override
            public void onResponse(Call<MapBarUserInfoModel> call, Response<MapBarUserInfoModel> response) {
                super.onResponse(call, response);
                // On success the raw passport model goes to onComplete. onFail also receives data,
                // which may be null.
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    callback.onComplete(data);
                } else {
                    callback.onFail(data);
                }
            }

            @Override
            public void onFailure(Call<MapBarUserInfoModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callback.onFail(data);
            }
        });
    }

    /**
     * 微信登录
     */
    public void loginByWechat(final String nickname, final String accessToken) {
        // WeChat login skips the passport step: the nickname is the account id, and the access
        // token only goes to UserManager2 with remember false. Failures are ignored.
        new AccountApi().thirdPartyLogin("wechat", nickname, null, new ResultCallback() {
            @Override
            public void onComplete(Object result) {
                UserManager2.getInstance().loginWithWechat(nickname, (FDUserInfoModel) result, accessToken, false);
            }

            @Override
            public void onFail(Object t) {
            }
        });
    }

    /**
     * 微信记住登录
     */
    public void loginByWechatAndRemember(final String nickname, final String accessToken) {
        // Same as loginByWechat except that UserManager2 is told to remember the login.
        new AccountApi().thirdPartyLogin("wechat", nickname, null, new ResultCallback() {
            @Override
            public void onComplete(Object result) {
                UserManager2.getInstance().loginWithWechat(nickname, (FDUserInfoModel) result, accessToken, true);
            }

            @Override
            public void onFail(Object t) {

            }
        });
    }


    public void loginByImei() {
        SimpleUserInfo.InfoBean userInfo = new SimpleUserInfo.InfoBean();
        // The id from getDeviceId3 serves both as the account and as the nickname in the info
        // bean.
        final String deviceId = DeviceInfo.getDeviceId3(GlobalUtil.getContext());
        userInfo.setNickName(deviceId);
        new AccountApi().thirdPartyLogin("imei", deviceId, userInfo, new ResultCallback() {
            @Override
            public void onComplete(Object result) {
                // Device logins from loginByImei are always stored with remember true.
                UserManager2.getInstance().loginWithImei((FDUserInfoModel) result, true);
            }

            @Override
            public void onFail(Object t) {

            }
        });
    }

    public void loginByImeiSilently() {
        final String deviceId = DeviceInfo.getDeviceId3(GlobalUtil.getContext());
        // Without an info bean, thirdPartyLogin sends an empty info string. remember is false, and
        // failures are ignored.
        new AccountApi().thirdPartyLogin("imei", deviceId, null, new ResultCallback() {
            @Override
            public void onComplete(Object result) {
                UserManager2.getInstance().loginWithImei((FDUserInfoModel) result, false);
            }

            @Override
            public void onFail(Object t) {

            }
        });
    }

    public void loginByNickname(final String nickname) {
        SimpleUserInfo.InfoBean userInfo = new SimpleUserInfo.InfoBean();
        userInfo.setNickName(nickname);
        // The channel name serves as both the login type sent to thirdPartyLogin and the auth mode
        // passed to UserManager2.
        final String channel_name = ChannelNameProvider.getChannelName();
        new AccountApi().thirdPartyLogin(channel_name, nickname, userInfo, new ResultCallback() {
            @Override
            public void onComplete(Object result) {
                Log.e("ztt", "登录成功");
                UserManager2.getInstance().loginWithAuthMode(channel_name, (FDUserInfoModel) result, true);
            }

            @Override
            public void onFail(Object result) {
                // Only this variant reports failure outward, through NaviManager.onLoginFailed,
                // besides logging it.
                NaviManager.getInstance().onLoginFailed("登录失败");
                Log.e("ztt", "登录失败");
            }
        });
    }

    public void loginByNicknameQuiet(final String nickname) {
        final String channel_name = ChannelNameProvider.getChannelName();
        // Quiet form of loginByNickname: no info bean, remember false, and failure ignored.
        new AccountApi().thirdPartyLogin(channel_name, nickname, null, new ResultCallback() {
            @Override
            public void onComplete(Object result) {
                UserManager2.getInstance().loginWithAuthMode(channel_name, (FDUserInfoModel) result, false);
            }

            @Override
            public void onFail(Object result) {
            }
        });
    }

}
