package com.ellaza.android.account;

/**
 * 同步用户的设置：登录状态监听、导航与轨迹设置、车辆信息。
 */
public class SettingsSyncTask extends Task {

    /**
     * The navigation setting sync answers asynchronously and applies its values itself, so this
     * task finishes once the requests are sent.
     */
    @Override
    public void execute() {
        try {
            new SyncNaviSettingTask().execute();
        } catch (Exception e) {
            e.getMessage();
        }
        addChild(new UserListenerInitTask()).addChild(new SyncCarTask());
        start();
    }
}
