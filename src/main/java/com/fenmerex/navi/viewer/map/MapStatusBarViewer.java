/*
 * Shows a status bar over the map with the clock, the GPS signal state and the battery level.
 * appear looks up the child views and applies GPS state and day or night styling. onStart
 * refreshes the time once and registers a broadcast receiver for minute ticks and battery changes,
 * and onStop unregisters it. The views are shared by the broadcast handler and by the public
 * methods annotated with Monitor, which the matching aspect wires to event IDs, so those handlers
 * rely on appear having looked up the views first.
 */
package com.fenmerex.navi.viewer.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.BatteryManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.NightModeManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.TimeUtils;
import com.ellaza.mapdal.DateTime;
import com.ellaza.mapdal.NaviCoreUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;


/**
 * 地图状态栏：时间、GPS 状态和电量
 */
@SuppressWarnings("deprecation")
public class MapStatusBarViewer extends MapOverlayViewer {
    /**
     * Static description of this class's initialization join point, built once and reused by the
     * constructor for every instance.
     */
    private static final JoinPoint.StaticPart initializationJoinPoint = new Factory("MapStatusBarViewer.java", MapStatusBarViewer.class)
            .makeSJP("initialization", new Factory("MapStatusBarViewer.java", MapStatusBarViewer.class)
                    .makeConstructorSig("1", "com.fenmerex.navi.viewer.map.MapStatusBarViewer", "", "", ""), 0);

    /**
     * Hands a join point to the aspect, which sets up the sub viewers and event handlers once
     * construction has finished.
     */
    public MapStatusBarViewer() {
        // Field initializers such as statusReceiver run before this body, so the aspect sees them
        // already set. If the aspect failed to initialize, getAspect throws here and construction
        // fails.
        MapStatusBarViewerAspect.getAspect().onViewerInitialized(Factory.makeJP(initializationJoinPoint, this, this));
    }

    private String logTag = "MapStatusBarViewer";
    /** 当前时间 */
    private String currentTime = "";
    private ImageView satelliteImage;
    private TextView satelliteStateText;
    /**
     * Tracks registration so unregisterStatusReceiver never calls unregisterReceiver on a receiver
     * that is not registered, which Android rejects with IllegalArgumentException.
     */
    private boolean receiverRegistered = false;
    private RelativeLayout batteryLayout;

    private TextView timeText;// 状态栏时间

    private ProgressBar batteryProgress;
    private ImageView batteryImage;

    @Override
    protected void setMyViewerParam() {
        // The single portrait layout used for the content view.
        myViewerParam.value = R.layout.fdnavi_fdmap_widget_guide_status_bar_portrait;
        myViewerParam.layoutCount = 1;
    }

    @Override
    public void appear() {
        // Views are looked up only when isInitView reports that the view needs initialising; later
        // calls reuse the fields set here.
        if (isInitView()) {
            View view = getContentView();
            // 事件分发控制，防止穿透
            view.setClickable(true);

            timeText = (TextView) view.findViewById(R.id.txt_time);
            satelliteStateText = (TextView) view.findViewById(R.id.txt_satellite_state);
            satelliteImage = (ImageView) view.findViewById(R.id.img_satellite);
            batteryProgress = (ProgressBar) view.findViewById(R.id.progressBar_battery);
            batteryLayout = (RelativeLayout) view.findViewById(R.id.rel_battery);
            batteryImage = (ImageView) view.findViewById(R.id.img_battery);

        }
        // This runs after the lookup because it and applyStyle both write to the views just found.
        onRegulationChanged();
        applyStyle(NightModeManager.getInstance().getModeSetting());
        // INVISIBLE, unlike GONE, keeps the battery's space in the layout.
        if (DeviceTypeHelper.isBatteryHidden()) {
            batteryLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Style 2 picks the white look and 1 the black look. Style 3 asks getDayNightMode, which only
     * returns 1 or 2, so the recursion goes at most one level deep. Any other value changes
     * nothing.
     */
    private void applyStyle(int style) {
        // 2：夜间，1：白天，3：自动
        if (style == 2) {
            applyWhiteBatteryStyle();
        }
        if (style == 1) {
            applyBlackBatteryStyle();
        }
        if (style == 3) {
            applyStyle(getDayNightMode());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with removal in onStop, so broadcasts reach the viewer only
        // between start and stop.
        startUpdates();
    };

    @Override
    public void onStop() {
        super.onStop();
        unregisterStatusReceiver();
    };

    /** 广播拦截器 */
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered
            // in code, as this one is.
            if (action != null && action.equals(Intent.ACTION_TIME_TICK)) {
                // 监听系统时间变化
                Log.i(logTag, "ACTION_TIME_TICK");
                updateTime();

                // 夜间模式：时间变化的检测处理
                NightModeManager.getInstance().periodicCheck();
            }
            if (action != null && action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // 监听电池电量变化
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                // Level over scale as a percentage, truncated by the cast: level 7 of scale 9
                // gives 77.7, stored as 77.
                int levelProgress = (int) (((float) level / (float) scale) * 100);
                updateBatteryLevel(levelProgress);
                Log.i(logTag, "ACTION_BATTERY_CHANGED = " + levelProgress);
            }
        }
    };

    /** 注册拦截器 */
    private void registerStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Battery-changed is a sticky broadcast, so besides later changes the receiver also gets
        // the latest battery state right after registering.
        getContext().registerReceiver(statusReceiver, filter);
        receiverRegistered = true;
    }

