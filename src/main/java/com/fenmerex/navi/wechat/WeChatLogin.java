/*
 * Exchanges a WeChat OAuth authorization code for an access token and, when WeChat reports no
 * error, forwards the token with the caller's extra value and callback to handleWeChatToken;
 * otherwise the callback gets onFail(null). A private helper checks a user's bound-account list to
 * tell whether an identity type is tied to another login name.
 */
package com.fenmerex.navi.wechat;

import com.fenmerex.navi.api.WeChatApiClient;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.FDUserInfoModel;
import com.fenmerex.navi.model.UserInfoBean;
import com.fenmerex.navi.model.WeChatTokenModel;
import com.fenmerex.navi.utils.ViewerRequestHolder;
import com.ellaza.android.AppConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 微信登录
 */
public class WeChatLogin extends ViewerRequestHolder {

    public void loginWithWeChat(String code, final String extra, final ResultCallback callback) {
        // The app id and secret come from AppConstants, and the fixed grant type tells WeChat that
        // code is an authorization code to trade for a token.
        call = WeChatApiClient.getApi().getOAuthAccessToken(AppConstants.getWechatAppId(), AppConstants.getWechatAppSecret(), code, "authorization_code");
        call.enqueue(new Callback<WeChatTokenModel>() {
            @Override
            public void onResponse(Call<WeChatTokenModel> call, Response<WeChatTokenModel> response) {
                // A body with a non-zero errcode is treated as a failure, just like a missing
                // body.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    handleWeChatToken(response.body(), extra, callback);
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<WeChatTokenModel> call, Throwable t) {
                t.printStackTrace();
                callback.onFail(null);
            }
        });
    }

    /**
     * 判断该类型的绑定信息是否属于其他账号
     * true : 第一个同类型的绑定项名称不同
     * false : 名称相同，或没有该类型的绑定项
     */
    private boolean isBoundToOtherAccount(FDUserInfoModel userInfoModel, String groupName, String loginName) {
        // A null at any level of the chain from the model down to the bind list makes the method
        // return false.
        if (userInfoModel != null
                && userInfoModel.getData() != null
                && userInfoModel.getData().getUserInfo() != null
                && userInfoModel.getData().getUserInfo().getExpandInfo() != null
                && userInfoModel.getData().getUserInfo().getExpandInfo().getBandInfo() != null) {
            ArrayList<UserInfoBean.ExtendInfoItem> bandInfo = userInfoModel.getData().getUserInfo().getExpandInfo().getBandInfo();

            if (bandInfo.size() > 0) {
                for (UserInfoBean.ExtendInfoItem item : bandInfo) {
                    // 只比较第一个同类型的绑定项
                    if (item.getIdentityType().equals(groupName)) {
                        // Example: with entries (g, "a") then (g, "b") and loginName "b", the
                        // first g entry gives "a" != "b", so true is returned and the second entry
                        // is never checked.
                        return !item.getName().equals(loginName);
                    }
                }
            }
        }
        return false;
    }

    public void handleWeChatToken(WeChatTokenModel model, String extra, ResultCallback callback) {

    }
}
