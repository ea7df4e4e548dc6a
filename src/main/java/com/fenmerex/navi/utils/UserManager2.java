/*
 * Records the signed-in user for the app. Each login method turns the server's FDUserInfoModel
 * into a MyUserInfo, tags it with an auth mode, installs it in the UserSession singleton and
 * serializes it to "mUser.dat". It can then start a settings sync task followed by a
 * SyncController. Phone and WeChat logins also write the login time and first-login flag to the
 * "login" SharedPreferences file. The update and build methods copy profile fields between the
 * session user and SimpleUserInfo objects, so they rely on a user already being installed in the
 * session.
 */
package com.fenmerex.navi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenmerex.navi.model.FDUserInfoModel;
import com.fenmerex.navi.model.MyUserInfo;
import com.fenmerex.navi.model.SimpleUserInfo;
import com.fenmerex.navi.model.UserInfoBean;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.sdk.NaviManager;
import com.ellaza.android.MainActivity;
import com.ellaza.android.account.SyncController;
import com.ellaza.android.account.SyncNaviSettingTask;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;

/**
 * 功能：用户登录信息管理
 */


public class UserManager2 {

    /**
     * 使用单例模式
     */
    public static final class InstanceHolder {
        /**
         * The holder class is initialized only on the first getInstance call, so the JVM's class
         * initialization creates the single instance lazily and thread-safely.
         */
        public static final UserManager2 INSTANCE = new UserManager2();
    }

