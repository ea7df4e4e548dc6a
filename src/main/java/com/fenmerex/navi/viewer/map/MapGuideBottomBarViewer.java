/*
 * Drives the bottom bar shown over the map during guidance. It binds the portrait or landscape
 * layout, shows remaining distance, time and arrival, and turns taps into exit, settings,
 * pause/resume and speed changes. Construction hands the instance to
 * MapGuideBottomBarViewerAspect, which subscribes onRegulationChanged, updateButtonVisibility and
 * updateGuideInfo to navigation events, and appear runs the same three refreshes directly after
 * binding views. The showingExitPanel flag is shared state: the left button, the cancel button and
 * setShowingExitPanel change it, and switchPanel then swaps the normal content for the exit
 * confirmation and resizes whichever one is visible. Simulation state lives in playing and
 * speedLevel.
 */
package com.fenmerex.navi.viewer.map;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.controller.TruckOnRoutePanelController;
import com.ellaza.android.listener.LocationSnapshot;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.util.TimeUtils;
import com.ellaza.fenmerex.uds.UDSEventManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 导航底部操作栏浮层 Viewer。
 * <p>
 * 负责展示导航过程中的底部操作区域，包括：
 * <ul>
 *     <li>导航信息区域（剩余距离、预计到达时间）</li>
 *     <li>底部按钮区域（退出导航、设置、模拟导航控制等）</li>
 *     <li>退出确认面板（结束导航 / 退出软件 / 取消）</li>
 * </ul>
 * 本类通过监控导航状态变化动态调整 UI，并与外部通过
 * {@link GuideActionListener} 进行回调交互。
 */
