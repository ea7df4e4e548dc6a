/*
 * A singleton facade over a lower-level map camera, a map manager and a lock-mode manager: its
 * public methods read or set zoom, heading, elevation, center, bounds, traffic and lock mode, and
 * most setters skip the call when the value already matches. The constructor registers listeners
 * on all three objects, and each listener turns a camera, refresh or lock change into an
 * EventManager cycle event. The move listener also throttles a lookup of the city under the map
 * center. Button zooming and the zoom listener share pendingZoomLevel, and compassSwitch cycles
 * the lock mode by navigation status and copies the result to MapControlAspect.
 */
package com.ellaza.android.controller;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.util.callback2.Callback2;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.intermediate.map.CameraAnimationEvent;
import com.ellaza.android.intermediate.map.CameraTouchDownEvent;
import com.ellaza.android.intermediate.map.MapCameraChangeSource;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.MapScheduleEventType;
import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapChangeSource;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener.GenericListener;
import com.ellaza.android.mapbarmap.util.listener.Listener.SimpleListener;
import com.ellaza.android.mapbarmap.util.listener.Listener.SuccinctListener;
import com.ellaza.android.mapbarmap.util.reducer.LastFrequencyReducer;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.map.MapState;
import com.ellaza.mapdal.PointD;
import com.umeng.social.UMengAnalysis;

import org.aspectj.lang.JoinPoint;

/**
 * 地图的控制器，负责地图的缩放、旋转、俯仰角、中心点及锁定模式等控制
 */
@ControllerProxy
public class MapController2 {
    /**
     * Lower-level camera controller with the same simple name, so it is fully qualified here;
     * assigned once in the constructor, and most camera reads and writes go through it.
     */
    private final com.ellaza.android.intermediate.map.MapController2 mapCamera;
    private MapManager mapManager;

    /**
     * Source of the current lock mode for compassSwitch, the analytics tasks and
     * lockMapModeWithPanel; it is also where lockModeListener and locationCallback are registered.
     */
    private MapLockManager lockModeManager;
    private LocationManager2 mapChangeSourceManager;

    /**
     * True once any camera move event has arrived, because onCameraChanged sets it on every move;
     * only the setter clears it.
     */
    public boolean isMoveWhileLongpress() {
        return moveWhileLongpress;
    }

    public void setMoveWhileLongpress(boolean bMoveWhileLongpress) {
        this.moveWhileLongpress = bMoveWhileLongpress;
    }

    /**
     * Holder idiom: INSTANCE is built the first time this class is touched, and the private
     * constructor means it is the only instance, so building it is also what wires all the
     * listeners.
     */
    public static final class InstanceHolder {
        public static final MapController2 INSTANCE = new MapController2();
    }
    
    /**
     * Given to the lock manager through setLockCallback; when run, it posts to the GlobalUtil
     * handler and then copies the map manager's current zoom into pendingZoomLevel, so the next
     * zoomIn steps from that level.
     */
    private Callback2 locationCallback = new Callback2() {
        
        @Override
        public void execute() {
            GlobalUtil.getHandler().post(new Runnable() {
                
                @Override
                public void run() {
                    pendingZoomLevel = mapManager.getZoomLevel();
                }
            });
        }
    };

    /** 当前缩放级别是否不在 [15, 16) 区间内 */
    public boolean isNotAtLevel15() {
        float zoomLevel = getZoomLevel();
        // 16.0 counts as outside the range: 15.99 gives false, while 16.0 and 14.9 both give true.
        return zoomLevel < 15.0F || zoomLevel >= 16.0F;
    }

    public void setMapBoundArea(Rect area) {
        mapCamera.setBoundArea(area);
    }
    
    /**
     * Both sizes are read from the map view at call time and returned in the order width, height.
     */
    public int[] getMapSize() {
        int width = mapManager.getMapView().getWidth();
        int height = mapManager.getMapView().getHeight();
        return new int[] {width, height};
    }

