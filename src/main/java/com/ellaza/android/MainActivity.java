/*
 * Runs the main navigation screen on top of the app-wide views kept in LayerHolder: it moves
 * rootLayout into this activity's window at creation and detaches it again on destroy. onCreate
 * applies window settings, registers a connectivity receiver and a per-minute time receiver, and
 * enables voice. The first onResume that finds all permissions granted registers and starts the
 * startup tasks through ViewerRegistry. Later resumes either hand control back to a pending SDK
 * callback or reopen the guidance page during navigation. Resume and pause switch the map view,
 * the location controller, the orientation sensor and the foreground service in opposite
 * directions. finish releases shared singletons and the static instance, and onDestroy unregisters
 * the receivers.
 */
package com.ellaza.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.fenmerex.navi.broadcast.NetworkConnectChangedReceiver;
import com.fenmerex.navi.page.map.GuideMapPage;
import com.fenmerex.navi.util.statusbar.StatusBarLayout;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.util.PermissionManager;
import com.fenmerex.navi.util.MapPopupController;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.service.ForgroundService;
import com.fenmerex.navi.util.theme.ThemeManager;
import com.fenmerex.navi.util.updateapk.ApkInstaller;
import com.fenmerex.navi.util.updateapk.FDNotificationManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.dialog.ContinueNaviDialog;
import com.fenmerex.navi.viewer.widget.dialog.GpsCheckDialogHelper;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviEnterType;
import com.fenmerex.sdk.SDKActivity;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.controller.RoamingMapStyleController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.account.ViewerRegistry;
import com.ellaza.android.account.CheckTruckInformationTask;
import com.ellaza.android.account.ContinueNaviTask;
import com.ellaza.android.account.GuideMapTask;
import com.ellaza.android.account.DataCacheCleanTask;
import com.ellaza.android.account.ViewerResetTask;
import com.ellaza.android.account.MapReadyTask;
import com.ellaza.android.account.SettingsSyncTask;
import com.ellaza.android.layer.LayerHolder;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.NaviMapView;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.logic.VoiceSpeaker;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.manager.overlay.OrientationManager;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.AppSystemUtil;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.navi.VehicleInfo;
import com.wcl.notchfit.NotchFit;
import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Hosts the shared views held in LayerHolder instead of inflating its own layout. Only one instance
 * may be live at a time.
 */
public class MainActivity extends SDKActivity {

    private StatusBarLayout topBar;

    private StatusBarLayout bottomBar;

    private ViewGroup interlayerContainer;
    private ViewGroup secondaryContainer;
    private ViewGroup overlayContainer;

    /**
     * The single live activity, set by the constructor and cleared by finish, and by onDestroy
     * when it still points at this object; the static accessors return null before construction
     * and after teardown.
     */
    private static MainActivity instance;

    /**
     * Queried on every resume but only assigned in onCreate, so onResume depends on onCreate
     * having run first.
     */
    private PermissionManager permissionChecker;

    public static Dialog dialog;

    private boolean pendingInit;
    /**
     * Construction throws RuntimeException while the static field still holds an earlier activity,
     * so finish or onDestroy must have cleared it first; the new object is also handed to
     * GlobalUtil, which finish clears by passing null.
     */
    public MainActivity() {
        if (instance != null) {
            throw new RuntimeException("MainActivity.INSTANCE is not null");
        }
        instance = this;
        GlobalUtil.setMainActivity(this);
    }

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Returns the same object as getInstance, for callers that want it as a Context.
     */
    public static MainActivity getContext() {
        return instance;
    }

    /**
     * Both this and getMainView return the shared root layout that onCreate installs as the
     * content view.
     */
    public ViewGroup getContainer() {
        return LayerHolder.rootLayout;
    }

