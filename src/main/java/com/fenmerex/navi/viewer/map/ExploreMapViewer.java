/*
 * Drives the route-browsing map screen. It binds the top guidance box, the bottom summary bar and
 * the buttons from the content view. It fills them from the live navigation snapshot or, failing
 * that, from the computed route, and it switches between the normal map and a whole-route
 * overview. appear wires the views once per view change, then refreshes the text, the GPS state,
 * the route-tap listener and the overview state, in that order. While there is no GPS fix, a Timer
 * animates trailing dots on the searching label and posts each redraw to the main thread.
 */
package com.fenmerex.navi.viewer.map;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.page.map.ExploreMapPage;
import com.fenmerex.navi.page.map.GuideMapPage;
import com.fenmerex.navi.utils.NaviUtils;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.viewer.base.GuideBaseViewer;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.controller.TrackNaviController;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.listener.LocationSnapshot;
import com.ellaza.android.listener.MapAnimationEventType;
import com.ellaza.android.listener.MapListenerEvent;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.manager.RouteHelper;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.manager.overlay.RouteOverlayManager2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.util.GeometryUtil;
import com.ellaza.android.util.TimeUtils;
import com.ellaza.android.util.TurnIconResources;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One click handler serves the back, navigate, overview and continue views; appear registers this
 * object on each of them.
 */
public class ExploreMapViewer extends MapBaseViewer implements View.OnClickListener {
    
    private LinearLayout topLayout; // 地图顶部信息框
    
    private LinearLayout bottomLayout; // 地图底部功能栏
    
    private RelativeLayout backLayout; // 返回按钮
    
    private TextView distanceText; // 距离转向显示
    
    private TextView roadText; // 道路显示
    
    private TextView gpsText; // gps搜索中
    
    private ImageView turnImage; // 转向图标
    
    private Button naviButton; // 导航按钮
    
    private TextView timeText; // 路程提示（时间、距离）
    
    private TextView arriveText; // 预计到达时间
    
    private TextView continueText; // 底部继续浏览
    
    private Button overviewButton; // 地图全览按钮
    
    private Button roadButton; // 道路名称按钮
    
    /**
     * Last snapshot read by updateGuideInfo; it is overwritten on every refresh and may be null
     * when the controller has no guidance.
     */
    private LocationSnapshot currentGuide;
    
    /**
     * Singleton from the intermediate map package, used only for the overview animation; the
     * overview toggle and the map reset go through com.ellaza.android.controller.MapController2
     * instead, which is a different class.
     */
    private final MapController2 mapController;
    
