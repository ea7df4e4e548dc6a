/*
 * Base for map viewers that manages a page's map state: speed and road-name text, favourite, home
 * and company markers, a weather-based map style, recentring on leave, and an idle refresh timer.
 * The timer is one-shot: scheduleRefresh posts refreshTask on the shared handler after
 * refreshInterval seconds. The route, zoom, camera and map-click listeners restart it whenever
 * routing or the user touches an unlocked map, so onRefreshTimeout fires only after a quiet
 * period. setTimerEnabled(true) registers the listeners, and they act only between onStart and
 * onStop, as tracked by started.
 */
package com.fenmerex.navi.viewer.base;

import android.os.Handler;

import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.map.GuideMapPage;
import com.fenmerex.navi.page.route.RouteMethodPage;
import com.fenmerex.navi.util.weather.WeatherInfo;
import com.fenmerex.navi.util.weather.WeatherManager2;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.config.PanelPrefs;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.FavoriteOverlayController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.intermediate.map.CameraAnimationEvent;
import com.ellaza.android.intermediate.map.CameraTouchDownEvent;
import com.ellaza.android.intermediate.map.MapCameraChangeSource;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.MapScheduleEventType;
import com.ellaza.android.intermediate.map.SmallMapManager;
import com.ellaza.android.listener.LocationSnapshot;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapChangeSource;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.manager.NaviConfigEventInfo;
import com.ellaza.android.manager.NaviRouteEventType;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.overlay.cursor.MapCursorHelper;
import com.ellaza.android.manager.overlay.poi.ParkingOverlayManager;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.POIType;
import com.ellaza.android.query.bean.Poi;

import java.util.ArrayList;
import java.util.Vector;

public abstract class MapBaseViewer extends MapOverlayViewer {
    private String viewerTag = "MapBaseViewer";

    /**
     * Taken at construction and fetched again in updateFavoriteOverlays if null.
     */
    private ParkingOverlayManager favoriteOverlay = ParkingOverlayManager.getNormal();
    private ParkingOverlayManager homeCompanyOverlay = ParkingOverlayManager.getCompany();

    /**
     * Once cleared through setKeepCenter(false), the next leaving onStop skips recentring a single
     * time and sets this back to true.
     */
    private boolean keepCenter = true;

    /**
     * Gate for the whole refresh mechanism: while false, scheduleRefresh posts nothing and a
     * pending refreshTask returns without calling onRefreshTimeout.
     */
    private boolean timerEnabled = false;
    /**
     * In seconds; the default 10 gives a 10000 ms delay.
     */
    private int refreshInterval = 10;
    /**
     * Set in onStart; until then scheduleRefresh and cancelRefresh do nothing.
     */
    private Handler handler = null;

    private RouteListener routeListener = new RouteListener();
    private FollowingListener followingListener = new FollowingListener();
    private CameraListener cameraListener = new CameraListener();
	private RefreshListener refreshListener = new RefreshListener();

    /**
     * True between onStart and onStop; every listener ignores events while it is false.
     */
    private boolean started = false;

    /**
     * Does not post itself again, so each scheduling produces at most one timeout.
     */
    private Runnable refreshTask = new Runnable() {
        public void run() {
            if (!timerEnabled) {
                return;
            }
            onRefreshTimeout();
        }
    };

    @Override
    public void preSubUse() {
        super.preSubUse();
        MapManager.getInstance().getMapRenderer().closeSingleCityIcon();
        MapManager.getInstance().enableTrafficEventLayer(false);
    }

    /**
     * 获得速度值
     *
     * @param locInfo LocationSnapshot对象
     */
    protected String getSpeedText(LocationSnapshot locInfo) {
        // Stays "--" with no snapshot, when neither simulation nor real navigation is active, and
        // in real navigation without a GPS connection or with a negative speed. In simulation the
        // rounded speed is shown as is, so 35.6 becomes "36".
        String speed = "--";
        if (locInfo != null) {
            if (NaviStatus.SIMULATING.isActive()) {
                speed = String.valueOf(Math.round(locInfo.getSpeed()));
            } else if (NaviStatus.REAL_NAVI.isActive()) {
                if (NaviController.Holder.INSTANCE.isGpsConnected()) {
                    int speedValue = Math.round(locInfo.getSpeed());
                    if (speedValue >= 0) {
                        speed = String.valueOf(speedValue);
                    }
                }
            }
        }
        return speed;
    }

    /**
     * 获得当前公路名称
     *
     * @param locInfo
     * @return 当前路名，无路名时返回“无名路”
     */
    protected String getRoadName(LocationSnapshot locInfo) {
        // A null snapshot gives null, while a snapshot with an empty road name gives "无名路".
        String curRoad = null;
        if (locInfo != null) {
            curRoad = locInfo.getRoadName();
            if (StringUtil.isEmpty(curRoad)) {
                curRoad = "无名路";
            }
        }
        return curRoad;
    }

