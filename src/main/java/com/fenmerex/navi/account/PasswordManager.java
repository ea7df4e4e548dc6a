/*
 * Handles password recovery and password change through the passport API. The reset flow runs in
 * order: sendRetrieveCaptcha requests a code, verifySmsCodeForReset checks it and opens
 * RetrieveNewPwdPage with the phone and code, and resetPassword sets the new password.
 * changePassword uses the stored passport token and replaces it with the token returned on
 * success. Failures in the first two steps call onDismiss on the holder's viewer, and success
 * paths navigate with PageManager.
 */
package com.fenmerex.navi.account;

import com.fenmerex.navi.api.PassportApiClient;
import com.fenmerex.navi.api2.MapBarCallback;
import com.fenmerex.navi.model.CommonUserInputModel;
import com.fenmerex.navi.model.MapBarBaseModel;
import com.fenmerex.navi.model.MapBarUserInfoModel;
import com.fenmerex.navi.page.login.PersonalPage;
import com.fenmerex.navi.page.login.RetrieveNewPwdPage;
import com.fenmerex.navi.page.setting.SettingMainPage;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.utils.ViewerRequestHolder;
import com.fenmerex.navi.viewer.login.RetrievePwdViewer;
import com.ellaza.android.AppConstants;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.LoadingDialogs;

import retrofit2.Call;
import retrofit2.Response;

/**
 * sendRetrieveCaptcha and verifySmsCodeForReset cast getViewer() to RetrievePwdViewer on failure.
 * Their holder must carry that viewer type, or the cast throws ClassCastException.
 */
public class PasswordManager extends ViewerRequestHolder {


    public PasswordManager() {
    }

    /**
     * @param mobile
     * @param code
     */
    public void sendRetrieveCaptcha(String mobile, String code) {
        CommonUserInputModel userInfoInputModel = new CommonUserInputModel();
        userInfoInputModel.setMobile(mobile);
        userInfoInputModel.setProduct(AppConstants.getProductName());
        // The passed code is stored in the captcha field, not the SMS-code field that verification
        // uses.
        userInfoInputModel.setCaptcha(code);
        call = PassportApiClient.getApi().sendCaptcha(userInfoInputModel);
        call.enqueue(new MapBarCallback<MapBarBaseModel>() {
            @Override
            public void onResponse(Call<MapBarBaseModel> call, Response<MapBarBaseModel> response) {
                super.onResponse(call, response);
                // Only failure is acted on: a null body or any code other than 200 closes the
                // viewer, while success leaves the UI unchanged.
                if (data == null || data.getCode() != 200) {
                    ((RetrievePwdViewer) getViewer()).onDismiss();
                }
            }

            @Override
            public void onFailure(Call<MapBarBaseModel> call, Throwable t) {
                t.printStackTrace();
                super.onFailure(call, t);
                ((RetrievePwdViewer) getViewer()).onDismiss();
            }
        });
    }

    /**
     * 找回密码验证验证码
     *
     * @param mobile
     * @param code
     */
    public void verifySmsCodeForReset(final String mobile, final String code,final int requestId) {
        CommonUserInputModel userInfoInputModel = new CommonUserInputModel();
        userInfoInputModel.setMobile(mobile);
        userInfoInputModel.setSmsCode(code);
        userInfoInputModel.setProduct(AppConstants.getProductName());
        call = PassportApiClient.getApi().verifySmsCode(userInfoInputModel);
        call.enqueue(new MapBarCallback<MapBarBaseModel>() {
            @Override
            public void onResponse(Call<MapBarBaseModel> call, Response<MapBarBaseModel> response) {
                super.onResponse(call, response);
                // On 200 the new-password page is opened with the mobile under "phone" and the
                // verified code under "code" in its bundle. Any other result closes the viewer
                // instead.
                if (data != null && data.getCode() == 200) {
                    RetrieveNewPwdPage retrieveNewPwdPage = new RetrieveNewPwdPage();
                    retrieveNewPwdPage.getPageData().getBundle().putString("phone", mobile);
                    retrieveNewPwdPage.getPageData().getBundle().putString("code", code);
                    PageManager.go(retrieveNewPwdPage);
                } else {
                    ((RetrievePwdViewer) getViewer()).onDismiss();
                }
                // The dialog closes after navigation or dismissal, on every response outcome.
                LoadingDialogs.dismissById(requestId);
            }

            @Override
            public void onFailure(Call<MapBarBaseModel> call, Throwable t) {
                t.printStackTrace();
                super.onFailure(call, t);
                ((RetrievePwdViewer) getViewer()).onDismiss();
                LoadingDialogs.dismissById(requestId);
            }
        });
    }

    /**
     * 重置密码
     */
    public void resetPassword(String identifier, String verifyCode,String newPassword,final int requestId) {
        CommonUserInputModel userInfoInputModel = new CommonUserInputModel();
        // The request carries identifier, verification code and new password rather than mobile
        // and SMS code, plus the product name.
        userInfoInputModel.setIdentifier(identifier);
        userInfoInputModel.setVerifyCode(verifyCode);
        userInfoInputModel.setNewPassword(newPassword);
        userInfoInputModel.setProduct(AppConstants.getProductName());
        call = PassportApiClient.getApi().resetPassword(userInfoInputModel);
        call.enqueue(new MapBarCallback<MapBarBaseModel>() {
            @Override
            public void onResponse(Call<MapBarBaseModel> call, Response<MapBarBaseModel> response) {
                super.onResponse(call, response);
                // Only code 200 shows the success toast and returns to SettingMainPage. Other
                // codes just close the dialog.
                if (data != null && data.getCode() == 200) {
                    ToastHelper.show(R.string.fdnavi_fd_retrieve_pwd_success);
                    PageManager.go(new SettingMainPage());
                }
                LoadingDialogs.dismissById(requestId);
            }

            @Override
            public void onFailure(Call<MapBarBaseModel> call, Throwable t) {
                t.printStackTrace();
                super.onFailure(call, t);
                LoadingDialogs.dismissById(requestId);
            }
        });
    }

    /**
     * 修改密码
     */
    public void changePassword(String oldPassword, String newPassword,final int requestId) {
        CommonUserInputModel userInfoInputModel = new CommonUserInputModel();
        userInfoInputModel.setOldPassword(oldPassword);
        userInfoInputModel.setNewPassword(newPassword);
        // The current passport token from UserSession is passed alongside the old and new
        // passwords.
        call = PassportApiClient.getApi().changePassword(userInfoInputModel,UserSession.getInstance().getMapBarToken());
        call.enqueue(new MapBarCallback<MapBarUserInfoModel>() {
            @Override
            public void onResponse(Call<MapBarUserInfoModel> call, Response<MapBarUserInfoModel> response) {
                super.onResponse(call, response);
                // Success requires code 200 and a data object, because the new token is read from
                // it.
                if (data != null && data.getCode() == 200 && data.getData() != null) {

                    // The stored token is replaced, so later calls that read getMapBarToken use
                    // the token issued after the change.
                    UserSession.getInstance().getUser().setMapBarToken(data.getData().getToken());
                    ToastHelper.show(R.string.fdnavi_fd_retrieve_pwd_success);
                    // After a successful change the user is sent to PersonalPage. Every other
                    // outcome only closes the dialog.
                    PageManager.go(new PersonalPage());
                }
                LoadingDialogs.dismissById(requestId);
            }

            @Override
            public void onFailure(Call<MapBarUserInfoModel> call, Throwable t) {
                t.printStackTrace();
                super.onFailure(call, t);
                LoadingDialogs.dismissById(requestId);
            }
        });
    }

}
