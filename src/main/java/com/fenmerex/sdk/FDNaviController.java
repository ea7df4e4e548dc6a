/*
 * Provides the singleton entry point that a host app uses to sign in, look up addresses and open
 * pages of the navigation UI. Most acting methods first run a guard chain: checkThread, which logs
 * the thread and then defers to checkAuthState, plus checkToken and checkSdkInit. They return
 * early with no callback when any guard fails. Page-opening methods store a ReadyCallback that
 * chooses the page and sets enterType, then start MainActivity; the callback is exposed through
 * getCallback. Login state is shared through the ProjectConfig, UserSession and NaviManager
 * singletons.
 */
package com.fenmerex.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fenmerex.fdnavimanager.FDGenericEventInfo;
import com.fenmerex.fdnavimanager.FDNaviInverseGeocodeListener;
import com.fenmerex.fdnavimanager.NaviInitListener;
import com.fenmerex.fdnavimanager.NaviLoginListener;
import com.fenmerex.fdnavimanager.bean.FDDestinationInfo;
import com.fenmerex.fdnavimanager.bean.FDNaviCompositeOption;
import com.fenmerex.fdnavimanager.bean.FDSearchPoiOption;
import com.fenmerex.fdnavimanager.bean.FDSettingsOption;
import com.fenmerex.navi.model.MyUserInfo;
import com.fenmerex.navi.page.route.RouteManagerPage;
import com.fenmerex.navi.page.route.RouteMethodPage;
import com.fenmerex.navi.page.schedule.ScheduleManagementPage;
import com.fenmerex.navi.page.search.SearchMainPage;
import com.fenmerex.navi.page.setting.ElectronicEyeManagementPage;
import com.fenmerex.navi.page.setting.FavoritePage;
import com.fenmerex.navi.page.setting.MapSettingPage;
import com.fenmerex.navi.page.setting.NavigationSettingPage;
import com.fenmerex.navi.page.setting.OfflineDataPage;
import com.fenmerex.navi.page.setting.SettingAboutUsPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyeNullPage;
import com.fenmerex.navi.page.setting.SettingMainPage;
import com.fenmerex.navi.page.setting.SettingVehicleManagementPage;
import com.fenmerex.navi.page.setting.SystemSettingPage;
import com.fenmerex.navi.util.CacheUtil;
import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.util.geocode.TaiwanInverseGeocode;
import com.fenmerex.navi.utils.NaviUtils;
import com.fenmerex.navi.utils.RouteUtils;
import com.ellaza.android.MainActivity;
import com.ellaza.android.account.LoginTask;
import com.ellaza.android.account.ViewerRegistry;
import com.ellaza.android.config.LastNaviPrefs;
import com.ellaza.android.controller.ElectronEyeController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;
import com.ellaza.android.util.ToastHelper;

import java.util.ArrayList;

/**
 * 外部调用入口
 */
public class FDNaviController {

    /**
     * Created lazily by getInstance on first use, and every later call returns the same object, so
     * authState, enterType, callback and naviUrl are shared by all callers.
     */
    static FDNaviController instance;

    /**
     * 首页界面回调
     */
    ReadyCallback callback;

    /**
     * 鉴权状态
     */
    private FDAuthStates authState = FDAuthStates.FDAuthStates_DEFAULT;

    /**
     * 导航入口类型
     */
    FDNaviEnterType enterType = FDNaviEnterType.FDNaviEnterType_Map;

    /**
     * Stays empty until setNaviUrl accepts a value; a rejected input leaves the previous URL in
     * place.
     */
    public String naviUrl = "";

    public static FDNaviController getInstance() {
        if (instance == null) {
            instance = new FDNaviController();
        }
        return instance;
    }

    /**
     * @Title: getCallback
     * @Description: 获取首页界面回调
     */
    public ReadyCallback getCallback() {
        // Returns the callback that the latest page-opening call stored; nothing here clears it,
        // so it keeps pointing at the last request.
        return callback;
    }

    /**
     * @Title: setCallback
     * @Description: 设置首页界面回调
     */
    public void setCallback(ReadyCallback callback) {
        this.callback = callback;
    }

