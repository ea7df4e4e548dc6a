/*
 * Singleton facade that forwards navigation calls to NaviManager and FDNaviController.
 * Initialization first stores the token in ProjectConfig, then stores the project name as the API
 * key and the host URL as the API secret, and only then runs NaviManager.init with the listener.
 * Login and logout act only when NaviManager.isClosed() is true, which is the same test isInited
 * returns. The page, search, settings, cache and geocode calls forward without checks.
 */
package com.fenmerex.fdnavimanager;

import android.content.Context;

import com.fenmerex.fdnavimanager.bean.FDDestinationInfo;
import com.fenmerex.fdnavimanager.bean.FDNaviCompositeOption;
import com.fenmerex.fdnavimanager.bean.FDSearchPoiOption;
import com.fenmerex.fdnavimanager.bean.FDSettingsOption;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.NaviManager;
import com.fenmerex.sdk.ProjectConfig;

/**
 * FD navigation facade. All methods route to the SDK controllers.
 */
public class FDNavimanager {

    static FDNavimanager g_instance = null;

    public static FDNavimanager getInstance() {
        if (g_instance == null) {
            g_instance = new FDNavimanager();
        }
        return g_instance;
    }

    /**
     * Private overload that writes projectName into the API key and hosturl into the API secret,
     * so both are set before NaviManager.init is called.
     */
    private void init(Context context, String appId, String secret,
            String projectName, String hosturl, NaviInitListener listener) {
        ProjectConfig.getInstance().getProjectParameter().setApiKey(projectName);
        ProjectConfig.getInstance().getProjectParameter().setApiSecret(hosturl);
        NaviManager.getInstance().init(context, appId, secret, listener);
    }

    /**
     * Initialize the FD SDK. The {@code token} is passed to
     * {@link ProjectConfig} before delegating to the SDK init.
     */
    public void init(Context context, String appId, String secret,
            String projectName, String hosturl, String token,
            NaviInitListener listener) {
        // The token is set first; the private init that runs next does not touch it.
        ProjectConfig.getInstance().setToken(token);
        init(context, appId, secret, projectName, hosturl, listener);
    }

    /**
     * Returns NaviManager.isClosed(), the same condition that login and logout test.
     */
    public boolean isInited() {
        return NaviManager.getInstance().isClosed();
    }

    public void login(String token, NaviLoginListener loginListener) {
        // When isClosed() is false this method does nothing, and it never calls loginListener.
        if (NaviManager.getInstance().isClosed()) {
            FDNaviController.getInstance().login(token, loginListener);
        }
    }

    public void logout() {
        if (NaviManager.getInstance().isClosed()) {
            FDNaviController.getInstance().logout();
        }
    }

    public boolean isLogin() {
        return FDNaviController.getInstance().isLoggedIn();
    }

    public void goNaviPage(Context context) {
        FDNaviController.getInstance().startNavi(context);
    }

    public void presentRoutePlanViewWithOptions(Context context, FDNaviCompositeOption fdNaviCompositeOption) {
        FDNaviController.getInstance().startRouteNavi(context, fdNaviCompositeOption);
    }

    public void quickNavi(Context context, FDDestinationInfo fdDestinationInfo) {
        FDNaviController.getInstance().navigateTo(context, fdDestinationInfo);
    }

    public void presentSearchViewWithOptions(Context applicationContext,
            FDSearchPoiOption fdSearchPoiOption) {
        FDNaviController.getInstance().startSearch(applicationContext, fdSearchPoiOption);
    }

    public void presentSettingsViewWithOptions(Context context,
            FDSettingsOption fdSettingsOption) {
        FDNaviController.getInstance().openSettings(context, fdSettingsOption);
    }

    public void restoreDefaults(Context context) {
        FDNaviController.getInstance().restoreData(context);
    }

    public void cleanCache(Context context) {
        FDNaviController.getInstance().clearCache(context);
    }

    public void setHostUrl(String hostUrl) {
        FDNaviController.getInstance().setNaviUrl(hostUrl);
    }

    /**
     * lat and lon are ints, matching FDGenericEventInfo. The listener is passed straight to the
     * controller for the coordinate-to-address result.
     */
    public void inverseGeocode(int lat, int lon, final FDNaviInverseGeocodeListener fdNaviInverseGeocodeListener) {
        FDNaviController.getInstance().inverseGeocode(lat, lon, fdNaviInverseGeocodeListener);
    }
}
