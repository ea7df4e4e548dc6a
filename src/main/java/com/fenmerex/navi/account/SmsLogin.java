/*
 * Performs SMS-code login against the passport API in two forms. loginBySmsWithToken follows a
 * successful passport login with a "mapbar" third-party login and records the session in
 * UserManager2 with the passport token. loginBySmsWithReport follows success with
 * AccountBinding.checkAuthBindStatus, which may ask the user to confirm before binding. Success
 * means code 200 with a non-null data object.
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

public class SmsLogin extends ViewerRequestHolder {


    public SmsLogin() {
    }

    /**
     * 短信登录
     *
     * @param mobile
     * @param smsCode
     */
    public void loginBySmsWithToken(final String mobile, String smsCode, final boolean remember, final ResultCallback callback) {
        CommonUserInputModel commonUserInputModel = new CommonUserInputModel();
        commonUserInputModel.setMobile(mobile);
        commonUserInputModel.setSmsCode(smsCode);
        // Besides mobile and SMS code, the product name from AppConstants is sent, as in password
        // login.
        commonUserInputModel.setProduct(AppConstants.getProductName());
        call = PassportApiClient.getApi().loginBySms(commonUserInputModel);
        call.enqueue(new MapBarCallback<MapBarUserInfoModel>() {
            @Override
            public void onResponse(Call<MapBarUserInfoModel> call, Response<MapBarUserInfoModel> response) {
                super.onResponse(call, response);

                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    // The passport token is kept in a final local for use inside the nested
                    // third-party login callback.
                    final String token = data.getData().getToken();
                    // The second request logs in through the user API with type "mapbar" and the
                    // mobile. Its success or failure is what reaches the caller.
                    new AccountApi().thirdPartyLogin("mapbar", mobile, (SimpleUserInfo.InfoBean) null, new ResultCallback() {
                        @Override
                        public void onComplete(Object result) {
                            // The result must be an FDUserInfoModel for this cast. The empty
                            // argument, the token and the remember flag go to UserManager2 before
                            // the caller is told.
                            UserManager2.getInstance().loginWithPhone(mobile, "", (FDUserInfoModel) result, token, remember);
                            callback.onComplete(result);
                        }

                        @Override
                        public void onFail(Object baseModel) {
                            callback.onFail(null);
                        }
                    });
                } else {
                    // A rejected code or missing data both give onFail(null), without the second
                    // request.
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<MapBarUserInfoModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callback.onFail(null);
            }
        });

    }

    public void loginBySmsWithReport(final String mobile, String smsCode, final int requestId, final ResultCallback callback) {
        CommonUserInputModel commonUserInputModel = new CommonUserInputModel();
        commonUserInputModel.setMobile(mobile);
        commonUserInputModel.setSmsCode(smsCode);
        commonUserInputModel.setProduct(AppConstants.getProductName());
        call = PassportApiClient.getApi().loginBySms(commonUserInputModel);
        call.enqueue(new MapBarCallback<MapBarUserInfoModel>() {
            @Override
            public void onResponse(Call<MapBarUserInfoModel> call, Response<MapBarUserInfoModel> response) {
                super.onResponse(call, response);
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    data.getData().getUserId();
                    // The original requestId and callback are forwarded, so checkAuthBindStatus
                    // closes the caller's dialog and reports the bind outcome.
                    new AccountBinding().checkAuthBindStatus("mapbar", mobile, "", "", requestId, callback);
                } else {
                    callback.onFail(null);
                    // On rejection this method closes the dialog itself, because
                    // checkAuthBindStatus is never reached.
                    LoadingDialogs.dismissById(requestId);
                }

            }

            @Override
            public void onFailure(Call<MapBarUserInfoModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callback.onFail(null);
                LoadingDialogs.dismissById(requestId);
            }
        });
    }

}