    /** 地图俯仰角 */
    public float getElevation() {
        return mapCamera.getElevation();
    }

    public void setElevation(final float elevation) {
        // Exact float comparison, so the camera is only called when the value actually differs.
        if (elevation == mapCamera.getElevation()) {
            return;
        }
        mapCamera.setElevation(elevation);
    }
    
    

    public void setAutoLockAtFirstLocation(boolean autoLock) {
        lockModeManager.setAutoLock(autoLock);
    }

    public int getScaleValue(int initLevel) {
        return mapManager.getScaleDistance(initLevel);
    }

    public String getScaleText(int initLevel) {
        return mapManager.formatDistance(initLevel);
    }

    public float getHeading() {
        return mapCamera.getHeading();
    }
    
    public void setHeading(float heading) {
        // Same exact-equality skip as setElevation, here for the heading.
        if (getHeading() == heading) {
            return;
        }
        mapCamera.setHeading(heading);
    }

    /**
     * Any level at or above the camera maximum counts as the maximum.
     */
    public boolean isAtMaxZoom() {
        return getZoomLevel() >= mapCamera.getMaxZoomLevel();
    }

    /**
     * Uses exact equality with the minimum, unlike isAtMaxZoom, so with a minimum of 3 a level of
     * 3.5 returns false.
     */
    public boolean isAtMinZoom() {
        return getZoomLevel() == mapCamera.getMinZoomLevel();
    }

    public void fitWorldArea(Rect rect) {
        mapCamera.fitArea(rect);
    }

    public void fitWorldAreaToRect(Rect mapArea, Rect fitToRect) {
        mapCamera.fitAreaToRect(mapArea, fitToRect);
    }

    public void doAnimations(GenericListener<AnimationEvent> listener) {
        mapCamera.animate(listener);
    }

    public MapState getMapState() {
        return mapManager.getMapState();
    }

    public void setMapState(MapState mapState) {
        mapManager.setMapState(mapState);
    }

    /**
     * The requested level is passed on as is; no clamping happens in this method, and an exactly
     * equal level skips the camera call.
     */
    public void setMapZoomLevel(float zoomLevel) {
        if (zoomLevel == getZoomLevel()) {
            return;
        }
        mapCamera.setZoomLevel(zoomLevel);
    }
    
    
    
    private final static int ORIGIN 		= 0;
    private final static int WEST_LIMIT 	= 6400000;
    private final static int EAST_LIMIT 	= 13700000;
    private final static int SOUTH_LIMIT 	= 7300000;


    public float getZoomLevel() {
        return mapCamera.getZoomLevel();
    }
    
    public int getScaleLength(int meter) {
        return mapManager.meterToPixel(meter);
    }

    public float getMaxZoomLevel() {
        return mapCamera.getMaxZoomLevel();
    }

    public float getMinZoomLevel() {
        return mapCamera.getMinZoomLevel();
    }

    public void enableTraffic(boolean enable) {
        mapManager.setTmcEnabled((enable));
    }

