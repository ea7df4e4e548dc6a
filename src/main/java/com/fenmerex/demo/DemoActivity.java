/*
 * Runs a demo screen for a navigation SDK. On create it checks four runtime permissions and
 * requests any that are missing. Only once all four are granted does it initialize the SDK
 * singleton, and it hides the welcome view whether that init succeeds or fails. A denial shows a
 * dialog that either opens the app's system settings page, with a flag set so onResume rechecks on
 * return, or exits the process. Each button handler passes a shared two-second click filter, then
 * builds option objects and hands them to the SDK, or toggles the project type kept in a private
 * preferences file.
 */
package com.fenmerex.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.fenmerex.fdnavimanager.FDGenericEventInfo;
import com.fenmerex.fdnavimanager.FDNaviInverseGeocodeListener;
import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.fdnavimanager.NaviInitListener;
import com.fenmerex.fdnavimanager.NaviLoginListener;
import com.fenmerex.fdnavimanager.bean.FDDestinationInfo;
import com.fenmerex.fdnavimanager.bean.FDNaviCompositeOption;
import com.fenmerex.fdnavimanager.bean.FDSearchPoiOption;
import com.fenmerex.fdnavimanager.bean.FDSearchPoiViewType;
import com.fenmerex.fdnavimanager.bean.FDSettingViewType;
import com.fenmerex.fdnavimanager.bean.FDSettingsOption;
import com.fenmerex.navi.util.DeviceTypeHelper;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;

public class DemoActivity extends Activity {
    /**
     * Covers the screen until SDK init reports success or failure, or immediately if the SDK was
     * already initialized.
     */
    private View welcomeView;
    /**
     * Starts at 0, so the first click passes. Only accepted clicks update it, so the two-second
     * window counts from the last click that went through.
     */
    private long lastClickTime;//记录上次点击时间