    public ExploreMapViewer() {
        mapController = MapController2.getInstance();
    }
    
    
    /**
     * True while the whole-route overview is shown and the button carries its exit icon;
     * enterOverview and onDismiss set it, exitOverview clears it, and updateOverviewIcon forces it
     * false during track navigation.
     */
    private boolean overviewMode = false;
    
    
    /**
     * Both branches choose the same portrait layout; with a highlighted route it is also given as
     * the landscape layout and the layout count is 2, otherwise the count is 1.
     */
    @Override
    protected void setMyViewerParam() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdmap_explore_portrait;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_explore_portrait;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdmap_explore_portrait;
            myViewerParam.layoutCount = 1;
        }
        
    }
    
    
    @Override
    public void appear() {
        // Views are looked up and click listeners set only when the content view has changed;
        // otherwise the fields from the earlier lookup are reused, so the refresh calls below must
        // stay after this block.
        if (isViewChange()) {
            View contentView = getContentView();
            
            topLayout = (LinearLayout)contentView.findViewById(R.id.ll_top);
            bottomLayout = (LinearLayout)contentView.findViewById(R.id.ll_bottom);
            backLayout = (RelativeLayout)contentView.findViewById(R.id.btn_back);
            distanceText = (TextView)contentView.findViewById(R.id.tv_distance);
            roadText = (TextView)contentView.findViewById(R.id.tv_road);
            gpsText = (TextView)contentView.findViewById(R.id.tv_gps);
            turnImage = (ImageView)contentView.findViewById(R.id.iv_turn);
            naviButton = (Button)contentView.findViewById(R.id.btn_navi);
            timeText = (TextView)contentView.findViewById(R.id.tv_time);
            arriveText = (TextView)contentView.findViewById(R.id.tv_arrive);
            continueText = (TextView)contentView.findViewById(R.id.tv_continue);
            overviewButton = (Button)contentView.findViewById(R.id.btn_map_overview);
            roadButton = (Button)contentView.findViewById(R.id.btn_road);
            
            
            backLayout.setOnClickListener(this);
            naviButton.setOnClickListener(this);
            overviewButton.setOnClickListener(this);
            continueText.setOnClickListener(this);
        }
        
        // Guidance text comes first, then the GPS state, which on a fix hides the searching label
        // and runs updateGuideInfo once more.
        updateGuideInfo();
        onNavigationStateChanged();
        
        // Registered on every appearance, so route-layer taps are reported to this viewer.
        registerRouteListener();
        
        // Each appearance starts outside overview: the flag is cleared, the map reset, the normal
        // icon shown and any pending refresh cancelled.
        exitOverview();
        
        
    }
    
    /**
     * 注册路线Layer监听
     */
    private void registerRouteListener() {
        RouteOverlayManager2.getInstance().setListener(new Listener.GenericListener<MapListenerEvent>() {
            @Override
            public void onEvent(MapListenerEvent event) {
                int index;
                // getClass is compared exactly, so taps are dropped unless the top page is an
                // ExploreMapPage itself, not a subclass and not any other page.
                if (BackStackManager.getInstance().getCurrent().getClass() != ExploreMapPage.class) {
                    return;
                }
                if (event.getPayload() instanceof RouteOverlayManager2.RouteItem) {
                    // applyIcon on the tapped route item yields the route index that is handed to
                    // switchRoute.
                    index = ((RouteOverlayManager2.RouteItem)event.getPayload()).applyIcon();
                    switchRoute(index);
                }
            }
        });
    }
    
    
    private void switchRoute(int index) {
        RouteInfo[] routeInfos = NaviController.Holder.INSTANCE.getRouteInfos();
        // Switching needs at least two routes; with null, zero or one route nothing changes, not
        // even the selected index.
        if (routeInfos == null || routeInfos.length <= 0 || routeInfos.length <= 1) {
            return;
        }
        RouteManager.getInstance().setSelectedIndex(index);
        
        setupOverviewAnimation(); // 修改索引后重新设置全览动画的矩形参数
        
        /** 清除Icon 小箭头 **/
        FDLogic.getInstance().RemoveRouteRestrictionIcon();
        
        resetRouteState();
        
        // 根据载具类型，显示对应的小箭头
        if (NaviStateManager.getInstance().getVehicleType() != 0) {
            // The restriction arrows are redrawn from the base of the route at index only when the
            // vehicle type is nonzero; with type 0 the route is left without them.
            FDLogic.getInstance().updateRouteRestriction(routeInfos[index].getRouteBase().getRouteBase());
        }
        
        
    }
    
    /**
     * Called after the old restriction icons are removed and before new ones are drawn, so every
     * POI layer is empty when the new route is shown.
     */
    private void resetRouteState() {
        PoiLayerManager.getInstance().clearAllLayers();
    }
    
    /**
     * 设置全览动画的矩形参数
     */
    private void setupOverviewAnimation() {
        RouteInfo[] routeInfos = NaviController.Holder.INSTANCE.getRouteInfos();
        // Nothing is scheduled when there are no routes or the map controller is disabled.
        if (routeInfos == null || routeInfos.length == 0) {
            return;
        }
        if (!mapController.isEnabled()) {
            return;
        }
        // The work happens in the listener only when the animation reports START: elevation 90 and
        // heading 0 are set and, unless isNeedUse() is true, the route bounds are fitted into the
        // map rectangle computed at that moment.
        mapController.animate(new Listener.GenericListener<AnimationEvent>() {
            @Override
            public void onEvent(AnimationEvent event) {
                if (event.getEvent() == MapAnimationEventType.START) {
                    mapController.setElevation(90f);
                    mapController.setHeading(0f);
                    if (!isNeedUse()) {
                        mapController.fitAreaToRect(RouteHelper.getInstance().routeManager.getRouteBounds(), computeMapRect());
                    }
                }
            }
        });
    }
    
    /**
     * 地图框
     */
    private Rect computeMapRect() {
        // Both orientation branches call GeometryUtil with the same arguments: the content view's
        // visible area, inset by the top information box and the bottom bar, with the orientation
        // flag passed through.
        Rect rect = isLandscape() ? GeometryUtil.getVisibleRectWithInset(getContentView(), null, topLayout, null,
                bottomLayout, isLandscape()) : GeometryUtil.getVisibleRectWithInset(getContentView(), null, topLayout,
                null, bottomLayout, isLandscape());
        // Returns a new Rect, so each caller gets its own instance.
        return new Rect(rect);
    }
    
    /**
     * 进入全览
     */
    private void enterOverview() {
        // Only outside track navigation is overview entered, as updateOverviewIcon clears
        // overviewMode while track navigation is active.
        if (!NaviStatus.TRACK_NAVI.isActive()) {
            overviewMode = true;
            
            // The route is highlighted first, and then the current route's rectangle is fitted
            // into the area between the top and bottom bars.
            com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.highlightRoute();
            com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.fitWorldAreaToRect(RouteManager.getInstance().getCurrentRoute().getRect(), computeMapRect());
        }
        // Called even during track navigation; there the flag stays false and the normal icon is
        // shown.
        updateOverviewIcon();
    }
    
    /**
     * 退出全览
     */
    private void exitOverview() {
        overviewMode = false;
        // Resets the map through the controller-package MapController2 and then calls the
        // inherited cancelRefresh after the icon is updated.
        com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.resetMap();
        updateOverviewIcon();
        cancelRefresh();
    }
    
    /**
     * 地图全览icon(特殊处理)
     */
    private void updateOverviewIcon() {
        // Track navigation overrides any earlier setting, so the exit icon cannot show while it is
        // active.
        if (NaviStatus.TRACK_NAVI.isActive()) {
            overviewMode = false;
        }
        
        if (overviewMode) {
            overviewButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_path_overview_x);
        } else {
            overviewButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_path_overview);
        }
    }
    
    /**
     * 地图状态改变时(地图锁定和解锁）
     */
    @Monitor(100022)
    public void onDismiss() {
        // Acts only when the lock mode is UNLOCK; the button then shows the exit icon, so its next
        // press runs exitOverview and resets the map.
        if (MapLockManager.getInstance().getLockMode() != LockMapMode.UNLOCK) {
            return;
        }
        overviewMode = true;
        updateOverviewIcon();
        
    }
    
    /**
     * GPS信号状态改变时
     */
    @Monitor(100091)
    public void onNavigationStateChanged() {
        // Visibility is switched as a group: the guidance views show with a fix, the GPS label
        // without one; navigating also gates the dot timer task.
        if (NaviController.Holder.INSTANCE.isGpsConnected()) {
            navigating = true;
            stopGpsAnimation();
            distanceText.setVisibility(View.VISIBLE);
            roadText.setVisibility(View.VISIBLE);
            turnImage.setVisibility(View.VISIBLE);
            gpsText.setVisibility(View.GONE);
            // The text is refreshed at once because the guidance views have just been made
            // visible.
            updateGuideInfo();
        } else {
            navigating = false;
            // startGpsAnimation stops any running timer first, so repeated loss events do not
            // stack timers.
            startGpsAnimation();
            distanceText.setVisibility(View.GONE);
            roadText.setVisibility(View.GONE);
            turnImage.setVisibility(View.GONE);
            gpsText.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 更新引导信息
     */
    @Monitor({100098, 100090})
    public void updateGuideInfo() {
        currentGuide = NaviController.Holder.INSTANCE.getNaviInfo();
        // A snapshot is used only if its road name is non-empty; otherwise the controller's route
        // summary is shown, and if that is null too the views keep their old text.
        if (currentGuide != null && !StringUtil.isNull(currentGuide.getRoadName())) {
            bindGuideInfo(currentGuide);
            return;
        }
        // 如果导航信息为空，则尝试从导航管理中获取路线计算数据
        com.ellaza.android.manager.bean.RouteInfo routeInfo = NaviController.Holder.INSTANCE.getRouteInfo();
        if (routeInfo != null) {
            showRouteInfo(routeInfo);
        }
    }
    
    /**
     * 导航信息配置
     */
    private void bindGuideInfo(LocationSnapshot guide) {
        int turnType = guide.getTurnType();
        GuideBaseViewer.NaviType naviType = NaviUtils.getNaviType(guide, guide.getNextRoadName());
        // When NaviUtils reports that the next road equals the end and no turn is given, turn type
        // 1 is used so an icon still appears.
        if (naviType == GuideBaseViewer.NaviType.NEXT_EQUALS_END && turnType == 0) {
            turnType = 1;
        }
        if (turnType != 0) {
            int icon = TurnIconResources.getNaviTurnIcon(turnType);
            // An icon id of 0 or less leaves the image and its visibility as they were.
            if (icon > 0) {
                Drawable drawable = getContext().getResources().getDrawable(icon);
                turnImage.setImageDrawable(drawable);
                turnImage.setVisibility(View.VISIBLE);
            }
        } else {
            turnImage.setVisibility(View.GONE);
        }
        String nextTurnDis = GISUtils.formatDistance(guide.getDistance(), GISUtils.DistanceUnit.CN);
        // Distance to the next turn in the CN unit style, followed by the suffix 后.
        distanceText.setText(nextTurnDis + "后");
        
        // The next road name with the direction suffix that NaviUtils picks for the navigation
        // type; the line below prefixes it with the 驶入 string resource.
        String road = NaviUtils.appendDirectionSuffix(naviType, guide.getNextRoadName());
        
        roadText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_prejection_into) + road);// 驶入
        
        String remainDis = GISUtils.formatDistance(guide.getRemainDistance(), GISUtils.DistanceUnit.CN);
        int remainTime = guide.getRemainTime();
        String remainDay = TimeUtils.formatHoursAndMinutes(remainTime);
        String remain;
        // An empty time string drops the time and the comma: with time T and distance D the text
        // is "T, 剩余D", otherwise " 剩余D".
        if (remainDay.length() == 0) {
            remain = " 剩余" + remainDis;
        } else {
            remain = remainDay + ", 剩余" + remainDis;
        }
        String arrive = TimeUtils.formatHourMinuteAfter(remainTime);
        // Arrival line: 预计, the weekday name, then the hour-minute text, all formatted by
        // TimeUtils from remainTime, and finally 到达.
        String arriveStr = "预计" + TimeUtils.getWeekdayNameAfter(remainTime) + arrive + "到达";
        
        timeText.setText(remain);
        arriveText.setText(arriveStr);
        
        // The road button takes its text from the inherited getRoadName applied to this snapshot.
        roadButton.setText(getRoadName(guide));
    }
    
    
    /**
     * 显示路线信息
     */
    private void showRouteInfo(RouteInfo roadInfo) {
        // Built from the route's length and estimated time; the time part is always joined with ",
        // 剩余", since this path has no branch for an empty time.
        String remainDis = GISUtils.formatDistance(roadInfo.getLength(), GISUtils.DistanceUnit.CN);
        int remainTime = roadInfo.getEstimateTime();
        String remain = TimeUtils.formatHoursAndMinutes(remainTime) + ", 剩余" + remainDis;
        String arrive = TimeUtils.formatHourMinuteAfter(remainTime);
        String arriveStr = "预计" + TimeUtils.getWeekdayNameAfter(remainTime) + arrive + "到达";
        timeText.setText(remain);
        arriveText.setText(arriveStr);
        // The road button shows the name of the current position POI from LocationManager2.
        roadButton.setText(LocationManager2.getInstance().getMyPoi().getName());
    }
    
    /**
     * Runs on the Timer's own thread; it only counts and posts, and the view update runs on the
     * main-thread handler.
     */
    private class DotAnimationTask extends TimerTask {
        @Override
        public void run() {
            // Does nothing once a fix has set navigating, so a timer that has not yet been
            // cancelled stays harmless.
            if (!navigating) {
                GlobalUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateGpsText();
                    }
                });
                dotCount++;
                // Keeps the count in 0..3: 3 + 1 wraps to 0, so the dots cycle through none, one,
                // two and three.
                dotCount = dotCount % 4;
            }
        }
    }
    
    /**
     * 开始gps搜索动画
     */
    private void startGpsAnimation() {
        // Stopping first keeps only one timer alive.
        stopGpsAnimation();
        gpsTimer = new Timer();
        gpsTimerTask = new DotAnimationTask();
        // The first run is immediate, then one every 500 ms.
        gpsTimer.schedule(gpsTimerTask, 0, 500);
    }
    
    /**
     * 停止gps搜索动画
     */
    private void stopGpsAnimation() {
        // Both are cancelled and nulled, so this can be called when nothing was started.
        if (gpsTimer != null) {
            gpsTimer.cancel();
            gpsTimer = null;
        }
        if (gpsTimerTask != null) {
            gpsTimerTask.cancel();
            gpsTimerTask = null;
        }
    }
    
    /**
     * Number of dots appended to the GPS label, from 0 to 3, advanced by DotAnimationTask.
     */
    private int dotCount;
    
    private Timer gpsTimer;
    
    private TimerTask gpsTimerTask;
    
    /**
     * Set by onNavigationStateChanged from the GPS connection state and read by the timer task.
     */
    private boolean navigating;
    
    /**
     * 更新gps文本
     */
    private void updateGpsText() {
        // Builds dotCount dots, e.g. 2 gives "..", and appends them to the locating string from
        // MainActivity's resources.
        String dot = "";
        for (int i = 0; i < dotCount; i++) {
            dot += ".";
        }
        gpsText.setText(MainActivity.getInstance().getResources().getString(R.string.fdnavi_gps_locationing) + dot);
    }
    
    @Override
    public void onStop() {
        // A page left without a fix stops its dots; appear starts them again when it is back.
        stopGpsAnimation();
        super.onStop();
    }
    
    @Override
    public void onDestroy() {
        // The dot timer would otherwise go on posting to a page, and an activity, that are gone.
        stopGpsAnimation();
        super.onDestroy();
    }
    
    @Override
    public boolean onBackPressed() {
        return false;
    }
    
    @Override
    public void onClick(View v) {
        // Dispatches on the ids of the four views registered in appear.
        int id = v.getId();
        if (id == R.id.btn_back) { // 返回按钮
            PageManager.back();
        } else if (id == R.id.btn_map_overview) { // 路径预览
            // The overview button toggles according to overviewMode.
            if (overviewMode) {
                exitOverview();
            } else {
                enterOverview();
            }
        } else if (id == R.id.btn_navi) {
            // The navigate button opens the guidance page.
            PageManager.go(new GuideMapPage());
        } else if (id == R.id.tv_continue) {
            // Continue resets the map and cancels the refresh but leaves overviewMode and the icon
            // as they are.
            com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.resetMap();
            cancelRefresh();
        }
    }
    
    /**
     * 自由延时超时
     */
    @Override
    protected void onRefreshTimeout() {
        // Base handling runs first; then, only if the map is unlocked, the lock manager is set
        // back to LOCK.
        super.onRefreshTimeout();
        if (!isMapUnlocked()) {
            return;
        }
        MapLockManager.getInstance().setLockMode(LockMapMode.LOCK);
    }
}
