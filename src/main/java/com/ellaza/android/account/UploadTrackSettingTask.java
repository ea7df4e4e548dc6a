package com.ellaza.android.account;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.UserNaviSettingModel.TrackSettingBean;
import com.fenmerex.navi.usersetting.NaviSettingApi;
import com.fenmerex.navi.util.device.UserSession;
import com.google.gson.Gson;
import com.ellaza.android.config.UserPreferences;

/**
 * 从设置文件映射出上传的轨迹设置
 */
public class UploadTrackSettingTask extends Task {

    @Override
    public void execute() {
        try {
            if (!UserSession.getInstance().isLoggedIn()) {
                return;
            }
            Gson gson = new Gson();
            String jsonStr = gson.toJson(UserPreferences.fdPreferences.getAll());
            TrackSettingBean trackSettingBean = gson.fromJson(jsonStr, TrackSettingBean.class);
            new NaviSettingApi().updateTrackSetting(trackSettingBean,
                    NaviSettingApi.trackSettingType, 0, new ResultCallback() {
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