    /**
     * @Title: getEnterType
     * @Description: 获取导航入口类型
     */
    public FDNaviEnterType getEnterType() {
        return enterType;
    }

    /**
     * @Title: setEnterType
     * @Description: 设置导航入口类型
     */
    public void setEnterType(FDNaviEnterType enterType) {
        this.enterType = enterType;
    }

    /**
     * @Title: getAuthState
     * @Description: 获取鉴权状态
     */
    public FDAuthStates getAuthState() {
        return authState;
    }

    /**
     * @Title: setAuthState
     * @Description: 设置鉴权状态
     */
    public void setAuthState(FDAuthStates authState) {
        // Setting DISENABLE makes every guarded method return early after a toast; any other value
        // lets the guards pass.
        this.authState = authState;
    }

    /**
     * @Title: exitNavi
     * @Description: 退出导航
     */
    public void exitNavi() {
        // 清除栈内所有页面
        PageManager.clearBackStack();

        // Runs with no guard checks, so it also works when authorization was refused. The back
        // stack is cleared first, and finish is skipped when GlobalUtil holds no main activity.
        if (GlobalUtil.getMainActivity() != null) {
            GlobalUtil.getMainActivity().finish();
        }
    }

    /**
     * 设置账号
     *
     * @param nickname
     */
    public void setNickname(String nickname, NaviLoginListener listener) {
        // Skips checkToken so it can run before any token exists; it still needs authorization and
        // an initialized SDK.
        if (!checkThread() || !checkSdkInit()) {
            return;
        }

        // Passing the current user's nickname does nothing and starts no login. getUser may be
        // null here, for instance after logout.
        if (UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().getNickName().equals(nickname)) {
            return;
        }

        // Only the login listener is replaced, and the init listener is kept, unlike in login. The
        // nickname is stored as the user id in ProjectConfig before a LoginTask is queued on
        // ViewerRegistry.
        NaviManager.getInstance().setLoginListener(listener);
        ProjectConfig.getInstance().setUserId(nickname);
        ViewerRegistry.getInstance().add(new LoginTask());
    }

    /**
     * 登录
     *
     * @param token
     */
    public void login(String token, NaviLoginListener listener) {
        // Skips checkToken, since the token is what this call supplies.
        if (!checkThread() || !checkSdkInit()) {
            return;
        }

        // The listeners, token and user id are all set before the task is started. The init
        // listener is cleared at this point.
        NaviManager.getInstance().setLoginListener(listener);
        NaviManager.getInstance().setInitListener((NaviInitListener) null);
        ProjectConfig.getInstance().setToken(token);
        // The token also becomes the user id, replacing any nickname that setNickname stored.
        ProjectConfig.getInstance().setUserId(token);
        ViewerRegistry.getInstance().add(new LoginTask());
    }

    /**
     * @Title: logout
     * @Description: 注销
     */
    public void logout() {
        if (!checkThread() || !checkSdkInit()) {
            return;
        }

        // After the user is cleared and both strings are blanked, every method that calls
        // checkToken returns early until login supplies a new token, but only when
        // DeviceTypeHelper requires a token. The listeners in NaviManager are left as they were.
        UserSession.getInstance().setUser((MyUserInfo) null);
        ProjectConfig.getInstance().setUserId("");
        ProjectConfig.getInstance().setToken("");
    }

    /**
     * 是否已登录
     */
    public boolean isLoggedIn() {
        // Returns false for any failed guard, so false can mean unauthorized, no token or
        // uninitialized SDK as well as not logged in.
        if (!checkThread() || !checkToken() || !checkSdkInit()) {
            return false;
        }

        return UserSession.getInstance().isLoggedIn();
    }