    public static UserManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }




    /**
     * 手机登录
     *
     * @param phone         phone
     * @param password      password
     * @param userInfoModel userInfoModel
     */
    public void loginWithPhone(String phone, String password, FDUserInfoModel userInfoModel,String mapbarToken,boolean needSync) {
        // commit writes synchronously, so the phone, password, login time and first-login flag are
        // on disk before the session changes.
        SharedPreferences sp = MainActivity.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("phone", phone);
        editor.putString("password", password);
        editor.putLong("loginTime", System.currentTimeMillis());
        editor.putBoolean("firstLogin", false);
        editor.commit();

        // needName is true, so the name of a bound WeChat identity is copied as well.
        MyUserInfo myUserInfo=convertToUserInfo(userInfoModel,true);
        myUserInfo.setAuthMode("mapbar");
        myUserInfo.setMapBarToken(mapbarToken);

        // The session user is set first because the file write reads the user back from
        // UserSession.
        UserSession.getInstance().setUser(myUserInfo);
        FileBitmapUtils.writeObjectToFile(MainActivity.getInstance(), "mUser.dat", UserSession.getInstance().getUser());
        // With needSync false the login ends once the user is saved, and neither sync task starts.
        if(!needSync){
            return;
        }
        //登录后，同步设置
        SyncNaviSettingTask syncNaviSettingTask = new SyncNaviSettingTask();
        syncNaviSettingTask.execute();

        SyncController task = new SyncController();
        task.execute();
    }


    /**
     * 模仿Guest登录
     * @param userInfoModel
     * @param needSync
     */
    public void loginWithImei( FDUserInfoModel userInfoModel,boolean needSync) {
        // Works like the phone login without touching preferences or setting a mapbar token; the
        // user is tagged "imei".
        MyUserInfo myUserInfo=convertToUserInfo(userInfoModel,true);
        myUserInfo.setAuthMode("imei");
        UserSession.getInstance().setUser(myUserInfo);
        FileBitmapUtils.writeObjectToFile(MainActivity.getInstance(), "mUser.dat", UserSession.getInstance().getUser());
        if(!needSync){
            return;
        }
        //登录后，同步设置
        SyncNaviSettingTask syncNaviSettingTask = new SyncNaviSettingTask();
        syncNaviSettingTask.execute();

        SyncController task = new SyncController();
        task.execute();
    }


    /**
     * 微信登录
     *
     * @param wechatId 微信id
     */
    public void loginWithWechat(String wechatId, FDUserInfoModel userInfoModel, String mapbarToken, boolean needSync) {
        // Only the login time and first-login flag are stored; no credentials are written for this
        // login type.
        SharedPreferences sp = MainActivity.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("loginTime", System.currentTimeMillis());
        editor.putBoolean("firstLogin", false);
        editor.commit();
        MyUserInfo myUserInfo=convertToUserInfo(userInfoModel,true);
        myUserInfo.setAuthMode("wechat");
        myUserInfo.setMapBarToken(mapbarToken);
        // Setting the WeChat id here replaces any id that convertToUserInfo took from the
        // bound-identity list.
        myUserInfo.setWechatId(wechatId);

        UserSession.getInstance().setUser(myUserInfo);
        FileBitmapUtils.writeObjectToFile(MainActivity.getInstance(), "mUser.dat", UserSession.getInstance().getUser());
        // This skip-flagged SyncController runs whenever the session is not auto-login, whatever
        // needSync is, so a login with needSync true can start two SyncControllers.
        if(!UserSession.getInstance().isAutoLogin()){
            SyncController syncController = new SyncController().setSkipSync(true);
            syncController.execute();
        }
        if (!needSync) {
            return;
        }

        //登录后，同步设置
        SyncNaviSettingTask syncNaviSettingTask = new SyncNaviSettingTask();
        syncNaviSettingTask.execute();

        SyncController task = new SyncController();
        task.execute();
    }




    /**
     * 通用方法
     *
     * @param authMode
     * @param userInfoModel
     * @param needSync
     */

    public void loginWithAuthMode (String authMode,FDUserInfoModel userInfoModel,boolean needSync){
        // Generic variant: the caller supplies the auth mode, and the user is saved through
        // GlobalUtil's context instead of MainActivity.
        MyUserInfo myUserInfo=convertToUserInfo(userInfoModel,true);
        myUserInfo.setAuthMode(authMode);
        UserSession.getInstance().setUser(myUserInfo);
        FileBitmapUtils.writeObjectToFile(GlobalUtil.getContext(), "mUser.dat", UserSession.getInstance().getUser());
        if (needSync) {
            //登录后，同步设置
            SyncNaviSettingTask syncNaviSettingTask = new SyncNaviSettingTask();
            syncNaviSettingTask.execute();

            SyncController task = new SyncController();
            task.execute();
        }

        // Of these login methods, only this one notifies NaviManager, and it does so whether or
        // not sync tasks were started.
        NaviManager.getInstance().onLoginSuccess();
    }



    /**
     * 手机登录后，（用户名密码）保存到SharedPreferences
     *
     * @param phone         phone
     * @param password      password
     */
    public void savePhoneCredentials(String phone, String password) {

        // Writes the same credential keys as loginWithPhone but leaves loginTime and the session
        // user untouched.
        SharedPreferences sp = MainActivity.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("phone", phone);
        edit.putString("password", password);
        edit.putBoolean("firstLogin", false);
        edit.commit();
    }




    /**
     * 接口数据转换
     *
     * @param userInfoModel 接口数据
     * @param needName      是否需要微信名
     * @return 静态类数据
     */
    public MyUserInfo convertToUserInfo(FDUserInfoModel userInfoModel, boolean needName) {
        // A missing model or data block yields null instead of an empty user.
        if (userInfoModel == null || userInfoModel.getData() == null) {
            return null;
        }
        MyUserInfo myUserInfo = new MyUserInfo();
        FDUserInfoModel.DataBean userInfoBean = userInfoModel.getData();

        // The user id and credential are copied unconditionally; the profile and bound-identity
        // groups below are skipped when absent, leaving those fields at their defaults.
        myUserInfo.setUserId(userInfoBean.getUserId());
        myUserInfo.setCredential(userInfoBean.getCredential());

        if (userInfoBean.getUserInfo() != null) {
            if (userInfoBean.getUserInfo().getBaseInfo() != null) {
                myUserInfo.setBirthday(userInfoBean.getUserInfo().getBaseInfo().getBirthday());
                myUserInfo.setEmail(userInfoBean.getUserInfo().getBaseInfo().getEmail());
                myUserInfo.setIconUrl(userInfoBean.getUserInfo().getBaseInfo().getIconUrl());
                myUserInfo.setNickName(userInfoBean.getUserInfo().getBaseInfo().getNickName());
                myUserInfo.setSex(userInfoBean.getUserInfo().getBaseInfo().getSex());
            }
            if (userInfoBean.getUserInfo().getExpandInfo() != null) {
                // Each bound identity of type "mapbar" sets the mapbar phone, and each of type
                // "wechat" sets the WeChat id and, when needName is set, its name; other types are
                // ignored. If several entries share a type, the last one wins. Example: entries
                // {mapbar, "A"}, {wechat, "B"} give mapbarPhone "A" and wechatId "B".
                ArrayList<UserInfoBean.ExtendInfoItem> bandInfos = userInfoBean.getUserInfo().getExpandInfo().getBandInfo();
                if (bandInfos.size() > 0) {
                    for (UserInfoBean.ExtendInfoItem extendInfoItem : bandInfos) {
                        if (extendInfoItem.getIdentityType().equals("mapbar")) {
                            myUserInfo.setMapbarPhone(extendInfoItem.getIdentifier());
                        } else if (extendInfoItem.getIdentityType().equals("wechat")) {
                            myUserInfo.setWechatId(extendInfoItem.getIdentifier());
                            if (needName) {
                                myUserInfo.setWechatName(extendInfoItem.getName());
                            }
                        }
                    }
                }

            }
        }
        return myUserInfo;
    }


    /**
     * 修改当前用户的个人信息
     *
     * @param simpleUserInfo simpleUserInfo
     */
    public void updateUserInfo(SimpleUserInfo simpleUserInfo) {
        // A null argument is ignored; otherwise the five profile fields of the current session
        // user are overwritten in memory, and this method does not rewrite mUser.dat.
        if (simpleUserInfo == null) {
            return;
        }
        UserSession.getInstance().getUser().setBirthday(simpleUserInfo.getUserInfo().getBirthday());
        UserSession.getInstance().getUser().setEmail(simpleUserInfo.getUserInfo().getEmail());
        UserSession.getInstance().getUser().setIconUrl(simpleUserInfo.getUserInfo().getIconUrl());
        UserSession.getInstance().getUser().setNickName(simpleUserInfo.getUserInfo().getNickName());
        UserSession.getInstance().getUser().setSex(simpleUserInfo.getUserInfo().getSex());
    }


    /**
     * 读取当前帐户信息(本地)
     *
     * @return SimpleUserInfo.InfoBean
     */
    public SimpleUserInfo.InfoBean buildCurrentSimpleUserInfo() {
        // Returns null when no user is logged in.
        if (!UserSession.getInstance().isLoggedIn()) {
            return null;
        }
        SimpleUserInfo.InfoBean infoBean = new SimpleUserInfo.InfoBean();
        infoBean.setBirthday(UserSession.getInstance().getUser().getBirthday());
        infoBean.setEmail(UserSession.getInstance().getUser().getEmail());
        infoBean.setNickName(UserSession.getInstance().getUser().getNickName());
        infoBean.setSex(UserSession.getInstance().getUser().getSex());
        infoBean.setIconUrl(UserSession.getInstance().getUser().getIconUrl());
        // The update time is the server timestamp turned into a string by concatenation.
        infoBean.setUpdateTime(UserDataUtil.getServerTimestamp() + "");
        return infoBean;
    }

}
