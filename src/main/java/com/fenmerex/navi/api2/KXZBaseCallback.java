/*
 * Retrofit callback base that exposes a KXZBaseBean body as both baseBean and data, or parses an
 * HTTP error body into baseBean while data stays null; failures are left to subclasses.
 */
package com.fenmerex.navi.api2;

import com.fenmerex.navi.model.KXZBaseBean;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KXZBaseCallback<T> implements Callback<T> {
    public KXZBaseBean baseBean;
    public T data;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        try {
            if (response != null) {
                // A body that is not a KXZBaseBean is treated like no body, so data stays null.
                if (response.body() != null && response.body() instanceof KXZBaseBean) {

                        baseBean = (KXZBaseBean) response.body();
                        data=response.body();
                        baseBean.getCode();
                } else if (response.errorBody() != null) {
                    baseBean = new Gson().fromJson(response.errorBody().string(), KXZBaseBean.class);
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
