/*
 * Retrofit callback base for replies shaped as MapBarBaseModel, where code 200 means success. A
 * body with another code is toasted, 1006 with a fixed string resource and others with the server
 * message. An HTTP error body is parsed into errorModel, then either triggers logout for codes
 * 1018 or 1019 outside debug builds or is toasted. A reply with neither body toasts the network
 * failure message, and subclasses call super.onResponse before reading data or errorModel.
 */
package com.fenmerex.navi.api2;

import android.os.Looper;

import com.fenmerex.navi.model.MapBarBaseModel;
import com.fenmerex.navi.util.device.UserSession;
import com.google.gson.Gson;
import com.ellaza.android.AppConstants;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapBarCallback<T> implements Callback<T> {
    public MapBarBaseModel errorModel;
    /**
     * Set to any non-null body, including one whose code is not 200, so callers must check the
     * code rather than just data.
     */
    public T data;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        try {
            if (response != null) {
                if (response.body() != null) {
                    data=response.body();
                    if(response.body() instanceof MapBarBaseModel){

                        MapBarBaseModel model = (MapBarBaseModel) response.body();
                        if (model != null) {
                            if (model.getCode() != 200) {
                                if (model.getCode()==1006){
                                    ToastHelper.show(R.string.fdnavi_fd_login_phone_exist);
                                }else {
                                    ToastHelper.show(model.getMessage());
                                }

                            }
                        }
                    }
                } else if (response.errorBody() != null) {
                    MapBarBaseModel model= new Gson().fromJson(response.errorBody().string(), MapBarBaseModel.class);
                    if (model != null) {
                        errorModel=model;
                        // For 1018 or 1019 no toast is shown, and in debug builds nothing happens
                        // at all for these codes.
                        if (model.getCode()==1018||model.getCode()==1019) {
                            if (!AppConstants.isDebugEnabled()){
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UserSession.getInstance().logout();
                                    }
                                });
                            }
                        }else {
                            ToastHelper.show(model.getMessage());
                        }
                    }
                } else {
                    // Reached when the response has neither a body nor an error body.
                    ToastHelper.show(R.string.fdnavi_network_failed);
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        ToastHelper.show(R.string.fdnavi_network_failed);
    }

    public void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Runs inline on the main looper, otherwise posts to the GlobalUtil handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            GlobalUtil.getHandler().post(runnable);
        }
    }
}
