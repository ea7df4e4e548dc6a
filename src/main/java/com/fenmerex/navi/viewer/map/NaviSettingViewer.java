/*
 * Shows the navigation settings popup and keeps its buttons in step with stored preferences and
 * controllers. appear binds views and listeners whenever the layout changes, and appear/onShow
 * refresh every group from NaviPrefs, TrackNaviController and MapControlAspect. Guidance mode, map
 * mode and the small-map choice take effect as soon as they are clicked. The six route options are
 * only edited in fields, and they are written to RoutePoisInfo and NaviPrefs, followed by a route
 * recalculation, only when onDismiss runs with restoreOnDismiss set and the values differ from the
 * preferences. A handler timer, restarted by clicks and scrolling, dismisses the popup without
 * applying route edits.
 */
package com.fenmerex.navi.viewer.map;

import com.ellaza.android.controller.MapControlAspect;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmerex.navi.page.route.PrejectionPage;
import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.widget.CustomScrollView;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.account.UploadNaviSettingTask;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.TrackNaviController;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.page.PopupViewer;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.fenmerex.uds.UDSEventManager;

/**
 *
 * Viewer - 设置页面
 *
 */
public class NaviSettingViewer extends PopupViewer implements View.OnClickListener {

    /**
     * Its scroll listener restarts the auto-dismiss timer, so the popup stays open while the user
     * is scrolling.
     */
    private CustomScrollView scrollView;
    private MapLockManager settingManager = MapLockManager.getInstance();
    private Button greenHandButton;
    private Button oldHandButton;
    private Button mode2dButton;
    private Button mode2dNorthButton;
    private Button mode3dButton;
    private TextView hudText;
    private Button smallMapButton;
    private Button articleRoadButton;
    private Button avoidCongestionButton;
    private Button avoidHighSpeedButton;
    private Button avoidTollsButton;
    private Button highPriorityButton;
    private Button distancePriorityButton;
    private Button avoidFerriesButton;
    private LinearLayout safeCallLayout;
    private LinearLayout completeLayout;
    private LinearLayout moreLayout;
    /** 收费 */
    private boolean avoidToll;
    /** 拥堵 */
    private boolean avoidCongestion;
    /** 高速 */
    private boolean avoidHighway;
    /** 渡口 */
    private boolean avoidFerries;
    /** 高速优先 */
    private boolean highwayPriority;
    /** 距离优先 */
    private boolean distancePriority;
    /** Viewer-退出Viewer时是否应用Viewer修改的设置 */
    private boolean restoreOnDismiss = true;
    /** 设置接口-关闭时通知调用者 */
    private ApplyCallback applyCallback = null;
    /** 更多接口-点击更多按钮时通知调用者 */
    private MoreCallback moreCallback = null;
    /**
     * extraImage, roamLayout and moreLayout are hidden with GONE in simplified mode and shown
     * otherwise; appear sets this each time the content view changes.
     */
    private ImageView extraImage;
    private ViewGroup roamLayout;
    /** 是否精简模式 */
    private boolean simplifiedMode;
    private ImageView hudFlag;

    /**
     * Handler
     */
    private Handler handler;

    /**
     * Timeout in seconds; scheduleAutoDismiss multiplies it by 1000, so each click or scroll
     * pushes dismissal 10000 ms into the future.
     */
    static final int DEFAULT_TIMEOUT = 10;

    /**
     * 关闭设置后的回调.
     */
    public interface ApplyCallback {
        /**
         * Called from onDismiss on every dismissal, after any changed route options have been
         * applied, whatever restoreOnDismiss was.
         */
        void onApply();
    }

    public interface MoreCallback {
        /**
         * Called from the "more" entry after restoreOnDismiss has been cleared; this viewer does
         * not dismiss itself there, so the callback decides what happens next.
         */
        void onMoreClick();
    }

