/*
 * Retrofit callback base that keeps the decoded body in data and reacts to failures. A body code
 * other than 0 is inspected, and code 1011 with one exact errmsg text logs the user out outside
 * debug builds. An HTTP error body is parsed with Gson into model and its errmsg is toasted, and a
 * transport failure toasts a fixed network message. Subclasses call super.onResponse first and
 * then read data or model, and setShowToast turns the toasts off before enqueueing.
 */
package com.fenmerex.navi.api2;

import android.os.Looper;

import com.fenmerex.navi.model.FDBaseModel;
import com.fenmerex.navi.util.device.UserSession;
import com.google.gson.Gson;
import com.ellaza.android.AppConstants;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FDBaseCallback<T> implements Callback<T> {
    /**
     * Set only when the error body parses; a successful body with a nonzero code is read into a
     * local variable and leaves this field untouched.
     */
    public FDBaseModel model;
    /**
     * Holds any non-null body whatever its code, so a nonzero code still leaves data set.
     */
    public T data;
    public boolean showToast=true;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        try {
            if (response != null) {
                if (response.body() != null) {
                    data=response.body();
                    if(response.body() instanceof FDBaseModel){
                        FDBaseModel model = (FDBaseModel) response.body();
                        if (model != null) {
                            if (model.getCode() != 0) {

                                // Outside debug builds the logout runs on the main thread; in
                                // every case the method then returns, so the later errmsg checks
                                // are skipped.
                                if (model.getCode() == 1011 && model.getErrmsg().equals("签名不通过")) {//签名不通过
                                    if (!AppConstants.isDebugEnabled()){
                                        runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UserSession.getInstance().logout();
                                            }
                                        });
                                    }
                                    return;
                                }
                                if (model.getErrmsg().equals("非法参数")) {
                                }
                                if (model.getErrmsg().equals("参数错误")) {
                                }
                                if (model.getErrmsg().equals("非法时间")) {
                                }
                                if (model.getErrmsg().equals("历史记录不存在")) {

                                }


                            }
                        }
                    }
                } else if (response.errorBody() != null) {
                    // errorBody().string() reads the stream once; if it throws or the JSON does
                    // not parse, the method ends without a toast.
                    final FDBaseModel errorModel = new Gson().fromJson(response.errorBody().string(), FDBaseModel.class);
                    if (errorModel != null) {
                        model = errorModel;
                        if (showToast)
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.show(errorModel.getErrmsg());
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
       if (showToast)
        ToastHelper.show(R.string.fdnavi_network_failed);
    }

    /**
     * Returns this so it can be chained on the constructor, e.g. new
     * FDBaseCallback<T>().setShowToast(false).
     */
    public FDBaseCallback setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }
    public void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Comparing loopers tells whether the caller is on the main thread; there the runnable
        // runs at once, elsewhere it is posted to the GlobalUtil handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            GlobalUtil.getHandler().post(runnable);
        }
    }
}