    /**
     * Parallel to permissionLabels by index. Both the request loop and the result loop index the
     * two arrays together, so they must keep the same length and order.
     */
    static final String[] permissions = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION, // 位置
            android.Manifest.permission.READ_PHONE_STATE, // 获取手机信息
            android.Manifest.permission.READ_EXTERNAL_STORAGE, // 读外置存储
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, // 写外置存储
    };
    /**
     * Joined into the denial dialog's message. Both storage permissions map to the same label, so
     * that label can appear twice in the message.
     */
    static final String[] permissionLabels = new String[]{
            "定位",
            "手机状态",
            "存储",
            "存储"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fdnavi_lay_item_home_company);
        welcomeView = findViewById(R.id.view_welcome);
        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread during onCreate.
        GlobalUtil.setHandler(new Handler());
        // Starts the permission path; initNaviSdk is reached only from here or from the permission
        // result once nothing is missing.
        checkPermissions();
    }

    /**
     * 标识--在权限设置页面进行返回时，需要进行一次权限校验(在点击设置到设置页面完成一系列操作回到app时，onResume生命周期执行前，需要校验权限)
     */
    private boolean needsPermissionRecheck = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Only the dialog's settings button sets this flag. Rechecking here catches grants made in
        // system settings, and clearing it afterwards keeps ordinary resumes from re-requesting.
        if (needsPermissionRecheck) {
            checkPermissions();
            needsPermissionRecheck = false;
        }
        // With nothing saved, the default "clt" selects the first label; any other stored value
        // selects the second label.
        SharedPreferences sharedPreferences = getSharedPreferences("sdkDemo", MODE_PRIVATE);
        String projectType = sharedPreferences.getString("projectType", "clt");
        if (projectType.equals("clt")) {
            ((TextView) findViewById(R.id.tv_sdk_df)).setText("车联体");
        } else {
            ((TextView) findViewById(R.id.tv_sdk_df)).setText("东风");
        }
        // Runs on every resume, so the label also picks up login changes made on other screens.
        if (FDNavimanager.getInstance().isLogin()) {
            ((TextView) findViewById(R.id.tv_sdk_login)).setText("已登录");
        } else {
            ((TextView) findViewById(R.id.tv_sdk_login)).setText("未登录");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initNaviSdk() {
        // Guards repeat calls from onResume rechecks or later permission results, so init runs at
        // most once per SDK lifetime.
        if (FDNavimanager.getInstance().isInited()) {
            welcomeView.setVisibility(View.GONE);
            return;
        }
        String appId = "";
        String appKey = "";
        // The variant checks are tried in order and the first match wins. If none match, both
        // credentials stay empty strings and are still passed to init.
        if (DeviceTypeHelper.isVariant1()) {
            appId = "YOUR_APP_ID_1";
            appKey = "YOUR_APP_KEY_1";
        } else if (DeviceTypeHelper.isVariant2()) {
            appId = "YOUR_APP_ID_2";
            appKey = "YOUR_APP_KEY_2";
        } else if (DeviceTypeHelper.isVariant3()) {
            appId = "YOUR_APP_ID_3";
            appKey = "YOUR_APP_KEY_3";
        } else if (DeviceTypeHelper.isVariant4()) {
            appId = "YOUR_APP_ID_4";
            appKey = "YOUR_APP_KEY_4";
        }
        // Init is driven entirely by the listener below: the welcome view is hidden from its
        // success or failure callback, not after this call returns.
        FDNavimanager.getInstance().init(this,
                "/storage/emulated/0",  //应用数据文件所在内存卡目录
                "abc", // 软件版本
                appId, // appId
                appKey,// appKey
                "a5f6fa07-8658-40a8-9720-d19e75eb928a",//数据包id
                new NaviInitListener() {

                    @Override
                    public void initSuccess() {
                        welcomeView.setVisibility(View.GONE);
                    }

                    @Override
                    public void initStart() {
                    }

                    @Override
                    public void initFailed(int errorCode, String msg) {
                        Log.e("ztt", msg);
                        // Failure only logs the message and still hides the welcome view, so the
                        // screen is usable without a working SDK.
                        welcomeView.setVisibility(View.GONE);
                    }
                });
    }

    private void checkPermissions() {
        // Same length as permissions. Granted slots stay null and denied slots hold the permission
        // name, so index alignment is preserved.
        String[] tempPermission = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                tempPermission[i] = permissions[i];
            }
        }
        // Example: if only the two storage permissions are denied, the array is [null, null, READ,
        // WRITE], so this check is false and a request for two permissions follows.
        if (allPermissionsGranted(tempPermission)) {
            initNaviSdk();
        } else {
            ArrayList<String> missingPermissions = new ArrayList<>();
            for (String permission : tempPermission) {
                if (!TextUtils.isEmpty(permission)) {
                    missingPermissions.add(permission);
                }
            }
            // The request code is not checked in onRequestPermissionsResult, which rechecks every
            // permission whatever code arrives.
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[0]), 0x12);
        }
    }

    /**
     * Null or empty slots count as granted, so a zero-length array or an all-null array returns
     * true.
     */
    private boolean allPermissionsGranted(String[] tempPermission) {
        for (int i = 0; i < tempPermission.length; i++) {
            if (!TextUtils.isEmpty(tempPermission[i])) {
                return false;
            }
        }
        return true;
    }

    private void showPermissionDeniedDialog(String permissionLabels) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("获取" + permissionLabels + "权限失败,将导致部分功能无法正常使用，请去设置页面手动授权")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Set before leaving for settings, so the onResume that runs on return
                        // triggers checkPermissions again.
                        needsPermissionRecheck = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Ends the whole process rather than just finishing this activity.
                        System.exit(0);
                    }
                }).create().show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String tempStr = "";
        // Ignores the callback's arrays and rechecks all four permissions, so the outcome reflects
        // the current state even when the request covered only a subset. Example: location and
        // write storage still denied gives the location label, a comma, then the storage label.
        for (int i = 0; i < DemoActivity.permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, DemoActivity.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                if (tempStr.equals("")) {
                    tempStr = permissionLabels[i];
                } else {
                    tempStr = tempStr + "," + permissionLabels[i];
                }
            }
        }
        // An empty label list means nothing is denied, so init proceeds; otherwise the dialog
        // lists every denied label.
        if (tempStr.equals("")) {
            initNaviSdk();
        } else {
            showPermissionDeniedDialog(tempStr);
        }
    }

    /**
     * 点击过滤
     *
     * @return
     */
    private boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        // Example: clicks at t, t+1500 and t+2100 give true, false and true. The rejected click
        // leaves lastClickTime at t, so the third click clears the 2000 ms window.
        if ((currentTime - lastClickTime) >= 2000) {
            lastClickTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

    public void goNaviPage(View view) {
        if (!isClickAllowed())
            return;
        Log.e("ztt", "导航首页");
        FDNavimanager.getInstance().goNaviPage(this);
    }

    public void presentRoutePlanViewWithOptions1(View view) {
        if (!isClickAllowed())
            return;
        FDNaviCompositeOption fdNaviCompositeOption = new FDNaviCompositeOption();
        // Passes a null option to the route planner; the object built above is not used.
        FDNavimanager.getInstance().presentRoutePlanViewWithOptions(this, null);
    }

    public void presentRoutePlanViewWithOptions2(View view) {
        if (!isClickAllowed())
            return;
        FDNaviCompositeOption fdNaviCompositeOption = new FDNaviCompositeOption();
        FDDestinationInfo start = new FDDestinationInfo("上海市政府", new Point(12147381, 3123041));
        // Sets only a start point and no destination list.
        fdNaviCompositeOption.setStart(start);
        FDNavimanager.getInstance().presentRoutePlanViewWithOptions(this, fdNaviCompositeOption);
    }

    public void presentRoutePlanViewWithOptions3(View view) {
        if (!isClickAllowed())
            return;
        FDNaviCompositeOption fdNaviCompositeOption = new FDNaviCompositeOption();
        FDDestinationInfo start = new FDDestinationInfo("上海市政府", new Point(12147381, 3123041));
        FDDestinationInfo end = new FDDestinationInfo("上海市政府2", new Point(12167381, 3143041));
        ArrayList<FDDestinationInfo> pois = new ArrayList<>();
        pois.add(end);
        fdNaviCompositeOption.setStart(start);
        // One destination, given as a single-element list.
        fdNaviCompositeOption.setDest(pois);
        FDNavimanager.getInstance().presentRoutePlanViewWithOptions(this, fdNaviCompositeOption);
    }


    public void presentRoutePlanViewWithOptions4(View view) {
        if (!isClickAllowed())
            return;
        FDNaviCompositeOption fdNaviCompositeOption = new FDNaviCompositeOption();
        FDDestinationInfo start = new FDDestinationInfo("上海市政府", new Point(12147381, 3123041));
        FDDestinationInfo end = new FDDestinationInfo("上海市政府2", new Point(12167381, 3143041));
        FDDestinationInfo end2 = new FDDestinationInfo("上海市政府3", new Point(12187381, 3163041));
        ArrayList<FDDestinationInfo> pois = new ArrayList<>();
        pois.add(end);
        pois.add(end2);
        fdNaviCompositeOption.setStart(start);
        // Destinations are passed in list order: the second point, then the third.
        fdNaviCompositeOption.setDest(pois);
        FDNavimanager.getInstance().presentRoutePlanViewWithOptions(this, fdNaviCompositeOption);
    }

    public void presentRoutePlanViewWithOptions5(View view) {
        if (!isClickAllowed())
            return;
        FDNaviCompositeOption fdNaviCompositeOption = new FDNaviCompositeOption();
        FDDestinationInfo start = new FDDestinationInfo("上海市政府", new Point(12147381, 3123041));
        FDDestinationInfo end = new FDDestinationInfo("上海市政府2", new Point(12167381, 3143041));
        FDDestinationInfo end2 = new FDDestinationInfo("上海市政府3", new Point(12187381, 3163041));
        FDDestinationInfo end3 = new FDDestinationInfo("上海市政府4", new Point(12149381, 3124041));
        ArrayList<FDDestinationInfo> pois = new ArrayList<>();
        pois.add(end);
        pois.add(end2);
        pois.add(end3);
        fdNaviCompositeOption.setStart(start);
        // Three destinations are passed after the start point, in list order.
        fdNaviCompositeOption.setDest(pois);
        FDNavimanager.getInstance().presentRoutePlanViewWithOptions(this, fdNaviCompositeOption);
    }

    public void presentRoutePlanViewWithOptions6(View view) {
        if (!isClickAllowed())
            return;
        FDNaviCompositeOption fdNaviCompositeOption = new FDNaviCompositeOption();
        FDDestinationInfo start = new FDDestinationInfo("上海市政府2", new Point(12167381, 3143041));
        FDDestinationInfo end2 = new FDDestinationInfo("上海市政府3", new Point(12187381, 3163041));
        FDDestinationInfo end3 = new FDDestinationInfo("上海市政府4", new Point(12149381, 3124041));
        ArrayList<FDDestinationInfo> pois = new ArrayList<>();
        pois.add(start);
        pois.add(end2);
        pois.add(end3);
        // No start is set; the first of the three listed points is only the first destination.
        fdNaviCompositeOption.setDest(pois);
        FDNavimanager.getInstance().presentRoutePlanViewWithOptions(this, fdNaviCompositeOption);
    }

    public void presentRoutePlanViewWithOptions7(View view) {
        if (!isClickAllowed())
            return;
        FDNaviCompositeOption fdNaviCompositeOption = new FDNaviCompositeOption();
        FDDestinationInfo start = new FDDestinationInfo("上海市政府", new Point(12147381, 3123041));
        FDDestinationInfo end = new FDDestinationInfo("上海市政府2", new Point(12167381, 3143041));
        FDDestinationInfo end2 = new FDDestinationInfo("上海市政府3", new Point(12187381, 3163041));
        FDDestinationInfo end3 = new FDDestinationInfo("上海市政府4", new Point(12149381, 3124041));
        FDDestinationInfo end4 = new FDDestinationInfo("上海市政府5", new Point(12168381, 3143041));
        ArrayList<FDDestinationInfo> pois = new ArrayList<>();
        pois.add(end);
        pois.add(end2);
        pois.add(end3);
        pois.add(end4);
        fdNaviCompositeOption.setStart(start);
        // Four destinations, the most of any route demo; the last one differs from the first only
        // in its first coordinate.
        fdNaviCompositeOption.setDest(pois);
        FDNavimanager.getInstance().presentRoutePlanViewWithOptions(this, fdNaviCompositeOption);
    }

    /**
     * 快速引导
     *
     * @param view
     */
    public void quickNavi(View view) {
        if (!isClickAllowed())
            return;
        FDDestinationInfo end = new FDDestinationInfo("上海市政府2", new Point(12167381, 3143041));
        // Hands a single destination straight to the SDK without building a composite option.
        FDNavimanager.getInstance().quickNavi(this, end);
    }

    /**
     * 进入搜索首页
     *
     * @param view
     */
    public void goSearchPage(View view) {
        if (!isClickAllowed())
            return;
        FDSearchPoiOption fdSearchPoiOption = new FDSearchPoiOption();
        fdSearchPoiOption.setFdSearchPoiViewType(FDSearchPoiViewType.kFDSearchPoiViewType_searchMain);
        FDNavimanager.getInstance().presentSearchViewWithOptions(this, fdSearchPoiOption);
    }

    /**
     * 直接进入搜索结果页
     *
     * @param view
     */
    public void goSearchPageByKey(View view) {
        if (!isClickAllowed())
            return;
        FDSearchPoiOption fdSearchPoiOption = new FDSearchPoiOption();
        fdSearchPoiOption.setFdSearchPoiViewType(FDSearchPoiViewType.kFDSearchPoiViewType_searchMain);
        // Uses the same main search view type as goSearchPage; the preset keyword is the only
        // difference.
        fdSearchPoiOption.setKeyword("常州软件园");
        FDNavimanager.getInstance().presentSearchViewWithOptions(this, fdSearchPoiOption);
    }
    /**
     * 我的收藏
     * @param view
     */
    public void goFavoritePage(View view) {
        if (!isClickAllowed())
            return;
        FDSearchPoiOption fdSearchPoiOption = new FDSearchPoiOption();
        // Opens the search screen with the favorites view type instead of the main one.
        fdSearchPoiOption.setFdSearchPoiViewType(FDSearchPoiViewType.kFDSearchPoiViewType_favorite);
        FDNavimanager.getInstance().presentSearchViewWithOptions(this, fdSearchPoiOption);
    }
    /**
     * 设置首页
     * @param view
     */
    public void presentSettingsViewWithOptions1(View view) {
        if (!isClickAllowed())
            return;
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        // This handler and the next eight differ only in the view type passed to
        // presentSettingsViewWithOptions.
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_settingsMain);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(this, fdSettingsOption);
    }

    /**
     * 地图设置页
     * @param view
     */
    public void presentSettingsViewWithOptions2(View view) {
        if (!isClickAllowed())
            return;
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_mapSettings);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(this, fdSettingsOption);
    }

    /**
     * 导航设置
     * @param view
     */
    public void presentSettingsViewWithOptions3(View view) {
        if (!isClickAllowed())
            return;
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_naviSettings);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(this, fdSettingsOption);
    }

    /**
     * 系统设置
     * @param view
     */
    public void presentSettingsViewWithOptions4(View view) {
        if (!isClickAllowed())
            return;
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_systemSettings);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(this, fdSettingsOption);
    }

    /**
     * 数据存储
     * @param view
     */
    public void presentSettingsViewWithOptions5(View view) {
        if (!isClickAllowed())
            return;
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_dataStore);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(this, fdSettingsOption);
    }
    /**
     * 个人摄像头
     * @param view
     */
    public void presentSettingsViewWithOptions6(View view) {
        if (!isClickAllowed())
            return;
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_userCamare);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(this, fdSettingsOption);
    }

    /**
     * 车辆信息
     * @param view
     */
    public void presentSettingsViewWithOptions7(View view) {
        if (!isClickAllowed())
            return;
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_vehicleInfo);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(this, fdSettingsOption);
    }

    /**
     * 日程
     * @param view
     */
    public void presentSettingsViewWithOptions8(View view) {
        if (!isClickAllowed())
            return;
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_schedule);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(this, fdSettingsOption);
    }

    /**
     * 关于
     * @param view
     */
    public void presentSettingsViewWithOptions9(View view) {
        if (!isClickAllowed())
            return;
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_about);
        FDNavimanager.getInstance().presentSettingsViewWithOptions(this, fdSettingsOption);
    }

    /**
     * 恢复出厂设置
     * @param view
     */
    public void presentSettingsViewWithOptions10(View view) {
        if (!isClickAllowed())
            return;
        // Takes only the activity and no option object, unlike the settings view handlers.
        FDNavimanager.getInstance().restoreDefaults(this);
    }

    /**
     * 清除缓存
     * @param view
     */
    public void presentSettingsViewWithOptions11(View view) {
        if (!isClickAllowed())
            return;
        // Passes the application context instead of this activity.
        FDNavimanager.getInstance().cleanCache(getApplicationContext());
    }

    /**
     * 逆地理编码
     * @param view
     */
    public void inverseGeocode(View view) {
        if (!isClickAllowed())
            return;
        //逆地理编码
        FDSettingsOption fdSettingsOption = new FDSettingsOption();
        fdSettingsOption.setFdSettingViewType(FDSettingViewType.kFDSettingViewType_settingsMain);
        // Queries the same coordinates used as the start point in the route demos. The callback
        // shows a toast with name, address, lon and lat.
        FDNavimanager.getInstance().inverseGeocode(12147381,3123041,new FDNaviInverseGeocodeListener() {
            @Override
            public void onInverseGeocode(FDGenericEventInfo fdgenericeventinfo) {
                Toast.makeText(DemoActivity.this, "name: " + fdgenericeventinfo.name + " address: " + fdgenericeventinfo.address
                 + " x: " + fdgenericeventinfo.lon+ " y: " + fdgenericeventinfo.lat, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 跳到demo2
     * @param view
     */
    public void goDemo2(View view) {
        if (!isClickAllowed())
            return;
        Intent intent = new Intent();
        // Explicit intent to the second demo screen within this app.
        intent.setClass(this, Demo2Activity.class);
        startActivity(intent);
    }

    public void changeSdk(View view) {
        if (!isClickAllowed())
            return;
        SharedPreferences sharedPreferences = getSharedPreferences("sdkDemo", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        TextView textView = (TextView) findViewById(R.id.tv_sdk_df);
        // Toggles between the two labels and stores the matching key, which onResume turns back
        // into the same label.
        if (textView.getText().equals("东风")) {
            TextView textView2 = (TextView) findViewById(R.id.tv_sdk_df);
            textView2.setText("车联体");
            editor.putString("projectType", "clt");
        } else {
            TextView textView2 = (TextView) findViewById(R.id.tv_sdk_df);
            textView2.setText("东风");
            editor.putString("projectType", "dongfeng");
        }
        // commit writes synchronously, so the value is already stored when onResume next reads it.
        editor.commit();
    }

    public void login(View view) {
        if (!isClickAllowed())
            return;
        // Toggles the session: logs out when logged in, otherwise starts a login.
        if (FDNavimanager.getInstance().isLogin()) {
            FDNavimanager.getInstance().logout();
        } else {
            // The login id is the device id with a fixed suffix appended. If getDeviceId returns
            // an empty string, the id is just the suffix.
            FDNavimanager.getInstance().login(getDeviceId(this) + "userid", new NaviLoginListener() {

                @Override
                public void loginSuccess() {

                }

                @Override
                public void loginFailed(String error) {

                }
            });
        }
        // Refreshes the label after a fixed 5000 ms delay. It does not wait for the login
        // callbacks, so it reflects whatever isLogin reports at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FDNavimanager.getInstance().isLogin()) {
                    ((TextView) findViewById(R.id.tv_sdk_login)).setText("已登录");
                } else {
                    ((TextView) findViewById(R.id.tv_sdk_login)).setText("未登录");
                }
            }
        }, 5000);
    }

    public static String getDeviceId(Context context) {
        // Any exception from the telephony call, such as a missing phone-state grant, is caught
        // and turns into an empty string. Otherwise the value comes back as the manager returns
        // it, which may be null.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID = null;
        try {
            deviceID = manager.getDeviceId();
        } catch (Exception localException) {
            localException.printStackTrace();
            deviceID = "";
        }
        return deviceID;
    }
}
