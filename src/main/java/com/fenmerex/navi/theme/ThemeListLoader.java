/*
 * Fetches the navigation theme list for the running app version and passes it to a ResultCallback.
 * The version name is read from the main activity and stripped before being sent, and the enqueued
 * call is kept in the inherited call field.
 */
package com.fenmerex.navi.theme;

import com.fenmerex.navi.api.FdUserApiClientSecondary;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.ThemeListModel;
import com.fenmerex.navi.utils.ViewerRequestHolder;
import com.ellaza.android.MainActivity;
import com.ellaza.android.util.SystemInfoUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThemeListLoader extends ViewerRequestHolder {
    public void loadThemes(final ResultCallback<ThemeListModel> callback) {
        // 版本名去掉 "T304_" 前缀后作为请求参数
        String mVersion = SystemInfoUtil.getVersionName(MainActivity.getInstance()).replace("T304_", "");
        // Overwrites the inherited call field, so only the most recent request stays referenced by
        // this holder.
        call = FdUserApiClientSecondary.getApi().getNaviThemeInfo("T306_SDKANDRIODCZ", mVersion, 0);
        call.enqueue(new Callback<ThemeListModel>() {
            @Override
            public void onResponse(Call<ThemeListModel> call, Response<ThemeListModel> response) {
                // A body with code 0 but a null theme list counts as failure, so onComplete always
                // receives a model whose list is non-null.
                if (response.body() != null && response.body().getCode() == 0 && response.body().getThemeList() != null) {
                    callback.onComplete(response.body());
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<ThemeListModel> call, Throwable t) {
                // Transport or parsing errors are only printed; the callback sees the same null as
                // for a rejected response.
                t.printStackTrace();
                callback.onFail(null);
            }
        });
    }
}