    public void onRegulationChanged() {
        // Resets the off-centre ratio to the midpoint on both axes.
        MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, 0.5f);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The handler must exist before scheduleRefresh, which returns early without it.
        if (handler == null) {
            handler = GlobalUtil.getHandler();
        }
        scheduleRefresh();
        started = true;
        AnnotationPanelController.InstanceHolder.instance.setOperation(true);
        MapCursorHelper.InstanceHolder.instance.notifyForceUpdate();
        BasePage page = BackStackManager.getInstance().getCurrent();
        boolean isBrowse = page instanceof BrowseMapPage;
        boolean isGuide = page instanceof GuideMapPage;
        boolean isRouteMethod = page instanceof RouteMethodPage;
        boolean autoOpen = PanelPrefs.isFavorite();
        // Favourite markers appear only on the browse, guide and route-method pages, and only when
        // the panel preference is on; in every other case they are cleared.
        if ((isBrowse || isGuide || isRouteMethod)
                && autoOpen) {
            updateFavoriteOverlays(true);
        } else {
            updateFavoriteOverlays(false);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // started is cleared first so that later listener callbacks do not post refreshTask again.
        started = false;
        cancelRefresh();
        // Only when the page is leaving or returning: annotation operations go back to click
        // handling and the map is recentred, unless keepCenter was cleared, in which case the flag
        // is only reset for the next page.
        if (isGoing() || isBacking()) {
            AnnotationPanelController.InstanceHolder.instance.setOperation(false);
            AnnotationPanelController.InstanceHolder.instance.setClickOperation(true);
            if (keepCenter) {
                onRegulationChanged();
            } else {
                // 将取消后面返回页面的设置居中
                keepCenter = true;
            }
        }
    }

    public void setKeepCenter(boolean keepCenter) {
        this.keepCenter = keepCenter;
    }

