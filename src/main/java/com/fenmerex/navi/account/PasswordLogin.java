/*
 * Performs password login against the passport API in two forms. loginByPasswordWithToken follows
 * a successful passport login with a "mapbar" third-party login and then records the session in
 * UserManager2 with the passport token. loginByPasswordWithReport follows success by binding the
 * mobile as a "mapbar" account through AccountBinding.bindAuth. Both send mobile, password, SMS
 * code and product name, and treat code 200 with non-null data as success.
 */
package com.fenmerex.navi.account;

import com.fenmerex.navi.api.PassportApiClient;
import com.fenmerex.navi.api2.MapBarCallback;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.CommonUserInputModel;
import com.fenmerex.navi.model.FDUserInfoModel;
import com.fenmerex.navi.model.MapBarUserInfoModel;
import com.fenmerex.navi.model.SimpleUserInfo;
import com.fenmerex.navi.utils.UserManager2;
import com.fenmerex.navi.utils.ViewerRequestHolder;
import com.ellaza.android.AppConstants;
import com.ellaza.android.util.LoadingDialogs;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 密码登录
 */
public class PasswordLogin extends ViewerRequestHolder {
    public PasswordLogin() {
    }

    /**
     * 密码登录
     *
     * @param password
     */
    public void loginByPasswordWithToken(final String mobile, String password,String smsCode, final boolean remember,final ResultCallback callback) {
        CommonUserInputModel userInfoInputModel = new CommonUserInputModel();
        userInfoInputModel.setMobile(mobile);
        userInfoInputModel.setPassword(password);
        userInfoInputModel.setSmsCode(smsCode);
        // The product name comes from AppConstants, so every login request carries it.
        userInfoInputModel.setProduct(AppConstants.getProductName());
        call = PassportApiClient.getApi().loginByPassword(userInfoInputModel);
        call.enqueue(new MapBarCallback<MapBarUserInfoModel>() {
            @Override
            public void onResponse(Call<MapBarUserInfoModel> call, Response<MapBarUserInfoModel> response) {
                super.onResponse(call, response);
                // The passport API signals success with 200, not the 0 used by the user API, and
                // the data object must also be present.
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    // The token is captured in a final local so the nested callback can hand it to
                    // UserManager2 after the second request returns.
                    final String token = data.getData().getToken();
                    // The second request is a third-party login with type "mapbar", the mobile as
                    // identifier and null profile info. Its outcome decides what the caller sees.
                    new AccountApi().thirdPartyLogin("mapbar", mobile, (SimpleUserInfo.InfoBean) null, new ResultCallback() {
                        @Override
                        public void onComplete(Object result) {
                            // The result is cast to FDUserInfoModel and passed with an empty
                            // second argument, the passport token and the remember flag.
                            UserManager2.getInstance().loginWithPhone(mobile, "", (FDUserInfoModel) result, token, remember);
                            callback.onComplete(result);
                        }

                        @Override
                        public void onFail(Object baseModel) {
                            callback.onFail(null);
                        }
                    });
                } else {
                    // A passport rejection or a missing data object both become onFail(null).
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<MapBarUserInfoModel> call, Throwable t) {
                t.printStackTrace();
                callback.onFail(null);
                super.onFailure(call, t);
            }
        });
    }


    public void loginByPasswordWithReport(final String mobile, String password,String smsCode, final int requestId, final ResultCallback callback) {
        CommonUserInputModel userInfoInputModel = new CommonUserInputModel();
        userInfoInputModel.setMobile(mobile);
        userInfoInputModel.setPassword(password);
        userInfoInputModel.setSmsCode(smsCode);
        userInfoInputModel.setProduct(AppConstants.getProductName());
        call = PassportApiClient.getApi().loginByPassword(userInfoInputModel);
        call.enqueue(new MapBarCallback<MapBarUserInfoModel>() {
            @Override
            public void onResponse(Call<MapBarUserInfoModel> call, Response<MapBarUserInfoModel> response) {
                super.onResponse(call, response);
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    // bindAuth receives 0 as request id and empty extra and name. Its dismissals
                    // therefore target id 0, and this method closes requestId only on its failure
                    // paths.
                    new AccountBinding().bindAuth("mapbar",mobile,"","",0,callback);
                } else {
                    callback.onFail(null);
                    LoadingDialogs.dismissById(requestId);
                }
            }

            @Override
            public void onFailure(Call<MapBarUserInfoModel> call, Throwable t) {
                t.printStackTrace();
                // Network failures close the caller's dialog before reporting onFail(null).
                LoadingDialogs.dismissById(requestId);
                callback.onFail(null);
                super.onFailure(call, t);
            }
        });
    }


}