    public View getMainView() {
        return LayerHolder.rootLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on from the start when the screen-power preference is set; onResume
        // re-applies the preference through updateKeepScreenOn.
        if (NaviPrefs.screenPower.get()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Locks the screen to portrait, then resets the orientation state kept in LayoutUtils.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LayoutUtils.resetOrientation();
        // hasRegistered marks this activity as up until onDestroy clears it; isFirstLaunch is
        // cleared here, and the time-tick receiver checks it before doing any work.
        AppConstants.hasRegistered = true;
        AppConstants.isFirstLaunch = false;
        // Moves the shared blank view to index 0 of rootLayout so it fills the layout (-1 is
        // MATCH_PARENT) beneath the other children. It is removed from any earlier parent first,
        // because addView throws IllegalStateException for a view that already has a parent.
        if (LayerHolder.blankView != null) {
            ViewGroup background = (ViewGroup) LayerHolder.blankView.getParent();
            if (background != null) {
                background.removeView(LayerHolder.blankView);
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            LayerHolder.rootLayout.addView(LayerHolder.blankView, 0, params);
        }
        // rootLayout may still sit in an earlier window or container, so it is detached before
        // setContentView under the same single-parent rule.
        ViewParent container = LayerHolder.rootLayout.getParent();
        if (container != null) {
            ((ViewGroup) container).removeView(LayerHolder.rootLayout);
        }
        setContentView(LayerHolder.rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StatusBarUtil.setTranslucentStatus(this);
        permissionChecker = PermissionManager.getInstance();
        // Called only for its side effect; the returned manager is not kept.
        FDNotificationManager.getInstance();
        // The notch properties passed to the callback are stored in NaviStateManager.
        NotchFit.fit(
                getInstance(), NotchScreenType.FULL_SCREEN, new OnNotchCallBack() {
                    @Override
                    public void onNotchReady(NotchProperty property) {
                        NaviStateManager.getInstance().setNotchProperty(property);
                    }
                });

        // Both receivers are unregistered in onDestroy.
        registerNetworkReceiver();
        registerTimeReceiver();
        // Voice is enabled here and disabled again in finish, so it stays on for the life of this
        // screen.
        NaviController.Holder.INSTANCE.enableAllVoice(true);
        MapManager.getInstance().initSatelliteLayer();
    }

    /**
     * Registers the startup tasks in a fixed order and then starts them all. It is called only
     * from onResume while first is true, and onResume clears first afterwards, so it runs once per
     * activity unless setFirst(true) is called again.
     */
    private void initModules() {
        ViewerRegistry.getInstance().register(new CheckTruckInformationTask())
                .register(new GuideMapTask())
                .register(new DataCacheCleanTask())
                .register(new ViewerResetTask())
                .register(new ContinueNaviTask())
                .register(new SettingsSyncTask())
                .register(new MapReadyTask());
        ViewerRegistry.getInstance().startAll();
    }

    @Override
    public ViewGroup getInterlayerContainer() {
        // Interlayer content goes into the shared frame layer rather than into a view owned by
        // this activity.
        return LayerHolder.frameLayer;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    protected void onNewIntent(final Intent Intent) {
        super.onNewIntent(Intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the app as being in the foreground; onStop marks it as in the background again.
        GlobalUtil.setIsBackGround(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a screen-power setting changed elsewhere takes effect when
        // the screen returns.
        updateKeepScreenOn();
        // If any permission is missing, a toast reports it and the method stops: the map is not
        // resumed and first stays true, so the startup tasks run on a later resume once
        // permissions are granted.
        if (!permissionChecker.hasAllPermissions()) {
            ToastHelper.show("缺少权限!");
            return;
        }
        NaviMapView mapView = MapManager.getInstance().getMapView();
        if (mapView != null) {
            mapView.onResume();
        }
        // The first successful resume runs the startup tasks; later ones serve a callback that an
        // SDK caller left behind, if there is one.
        if (isFirst()) {
            initModules();
        } else {
            if (FDNaviController.getInstance().getCallback() != null) {
                // While navigating, the entry type is set to map, a toast is shown, the guidance
                // page is opened and the callback is kept. Otherwise onReady fires once and the
                // callback is cleared so it cannot fire again on the next resume.
                if (NaviStatus.NAVIGATING.isActive()) {
                    FDNaviController.getInstance().setEnterType(FDNaviEnterType.FDNaviEnterType_Map);
                    ToastHelper.show(R.string.fdnavi_fd_sdk_gopage_navigation);
                    PageManager.go(new GuideMapPage());
                } else {
                    FDNaviController.getInstance().getCallback().onReady();
                    //处理完业务后置空当前回调
                    FDNaviController.getInstance().setCallback(null);
                }
            }
        }
        this.setFirst(false);
        // The location controller gets update(true) only when connectivity differs from the value
        // last stored here. For example, networkConnected starts false, so the first resume while
        // online passes true, and later resumes while still online pass false.
        boolean isNetConnect = NetStatusManager.getInstance().isConnected();
        if (isNetConnect != networkConnected) {
            networkConnected = isNetConnect;
            mapController.update(true);
        } else {
            mapController.update(false);
        }
        // While the screen is visible the orientation sensor is on and the foreground service is
        // stopped; onPause reverses both.
        OrientationManager.getInstance().setSensorEnabled(true);
        ForgroundService.stopForgroundService();
    }

    /**
     * Chooses between keeping the screen on and letting it turn off, based on the current
     * preference value.
     */
    private void updateKeepScreenOn() {
        if (NaviPrefs.screenPower.get()) {
            AppSystemUtil.keepScreenOn(getInstance());
        } else {
            AppSystemUtil.allowScreenOff(getInstance());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NaviMapView mapView = MapManager.getInstance().getMapView();
        if (mapView != null) {
            mapView.onPause();
        }
        // Re-enables MapController2 and sends the location controller an update that is not forced
        // as the activity leaves the foreground.
        MapController2.getInstance().setEnabled(true);
        mapController.update(false);
        OrientationManager.getInstance().setSensorEnabled(false);
        // Starts the foreground service while the activity is paused; the next onResume stops it.
        ForgroundService.startForgroundService();
    }

    /**
     * Singleton taken from the controller's holder; it is assigned during field initialisation,
     * before onCreate runs.
     */
    private final LocationController mapController = LocationController.InstanceHolder.instance;

    private boolean wasStopped = false;
    private boolean wasPaused = false;

    @Override
    protected void onStop() {
        super.onStop();
        GlobalUtil.setIsBackGround(true);
        // When the activity leaves view during active navigation, speakNaviPrompt voices the
        // navigation prompt string.
        speakNaviPrompt();
    }

    private void speakNaviPrompt() {
        if (NaviStatus.NAVIGATING.isActive()) {
            VoiceSpeaker.nativeSpeak(GlobalUtil.getResources().getString(R.string.fdnavitruck_navi_voice_prompt));
        }
    }

    /**
     * Left empty and without a call to super, so the framework writes no view or fragment state
     * into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        // Counterpart of the initSatelliteLayer call in onCreate.
        MapManager.getInstance().destroySatelliteLayer();
        AppConstants.hasRegistered = false;
        AppConstants.isFirstLaunch = false;
        // Unregistered only while still set, and nulled afterwards so a later pass skips it.
        if (timeTickReceiver != null) {
            this.unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }
        if(networkReceiver != null){
            this.unregisterReceiver(networkReceiver);
        }
        // Only an activity that is still the current instance detaches the shared root layout, so
        // an old activity being destroyed cannot pull rootLayout out of a newer window. After
        // finish the instance is already null, and the next onCreate detaches rootLayout from
        // wherever it still hangs.
        if (instance != null && instance == this) {
            instance = null;
            Log.e("ztt", "onDestroy remove");
            ViewParent container = LayerHolder.rootLayout.getParent();
            if (container != null) {
                ((ViewGroup) container).removeView(LayerHolder.rootLayout);
            }
        }
        // super.onDestroy runs last, after the receivers have been unregistered.
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Before the activity ends, finish tears down shared state. It resets the roaming map
        // style, clears routes, popups, loading dialogs and theme listeners, and drops
        // input-method view references. It also releases the dialog helpers, clears the static
        // instance and GlobalUtil's activity, and disables voice, so that a new MainActivity can
        // be constructed afterwards.
        RoamingMapStyleController.RoamingMapStyleControllerHolder.INSTANCE.setRoamingMapStyle(0);
        RouteManager.getInstance().clearRoutes();
        LoadingDialogs.dismiss();
        MapPopupController.getInstance().clearPopups();
        clearInputMethodViews(this);
        reset();
        instance = null;
        ThemeManager.getInstance().clearListeners();
        GpsCheckDialogHelper.releaseInstance();
        ContinueNaviDialog.release();
        GlobalUtil.setMainActivity(null);
        Log.e("PageManager", "finish remove");
        LoadingDialogs.reset();
        NaviController.Holder.INSTANCE.enableAllVoice(false);
        super.finish();
    }

    private void reset() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the install-permission request, RESULT_OK continues the pending APK install and any
        // other result shows a toast asking for the install permission. Every other request code
        // goes to the current page's viewer, which must be a MapOverlayViewer for the cast to
        // succeed, and then to super.
        if (requestCode == ApkInstaller.REQUEST_INSTALL_PERMISSION) {
            // 安装未知应用
            if (resultCode == Activity.RESULT_OK) {
                ApkInstaller.getInstance().install();
            } else {
                ToastHelper.show("请设置安装权限!");
            }
        } else {
            ((MapOverlayViewer) PageManager.getTarget().getViewer()).handleActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 清除软键盘占用的内存
     */
    public static void clearInputMethodViews(Context destContext) {
        // Uses reflection to null three private InputMethodManager fields (current root view,
        // served view and next served view) so the manager drops its references to this activity's
        // views. A missing field throws NoSuchFieldException into the catch, and because all three
        // lookups come before any write, nothing is changed in that case.
        if (destContext == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            Field field = imm.getClass().getDeclaredField("mCurRootView");
            Field servedViewField = imm.getClass().getDeclaredField("mServedView");
            Field nextServedViewField = imm.getClass().getDeclaredField("mNextServedView");
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            Object view = field.get(imm);
            if (view != null) {
                field.set(imm, null);
            }
            if (!servedViewField.isAccessible()) {
                servedViewField.setAccessible(true);
            }
            Object servedView = servedViewField.get(imm);
            if (servedView != null) {
                servedViewField.set(imm, null);
            }
            if (!nextServedViewField.isAccessible()) {
                nextServedViewField.setAccessible(true);
            }
            Object nextServedView = nextServedViewField.get(imm);
            if (nextServedView != null) {
                nextServedViewField.set(imm, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Starts true for each new activity; onResume reads it to decide whether to call initModules,
     * and sets it false after every resume that passes the permission check.
     */
    public boolean first = true;

    public boolean isFirst() {
        return first;
    }

    /**
     * Logs each call when info logging is enabled for the TMCRSS tag.
     */
    public void setFirst(boolean first) {
        if (com.ellaza.android.mapbarmap.log.Log.isLoggable(LogTag.TMCRSS, com.ellaza.android.mapbarmap.log.Log.INFO)) {
            com.ellaza.android.mapbarmap.log.Log.i(LogTag.TMCRSS, "setFirst");
        }
        this.first = first;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the display rotation through LayoutUtils after a configuration change.
        LayoutUtils.getDisplayRotation(getInstance());
    }

    /**
     * Brings this Activity's task to front.
     */
    public void bringToFront() {
        // Moves this activity's task to the front with no extra flags (0).
        final ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        am.moveTaskToFront(getTaskId(), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards permission results to the current page's viewer after super, with the same
        // MapOverlayViewer cast that onActivityResult uses.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ((MapOverlayViewer) PageManager.getTarget().getViewer()).handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Created in onCreate through registerNetworkReceiver and unregistered in onDestroy.
     */
    NetworkConnectChangedReceiver networkReceiver;

    /**
     * 网络连接状态改变的广播监听
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(networkReceiver, filter);
    }

    /**
     * Last connectivity state seen by onResume; it starts false.
     */
    private boolean networkConnected = false;

    public void setStatusText(String str) {
        // Does nothing while the hidden button has not been created.
        if (LayerHolder.hiddenButton != null) {
            LayerHolder.hiddenButton.setText(str);
        }
    }

    /**
     * Applies the same top-padding choice to both the page container and the popup container.
     */
    public void setPaddingTop(boolean isShowTopBar) {
        LayerHolder.pageContainer.setPaddingTop(isShowTopBar);
        LayerHolder.popupContainer.setPaddingTop(isShowTopBar);
    }

    /**
     * Secondary content goes into LayerHolder.overlayFrame.
     */
    public ViewGroup getSecondaryContainer() {
        return LayerHolder.overlayFrame;
    }

    /* ***********************************************************************************************
     * Time change listener
     */

    private BitmapDrawable bdrawable;
    private View mainView;
    private View overlayView;

    /**
     * ACTION_TIME_TICK arrives once a minute. Work is done only while AppConstants.isFirstLaunch is
     * true.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns at once unless isFirstLaunch is true; onCreate and onDestroy both set it to
            // false.
            if (!AppConstants.isFirstLaunch) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.get(Calendar.HOUR_OF_DAY);
            // Pushes the truck's vehicle info to FDLogic on the ticks at minute 1 and minute 31,
            // so 10:31 matches and 10:30 does not. The push is skipped when no vehicle info is
            // set.
            int minute = calendar.get(Calendar.MINUTE);
            if (minute == 1 || minute == 31) {
                VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
                if (vehicleInfo != null) {
                    FDLogic.getInstance().setVehicleInfo1(vehicleInfo);
                }
            }
        }
    };

    /**
     * ACTION_TIME_TICK is delivered only to receivers registered in code, as this one is, and not
     * to receivers declared in the manifest.
     */
    private void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        this.registerReceiver(timeTickReceiver, intentFilter);
    }
}
