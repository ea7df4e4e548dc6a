/*
 * Talks to the second user-service client, FdUserApiClientSecondary, for the limit-region review
 * list, review submission and per-user review status. Each method signs its path with the server
 * timestamp, sends the session's user id and auth mode, and enqueues a plain Retrofit Callback. A
 * body with code 0 goes to the typed ResultCallback through onComplete. Every other outcome,
 * whether an empty body, a non-zero code or a transport failure, calls onFail(null), so the caller
 * never sees the server's error. No base callback runs, so there is no dialog or toast handling
 * here.
 */
package com.fenmerex.navi.api2.limitregion;

import com.fenmerex.navi.api.FdUserApiClientSecondary;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.JudgeLimitRegionModel;
import com.fenmerex.navi.model.LimitRegionJudgeByUserModel;
import com.fenmerex.navi.model.LimitRegionJudgeModel;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.utils.ViewerRequestHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 用于管理电子围栏的接口的网络请求
 */
public class LimitRegionApi extends ViewerRequestHolder {

    /**
     * 获取电子围栏审核列表
     */
    public void getLimitRegionJudgeList(final int type, final ResultCallback<LimitRegionJudgeModel> callback) {
        //调用接口
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        // This signed path starts with /client, while the other two start with /user/limitregion.
        // The signed string has to match the endpoint that getLimitRegionJudgeList calls.
        String signedUrl = UserDataUtil.signUserUrl("/client/getlimitregionjudgelist", timestamp);
        // type is forwarded unchanged alongside the signing fields.
        call = FdUserApiClientSecondary.getApi().getLimitRegionJudgeList("" + UserSession.getInstance().getUserId(), timestamp, signedUrl, type, UserSession.getInstance().getAuthMode());
        call.enqueue(new Callback<LimitRegionJudgeModel>() {
            @Override
            public void onResponse(Call<LimitRegionJudgeModel> call, Response<LimitRegionJudgeModel> response) {
                // Only a parsed body with code 0 counts as success, and the whole body is handed
                // to the caller.
                if (response.body() != null && response.body().getCode() == 0) {
                    callback.onComplete(response.body());
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<LimitRegionJudgeModel> call, Throwable t) {
                t.printStackTrace();
                callback.onFail(null);
            }
        });
    }


    /**
     * 上传电子围栏审核信息
     */
    public void judgeLimitRegion(final LimitRegionJudgeModel.JudgeLimitRegionBean bean, final ResultCallback<JudgeLimitRegionModel> callback) {
        // Signs the judgelimitregion path and sends the review bean together with the session's
        // user id and auth mode.
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String signedUrl = UserDataUtil.signUserUrl("/user/limitregion/judgelimitregion", timestamp);
        call = FdUserApiClientSecondary.getApi().judgeLimitRegion("" + UserSession.getInstance().getUserId(), timestamp, signedUrl
                , bean, UserSession.getInstance().getAuthMode());
        call.enqueue(new Callback<JudgeLimitRegionModel>() {
            @Override
            public void onResponse(Call<JudgeLimitRegionModel> call, Response<JudgeLimitRegionModel> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    callback.onComplete(response.body());
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<JudgeLimitRegionModel> call, Throwable t) {
                t.printStackTrace();
                callback.onFail(null);
            }
        });
    }


    /**
     * 获取该用户对每个城市的审核情况
     */
    public void getLimitRegionJudgeByUser(final int time, final ResultCallback<LimitRegionJudgeByUserModel> callback) {
        // Reports every non-success the same way, as onFail(null), just like the other two
        // methods.
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String signedUrl = UserDataUtil.signUserUrl("/user/limitregion/getlimitregionjudgebyuser", timestamp);
        // time is forwarded unchanged, and the reply model is delivered typed as
        // LimitRegionJudgeByUserModel.
        call = FdUserApiClientSecondary.getApi().getLimitRegionJudgeByUser("" + UserSession.getInstance().getUserId(), timestamp, signedUrl, time, UserSession.getInstance().getAuthMode());
        call.enqueue(new Callback<LimitRegionJudgeByUserModel>() {
            @Override
            public void onResponse(Call<LimitRegionJudgeByUserModel> call, Response<LimitRegionJudgeByUserModel> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    callback.onComplete(response.body());
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<LimitRegionJudgeByUserModel> call, Throwable t) {
                t.printStackTrace();
                callback.onFail(null);
            }
        });
    }
}