    /** 移除广播拦截器 */
    private void unregisterStatusReceiver() {
        // Repeated stops do nothing further, because the flag is cleared after the first removal.
        if (receiverRegistered) {
            getContext().unregisterReceiver(statusReceiver);
            receiverRegistered = false;
        }
    }

    /** 开始更新状态栏 */
    private void startUpdates() {
        // 先手动刷新一次时间，再等待系统广播
        updateTime();

        registerStatusReceiver();
    }

    private void updateTime() {
        // Formats the current time with the HH:mm pattern, for example 14:07. currentTime is
        // updated even before the view has been found.
        currentTime = TimeUtils.formatCurrentTime("HH:mm");
        if (timeText != null) {
            // 状态栏时间刷新
            timeText.setText(currentTime);
        }
    }

    private void updateBatteryLevel(int level) {
        // Returns early when the device hides the battery, so the progress bar is never updated in
        // that case.
        if (DeviceTypeHelper.isBatteryHidden()) {
            return;
        }
        // batteryProgress is null until appear has looked it up, so a battery broadcast before
        // that is dropped.
        if (batteryProgress != null) {
            batteryProgress.setProgress(level);
        }
    }

    @Monitor(100091)
    public void onRegulationChanged() {

        // Also called from appear. It chooses strong or weak text, colour and icon from
        // NaviController's GPS connection flag, and the aspect routes event 100091 here.
        if (NaviController.Holder.INSTANCE.isGpsConnected()) {
            satelliteStateText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_status_bar_gps_strong));
            satelliteStateText.setTextColor(ResourceUtils
                    .getColorSafe(R.color.fdnavi_map_status_bar_gps_strong_txt_color));
            satelliteImage.setImageResource(R.drawable.fdnavi_ic_map_gps_strong_portrait);
        } else {
            satelliteStateText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_status_bar_gps_weak));
            satelliteStateText.setTextColor(ResourceUtils
                    .getColorSafe(R.color.fdnavi_map_status_bar_gps_weak_txt_color));
            satelliteImage.setImageResource(R.drawable.fdnavi_ic_map_gps_weak_portrait);
        }
    }

    // 设置白色电池样式
    @Monitor(100404)
    public void applyWhiteBatteryStyle() {
        // Applied for night style 2 by applyStyle and for event 100404 through the aspect. It
        // changes the progress drawable, the time colour and the battery icon together, so all
        // three views must already be looked up by appear.
        batteryProgress.setProgressDrawable(GlobalUtil.getResources().getDrawable(
                R.drawable.fdnavi_fdmap_status_bar_battery_progress_white));
        timeText.setTextColor(GlobalUtil.getResources().getColor(R.color.fdnavi_white));
        batteryImage.setImageResource(R.drawable.fdnavi_ic_map_electricity_white_portrait);
    }

    // 设置黑色电池样式
    @Monitor(100403)
    public void applyBlackBatteryStyle() {
        // The day counterpart of applyWhiteBatteryStyle, applied for style 1 and for event 100403.
        batteryProgress.setProgressDrawable(GlobalUtil.getResources().getDrawable(
                R.drawable.fdnavi_fdmap_status_bar_battery_progress));
        timeText.setTextColor(GlobalUtil.getResources().getColor(R.color.fdnavi_black));
        batteryImage.setImageResource(R.drawable.fdnavi_ic_map_electricity_portrait);
    }

    /**
     * 获取当前日夜模式.
     *
     * @return 夜间返回 2，白天返回 1
     */
    private int getDayNightMode() {
        // Converts the current location into a map Point and asks NaviCoreUtil whether it is night
        // at that place for the present time. The answer maps to 2 for night and 1 for day,
        // matching applyStyle.
        Point point = new Point();
        GISUtils.locationToPoint(LocationManager2.getInstance().getLocation(), point);
        return NaviCoreUtil.isNight(new DateTime(), point) ? 2
                : 1;
    }
}
