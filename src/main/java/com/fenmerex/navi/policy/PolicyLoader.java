/*
 * Requests an online configuration and reports it as a PolicyBean through a ResultCallback. The
 * Retrofit call is stored in the inherited call field before being queued, and the outcome arrives
 * asynchronously in one of two callbacks.
 */
package com.fenmerex.navi.policy;

import com.fenmerex.navi.api.FdUserApiClientSecondary;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.PolicyBean;
import com.fenmerex.navi.utils.ViewerRequestHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 政策加载器
 */
public class PolicyLoader extends ViewerRequestHolder {

    /**
     * 加载政策
     *
     * @param callback 回调
     */
    public void loadPolicy(final ResultCallback<PolicyBean> callback) {
        call = FdUserApiClientSecondary.getApi().getOnlineConfig("T306_SDKANDRIODCZ", "Truck_AlexHold");
        call.enqueue(new Callback<PolicyBean>() {
            @Override
            public void onResponse(Call<PolicyBean> call, Response<PolicyBean> response) {
                // Success needs a body, code 0 and a non-null detailed part; an HTTP error
                // response, whose body Retrofit leaves null, also lands in onFail.
                if (response.body() != null && response.body().code == 0 && response.body().detailed != null) {
                    callback.onComplete(response.body());
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<PolicyBean> call, Throwable t) {
                // Network or conversion failures also pass null to onFail, so callers cannot tell
                // the causes apart.
                t.printStackTrace();
                callback.onFail(null);
            }
        });
    }
}