    /**
     * 逆地址编码
     *
     * @param x        经度
     * @param y        纬度
     * @param listener 结果回调
     */
    public void inverseGeocode(int x, int y, FDNaviInverseGeocodeListener listener) {
        if (!checkThread() || !checkToken() || !checkSdkInit()) {
            return;
        }

        // A new geocoder and listener are made on each call, so separate queries do not share
        // result handlers.
        TaiwanInverseGeocode geocoder = new TaiwanInverseGeocode();
        final OnInverseGeocodeListener geocodeListener = new OnInverseGeocodeListener() {
            @Override
            public void onInverseGeocode(InverseGeocodeResult result) {
                // The caller's listener fires only when both the result and its converted POI are
                // non-null, so a failed lookup produces no callback at all.
                if (result != null) {
                    Poi poi = result.toPOI();
                    if (poi != null) {
                        FDGenericEventInfo info = new FDGenericEventInfo();
                        info.name = poi.getName();
                        info.address = poi.getAddress();
                        info.lat = poi.getLat();
                        info.lon = poi.getLon();
                        listener.onInverseGeocode(info);
                    }
                }
            }
        };
        geocoder.setOnResultListener(geocodeListener);
        // x is used as longitude and y as latitude, passed as integers with no scaling here.
        geocoder.query(new Point(x, y));
    }

