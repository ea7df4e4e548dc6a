/*
 * Static helpers that forward to the FDNavimanager singleton of the navigation SDK, keeping no
 * state of their own. Most methods pass their arguments straight through. The present methods each
 * build a new FDSettingsOption or FDSearchPoiOption holding a single view type and ask the SDK to
 * open that screen in the given context. NavModuleInit calls setHostUrl during early application
 * start-up.
 */
package com.welvivik.nav;

import android.content.Context;

import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.fdnavimanager.NaviInitListener;
import com.fenmerex.fdnavimanager.NaviLoginListener;
import com.fenmerex.fdnavimanager.bean.FDSearchPoiOption;
import com.fenmerex.fdnavimanager.bean.FDSearchPoiViewType;
import com.fenmerex.fdnavimanager.bean.FDSettingViewType;
import com.fenmerex.fdnavimanager.bean.FDSettingsOption;

public class FDNavUtils {

    /**
     * Called from NavModuleInit.onInitAhead with the server address it resolved.
     */
    public static void setHostUrl(String url) {
        FDNavimanager.getInstance().setHostUrl(url);
    }

    /**
     * Returns nothing, and the listener passed in goes to the SDK unchanged along with all
     * credentials.
     */
    public static void initFdNavSdk(Context context, String appKey, String appId, String appSecret, String terminalId, String tocken, NaviInitListener naviInitListener) {
        FDNavimanager.getInstance().init(context, appKey, appId, appSecret, terminalId, tocken, naviInitListener);
    }

    /**
     * Reads the SDK's own init state, because no flag is kept in this class.
     */
    public static boolean isNavInited() {
        return FDNavimanager.getInstance().isInited();
    }

    /**
     * Calls goNaviPage directly, without consulting isNavInited or isLogin.
     */
    public static void goNaviPage(Context context) {
        FDNavimanager.getInstance().goNaviPage(context);
    }

    public static boolean isLogin() {
        return FDNavimanager.getInstance().isLogin();
    }

    /**
     * The phone number is passed as is, with no format check here.
     */
    public static void login(String phone, NaviLoginListener naviLoginListener) {
        FDNavimanager.getInstance().login(phone, naviLoginListener);
    }

    public static void logout() {
        FDNavimanager.getInstance().logout();
    }

    public static void presentNaviSettins(Context context){
        // A new option object is made per call, so no screen choice carries over between calls.
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_naviSettings);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(context,fdSettingsOption);
    }

    public static void presentMapSettins(Context context){
        // Same pattern as the navigation settings, differing only in the view type.
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_mapSettings);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(context,fdSettingsOption);
    }

    public static void presentSystemSettins(Context context){
        // Same pattern again, this time opening the system settings view type.
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_systemSettings);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(context,fdSettingsOption);
    }

    /**
     * 日程管理
     * @param context
     */
    public static void presentScheduleSettins(Context context){
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_schedule);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(context,fdSettingsOption);
    }

    /**
     * 收藏管理
     * @param context
     */
    public static void presentFavorite(Context context){
        // Favourites go through the search view with an FDSearchPoiOption, unlike the settings
        // screens.
        FDSearchPoiOption searchPoiOption = new FDSearchPoiOption();
        searchPoiOption.setFdSearchPoiViewType(FDSearchPoiViewType.kFDSearchPoiViewType_favorite);
        FDNavimanager.getInstance().presentSearchViewWithOptions(context,searchPoiOption);
    }

    /**
     * 数据管理
     * @param context
     */
    public static void presentDataStoreSettins(Context context){
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_dataStore);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(context,fdSettingsOption);
    }

    /**
     * 导航相机
     * @param context
     */
    public static void presentUserCamareSettins(Context context){
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_userCamare);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(context,fdSettingsOption);
    }

    /**
     * 关于
     * @param context
     */
    public static void presentAboutSettins(Context context){
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_about);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(context,fdSettingsOption);
    }

    /**
     * Each call fetches the singleton through getInstance and does not cache it in this class.
     */
    public static void cleanCache(Context context){
        FDNavimanager.getInstance().cleanCache(context);
    }

    public static void restoreDefaults(Context context){
        FDNavimanager.getInstance().restoreDefaults(context);
    }

}