    @Override
    protected void setMyViewerParam() {
        // Portrait layout goes in value and landscape in landContentViewId; because both exist,
        // appear must look views up again whenever isViewChange reports a new content view.
        myViewerParam.value = R.layout.fdnavi_fdmap_navi_setting_portrait;
        myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_navi_setting_land;
        myViewerParam.layoutCount = 2;
    }

    @Override
    public void appear() {
        super.appear();
        // The handler is assigned only on first initialisation; until then scheduleAutoDismiss and
        // cancelAutoDismiss return without doing anything.
        if (isInitViewer()) {
            handler = GlobalUtil.getHandler();
        }
        // Every view reference and listener is rebound against the current content view, so after
        // a layout swap the fields never point at views from the old layout.
        if (isViewChange()) {
            View contentView = getContentView();
            scrollView = (CustomScrollView) contentView.findViewById(R.id.scroll_view);
            greenHandButton = (Button) contentView.findViewById(R.id.btn_setting_green_hand);
            oldHandButton = (Button) contentView.findViewById(R.id.btn_setting_old_hand);
            greenHandButton.setOnClickListener(this);
            oldHandButton.setOnClickListener(this);
            mode2dButton = (Button) contentView.findViewById(R.id.btn_setting_2d);
            mode2dNorthButton = (Button) contentView.findViewById(R.id.btn_setting_2d_north);
            mode3dButton = (Button) contentView.findViewById(R.id.btn_setting_3d);
            hudText = (TextView) contentView.findViewById(R.id.txt_setting_HUD);
            hudFlag = (ImageView) contentView.findViewById(R.id.image_HUD_flag);

            mode2dButton.setOnClickListener(this);
            mode2dNorthButton.setOnClickListener(this);
            mode3dButton.setOnClickListener(this);
            hudText.setOnClickListener(this);

            smallMapButton = (Button) contentView.findViewById(R.id.btn_small_map);
            articleRoadButton = (Button) contentView.findViewById(R.id.btn_article_road);
            smallMapButton.setOnClickListener(this);
            articleRoadButton.setOnClickListener(this);

            avoidCongestionButton = (Button) contentView.findViewById(R.id.btn_setting_avoid_congestion);
            avoidHighSpeedButton = (Button) contentView.findViewById(R.id.btn_setting_avoid_high_speed);
            avoidTollsButton = (Button) contentView.findViewById(R.id.btn_setting_avoid_tolls);
            highPriorityButton = (Button) contentView.findViewById(R.id.btn_setting_high_priority);
            distancePriorityButton = (Button) contentView.findViewById(R.id.btn_setting_distance_priority);
            avoidFerriesButton = (Button) contentView.findViewById(R.id.btn_setting_avoid_ferries);

            avoidCongestionButton.setOnClickListener(this);
            avoidHighSpeedButton.setOnClickListener(this);
            avoidTollsButton.setOnClickListener(this);
            highPriorityButton.setOnClickListener(this);
            distancePriorityButton.setOnClickListener(this);
            avoidFerriesButton.setOnClickListener(this);

            safeCallLayout = (LinearLayout) contentView.findViewById(R.id.lin_navi_setting_safe_call);
            completeLayout = (LinearLayout) contentView.findViewById(R.id.lin_navi_setting_complete);
            moreLayout = (LinearLayout) contentView.findViewById(R.id.lin_navi_setting_more);
            safeCallLayout.setOnClickListener(this);
            completeLayout.setOnClickListener(this);
            moreLayout.setOnClickListener(this);
            extraImage = (ImageView) contentView.findViewById(R.id.img1);
            roamLayout = (ViewGroup) contentView.findViewById(R.id.lay_roam_gone);

            // If the device does not support HUD, the HUD entry and flag become INVISIBLE and keep
            // their space in the row.
            if (DeviceTypeHelper.isHudUnsupported()){
                hudText.setVisibility(View.INVISIBLE);
                hudFlag.setVisibility(View.INVISIBLE);
            }
            // Simplified mode uses GONE so the hidden rows take no space. The else branch
            // recomputes HUD visibility itself. simplifiedMode is only read here, so setSimplified
            // must be called before a view change for it to show.
            if (simplifiedMode) {
                hudText.setVisibility(View.GONE);
                hudFlag.setVisibility(View.GONE);
                roamLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                extraImage.setVisibility(View.GONE);
            } else {
                hudText.setVisibility(DeviceTypeHelper.isHudUnsupported() ? View.INVISIBLE : View.VISIBLE);
                hudFlag.setVisibility(DeviceTypeHelper.isHudUnsupported() ? View.INVISIBLE : View.VISIBLE);
                roamLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.VISIBLE);
                extraImage.setVisibility(View.VISIBLE);
            }

            //添加滚动监听
            scrollView.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
                    // 滑动时重置计时
                    scheduleAutoDismiss();
                }
            });
        }
        // appear can also run while the popup is already visible, for example after returning from
        // another page; refreshing then reloads values that may have changed elsewhere.
        if (isShowing()) {
            refreshUi();

        }
    }

    /**
     * 设置精简模式
     *
     * @param simplified true 精简模式
     */
    public void setSimplified(boolean simplified) {
        // Only stores the flag; visibility changes happen in appear the next time the content view
        // is bound.
        this.simplifiedMode = simplified;
    }

    /**
     * 页面显示后重新自动消失计时
     */
    @Override
    protected void onShow() {
        super.onShow();
        // Refresh before starting the timer so the popup opens showing the current preferences and
        // the full timeout.
        refreshUi();
        scheduleAutoDismiss();
    }

    /**
     * 关闭Viewer后取消消失Runnable, 保存设置, 应用设置执行回调.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Cancelling first stops a queued dismissRunnable from calling dismiss again after the
        // popup has closed.
        cancelAutoDismiss();
        // Posted to the main handler so the settings event is sent after this dismissal finishes,
        // not in the middle of it.
        GlobalUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                sendSettingEvent();
            }
        });
        // restoreOnDismiss is false after a timeout, safe call, HUD page or "more"; the edited
        // route fields are then dropped, and the next refreshUi reloads them from NaviPrefs.
        if (restoreOnDismiss) {
            //判断算路偏好是否发生变化
            if (isSettingsChanged()) {
                applySettings();
            }
        }
        // Reset so the next showing applies route edits by default unless one of those paths
        // clears the flag again.
        restoreOnDismiss = true;
        if (applyCallback != null) {
            applyCallback.onApply();
        }
        //设置页面消失后,执行上传事件
        new UploadNaviSettingTask().execute();
    }

    /**
     * 应用设置
     */
    private void applySettings() {
        // Copies the six route fields into the route's POI info and persists them, so a later
        // isSettingsChanged compares against the new values; then it asks RouteUtils to
        // recalculate with argument 1.
        RoutePoisInfo poisInfo = RouteManager.getInstance().getRoutePoisInfo();
        poisInfo.avoidHighway(avoidHighway);
        poisInfo.avoidSailing(avoidFerries);
        poisInfo.avoidToll(avoidToll);
        poisInfo.avoidCongestion(avoidCongestion);
        poisInfo.setHighwayRule(highwayPriority);
        poisInfo.setShortwayRule(distancePriority);
        saveRouteOptions();
        RouteUtils.getInstance().recalculateRoute(1);
    }

    /**
     * 刷新USER对应的Ui
     */
    private void refreshUi() {
        // Each refresh reads its group from shared state: guidance from NaviPrefs, map mode from
        // MapControlAspect, small map from TrackNaviController and route options from NaviPrefs.
        refreshHandMode();
        refreshMapMode();
        refreshSmallMap();
        refreshRouteOptions();
        // The same event is sent on every refresh and again, posted, on dismissal.
        sendSettingEvent();
    }

    /**
     * 发送设置事件
     */
    private void sendSettingEvent() {
        // Sends a fixed event id to EventManager's cycle; the id carries no parameters.
        EventManager.getInstance().sendToCycle(100400);
    }

    /**
     * 刷新握手模式
     */
    private void refreshHandMode() {
        // setHandMode also writes the value back to NaviManager and NaviPrefs, so a refresh
        // reapplies the stored guidance mode as well as updating the buttons.
        setHandMode(NaviPrefs.guidance.get());
    }

    /**
     * 刷新地图模式
     */
    private void refreshMapMode() {
        updateMapModeButtons();
    }

    /**
     * 刷新小地图的选中状态
     */
    private void refreshSmallMap() {
        // The current track state is fed back through setSmallMapEnabled, which selects the
        // matching button and sets the same state again.
        boolean trackNaviShowing = TrackNaviController.TrackNaviControllerHolder.INSTANCE.isTrackEnabled();
        setSmallMapEnabled(trackNaviShowing);
    }

    /**
     * 刷新路线参数
     */
    private void refreshRouteOptions() {
        loadRouteOptions();
        updateRouteOptionButtons();
    }

    /**
     * 算路方式有变化的返回true
     */
    private boolean isSettingsChanged() {
        // Returns true if any of the six fields differs from its preference. Example: avoidToll
        // toggled on while NaviPrefs.avoidToll is false gives true and triggers applySettings;
        // toggling it twice returns to the stored value, gives false, and no recalculation runs.
        if (avoidHighway == NaviPrefs.avoidHighway.get() && avoidFerries == NaviPrefs.avoidSail.get() &&
                avoidToll == NaviPrefs.avoidToll.get() && avoidCongestion == NaviPrefs.avoidTmc.get()
                && (highwayPriority == NaviPrefs.highwayState.get()) && (distancePriority == NaviPrefs.shortwayState.get())) {
            return false;
        }
        return true;
    }

    /**
     * 根据小地图是否可见设置按钮选中状态
     *
     * @param enable true - 隐藏文本图层，显示小地图
     */
    private void setSmallMapEnabled(boolean enable) {
        // The two buttons act as a pair with exactly one selected, and the choice is pushed to
        // TrackNaviController at once rather than on dismissal.
        if (enable) {
            smallMapButton.setSelected(true);
            articleRoadButton.setSelected(false);
            TrackNaviController.TrackNaviControllerHolder.INSTANCE.setTrackEnabled(true);
        } else {
            smallMapButton.setSelected(false);
            articleRoadButton.setSelected(true);
            TrackNaviController.TrackNaviControllerHolder.INSTANCE.setTrackEnabled(false);
        }
    }

    /**
     * 更新地图模式按钮状态
     */
    private void updateMapModeButtons() {
        // Only the three modes that have buttons change the selection; any other LockMapMode
        // leaves the previous selection as it was.
        LockMapMode mapMode = MapControlAspect.InstanceHolder.INSTANCE.getLockMapMode();
        if (mapMode == LockMapMode.HEAD_UP_2D) {
            mode2dButton.setSelected(true);
            mode2dNorthButton.setSelected(false);
            mode3dButton.setSelected(false);
        } else if (mapMode == LockMapMode.HEAD_UP_3D) {
            mode2dButton.setSelected(false);
            mode2dNorthButton.setSelected(false);
            mode3dButton.setSelected(true);
        } else if (mapMode == LockMapMode.LOCK) {
            mode2dButton.setSelected(false);
            mode2dNorthButton.setSelected(true);
            mode3dButton.setSelected(false);
        }
    }

    /**
     * 加载算路参数
     */
    public void loadRouteOptions() {
        // Overwrites any unsaved edits in these fields; refreshRouteOptions calls this on every
        // refresh.
        avoidHighway = NaviPrefs.avoidHighway.get();
        avoidFerries = NaviPrefs.avoidSail.get();
        avoidToll = NaviPrefs.avoidToll.get();
        avoidCongestion = NaviPrefs.avoidTmc.get();
        highwayPriority = NaviPrefs.highwayState.get();
        distancePriority = NaviPrefs.shortwayState.get();
    }

    /**
     * 更新算路参数对应按钮
     */
    private void updateRouteOptionButtons() {
        // Mirrors the fields only; preferences are untouched until saveRouteOptions.
        avoidCongestionButton.setSelected(avoidCongestion);
        avoidTollsButton.setSelected(avoidToll);
        avoidHighSpeedButton.setSelected(avoidHighway);
        highPriorityButton.setSelected(highwayPriority);
        distancePriorityButton.setSelected(distancePriority);
        avoidFerriesButton.setSelected(avoidFerries);
    }

    /**
     * 保存
     */
    private void saveRouteOptions() {
        // Preference names differ from the fields: avoidSail holds avoidFerries, avoidTmc holds
        // avoidCongestion and shortwayState holds distancePriority.
        NaviPrefs.avoidHighway.set(avoidHighway);
        NaviPrefs.avoidSail.set(avoidFerries);
        NaviPrefs.avoidToll.set(avoidToll);
        NaviPrefs.avoidTmc.set(avoidCongestion);
        NaviPrefs.highwayState.set(highwayPriority);
        NaviPrefs.shortwayState.set(distancePriority);
    }

    private void setHandMode(int hand) {
        // Only 2 (green-hand button) and 0 (old-hand button) are handled; any other stored value
        // changes neither buttons, NaviManager nor NaviPrefs.
        if (hand == 2) {
            greenHandButton.setSelected(true);
            oldHandButton.setSelected(false);
            NaviManager.getInstance().setGuidanceMode(2);
            NaviPrefs.guidance.set(2);
        } else if (hand == 0) {
            greenHandButton.setSelected(false);
            oldHandButton.setSelected(true);
            NaviManager.getInstance().setGuidanceMode(0);
            NaviPrefs.guidance.set(0);
        }
    }

    @Override
    public void onClick(View v) {
        //任意点击事件发生时,重置自动消失计时
        scheduleAutoDismiss();
        // Hand, map-mode and small-map clicks apply immediately; route-option clicks only toggle
        // fields and redraw their buttons until dismissal.
        int id = v.getId();
        if (id == R.id.btn_setting_green_hand) {
            setHandMode(2);

        } else if (id == R.id.btn_setting_old_hand) {
            setHandMode(0);

        } else if (id == R.id.btn_setting_2d) {
            setMapMode(LockMapMode.HEAD_UP_2D);

        } else if (id == R.id.btn_setting_2d_north) {
            setMapMode(LockMapMode.LOCK);

        } else if (id == R.id.btn_setting_3d) {
            setMapMode(LockMapMode.HEAD_UP_3D);

        } else if (id == R.id.txt_setting_HUD) {
            openHudPage();

        } else if (id == R.id.btn_setting_avoid_congestion) {
            // A UDS event is recorded only when an option is being switched on, never when it is
            // switched off. Congestion and ferries are independent of the other options.
            if (!avoidCongestion) {
                UDSEventManager.getInstance().addRouteAvoidCongestion();
            }
            avoidCongestion = !avoidCongestion;
            updateRouteOptionButtons();

        } else if (id == R.id.btn_setting_avoid_high_speed) {
            // Turning avoid-highway or avoid-tolls on or off always clears highway priority.
            if (!avoidHighway) {
                UDSEventManager.getInstance().addRouteAvoidHighway();
            }
            avoidHighway = !avoidHighway;
            highwayPriority = false;
            updateRouteOptionButtons();

        } else if (id == R.id.btn_setting_avoid_tolls) {
            if (!avoidToll) {
                UDSEventManager.getInstance().addRouteAvoidCharge();
            }
            avoidToll = !avoidToll;
            highwayPriority = false;
            updateRouteOptionButtons();

        } else if (id == R.id.btn_setting_high_priority) {
            // Highway priority clears avoid highway, avoid tolls and distance priority. Example:
            // with avoidToll and distancePriority on, a tap gives highwayPriority true and both
            // others false; a second tap turns highwayPriority off without restoring them.
            if (!highwayPriority) {
                UDSEventManager.getInstance().addRouteAvoidHighwayPriority();
            }
            highwayPriority = !highwayPriority;
            avoidHighway = false;
            avoidToll = false;
            distancePriority = false;
            updateRouteOptionButtons();

        } else if (id == R.id.btn_setting_distance_priority) {
            if (!distancePriority) {
                UDSEventManager.getInstance().addRouteAvoidDistancePriority();
            }
            // Distance priority only clears highway priority, so it can stay combined with avoid
            // highway or avoid tolls.
            distancePriority = !distancePriority;
            highwayPriority = false;
            updateRouteOptionButtons();

        } else if (id == R.id.btn_setting_avoid_ferries) {
            if (!avoidFerries) {
                UDSEventManager.getInstance().addRouteAvoidFerries();
            }
            avoidFerries = !avoidFerries;
            updateRouteOptionButtons();

        } else if (id == R.id.btn_small_map) {
            setSmallMapEnabled(true);

        } else if (id == R.id.btn_article_road) {
            setSmallMapEnabled(false);

        } else if (id == R.id.lin_navi_setting_safe_call) {
            // Leaves without applying route edits.
            dismissForSafeCall();

        } else if (id == R.id.lin_navi_setting_complete) {
            // Closes and applies any changed route options.
            completeSettings();
        } else if (id == R.id.lin_navi_setting_more) {
            openMore();
        }
    }

    private void setMapMode(LockMapMode mapMode) {
        // The mode is also recorded in MapControlAspect, which updateMapModeButtons reads back, so
        // the buttons reflect the mode just set.
        MapController2.InstanceHolder.INSTANCE.lockMapMode(mapMode);
        MapControlAspect.InstanceHolder.INSTANCE.setLockMode(mapMode);
        updateMapModeButtons();
    }

    /**
     * 启动Hud页面
     */
    private void openHudPage() {
        // 置位标志, 使Viewer退出时不应用设置
        restoreOnDismiss = false;
        // The flag stays false until onDismiss resets it, so route edits are not applied when this
        // popup later closes.
        PrejectionPage prejectionPage = new PrejectionPage();
        PageManager.go(prejectionPage);
    }

    private void dismissForSafeCall() {
        // Clearing the flag first makes the dismissal skip applying the edited route options.
        restoreOnDismiss = false;
        dismiss();
    }

    private void completeSettings() {
        // The dismissal applies changed route options, notifies the callback and uploads the
        // settings.
        restoreOnDismiss = true;
        dismiss();
    }

    private void openMore() {
        // The popup is not dismissed here; the flag stays cleared, so unless "complete" sets it
        // again before closing, route edits are discarded.
        restoreOnDismiss = false;
        if (moreCallback != null) {
            moreCallback.onMoreClick();
        }
    }

    /**
     * 设置关闭后回调
     */
    public void setApplyCallback(ApplyCallback applyCallback) {
        this.applyCallback = applyCallback;
    }

    /**
     * 设置点击更多回调
     */
    public void setMoreCallback(MoreCallback moreCallback) {
        this.moreCallback = moreCallback;
    }

    /**
     * 自动消失的Runnable
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // A timeout discards route edits; hand, map-mode and small-map choices made by
            // clicking are already in effect and remain.
            restoreOnDismiss = false;
            dismiss();
        }
    };

    /**
     * 最近一次点击后再次延迟自动消失
     */
    private void scheduleAutoDismiss() {
        // Returns early before appear has assigned the handler.
        if (handler == null) {
            return;
        }
        // Removing the pending runnable first keeps at most one queued, so each call restarts the
        // full timeout.
        cancelAutoDismiss();
        handler.postDelayed(dismissRunnable, DEFAULT_TIMEOUT * 1000);
    }

    /**
     * 取消延迟消失执行的Runnable
     */
    private void cancelAutoDismiss() {
        if (handler == null) return;
        // Safe to call when nothing is queued; removeCallbacks then has nothing to remove.
        handler.removeCallbacks(dismissRunnable);
    }



}
