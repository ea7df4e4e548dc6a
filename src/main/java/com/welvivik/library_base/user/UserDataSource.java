/*
 * Keeps the signed-in user's data through SPUtils as JSON strings under two keys, one for UserInfo
 * and one for UserBean. A lazily created singleton serves all callers. Reads parse the stored JSON
 * with GsonUtils and yield null when nothing is stored or parsing fails. A user counts as logged
 * in when a UserInfo can be read back. logout clears both keys, cancels notifications and routes
 * to the login screen.
 */
package com.welvivik.library_base.user;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvivik.mvvmbase.utils.KLog;
import com.welvivik.mvvmbase.utils.SPUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;

public class UserDataSource {
    private static final String TAG = "UserDataSource";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile UserDataSource INSTANCE = null;
    private final static String KEY_USER_INFO = "userInfo";
    private final static String KEY_USER_BEAN = "userBean";

    public static UserDataSource getInstance() {
        // The unlocked first check skips locking once the instance exists. The second check inside
        // the lock stops two threads from both constructing one.
        if (INSTANCE == null) {
            synchronized (UserDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserDataSource();
                }
            }
        }
        return INSTANCE;
    }

    private UserDataSource() {

    }

    public boolean isUserAuthenticated() {
        return !ObjectUtils.isEmpty(getUserInfo());
    }

    /**
     * 已登录验证
     */
    public boolean checkAuthenticatedElseJump() {
        if (!ObjectUtils.isEmpty(getUserInfo())) {
            return true;
        } else {
            ARouter.getInstance().build("/app/Login").navigation();
            return false;
        }
    }

    /**
     * 保存用户数据到本地
     */
    public void saveUserInfo(UserInfo userInfo) {
        // Stores userInfo.toString(), so that string must be JSON that GsonUtils can turn back
        // into UserInfo, or getUserInfo cannot read it.
        SPUtils.getInstance().put(KEY_USER_INFO, userInfo.toString());
    }

    public void saveUserBean(UserBean bean) {
        SPUtils.getInstance().put(KEY_USER_BEAN, bean.toString());
    }

    /**
     * 获取本地用户信息
     */
    public UserInfo getUserInfo() {
        String userJson = SPUtils.getInstance().getString(KEY_USER_INFO);
        if (TextUtils.isEmpty(userJson)) {
            return null;
        }
        UserInfo userInfo = null;
        try {
            userInfo = GsonUtils.fromJson(userJson, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * 获取本地用户信息
     */
    public UserBean getUserBean() {
        String json = SPUtils.getInstance().getString(KEY_USER_BEAN);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        UserBean userInfo = null;
        try {
            userInfo = GsonUtils.fromJson(json, UserBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * 清除之前保存的用户信息
     */
    public void clearAll() {
        // Removes both keys in one call so no stale bean outlives a cleared login.
        SPUtils.getInstance().remove(KEY_USER_INFO, KEY_USER_BEAN);
    }

    /**
     * 退出登录
     */
    public void logout(Context context) {
        KLog.d(TAG, "退出登录");
        clearAll();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        // CLEAR_TASK with NEW_TASK ends the current task's activities, so back cannot return to
        // logged-in screens.
        ARouter.getInstance().build("/app/Login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }
}