    /**
     * 设置屏幕中心偏移
     * 
     * @param ratioRightToCenter 中心右偏移的比例
     * @param ratioBelowCenter 中心下偏移的比例
     */
    public void setOffCenterRatio(float ratioRightToCenter, float ratioBelowCenter) {
        // The debug check comes first so the message string is only built when MAP debug logging
        // is on.
        if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
            Log.ds(LogTag.MAP, " -->> " + ", ratioRightToCenter = " + ratioRightToCenter
                    + ", ratioBelowCenter = " + ratioBelowCenter);
        }
        mapCamera.setViewShift(ratioRightToCenter, ratioBelowCenter);
    }

    public boolean isTrafficEnabled() {
        return mapManager.isTmcEnabled();
    }
    
    public void disEnableCompass3D() {
        mapManager.disableCompassMode();
    }

    public Point getMapCenter() {
        // The camera center is returned after toPoint conversion, which is also the form
        // setMapCenter compares against.
        return mapCamera.getWorldCenterNds().toPoint();
    }

    /**
     * 设置地图中心点，与当前中心点相同时不做处理
     */
    public void setMapCenter(Point center) {
        // The skip compares the converted x and y, so a center that converts to the same Point as
        // the current one causes no camera call.
        final Point p = mapCamera.getWorldCenterNds().toPoint();
        if (p.x == center.x && p.y == center.y) {
            return;
        }
        mapCamera.setWorldCenter(center);
    }

    
    public void lockMapMode(LockMapMode mode) {
        // Shorthand for lockMapModeWithPanel with showPanel true, which leaves the annotation
        // panel's operation flag untouched.
        lockMapModeWithPanel(mode,true);
    }
    
    public void lockMapModeWithPanel(LockMapMode mode,boolean showPanel) {
        // When showPanel is false, the panel's operation flag is switched off for the duration of
        // setLockMode and switched back on afterwards; if setLockMode throws, the flag stays off.
        if (!showPanel) {
            AnnotationPanelController.InstanceHolder.instance.setOperation(false);
        }
        lockModeManager.setLockMode(mode);
        if (!showPanel) {
            AnnotationPanelController.InstanceHolder.instance.setOperation(true);
        }
    }

    public void highlightRoute() {
        // Unlocks first, then applies elevation 90 and heading 0, the same view compassSwitch
        // applies while in UNLOCK.
        lockMapMode(LockMapMode.UNLOCK);
        setElevation(90f);
        setHeading(0f);
    }


    /**
     * Zoom target of a button zoom still in progress; -1 means none. zoomIn sets it to its target,
     * locationCallback sets it to the current level, and the zoom listener resets it to -1 on END.
     */
    private float pendingZoomLevel = -1;
    
    /**
     * Cycles the lock mode on each press. UNLOCK resets heading 0 and elevation 90 without
     * changing mode. In LOCK, tracked navigation or electronic-eye tracking moves to HEAD_UP_3D;
     * otherwise the view is reset. In HEAD_UP_3D under tracking, walking moves to LOCK and
     * anything else moves to HEAD_UP_2D; without tracking it moves to LOCK. HEAD_UP_2D moves to
     * LOCK only under tracking and otherwise nothing changes.
     */
    public void compassSwitch() {
        if (lockModeManager.getLockMode() == LockMapMode.UNLOCK) {
            mapCamera.setHeading(0f);
            mapCamera.setElevation(90f);
        } else if (lockModeManager.getLockMode() == LockMapMode.LOCK) {
            if (NaviStatus.TRACK_NAVI.isActive() ||
                    NaviStatus.TRACK_ELECTRON_EYE.isActive()) {
                lockModeManager.setLockMode(LockMapMode.HEAD_UP_3D);
                if(NaviStatus.NAVI_WALK.isActive()){
                    // While walking, this feeds walkNaviReducer instead of logging directly, and
                    // its lowFrequency reports the mode in effect at the time it runs.
                    walkNaviReducer.highFrequency();
                }else{
                   // Queues an AnalysisTask with the analytics helper under the compass key; the
                   // same key is used by each compass branch below.
                   UMengAnalysis.runDelayed("首页_指南针", new AnalysisTask("navi", "导航_指南针：3D"));
                }
            } else {
                mapCamera.setHeading(0f);
                mapCamera.setElevation(90f);
            }
        } else if (lockModeManager.getLockMode() == LockMapMode.HEAD_UP_3D) {
            if (NaviStatus.TRACK_NAVI.isActive() ||
                    NaviStatus.TRACK_ELECTRON_EYE.isActive()) {
                if(NaviStatus.NAVI_WALK.isActive()){
                    lockModeManager.setLockMode(LockMapMode.LOCK);
                    walkNaviReducer.highFrequency();
                }else{
                    lockModeManager.setLockMode(LockMapMode.HEAD_UP_2D);
                    UMengAnalysis.runDelayed("首页_指南针", new AnalysisTask("navi", "导航_指南针：2D"));
                }
            } else {
                lockModeManager.setLockMode(LockMapMode.LOCK);
                UMengAnalysis.runDelayed("首页_指南针", new AnalysisTask("map", "首页_指南针：地图正北"));
            }
        } else if (lockModeManager.getLockMode() == LockMapMode.HEAD_UP_2D) {
            if ((NaviStatus.TRACK_NAVI.isActive() || NaviStatus.TRACK_ELECTRON_EYE.isActive())) {
                lockModeManager.setLockMode(LockMapMode.LOCK);
                 UMengAnalysis.runDelayed("首页_指南针", new AnalysisTask("navi", "导航_指南针：2D正北"));
            }
        }
        // The new mode is stored in MapControlAspect only if it has collected modes and untracked
        // navigation is inactive or walking navigation is active.
        boolean statusCollect=(MapControlAspect.InstanceHolder.INSTANCE.hasCollectedModes()
                &&(!NaviStatus.UNTRACK_NAVI.isActive()
                ||NaviStatus.NAVI_WALK.isActive()));
        if (statusCollect) {
               MapControlAspect.InstanceHolder.INSTANCE.setLockMode(lockModeManager.getLockMode());
        }
        // Checked separately from the navigation copy above, so one press can update both the
        // navigation and the electronic-eye stored modes.
        boolean isElectronEyeAccessebale = MapControlAspect.InstanceHolder.INSTANCE.hasElecEyeCollectedModes();
        if (isElectronEyeAccessebale && !NaviStatus.UNTRACK_ELECTRON_EYE.isActive()) {
            MapControlAspect.InstanceHolder.INSTANCE.setElecEyeLockMode(lockModeManager.getLockMode());
        }
    }

    /**
     * Hides the annotation panel if it is shown, then pops a page when the stack has any; with an
     * empty stack, size 0, it opens a new BrowseMapPage instead.
     */
    public void trash() {
        if (AnnotationPanelController.InstanceHolder.instance.isPanelVisible()) {
            AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
        }
        if (PageManager.getPageSize() > 0) {
            PageManager.back();
        } else {
            PageManager.go(new BrowseMapPage());
        }
    }

    /**
     * Only hides a visible annotation panel; unlike trash, no page navigation happens.
     */
    public void trashToMap() {
        if (AnnotationPanelController.InstanceHolder.instance.isPanelVisible()) {
            AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
        }
    }

    /**
     * Steps one whole level from pendingZoomLevel, or from the camera level when none is pending.
     * Example: pending -1 and camera at 12.6 give current 12.6; zooming in gives (int)12.6+1 = 13
     * and zooming out gives 11. The target is clamped to the camera limits. If the clamp lands
     * back on current, for example at max 20 with current 20.0, nothing moves. Otherwise the
     * target becomes pending, so a second tap before END steps from 13 to 14 even if the animation
     * has not reached 13.
     */
    public void zoomIn(boolean isZoomIn) {
        float current = pendingZoomLevel;
        if (current < 0.0F) {
            current = mapCamera.getZoomLevel();
        }
        // 按整数级别放大或缩小一级，并限制在最大、最小级别之间
        float target = isZoomIn ? (int) current + 1 : (int) current - 1;
        if (target > mapCamera.getMaxZoomLevel()) {
            target = mapCamera.getMaxZoomLevel();
        } else if (target < mapCamera.getMinZoomLevel()) {
            target = mapCamera.getMinZoomLevel();
        }
        if (current != target) {
            pendingZoomLevel = target;
            // Animates from the map manager's actual level to the new pending target, tagged
            // CLICK_ZOOM.
            mapCamera.moveCameraTo(mapManager.getZoomLevel(), pendingZoomLevel, true, MapChangeSource.CLICK_ZOOM, 100);
        }
    }

    public PointD screenToWorld(PointF point) {
        return mapManager.screenToWorld(point);
    }

    public void openAllRegulationLayer(boolean open) {
        mapManager.setRegulationLayersVisible(open);
    }

    public static class StatEvent implements Runnable {
        private String eventId;
        private String eventLabel;

        public StatEvent(String id, String label) {
            this.eventId = id;
            this.eventLabel = label;
        }

        @Override
        public void run() {
        }

    }
    
    /**
     * Built with a window of 10*1000. When lowFrequency fires, it reads the lock mode at that
     * moment: HEAD_UP_3D is reported as "3D" and every other mode as "2D".
     */
    private LastFrequencyReducer walkNaviReducer = new LastFrequencyReducer(10 * 1000) {
        @Override
        protected void lowFrequency() {
            boolean is3D = lockModeManager.getLockMode() == LockMapMode.HEAD_UP_3D;
            UMengAnalysis.runDelayed("walk_navi", new AnalysisTask("walk_navi", "步行导航_指南针："
                            + (is3D ? "3D" : "2D")));
        }
    };
    
    /**
     * Built with a window of 500 and fed by every camera move. lowFrequency reads the singleton's
     * map center and stores the matching city in SearchController.
     */
    private LastFrequencyReducer cityQueryReducer = new LastFrequencyReducer(500) {
        @Override
        protected void lowFrequency() {
            try {
                Point position = InstanceHolder.INSTANCE.getMapCenter();
                PoiCity cityFromCache;
                    cityFromCache = CityManager.getInstance().getCityObjByPoint(position);
                SearchController.SingletonHolder.instance.setLastCity(cityFromCache);
            } catch (CityManager.CityNoExistException e) {
                e.printStackTrace();
                // When no city exists at the center, the last city is set to null, so
                // SearchController does not keep the previous city.
                SearchController.SingletonHolder.instance.setLastCity((PoiCity) null);
            }
        }
    };
    
    /** 监听器，地图拖动监听器 */
    private GenericListener<CameraAnimationEvent> cameraChangeListener =
            new GenericListener() {

                @Override
                public void onEvent(BaseEventInfo info) {
                    onCameraChanged((CameraAnimationEvent) info);
                }

                // Runs for every move, whatever its source: it feeds the city reducer and sets
                // moveWhileLongpress. Only HAND_MAP moves post the cycle event, and during real
                // navigation they also stop following.
                public void onCameraChanged(final CameraAnimationEvent cameraChangeEvent) {
                    BackStackManager.getInstance().getCurrent();
                    cityQueryReducer.highFrequency();
                    setMoveWhileLongpress(true);
                    boolean bHandmap = cameraChangeEvent.isSource(MapCameraChangeSource.HAND_MAP);
                    if (bHandmap) {
                        // 发生在手动移动
                        EventManager.getInstance().sendToCycle(100022);
                        // 真实导航中手动移动地图即停止跟随
                        if (NaviStatus.REAL_NAVI.isActive()) {
                            MapControlAspect.InstanceHolder.INSTANCE.stopFollow();
                        }
                    }

                }
            };

    /**
     * Registered as the camera's elevation listener; onEvent casts each event to CameraTouchEvent
     * and posts one cycle event per call.
     */
    private GenericListener<com.ellaza.android.intermediate.map.CameraTouchEvent> elevationListener =
            new GenericListener() {

                @Override
                public void onEvent(BaseEventInfo info) {
                    onElevationChanged((com.ellaza.android.intermediate.map.CameraTouchEvent) info);
                }

                public void onElevationChanged(
                        com.ellaza.android.intermediate.map.CameraTouchEvent cameraTouchEvent) {
                    if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
                        Log.d(LogTag.MAP, " -->> elevation onEvent ");
                    }
                    EventManager.getInstance().sendToCycle(100021);

                }
            };

    /**
     * Registered through addHeadingListener; onEvent casts to CameraFlingEvent and posts one cycle
     * event per heading change.
     */
    private GenericListener<com.ellaza.android.intermediate.map.CameraFlingEvent> rotationListener =
            new GenericListener() {

                @Override
                public void onEvent(BaseEventInfo info) {
                    onRotationChanged((com.ellaza.android.intermediate.map.CameraFlingEvent) info);
                }

                public void onRotationChanged(
                        com.ellaza.android.intermediate.map.CameraFlingEvent cameraFlingEvent) {
                    if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
                        Log.d(LogTag.MAP, " -->> rotation onEvent ");
                    }
                    EventManager.getInstance().sendToCycle(100020);
                }
            };

    /**
     * Registered on the lock manager; every mode change is logged under TASK and posts one cycle
     * event, whatever the new mode.
     */
    private SimpleListener<LockMapMode> lockModeListener =
            new SimpleListener() {

                @Override
                public void onEvent(Enum event) {
                    onLockModeChanged((LockMapMode) event);
                }

                public void onLockModeChanged(LockMapMode lockedMode) {
                    if (Log.isLoggable(LogTag.TASK, Log.DEBUG)) {
                        Log.d(LogTag.TASK, " -->> lockCarListener " + MapLockManager.getInstance().getLockMode());
                    }
                    EventManager.getInstance().sendToCycle(100025);
                }
            };

    /**
     * Registered as the map manager's refresh listener; each refresh posts one cycle event.
     */
    private SuccinctListener mapUpdateListener =
            new SuccinctListener() {
                @Override
                public void onEvent() {
                    EventManager.getInstance().sendToCycle(100031);
                }
            };

    /**
     * Instance field initializers run before this body whatever their position in the file, so
     * zoomListener, declared below, and every other listener field are already set when registered
     * here.
     */
    private MapController2() {
        mapCamera = com.ellaza.android.intermediate.map.MapController2.getInstance();
        mapManager = MapManager.getInstance();
        lockModeManager = MapLockManager.getInstance();
        mapChangeSourceManager = LocationManager2.getInstance();

        mapCamera.addElevationListener(elevationListener);
        mapCamera.addHeadingListener(rotationListener);
        mapCamera.addZoomListener(zoomListener);
        mapCamera.addMoveListener(cameraChangeListener);
        mapManager.addRefreshListener(mapUpdateListener);
        lockModeManager.addModeListener(lockModeListener);
        // After this call, each lock the manager performs runs locationCallback, which re-syncs
        // pendingZoomLevel.
        lockModeManager.setLockCallback(locationCallback);
    }

    /**
     * START events are ignored. ING posts a cycle event, and END clears pendingZoomLevel before
     * posting another.
     */
    private GenericListener<CameraTouchDownEvent> zoomListener =
            new GenericListener() {

                @Override
                public void onEvent(BaseEventInfo info) {
                    onZoomChanged((CameraTouchDownEvent) info);
                }

                public void onZoomChanged(CameraTouchDownEvent info) {
                    if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
                        Log.d(LogTag.MAP, " -->> zoomListener onEvent ");
                    }
                    final MapScheduleEventType event = info.getEvent();
                    if (event != MapScheduleEventType.START) {
                        if (event == MapScheduleEventType.ING) {

                            EventManager.getInstance().sendToCycle(100024);
                        }
                        if (event == MapScheduleEventType.END) {
                            // Clearing on END makes the next zoomIn read the camera's real level
                            // instead of a target left over from the last step.
                            pendingZoomLevel = -1;
                            EventManager.getInstance().sendToCycle(100023);
                        }
                    }
                }

            };

    private boolean moveWhileLongpress = false;
    /**
     * Inner, non-static class, so each task keeps a reference to this controller and reads its
     * lockModeManager when run.
     */
    private class AnalysisTask implements Runnable{
        private String type;
        private String ssid;
        public  AnalysisTask(String type,String ssid){
            this.type = type;this.ssid = ssid;
        }
        public void run(){
            if(lockModeManager.getLockMode()== LockMapMode.UNLOCK){
            }
        }
    }

    /**
     * 地图回到初始的视角
     */
    public void resetMap() {
        mapCamera.reset();
    }

    /**
     * Each of these static Body helpers takes the controller, the call's own arguments and an
     * AspectJ JoinPoint that it ignores, and calls the matching public method unchanged.
     */
    static final void compassSwitchBody(MapController2 controller, JoinPoint joinPoint) {
        controller.compassSwitch();
    }

    static final void disableCompass3DBody(MapController2 controller, JoinPoint joinPoint) {
        controller.disEnableCompass3D();
    }

    static final void doAnimationsBody(MapController2 controller, GenericListener<AnimationEvent> listener, JoinPoint joinPoint) {
        controller.doAnimations(listener);
    }

    static final void enableTrafficBody(MapController2 controller, boolean enable, JoinPoint joinPoint) {
        controller.enableTraffic(enable);
    }

    static final void fitWorldAreaBody(MapController2 controller, Rect rect, JoinPoint joinPoint) {
        controller.fitWorldArea(rect);
    }

    static final void fitWorldAreaToRectBody(MapController2 controller, Rect mapArea, Rect fitToRect, JoinPoint joinPoint) {
        controller.fitWorldAreaToRect(mapArea, fitToRect);
    }

    static final void highlightRouteBody(MapController2 controller, JoinPoint joinPoint) {
        controller.highlightRoute();
    }

    static final void lockMapModeBody(MapController2 controller, LockMapMode mode, JoinPoint joinPoint) {
        controller.lockMapMode(mode);
    }

    static final void lockMapModeWithPanelBody(MapController2 controller, LockMapMode mode, boolean showPanel, JoinPoint joinPoint) {
        controller.lockMapModeWithPanel(mode, showPanel);
    }

    static final void openAllRegulationLayerBody(MapController2 controller, boolean open, JoinPoint joinPoint) {
        controller.openAllRegulationLayer(open);
    }

    static final void resetMapBody(MapController2 controller, JoinPoint joinPoint) {
        controller.resetMap();
    }

    static final void setAutoLockAtFirstLocationBody(MapController2 controller, boolean autoLock, JoinPoint joinPoint) {
        controller.setAutoLockAtFirstLocation(autoLock);
    }

    static final void setElevationBody(MapController2 controller, float elevation, JoinPoint joinPoint) {
        controller.setElevation(elevation);
    }

    static final void setHeadingBody(MapController2 controller, float heading, JoinPoint joinPoint) {
        controller.setHeading(heading);
    }

    static final void setMapBoundAreaBody(MapController2 controller, Rect area, JoinPoint joinPoint) {
        controller.setMapBoundArea(area);
    }

    static final void setMapCenterBody(MapController2 controller, Point center, JoinPoint joinPoint) {
        controller.setMapCenter(center);
    }

    static final void setMapStateBody(MapController2 controller, MapState mapState, JoinPoint joinPoint) {
        controller.setMapState(mapState);
    }

    static final void setMapZoomLevelBody(MapController2 controller, float zoomLevel, JoinPoint joinPoint) {
        controller.setMapZoomLevel(zoomLevel);
    }

    static final void setMoveWhileLongpressBody(MapController2 controller, boolean move, JoinPoint joinPoint) {
        controller.setMoveWhileLongpress(move);
    }

    static final void setOffCenterRatioBody(MapController2 controller, float ratioRightToCenter, float ratioBelowCenter, JoinPoint joinPoint) {
        controller.setOffCenterRatio(ratioRightToCenter, ratioBelowCenter);
    }

    static final void trashBody(MapController2 controller, JoinPoint joinPoint) {
        controller.trash();
    }

    /**
     * isZoomIn is forwarded as is, so calls through this helper share the pendingZoomLevel
     * stepping and clamping of zoomIn.
     */
    static final void zoomInBody(MapController2 controller, boolean isZoomIn, JoinPoint joinPoint) {
        controller.zoomIn(isZoomIn);
    }
}