    public void updateFavoriteOverlays(boolean flag) {

        if (favoriteOverlay == null) {
            favoriteOverlay = ParkingOverlayManager.getNormal();
        }
        if (homeCompanyOverlay == null) {
            homeCompanyOverlay = ParkingOverlayManager.getCompany();
        }

        // The controller's show flag is updated before the markers change, for both showing and
        // hiding.
        FavoriteOverlayController.InstanceHolder.INSTANCE.setShowFav(flag);
        if (flag) {

            // Category 1 favourites fill the normal overlay. The home (1) and company (2)
            // addresses are then added to the second overlay, each only if present and available,
            // and each is tagged HOME or COMPANY before it is added.
            Vector v = FavoriteProviderUtil.queryDatasByCategory(GlobalUtil.getContext(), 1);
            ArrayList list = new ArrayList<>(v);
            favoriteOverlay.showPois(list);
            Poi companyPoi = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), 2, true);
            Poi homePoi = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), 1, true);
            if (homePoi != null && homePoi.isAvailable()) {
                homePoi.getPOITags().add(POIType.HOME);
                homeCompanyOverlay.addPoi(homePoi);
            }
            if (companyPoi != null && companyPoi.isAvailable()) {
                companyPoi.getPOITags().add(POIType.COMPANY);
                homeCompanyOverlay.addPoi(companyPoi);
            }

        } else {
            favoriteOverlay.clearPois();
            homeCompanyOverlay.clearPois();
        }
    }

    @Monitor(100050)
    public void moveToCurrentPoint() {
        // Picks the map style from the weather code at the current location; with no weather data
        // the style stays as it is. The Monitor id 100050 matches the receiver that
        // MapBaseViewerAspect registers for each new viewer.
        WeatherInfo weatherInfo = WeatherManager2.getInstance().getWeatherAt(LocationController.getInstance().getCurrentPoint());
        if (weatherInfo != null) {
            MapManager.getInstance().setStyleIndex(weatherInfo.weatherCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Style updates happen only for page viewers and cover both the main and the small map.
        if (isPageViewer()) {
            MapManager.getInstance().updateStyle();
            SmallMapManager.getInstance().applyStyleClass();
        }
    }

    // ////////////////////////////////////////////
    // timed refresh
    // ////////////////////////////////////////////

    /**
     * Puts the map back into the lock mode MapLockManager currently holds, after a page or dialog
     * changed the camera.
     */
    protected void restoreMapLock() {
        LockMapMode mode = MapLockManager.getInstance().getLockMode();
        if (mode != null) {
            MapController2.InstanceHolder.INSTANCE.lockMapMode(mode);
        }
    }

    protected void setTimerEnabled(boolean enabled) {
        this.timerEnabled = enabled;
        // Enabling registers the route, zoom, move and map-click listeners. Disabling only clears
        // the flag, and the listeners stay registered but have no effect because scheduleRefresh
        // and refreshTask check the flag.
        if (this.timerEnabled) {
            RouteManager.getInstance().addListener(routeListener);
            com.ellaza.android.intermediate.map.MapController2.getInstance().addZoomListener(followingListener);
            com.ellaza.android.intermediate.map.MapController2.getInstance().addMoveListener(cameraListener);
            MapManager.getInstance().addMapClickListener(refreshListener);
        }
    }

    protected void setRefreshInterval(int seconds) {
        this.refreshInterval = seconds;
    }

    protected void scheduleRefresh() {
        if (handler == null) {
            return;
        }

        if (!isPageViewer()) {
            return;
        }
        if (!timerEnabled) {
            return;
        }
        // Removing the pending task first keeps at most one countdown, so each call restarts the
        // full interval instead of adding a second timeout.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, refreshInterval * 1000);
    }

    protected void cancelRefresh() {
        // Non-page viewers never schedule, so there is nothing to cancel for them.
        if (!isPageViewer()) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(refreshTask);
    }

    protected boolean isMapUnlocked() {
        LockMapMode modes = MapLockManager.getInstance().getLockMode();
        // Only UNLOCK and UNLOCK_2D count as unlocked; any other mode, or null, counts as locked,
        // and the route, zoom and camera listeners then leave the timer alone.
        return modes == LockMapMode.UNLOCK || modes == LockMapMode.UNLOCK_2D;
    }

    // ////////////////////////////////////////////
    // event handlers
    // ////////////////////////////////////////////

    /**
     * Called when refresh timeout.
     */
    protected void onRefreshTimeout() {

    }

    ////////////////////////////////////////////////
    // refresh timer
    ////////////////////////////////////////////////

    private class RefreshListener implements Listener.GenericListener {

        @Override
        public void onEvent(BaseEventInfo obj) {
            // The cast relies on setTimerEnabled registering this only as a map-click listener.
            handleRefresh((com.ellaza.android.listener.MapClickEventInfo) obj);
        }

        public void handleRefresh(com.ellaza.android.listener.MapClickEventInfo evt) {
            if (!started) {
                return;
            }

            // While started, a map click restarts the countdown, even on a locked map.
            scheduleRefresh();
        }
    }

    ////////////////////////////////////////////////
    // route
    ////////////////////////////////////////////////

    private class RouteListener implements Listener.GenericListener {

        @Override
        public void onEvent(BaseEventInfo obj) {
            handleRouteEvent((NaviConfigEventInfo) obj);
        }

        public void handleRouteEvent(NaviConfigEventInfo evt) {
            if (!started) {
                return;
            }
            if (!isMapUnlocked()) {
                return;
            }

            // Route completion, recalculation completion and failure restart the countdown. A
            // route start cancels it, so no timeout fires until one of the other events schedules
            // it again.
            if (evt.getEvent() == NaviRouteEventType.COMPLETE) {
                scheduleRefresh();

            } else if (evt.getEvent() == NaviRouteEventType.RE_COMPLETE) {
                scheduleRefresh();

            } else if (evt.getEvent() == NaviRouteEventType.START) {
                cancelRefresh();

            } else if (evt.getEvent() == NaviRouteEventType.FAIL) {
                scheduleRefresh();
            }
        }
    }

    ////////////////////////////////////////////////
    // camera zoom
    ////////////////////////////////////////////////

    private class FollowingListener implements Listener.GenericListener {

        @Override
        public void onEvent(BaseEventInfo obj) {
            handleFollowing((CameraTouchDownEvent) obj);
        }

        public void handleFollowing(CameraTouchDownEvent evt) {
            if (!started) {
                return;
            }
            if (!isMapUnlocked()) {
                return;
            }
            // Zoom endings caused by the map following the position are ignored; only an END event
            // from any other source restarts the countdown.
            if (!(evt.isSource(MapChangeSource.FOLLOWING) || evt.isSource(MapChangeSource.FOLLOWING_START))
                    && evt.getEvent() == MapScheduleEventType.END) {
                scheduleRefresh();
            }
        }
    }

    ////////////////////////////////////////////////
    // camera
    ////////////////////////////////////////////////

    private class CameraListener implements Listener.GenericListener {

        @Override
        public void onEvent(BaseEventInfo obj) {
            handleCameraChange((CameraAnimationEvent) obj);
        }

        public void handleCameraChange(CameraAnimationEvent evt) {
            if (!started) {
                return;
            }
            if (!isMapUnlocked()) {
                return;
            }
            // Only camera moves from the HAND_MAP source restart the countdown.
            if (evt.isSource(MapCameraChangeSource.HAND_MAP)) {
                scheduleRefresh();
            }
        }

    }


}