public class MapGuideBottomBarViewer extends MapOverlayViewer implements
        View.OnClickListener {

    private String logTag = "MapGuideBottomBarViewer";

    /**
     * Flipped only by handleRightAction after it pauses or resumes the simulator; updatePlayButton
     * reads it to choose between the pause and continue labels.
     */
    private boolean playing = true; // 是否在模拟中, 仅当在模拟导航的时候有用

    // 内容布局
    private ViewGroup guideInfoGroup; // 导航信息
    private TextView infoTextView; // 信息显示
    private TextView infoTimeTextView;
    private Button leftButton; // 左侧按钮
    private Button rightButton; // 右侧按钮
    private Button middleButton;// 中间按钮
    private Button speedButton;// 倍速按钮
    /**
     * Holds 1, 2 or 3 once setSpeedLevel returns; cycleSpeed steps it 1→2→3→1, and
     * syncSimulationSpeed overwrites it from the session's current speed.
     */
    private int speedLevel = 1;// 倍速档位

    // 退出布局
    private Button cancelButton; // 取消退出按钮
    private View endNavigationView; // 退出导航
    private View exitAppView; // 退出软件

    // 布局切换
    private RelativeLayout barContentLayout;
    private RelativeLayout barExitLayout;
    /**
     * When true, switchPanel hides barContentLayout and shows barExitLayout, and
     * updateContentHeight resizes the exit layout instead of the content layout.
     */
    private boolean showingExitPanel = false; // 是否显示退出确认
    /**
     * Both heights are read again from dimension resources on every updateContentHeight call, so
     * these fields only keep the last values read.
     */
    private int landHeight;// 横屏下高度
    private int portHeight;// 竖屏下高度

    /**
     * May stay null; the back, settings and middle paths each check it before calling.
     */
    private GuideActionListener actionListener;

    /**
     * 底部操作栏交互回调。
     */
    public interface GuideActionListener {

        /** 点击返回/退出按钮 */
        void onBack();

        /** 点击设置按钮 */
        void onSettings();

        /** 点击中间按钮 */
        void onMiddleAction();
    }

    /**
     * Static description of this class's constructor initialization; the constructor combines it
     * with the new instance to build the join point from which registerMonitors takes getThis.
     */
    private static final JoinPoint.StaticPart initializationJoinPoint = new Factory("MapGuideBottomBarViewer.java", MapGuideBottomBarViewer.class)
            .makeSJP("initialization", new Factory("MapGuideBottomBarViewer.java", MapGuideBottomBarViewer.class)
                    .makeConstructorSig("1", "com.fenmerex.navi.viewer.map.MapGuideBottomBarViewer", "", "", ""), 0);

    /**
     * getInstance throws NoAspectBoundException if the aspect failed to initialize, so in that
     * case no viewer can be constructed at all.
     */
    public MapGuideBottomBarViewer() {
        // The aspect sets up the sub viewers and event handlers once construction has finished.
        MapGuideBottomBarViewerAspect.getInstance().registerMonitors(Factory.makeJP(initializationJoinPoint, this, this));
    }

    @Override
    protected void setMyViewerParam() {
        // value holds the portrait layout and landContentViewId the landscape one; layoutCount is
        // set to match these two layouts.
        myViewerParam.value = R.layout.fdnavi_fdmap_widget_guide_bottom_bar_portrait;
        //横屏
        myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_widget_guide_bottom_bar_land;
        myViewerParam.layoutCount = 2;
    }

    @Override
    public void appear() {
        // Views and click listeners are rebound only when isViewChange reports true; otherwise the
        // references from the last binding are reused.
        if (isViewChange()) {
            View contentView = getContentView();

            barContentLayout = contentView.findViewById(R.id.rel_guide_bottom_bar_content);
            barExitLayout = contentView.findViewById(R.id.rel_guide_bottom_bar_exit);
            leftButton = (Button) contentView.findViewById(R.id.btn_guide_left);
            rightButton = (Button) contentView.findViewById(R.id.btn_guide_right);
            middleButton = (Button) contentView.findViewById(R.id.btn_guide_middle);
            speedButton = contentView.findViewById(R.id.btn_guide_speed);
            guideInfoGroup = contentView.findViewById(R.id.group_guide_info);
            infoTextView = (TextView) contentView.findViewById(R.id.txt_guide_info);
            infoTimeTextView = (TextView) contentView.findViewById(R.id.txt_guide_info_time);
            cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
            endNavigationView = contentView.findViewById(R.id.end_navigation);
            exitAppView = contentView.findViewById(R.id.exit_app);

            // 部分设备显示不同的退出文案
            if (DeviceTypeHelper.isLauncherDevice() || DeviceTypeHelper.isLauncherDeviceVariant()
                    || DeviceTypeHelper.isEmbeddedLauncherDevice() || DeviceTypeHelper.isCustomLauncherDevice()) {
                TextView txtExitApp = (TextView) contentView.findViewById(R.id.txt_exitapp);
                txtExitApp.setText(getContext().getResources().getString(R.string.fdnavi_fd_map_dialog_home));
            }

            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            middleButton.setOnClickListener(this);
            speedButton.setOnClickListener(this);
            guideInfoGroup.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            endNavigationView.setOnClickListener(this);
            exitAppView.setOnClickListener(this);

            // Hidden after every rebind, so the exit panel offers only end-navigation and cancel
            // unless something else makes this view visible.
            exitAppView.setVisibility(View.GONE);
        }

        // These refreshes run on every appear, not only after a rebind, so the bar matches the
        // current navigation status and panel flag each time it is shown; onRegulationChanged may
        // hide the whole view before the others run.
        onRegulationChanged();
        updateButtonVisibility();
        updateGuideInfo();
        updateContentHeight();
        // 显示的时候要判断当前的面板
        switchPanel();
    }

    /**
     * 根据当前导航状态变化更新底部内容可见性与按钮文字。
     */
    @Monitor({100040, 100041, 100301, 100310})
    public void onRegulationChanged() {
        // Simulation always keeps the bar visible; otherwise it is shown only while navigating
        // with the annotation, restriction and truck en-route panels all hidden, and when hidden
        // the early return leaves button texts untouched. The buttons are used without null
        // checks, so appear must have bound them before the first event arrives.
        final boolean navigating = NaviStatus.NAVIGATING.isActive();

        final boolean simulating = NaviStatus.SIMULATING.isActive();
        //面板是否显示
        boolean showing = AnnotationPanelController.InstanceHolder.instance.isPanelVisible();
        boolean restricVisible = AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible();
        //卡车沿途面板是否显示
        boolean showing1 = TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.isShowing();
        if (simulating) {
            //模拟导航时底端信息栏一直显示
            setContentVisible5(true);
        } else {
            if (!showing && navigating && !showing1 && !restricVisible) {
                setContentVisible5(true);
            } else {
                setContentVisible5(false);
                return;
            }
        }
        // Simulation gets back/pause labels and any other visible state gets exit/settings; in
        // simulation the right label is then replaced by updatePlayButton so that a paused
        // simulator shows continue.
        if (NaviStatus.SIMULATING.isActive()) {
            leftButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_guide_bacK));
            rightButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_guide_pause));
        } else {
            leftButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_guide_exit));
            rightButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_guide_setting));
        }
        if (NaviStatus.SIMULATING.isActive()) {
            updatePlayButton();
            syncSimulationSpeed();
        }

    }

    /**
     * 根据当前导航类型（普通/模拟/轨迹）更新中间按钮与导航信息区的显示。
     */
    @Monitor(100098)
    public void updateButtonVisibility() {
        // Returns early before appear has bound the views or when not navigating, leaving
        // visibility as last set. Simulation shows only the speed button; real navigation shows
        // the info group for track navigation and the middle button otherwise; with neither
        // simulation nor real navigation active, nothing changes.
        if (middleButton == null || guideInfoGroup == null || speedButton == null) {
            return;
        }
        if (!NaviStatus.NAVIGATING.isActive()) {
            return;
        }
        if (NaviStatus.SIMULATING.isActive()) {
            speedButton.setVisibility(View.VISIBLE);
            middleButton.setVisibility(View.INVISIBLE);
            guideInfoGroup.setVisibility(View.INVISIBLE);
        } else {
            if (NaviStatus.REAL_NAVI.isActive()) {
                if (NaviStatus.TRACK_NAVI.isActive()) {
                    middleButton.setVisibility(View.INVISIBLE);
                    guideInfoGroup.setVisibility(View.VISIBLE);
                } else {
                    middleButton.setVisibility(View.VISIBLE);
                    guideInfoGroup.setVisibility(View.INVISIBLE);
                }
                speedButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setContentVisible5(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden bar also gives up its layout space.
        if (visible) {
            getContentView().setVisibility(View.VISIBLE);
        } else {
            getContentView().setVisibility(View.GONE);
        }
    }

    /**
     * 同步播放 / 暂停按钮文本到当前模拟播放状态。
     */
    private void updatePlayButton() {
        if (playing) {// 如果正在模拟的过程中时
            rightButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_guide_pause));
        } else {
            rightButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_guide_demo_continue));
        }
    }

    /**
     * 更新中间导航信息区内容。
     * <p>
     * 优先使用导航过程中的实时数据，不可用时退回到路线摘要信息。
     */
    @Monitor({100090, 100098})
    public void updateGuideInfo() {
        // Live data is used only when it carries a non-empty road name and a segment index of at
        // least 0; otherwise the route summary is shown, and if that is null too the previous text
        // stays.
        if (guideInfoGroup == null) {
            return;
        }
        boolean handled = false;
        // 首先通过导航信息来更新提示信息
        LocationSnapshot info = NaviController.Holder.INSTANCE.getNaviInfo();
        if (info != null && !StringUtil.isNull(info.getRoadName()) && info.getSegmentIndex() >= 0) {
            handled = true;
            updateInfoFromNavInfo(info);
        }

        if (!handled) {
            RouteInfo routeInfo = NaviController.Holder.INSTANCE.getRouteInfo();
            if (routeInfo != null) {
                updateInfoFromRoute(routeInfo);
            }
        }
    }

    /**
     * 使用导航实时信息更新导航信息区域（剩余距离/时间/预计到达）。
     */
    private void updateInfoFromNavInfo(LocationSnapshot info) {
        String remainDistance = GISUtils.formatDistance(info.getRemainDistance(), GISUtils.DistanceUnit.CN);
        // All three time strings come from the same count of seconds: remainTime is the duration,
        // and formatTime with formatWeekday is joined into the arrival line 预计…到达.
        int remainTimeSeconds = info.getRemainTime();
        String remainTime = TimeUtils.formatHoursAndMinutes(remainTimeSeconds);
        String formatTime = TimeUtils.formatHourMinuteAfter(remainTimeSeconds);
        String formatWeekday = TimeUtils.getWeekdayNameAfter(remainTimeSeconds);
        String orderTime = "预计" + formatWeekday + formatTime + "到达";
        // Landscape packs distance, duration and arrival into one TextView using two HTML font
        // colors; portrait splits them, and only portrait writes infoTimeTextView.
        if (isLandscape()) {
            String content = "<font color=\"#333333\">" + "剩余" + remainDistance + "，" + remainTime + "</font>"
                    + "<font color=\"#666666\">" + "   " + orderTime + "</font>";
            infoTextView.setText(Html.fromHtml(content));
        } else {
            infoTextView.setText("剩余" + remainDistance + "，" + remainTime);
            infoTimeTextView.setText(orderTime);
        }

    }

    /**
     * 使用路线摘要信息更新导航信息区域（总距离/总时间/预计到达）。
     */
    private void updateInfoFromRoute(RouteInfo info) {
        // Same formatting as updateInfoFromNavInfo, but fed by the route's total length and
        // estimated time, so without live data the bar shows the whole route under the 剩余 label.
        String remainDistance = GISUtils.formatDistance(info.getLength(), GISUtils.DistanceUnit.CN);
        int remainTimeSeconds = info.getEstimateTime();
        String remainTime = TimeUtils.formatHoursAndMinutes(remainTimeSeconds);
        String formatTime = TimeUtils.formatHourMinuteAfter(remainTimeSeconds);
        String formatWeekday = TimeUtils.getWeekdayNameAfter(remainTimeSeconds);
        String orderTime = "预计" + formatWeekday + formatTime + "到达";
        if (isLandscape()) {
            String content = "<font color=\"#333333\">" + "剩余" + remainDistance + "，" + remainTime + "</font>"
                    + "<font color=\"#666666\">" + "   " + orderTime + "</font>";
            infoTextView.setText(Html.fromHtml(content));
        } else {
            infoTextView.setText("剩余" + remainDistance + "，" + remainTime);
            infoTimeTextView.setText(orderTime);
        }
    }

    /**
     * 处理底部按钮与退出面板按钮的点击事件。
     */
    @Override
    public void onClick(View v) {
        // Each exit-panel choice records its label through UDSEventManager before acting; of the
        // bar buttons, only the settings path in handleRightAction records an event.
        int id = v.getId();
        if (id == R.id.btn_guide_left) {
            handleLeftAction();
        } else if (id == R.id.btn_guide_right) {
            handleRightAction();
        } else if (id == R.id.btn_guide_middle) {
            handleMiddleAction();
        } else if (id == R.id.btn_guide_speed) {
            cycleSpeed();
        } else if (id == R.id.btn_cancel) {
            // 取消
            UDSEventManager.getInstance().addGuidExit("取消");
            // Only cancel resets showingExitPanel; the end-navigation and exit-app branches leave
            // the flag as it is.
            hideExitPanel();
        } else if (id == R.id.end_navigation) {
            // 退出导航
            UDSEventManager.getInstance().addGuidExit("退出导航");
            endNavigation();
        } else if (id == R.id.exit_app) {
            // 退出软件
            UDSEventManager.getInstance().addGuidExit("退出软件");
            exitApp();
        }
    }

    /**
     * 退出确认面板隐藏，恢复底部正常内容。
     */
    private void hideExitPanel() {
        showingExitPanel = false;
        switchPanel();
    }

    /**
     * 执行结束导航操作。
     */
    private void endNavigation() {
        MapControlAspect.InstanceHolder.INSTANCE.exitNavi(false);
    }

    /**
     * 执行退出软件操作。
     */
    private void exitApp() {
        MapControlAspect.InstanceHolder.INSTANCE.exitApp();
    }

    /**
     * 左侧按钮行为：真实导航时弹出退出面板，其余模式视为返回。
     */
    private void handleLeftAction() {
        // In real navigation the tap only opens the confirmation panel, so ending navigation takes
        // a second tap; in any other mode it calls onBack directly, and does nothing without a
        // listener.
        if (NaviStatus.REAL_NAVI.isActive()) {
            showingExitPanel = true;
            switchPanel();
        } else {
            if (actionListener != null) {
                actionListener.onBack();
            }
        }
    }

    /**
     * 右侧按钮行为：模拟中切换播放/暂停，其余模式打开设置页面。
     */
    private void handleRightAction() {
        if (NaviStatus.SIMULATING.isActive()) {
            // 模拟中切换播放/暂停
            if (playing) {
                // The flag and label change right after the pause or resume call, with no result
                // read back from NaviManager.
                com.ellaza.android.manager.NaviManager.getInstance().pauseSimulation();
            } else {
                com.ellaza.android.manager.NaviManager.getInstance().resumeSimulation();
            }
            playing = !playing;
            updatePlayButton();
        } else if (actionListener != null) {
            // 设置
            UDSEventManager.getInstance().addGuidSetting();
            actionListener.onSettings();
        }
    }

    /**
     * 中间按钮行为。
     */
    private void handleMiddleAction() {
        // The map control handler runs first, then the optional listener.
        MapControlAspect.InstanceHolder.INSTANCE.onMiddleButtonClick();
        if (actionListener != null) {
            actionListener.onMiddleAction();
        }
    }

    /**
     * 依次循环切换模拟导航倍速。
     */
    private void cycleSpeed() {
        // Worked steps: 1→2, 2→3, 3→0, and setSpeedLevel turns 0 into 1, so the button cycles 1x,
        // 2x, 3x, 1x.
        speedLevel = (speedLevel + 1) % 4;
        setSpeedLevel(speedLevel);
    }

    /**
     * 将模拟导航倍速与当前按钮倍速等级同步。
     */
    private void syncSimulationSpeed() {
        // The session speed is rounded, e.g. 2.4 gives 2 and 2.5 gives 3; zero or negative speeds
        // fall back to 1. Anything above 3 is wrapped by setSpeedLevel, e.g. 5 becomes (5+1)%4 =
        // 2.
        int simulationSpeed =
                NaviStatus.SIMULATING.isActive() ? Math.round(com.ellaza.android.manager.NaviManager.getInstance().getNaviSession().getSimulationSpeed()) : 1;
        if (simulationSpeed > 0) {
            speedLevel = simulationSpeed;
        } else {
            speedLevel = 1;
        }
        setSpeedLevel(speedLevel);
    }

    /**
     * 设置模拟导航速度档位并刷新按钮文案与模拟器倍速。
     *
     * @param level 倍速档位
     */
    private void setSpeedLevel(int level) {
        // Only levels 1 to 3 have labels; for any other level the else branch advances the field,
        // not the parameter, by one mod 4 and retries, so 0 and 4 become 1, 5 becomes 2 and 7 goes
        // 0 then 1, ending within two extra calls because callers pass the field's own value.
        if (level == 1) {
            speedButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_guide_speed_1));
        } else if (level == 2) {
            speedButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_guide_speed_2));
        } else if (level == 3) {
            speedButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_guide_speed_3));
        } else {
            speedLevel = (++speedLevel) % 4;
            setSpeedLevel(speedLevel);
            return;
        }
        // Posted to the global handler, so the simulator update runs later, reads speedLevel as it
        // is at that time, and is skipped if simulation has ended meanwhile.
        GlobalUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Log.e(logTag, "setSimulationSpeed " + speedLevel);
                if (NaviStatus.SIMULATING.isActive()) {
                    com.ellaza.android.manager.NaviManager.getInstance().setSimulationSpeed((float) speedLevel);
                }
            }
        });
    }

    /**
     * Sets the flag and re-lays the panels at once; the layouts must already be bound by appear.
     */
    public void setShowingExitPanel(boolean show) {
        showingExitPanel = show;
        switchPanel();
    }

    /**
     * 根据当前是否显示退出面板，切换底部操作栏与确认面板的显示。
     */
    private void switchPanel() {
        // Leaves exactly one of the two layouts visible; the height update must follow because it
        // resizes whichever layout the flag now selects.
        if (showingExitPanel) {
            barContentLayout.setVisibility(View.GONE);
            barExitLayout.setVisibility(View.VISIBLE);
        } else {
            barContentLayout.setVisibility(View.VISIBLE);
            barExitLayout.setVisibility(View.GONE);
        }
        updateContentHeight();
    }

    /**
     * 根据横竖屏状态和当前面板状态更新底部栏高度。
     */
    private void updateContentHeight() {
        landHeight = LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_guide_bottom_view_height_l);
        portHeight = LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_guide_bottom_view_height_p);
        if (showingExitPanel) {
            RelativeLayout.LayoutParams exitLayoutParams = (RelativeLayout.LayoutParams)
                    barExitLayout.getLayoutParams();
            // In portrait the exit layout keeps its current height; only landscape forces it to
            // landHeight, while the content layout gets a height in both orientations.
            if (isLandscape()) {
                exitLayoutParams.height = landHeight;
            }
            barExitLayout.setLayoutParams(exitLayoutParams);
        } else {
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams)
                    barContentLayout.getLayoutParams();
            if (isLandscape()) {
                contentLayoutParams.height = landHeight;
            } else {
                contentLayoutParams.height = portHeight;
            }
            barContentLayout.setLayoutParams(contentLayoutParams);
        }
    }

    public boolean isShowingExitPanel() {
        return showingExitPanel;
    }

    /**
     * Replaces any earlier listener; passing null turns off the back, settings and middle
     * callbacks.
     */
    public void setActionListener(GuideActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