    /**
     * Starts MainActivity with a plain Intent. The page to show is not carried in the Intent; it
     * lives in the callback the caller stored just before.
     */
    private void openMainActivity(Context context) {
        if (!checkThread() || !checkToken() || !checkSdkInit()) {
            return;
        }

        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动导航首页，即地图页面
     *
     * @param context
     */
    public void startNavi(Context context) {
        if (!checkThread() || !checkToken() || !checkSdkInit()) {
            return;
        }

        if (context == null) {
            return;
        }
        // The callback is stored before the activity starts and replaces any routing from an
        // earlier call. Its onReady marks the entry as Map and opens the browse map.
        setCallback(new ReadyCallback() {
            @Override
            public void onReady() {
                setEnterType(FDNaviEnterType.FDNaviEnterType_Map);
                RouteUtils.getInstance().openBrowseMap();
            }
        });
        openMainActivity(context);
    }

    /**
     * 启动路线规划页面
     *
     * @param context
     * @param compositeOption 路线规划选项
     */
    public void startRouteNavi(Context context, FDNaviCompositeOption compositeOption) {
        if (!checkThread() || !checkToken() || !checkSdkInit()) {
            return;
        }

        if (context == null) {
            return;
        }
        setCallback(new ReadyCallback() {
            @Override
            public void onReady() {
                Poi start = null;
                Poi end = null;
                ArrayList<Poi> poilist = new ArrayList<Poi>();
                // With no option, the list becomes the current location followed by four nulls,
                // filling the five slots that the route manager page receives.
                if (compositeOption == null) {
                    Poi navPoi = LocationController.getInstance().getCurrentPoi();
                    poilist.add(navPoi);
                    poilist.add(null);
                    poilist.add(null);
                    poilist.add(null);
                    poilist.add(null);

                    setEnterType(FDNaviEnterType.FDNaviEnterType_RouteManager);
                    final RouteManagerPage routeManagerPage = new RouteManagerPage();
                    routeManagerPage.getPageData().setPoiArrayList(poilist);
                    PageManager.go(routeManagerPage);
                } else {
                    // 起点
                    FDDestinationInfo startPoi = compositeOption.getStart();
                    // A start is used only when it has a name, a position and positive x and y.
                    // Any other start, including one at x equal to 0, falls back to the current
                    // location.
                    if (startPoi != null && !TextUtils.isEmpty(startPoi.getName()) && startPoi.getPos() != null && startPoi.getPos().x > 0 && startPoi.getPos().y > 0) {
                        start = new Poi();
                        start.setName(startPoi.getName());
                        start.setLon(startPoi.getPos().x);
                        start.setLat(startPoi.getPos().y);
                    } else {
                        start = LocationController.getInstance().getCurrentPoi();
                    }
                    poilist.add(start);

                    // 途径点
                    ArrayList<FDDestinationInfo> destPoiList = compositeOption.getDest();
                    if (destPoiList != null && destPoiList.size() != 0) {
                        for (int i = 0; i < destPoiList.size(); i++) {
                            FDDestinationInfo needPoi = destPoiList.get(i);
                            // Invalid stops are skipped one by one without aborting, and the valid
                            // ones keep their order.
                            if (needPoi == null || TextUtils.isEmpty(needPoi.getName()) || needPoi.getPos() == null || needPoi.getPos().x <= 0 || needPoi.getPos().y <= 0) {
                                continue;
                            }
                            end = new Poi();
                            end.setName(needPoi.getName());
                            end.setLon(needPoi.getPos().x);
                            end.setLat(needPoi.getPos().y);
                            poilist.add(end);
                        }

                        // Nulls are inserted at index 1, right after the start, so the stops move
                        // toward the end. For example, a start and two valid stops give the list
                        // start, d1, d2, which is padded to start, null, null, d1, d2. With more
                        // than four valid stops, the list is longer than five and nothing is
                        // added.
                        while (poilist.size() < 5) {
                            poilist.add(1, null);
                        }

                        // A non-empty dest list opens the method page even if every entry was
                        // skipped; in that case the list is the start followed by four nulls.
                        setEnterType(FDNaviEnterType.FDNaviEnterType_Method);
                        final RouteMethodPage routeManagerPage = new RouteMethodPage();
                        routeManagerPage.getPageData().setPoiList(poilist);
                        PageManager.go(routeManagerPage);
                    } else {
                        // A null or empty dest list pads the start to five slots and opens the
                        // route manager page instead.
                        while (poilist.size() < 5) {
                            poilist.add(1, null);
                        }

                        setEnterType(FDNaviEnterType.FDNaviEnterType_RouteManager);
                        final RouteManagerPage routeManagerPage = new RouteManagerPage();
                        routeManagerPage.getPageData().setPoiArrayList(poilist);
                        PageManager.go(routeManagerPage);
                    }
                }
            }
        });
        openMainActivity(context);
    }

    /**
     * 以目标点打开地图首页
     *
     * @param context
     * @param needPoi 目标点
     */
    public void navigateTo(Context context, FDDestinationInfo needPoi) {
        if (!checkThread() || !checkToken() || !checkSdkInit()) {
            return;
        }

        if (context == null) {
            return;
        }
        // An invalid target returns before any callback is stored, so the previous callback stays
        // and no activity opens.
        if (needPoi == null || TextUtils.isEmpty(needPoi.getName()) || needPoi.getPos() == null || needPoi.getPos().x <= 0 || needPoi.getPos().y <= 0) {
            return;
        }

        final Poi poi = new Poi();
        poi.setName(needPoi.getName());
        // y goes to latitude and x to longitude, the same mapping as in startRouteNavi.
        poi.setLat(needPoi.getPos().y);
        poi.setLon(needPoi.getPos().x);

        setCallback(new ReadyCallback() {
            @Override
            public void onReady() {
                setEnterType(FDNaviEnterType.FDNaviEnterType_Map);
                // The saved last-navigation state is cleared before the map opens on this POI.
                LastNaviPrefs.clearLastNaviState();
                RouteUtils.getInstance().openBrowseMapWithPoi(poi);
            }
        });
        // enterType is set to Map here and again inside onReady, so it is already Map while the
        // activity starts.
        setEnterType(FDNaviEnterType.FDNaviEnterType_Map);
        openMainActivity(context);
    }

    /**
     * @param context
     * @param searchOption 搜索选项
     * @Title: startSearch
     * @Description: 启动搜索页面
     */
    public void startSearch(Context context, FDSearchPoiOption searchOption) {
        if (!checkThread() || !checkToken() || !checkSdkInit()) {
            return;
        }

        if (context == null) {
            return;
        }
        setCallback(new ReadyCallback() {
            @Override
            public void onReady() {
                // A null option opens the search page without touching enterType, which keeps the
                // value left by a previous entry.
                if (searchOption == null) {
                    PageManager.go(new SearchMainPage());
                } else {
                    switch (searchOption.getFdSearchPoiViewType()) {
                        case kFDSearchPoiViewType_favorite:
                            setEnterType(FDNaviEnterType.FDNaviEnterType_Favorite);
                            PageManager.go(new FavoritePage());
                            break;
                        case kFDSearchPoiViewType_searchMain:
                            setEnterType(FDNaviEnterType.FDNaviEnterType_Search);
                            // Both branches seed the page with the current map center as the
                            // return point, x as longitude and y as latitude, and clear the
                            // selected city. Only the non-empty keyword branch also passes the
                            // keyword on.
                            if (TextUtils.isEmpty(searchOption.getKeyword())) {
                                SearchMainPage searchMainPage = new SearchMainPage();
                                Poi location = new Poi();
                                Point point = MapController2.InstanceHolder.INSTANCE.getMapCenter();
                                location.setLat(point.y);
                                location.setLon(point.x);
                                searchMainPage.getPageData().setPoiReturn(location);
                                searchMainPage.getPageData().setSelectedCity((PoiCity) null);
                                PageManager.go(searchMainPage);
                            } else {
                                SearchMainPage searchMainPage = new SearchMainPage();
                                Poi location = new Poi();
                                Point point = MapController2.InstanceHolder.INSTANCE.getMapCenter();
                                location.setLat(point.y);
                                location.setLon(point.x);
                                searchMainPage.getPageData().setPoiReturn(location);
                                searchMainPage.getPageData().setKeyword(searchOption.getKeyword());
                                searchMainPage.getPageData().setSelectedCity((PoiCity) null);
                                PageManager.go(searchMainPage);
                            }
                            break;
                        // An unknown view type opens no page, yet MainActivity is still started
                        // below.
                        default:
                            break;
                    }
                }
            }
        });
        openMainActivity(context);
    }

    /**
     * @param context
     * @param settingsOption 设置选项
     * @Title: openSettings
     * @Description: 启动设置页面
     */
    public void openSettings(Context context, FDSettingsOption settingsOption) {
        if (!checkThread() || !checkToken() || !checkSdkInit()) {
            return;
        }
        if (context == null) {
            return;
        }
        setCallback(new ReadyCallback() {
            @Override
            public void onReady() {
                // As in startSearch, a null option opens the main settings page but leaves
                // enterType unchanged, whereas the settingsMain case sets it.
                if (settingsOption == null) {
                    PageManager.go(new SettingMainPage());
                } else {
                    switch (settingsOption.getFdSettingViewType()) {
                        case kFDSettingViewType_settingsMain:
                            setEnterType(FDNaviEnterType.FDNaviEnterType_SettingMain);
                            PageManager.go(new SettingMainPage());
                            break;
                        case kFDSettingViewType_naviSettings:
                            setEnterType(FDNaviEnterType.FDNaviEnterType_SettingChild);
                            PageManager.go(new NavigationSettingPage());
                            break;
                        case kFDSettingViewType_mapSettings:
                            setEnterType(FDNaviEnterType.FDNaviEnterType_SettingChild);
                            PageManager.go(new MapSettingPage());
                            break;
                        case kFDSettingViewType_systemSettings:
                            setEnterType(FDNaviEnterType.FDNaviEnterType_SettingChild);
                            PageManager.go(new SystemSettingPage());
                            break;
                        case kFDSettingViewType_dataStore:
                            setEnterType(FDNaviEnterType.FDNaviEnterType_SettingChild);
                            PageManager.go(new OfflineDataPage());
                            break;
                        case kFDSettingViewType_userCamare:
                            setEnterType(FDNaviEnterType.FDNaviEnterType_SettingChild);
                            // The management page opens only when at least one user camera exists;
                            // a count of 0 opens the empty-state page.
                            if (ElectronEyeController.InstanceHolder.instance.getUserCameraCount() != 0) {
                                PageManager.go(new ElectronicEyeManagementPage());
                            } else {
                                PageManager.go(new SettingElectronicEyeNullPage());
                            }
                            break;
                        case kFDSettingViewType_vehicleInfo:
                            setEnterType(FDNaviEnterType.FDNaviEnterType_SettingChild);
                            PageManager.go(new SettingVehicleManagementPage());
                            break;
                        case kFDSettingViewType_about:
                            setEnterType(FDNaviEnterType.FDNaviEnterType_SettingChild);
                            PageManager.go(new SettingAboutUsPage());
                            break;
                        case kFDSettingViewType_schedule:
                            setEnterType(FDNaviEnterType.FDNaviEnterType_SettingChild);
                            PageManager.go(new ScheduleManagementPage());
                            break;
                        // An unknown settings type opens no page, but the activity still starts.
                        default:
                            break;
                    }
                }
            }
        });
        openMainActivity(context);
    }

    /**
     * @Title: restoreData
     * @Description: 恢复设置
     */
    public void restoreData(Context context) {
        if (!checkThread() || !checkToken() || !checkSdkInit()) {
            return;
        }
        // The toast is shown right after the reset, with no result checked.
        NaviUtils.initNaviSettings(context);

        ToastHelper.show(R.string.fdnavi_fd_kxz_restore);
    }

    /**
     * @Title: clearCache
     * @Description: 清除缓存
     */
    public void clearCache(Context context) {
        if (!checkThread() || !checkToken() || !checkSdkInit()) {
            return;
        }
        // The application context is what gets cleared, so the caller may pass an Activity or any
        // other Context.
        CacheUtil.clearCache(context.getApplicationContext());

        ToastHelper.show(R.string.fdnavi_fd_kxz_clean);
    }

    /**
     * @Title: setNaviUrl
     * @Description: 设置页面加载URL
     */
    public void setNaviUrl(String url) {
        // Null or empty input is ignored, and naviUrl keeps its previous value.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!url.contains("http://") && !url.contains("https://")) {
            return;
        }

        this.naviUrl = url;
    }

