/*
 * Sets the violation module's channel, then syncs or binds the user's cars through SynCarManager
 * before finishing. A logged-in user with a completed bind gets syncCars, and so does a user who
 * is not logged in. A logged-in user without a bind gets bindUserCars with their user id and
 * token.
 */
package com.ellaza.android.account;

import com.ellaza.android.AppConstants;
import com.ellaza.android.manager.SynCarManager;
import com.ellaza.android.manager.UserManager;
import com.ellaza.android.config.UserPreferences;
import com.ellaza.android.util.account.UserSession;
import com.ellaza.android.util.account.UserInfo2;
import com.ellaza.violation.util.Config;

/**
 * 同步车辆信息Task
 */
public class SyncCarTask extends Task {
    private UserManager userManager = UserManager.getInstance();
    private SynCarManager synCarManager = SynCarManager.getInstance();

    @Override
    public void execute() {
        // Set before syncCarData, so the channel is already in place when car syncing starts.
        Config.setTrinity(AppConstants.TRINITY_CHANNEL);
        syncCarData();
        finish();
    }

    private void syncCarData() {
        if (UserSession.getInstance().isLoggedIn()) {
            if (UserPreferences.isBindSuccess()) {
                //已绑定同步拉取车机数据
                synCarManager.syncCars();
            } else {
                //未绑定数据时重新绑定
                UserInfo2 userInfo2 = UserSession.getInstance().getUserInfo();
                synCarManager.bindUserCars(userInfo2.getUserId(), userInfo2.getUserToken(), null);
            }
        } else {
            synCarManager.syncCars();
        }
    }
}
