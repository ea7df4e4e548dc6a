package com.ellaza.android.account;

/**
 * 离开设置页面时把账号的轨迹（行程）设置同步到服务端。
 */
public class AccountSettingSync {

    public void sync() {
        new UploadTrackSettingTask().execute();
    }
}