    /**
     * @Title: checkThread
     * @Description: 记录当前线程并检测是否已鉴权
     */
    private boolean checkThread() {
        // The thread is only logged under the PageManager tag and never enforced. The result comes
        // entirely from checkAuthState, so calls from any thread pass when authorized.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Log.i("PageManager", "mainThread");
        } else {
            Log.i("PageManager", "curThread");
        }
        return checkAuthState();
    }

    /**
     * @Title: checkToken
     * @Description: 检测Token是否为空
     */
    private boolean checkToken() {
        // A token is demanded only when DeviceTypeHelper requires one; otherwise an empty token
        // passes.
        if (DeviceTypeHelper.isTokenRequired() && TextUtils.isEmpty(ProjectConfig.getInstance().getToken())) {
            Log.e("FDNavi", "未传入token");
            return false;
        }

        return true;
    }

    /**
     * @Title: checkSdkInit
     * @Description: 检测SDK是否已初始化
     */
    private boolean checkSdkInit() {
        // The SDK counts as initialized when NaviManager.isClosed returns true; a false result
        // logs an error and blocks the caller.
        boolean hasInit = NaviManager.getInstance().isClosed();
        if (!hasInit) {
            Log.e("FDNavi", "sdk未初始化");
            return false;
        }

        return true;
    }

    /**
     * @Title: checkAuthState
     * @Description: 检测是否已鉴权
     */
    private boolean checkAuthState() {
        // Only DISENABLE blocks a call. DEFAULT, ENABLE, ENABLE_UNSTART and ERROR all pass, so the
        // initial DEFAULT lets every call through. Each blocked call shows the toast again.
        if (authState == FDAuthStates.FDAuthStates_DISENABLE) {
            ToastHelper.showText("sdk未授权");
            return false;
        }
        return true;
    }

    /**
     * Authorization states stored through setAuthState; in this class, only DISENABLE changes
     * behavior.
     */
    public enum FDAuthStates {
        /**
         * 默认状态
         */
        FDAuthStates_DEFAULT,
        /**
         * 鉴权成功
         */
        FDAuthStates_ENABLE,
        /**
         * This value is not checked here, so the guards treat it like ENABLE.
         */
        FDAuthStates_ENABLE_UNSTART,
        /**
         * 鉴权失败
         */
        FDAuthStates_DISENABLE,
        /**
         * checkAuthState does not refuse this value; only DISENABLE is refused.
         */
        FDAuthStates_ERROR,
    }
}
