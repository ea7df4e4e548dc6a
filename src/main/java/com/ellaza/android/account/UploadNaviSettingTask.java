/*
 * Uploads the locally stored settings as the server's default navigation setting for a logged-in
 * user. Every entry of UserPreferences.preferences passes through Gson into JSON and back into a
 * NaviSettingBean. Only keys that Gson can map onto fields of the bean end up in the upload.
 */
package com.ellaza.android.account;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.usersetting.NaviSettingApi;
import com.fenmerex.navi.model.UserNaviSettingModel.NaviSettingBean;
import com.fenmerex.navi.util.device.UserSession;
import com.google.gson.Gson;
import com.ellaza.android.config.UserPreferences;

/**
 * 从setting设置文件映射出上传的设置值文件
 */
public class UploadNaviSettingTask extends Task {

    @Override
    public void execute() {
        try {
            if (!UserSession.getInstance().isLoggedIn()) {
                return;
            }
            //先转成JSON再映射为设置对象
            Gson gson = new Gson();
            String jsonStr = gson.toJson(UserPreferences.preferences.getAll());
            NaviSettingBean naviSettingBean = new Gson().fromJson(jsonStr, NaviSettingBean.class);
            // Both result callbacks are empty, so nothing here reacts to the upload's outcome.
            new NaviSettingApi().updateNaviSetting(naviSettingBean,
                    NaviSettingApi.defaultSettingType, 0, new ResultCallback() {
                        @Override
                        public void onComplete(Object o) {
                        }

                        @Override
                        public void onFail(Object o) {

                        }
                    });
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
