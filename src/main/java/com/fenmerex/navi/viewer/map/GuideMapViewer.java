/*
 * Runs the on-route guidance map screen. It binds the layout's buttons, places many injected
 * sub-viewers into the portrait or landscape containers, and keeps their visibility in step with
 * the navigation status flags (track navigation, navigating, simulating). appear and onStart
 * register listeners for GPS road choices, map marks, map clicks, POI taps and speed cameras;
 * onStop and onDestroy remove most of them. Fields such as overviewActive, clearVisible, viewMode
 * and the two road types outlive a layout change, so appear can rebuild the same state. When
 * navigation ends, onNaviExit picks the next page from the distance driven and from which route
 * pages remain.
 */
package com.fenmerex.navi.viewer.map;

import com.ellaza.android.listener.MapClickEventInfo;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.map.GuideMapPage;
import com.fenmerex.navi.page.route.RouteMethodPage;
import com.fenmerex.navi.util.MapPopupController;
import com.fenmerex.navi.util.callback.OnToggleListener;
import com.fenmerex.navi.util.customview.MySpeedView;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiDataStore;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.util.session.PageChangeListener;
import com.fenmerex.navi.util.session.SessionState;
import com.fenmerex.navi.util.traffic.RestrictionManager;
import com.fenmerex.navi.utils.BitmapUtils;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.base.LaneViewer;
import com.fenmerex.navi.viewer.widget.TmcDrawable;
import com.fenmerex.navi.viewer.widget.dialog.ExitConfirmDialog;
import com.fenmerex.navi.viewer.widget.dialog.LoadWeightTipDialog;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.MainActivity;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.config.NaviSettings;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.MapLayerController;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.controller.TrackNaviController;
import com.ellaza.android.controller.TrailRecordController;
import com.ellaza.android.controller.TruckOnRoutePanelController;
import com.ellaza.android.controller.UserSettingController;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.listener.GpsEventInfo;
import com.ellaza.android.listener.MapAnimationEventType;
import com.ellaza.android.listener.MapClickEvent;
import com.ellaza.android.listener.MapListenerEvent;
import com.ellaza.android.listener.MarkEventType;
import com.ellaza.android.listener.RouteStateListener;
import com.ellaza.android.logic.CameraReporter;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.RouteHelper;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.manager.overlay.MarkWrapper;
import com.ellaza.android.manager.overlay.poi.ParkingOverlayManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.page.PopupViewer;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.tripplan.TripPlanDelegateBackInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.enNetModule;
import com.ellaza.android.util.GeometryUtil;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.ellaza.mapdal.PoiFavorite;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.navi.LaneDetector;
import com.ellaza.navi.RouteBase;
import com.ellaza.navi.RouteCollection;
import com.ellaza.navi.RouteExplorer;
import com.wcl.notchfit.args.NotchProperty;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GuideMapViewer extends LaneViewer implements View.OnClickListener,
        PageChangeListener, MapControlAspect.MapControlMode, InjectViewListener, LaneDetector.OnLaneDetectorListener {

    /**
     * Static join point for this class's constructor. It is built once by the static block below,
     * and every constructor call hands it to the viewer aspect.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initStaticParts();
    }

    /**
     * Builds the descriptor with the AspectJ runtime Factory. It must run before any instance is
     * created, which the static initializer above makes sure of.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("GuideMapViewer.java", GuideMapViewer.class);
        joinPointStaticPart = factory.makeSJP("initialization",
                factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.map.GuideMapViewer", "", "", ""), 122);
    }

    {
        // Instance initializers run before the constructor body. The viewerName field declared
        // further down has no initializer of its own, so the value set here is the one that stays.
        viewerName = "GuideMapViewer";
    }

    private Button currentRoadButton;
    private Button roadSwitchButton;
    private Button roadSwitchButton2;
    private Button voiceButton;
    private Button carSpeedButton;
    private Button clearButton;
    private Button overviewButton;
    private Button overviewCancelButton;
    /**
     * Holds the route's traffic drawable. updateOverviewButtons shows it only in track navigation
     * when tracking is not enabled.
     */
    private View tmcRouteLine;
    private View smallMapView;

    private RelativeLayout bottomBar;
    private RelativeLayout contentLayout12;
    RelativeLayout topBar;
    private ViewGroup recContainer;
    private TextView timerText;
    private MySpeedView speedView;
    /**
     * Each injected sub-viewer is created once with useByCreate during first init. It is then
     * detached from its old parent and added again to the matching container on every layout
     * change.
     */
    @ViewerInject
    MapStatusBarViewer statusBarViewer;
    @ViewerInject
    MapGuideInfoViewer topBarViewer;
    @ViewerInject
    MapGuideBottomBarViewer bottomViewer;
    @ViewerInject
    SmallMapViewer smallMapViewer;
    @ViewerInject
    MapGuidePoiDetailViewer bottomBarViewer;
    @ViewerInject
    MapGuideRestrictedViewer navigationViewer;
    @ViewerInject
    MapHighWayViewer centerViewer;
    @ViewerInject
    MapTools2Viewer toolsViewer;
    @ViewerInject
    MapScaleViewer scaleViewer;
    @ViewerInject
    MapTruckLimitDetailViewer searchViewer;
    @ViewerInject
    RouteSwitchViewer switchRoadViewer;
    @ViewerInject
    MapExtendToolsViewer panelViewer;
    @ViewerInject
    MapNaviReportViewer promptViewer;
    @ViewerInject
    ReportSuccessViewer reportViewer;
    @ViewerInject
    SafeCallViewer sideViewer;
    @ViewerInject
    NaviSettingViewer dialogViewer;
    @ViewerInject
    BootSettingMoreViewer moreSettingViewer;
    @ViewerInject
    ZoomViewer zoomViewer;
    @ViewerInject
    RouteJudgeViewer routeDialogViewer;
    @ViewerInject
    TruckOnRouteViewer bottomPanelViewer;
    private Button refreshButton;
    private Button safeButton;
    private TmcDrawable routeDrawable;
    /**
     * Set by onOutNavi. onNaviExit completes it with null and clears it once it has chosen the
     * page to leave to; showRouteSelect hands it to the route dialog.
     */
    BaseViewer.CommonListener outNaviListener;

    private String viewerName;
    /**
     * updateDrawerState moves a pending exit prompt between this dialog, used in portrait, and the
     * bottom bar's exit panel, used in landscape.
     */
    private ExitConfirmDialog confirmDialog = new ExitConfirmDialog(true);
    /**
     * A value of -1 in either slot means no road choice is offered. The GPS road listener fills
     * the two slots through setRoadType, and the two switch buttons read them.
     */
    private int firstRoadType = -1;
    private int secondRoadType = -1;
    /**
     * True while the whole-route overview is shown. It changes the zoom margins and the cancel
     * button. updateOverviewButtons forces it back to false outside track navigation.
     */
    private boolean overviewActive = false;
    /**
     * Visible map rectangles, computed lazily and cached, one per orientation. applyLayout clears
     * both after a layout change.
     */
    private Rect portraitRect;
    private Rect landscapeRect;
    /**
     * Last location reported by LocationController in onPageChanged. Its latitude, longitude and
     * address become the position of a new report.
     */
    private Poi selectedPoi;
    private NaviManager roadManager = NaviManager.getInstance();
    private final MapLockManager lockMapManager = MapLockManager.getInstance();
    private final MapController2 mapController = MapController2.getInstance();
    /**
     * Remembers the clear button state so that updateClearVisibility can show the button again
     * after the layout is inflated anew.
     */
    private boolean clearVisible = false;
    /**
     * Page mode read from GuideMapPageData in appear. The helper methods treat 2 as route mode, 3
     * as destination mode and 4 as safe-route mode; the default 1 and any other value get the
     * plain guidance tools.
     */
    private int viewMode = 1;

    private PageStateListener routeListener4 = new PageStateListener();
    /**
     * Forwards camera and interval speed-limit data to the speed view. The null checks cover
     * callbacks that arrive before appear has bound speedView.
     */
    private CameraReporter.CameraReportListener cameraListener3 = new CameraReporter.CameraReportListener() {

        @Override
        public void updateSpeedCamera(int distance, int cameraType, int speedLimit, int curType, int count) {
            if (speedView != null) {
                speedView.setSpeedData(distance, cameraType, speedLimit, count);
            }
        }

        @Override
        public void updateIntervalVelocity(int distance, int speedLimit, int totalDistance, int mIndex, int count,
                                           int index) {
            if (speedView != null) {
                speedView.updateSpeedLimit(index, distance, totalDistance, speedLimit);
            }
        }
    };
    private int pageType;
    /**
     * Registered in appear only when the page is being entered. It turns GPS road-choice events
     * into the two road-type slots.
     */
    private Listener.GenericListener<GpsEventInfo> roadListener = new Listener.GenericListener() {

        @Override
        public void onEvent(BaseEventInfo eventInfo) {
            GpsEventInfo gpsEventInfo = (GpsEventInfo) eventInfo;
            handleRoadEvent(gpsEventInfo);
        }

        public void handleRoadEvent(GpsEventInfo gpsEventInfo) {
            // Event type 5 offers a road choice. Only the highest set flag among 8, 4, 2 and 1 is
            // used, so flags 0b1010 give type 8 and flags 0 change nothing. Event type 6 clears
            // both slots.
            if (gpsEventInfo.eventType == 5) {
                if ((gpsEventInfo.infoFlags & 8) == 8) {
                    setRoadType(8);

                } else if ((gpsEventInfo.infoFlags & 4) == 4) {
                    setRoadType(4);
                } else if ((gpsEventInfo.infoFlags & 2) == 2) {
                    setRoadType(2);
                } else if ((gpsEventInfo.infoFlags & 1) == 1) {
                    setRoadType(1);

                }
            } else if (gpsEventInfo.eventType == 6) {
                firstRoadType = -1;
                secondRoadType = -1;
            }
            // Runs after either event type, so a type 6 reset hides both switch buttons at once.
            updateRoadSwitchButtons();

        }
    };
    /**
     * Highlights the tapped map mark and puts the previously tapped mark back to its normal icon
     * and z level.
     */
    private Listener.GenericListener<MapListenerEvent> markListener = new Listener.GenericListener() {
        // State private to this listener and kept across events, so the next tap can undo this
        // highlight.
        private MarkWrapper lastMark = null;

        private int zLevel = 0;


        @Override
        public void onEvent(BaseEventInfo eventInfo) {
            MapListenerEvent mapListenerEvent = (MapListenerEvent) eventInfo;
            handleMarkEvent(mapListenerEvent);
        }

        public void handleMarkEvent(MapListenerEvent mapListenerEvent) {
            if (markListener == null) {
                return;
            }
            // Mark events are dropped while isNeedUse reports true.
            if (isNeedUse()) {
                return;
            }

            MarkWrapper mark = mapListenerEvent.getMarkWrapper();

            if (mapListenerEvent.getEvent() == MarkEventType.CLICK) {
                // The tapped mark's target must be a Poi; any other target makes this cast throw.
                Poi selectPoi = (Poi) mark.getTarget();
                AnnotationPanelController.InstanceHolder.instance.setPoiObject(selectPoi);

                // Tapping the same mark again changes nothing. A new mark gets icon 2004 and z
                // level 28000, and the old one goes back to icon 2003 and the stored zLevel.
                if (lastMark != mark) {
                    if (lastMark != null) {
                        lastMark.setIcon(2003, MarkWrapper.BOTTOM_CENTER);
                        lastMark.setSelectedIcon(2003, MarkWrapper.BOTTOM_CENTER);
                        lastMark.setZLevel(zLevel);
                    }
                    mark.setIcon(2004, MarkWrapper.BOTTOM_CENTER);
                    mark.setSelectedIcon(2004, MarkWrapper.BOTTOM_CENTER);
                    mark.setZLevel(28000);
                    lastMark = mark;
                }
            }
        }
    };
    private PoiLayerManager.PoiClickListener poiListener = new PoiLayerManager.PoiClickListener() {
        @Override
        public void onPoiClicked2(PoiItem poiItem) {
            PoiLayerManager poiLayerManager = PoiLayerManager.getInstance();

            poiLayerManager.showSelected(poiItem);
            // A negative index means the tapped item is not in the data store's selection, so the
            // annotation panel is left as it is.
            int indexofItem = PoiDataStore.getInstance().indexOfSelectedItem(poiItem);
            if (indexofItem >= 0) {
                Poi poi = PoiDataStore.getInstance().getSelectedPois().get(indexofItem);

                AnnotationPanelController.InstanceHolder.instance.setEnroutePoi(poi, poiItem);
            }
        }
    };

    private TripPlanManage.OnTripPlanListener tripPlanListener = new TripPlanManage.OnTripPlanListener() {
        @Override
        public void onNetResultCallback(int moduleType, int netType,
                                        TripPlanDelegateBackInfo info) {
            // Only results of add operations from the trip-destination network module pass this
            // check.
            if (moduleType == enNetModule.enNetModule_TripDest &&
                    info.getOperation() == TripPlanDelegateBackInfo.enAdd) {
                info.getErrorType();
            }
        }
    };
    /**
     * On each map click while the viewer is in use, asks the map control aspect to refresh its map
     * state.
     */
    private Listener.GenericListener<MapClickEventInfo> navigationListener = new Listener.GenericListener() {
        @Override
        public void onEvent(BaseEventInfo info) {
            MapClickEvent mapClickEvent = (MapClickEvent) info;
            handleNavigationEvent(mapClickEvent);
        }

        public void handleNavigationEvent(MapClickEvent mapClickEvent) {
            if (isNeedUse()) {
                return;
            }
            MapControlAspect.InstanceHolder.INSTANCE.refreshMapState();

        }
    };

    private InjectViewListener injectListener;

    /**
     * injectView and injectViewToSubViewer share one listener, created by the aspect on first use.
     * Whichever of the two runs first creates it.
     */
    @Override
    public void injectView() {
        if (injectListener == null) {
            injectListener = GuideMapViewerAspect.getAspect().createInjectViewListener(this);
        }
        injectListener.injectView();
    }

    @Override
    public void injectViewToSubViewer() {
        if (injectListener == null) {
            injectListener = GuideMapViewerAspect.getAspect().createInjectViewListener(this);
        }
        injectListener.injectViewToSubViewer();
    }

    public GuideMapViewer() {
        // Reports each new instance to the viewer aspect, using a join point built from the static
        // part and this instance.
        GuideMapViewerAspect.getAspect().onViewerCreated(Factory.makeJP(joinPointStaticPart, this, this));
    }

    @Override
    protected void setMyViewerParam() {
        // The portrait layout goes in value and the landscape layout in landContentViewId, with a
        // layout count of two, so the base class has a layout for each orientation.
        myViewerParam.value = R.layout.fdnavi_fdmap_guide_portrait;
        // 横屏
        myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_guide_land;

        myViewerParam.layoutCount = 2;


    }

    @Override
    public void preSubUse() {
        // Before the sub-viewers are used, turns on the single-city icon in the renderer and turns
        // off the traffic event layer.
        MapManager.getInstance().getMapRenderer().openSingleCityIcon();
        MapManager.getInstance().enableTrafficEventLayer(false);
    }

    @Override
    public void appear() {
        // First init only. It binds the small map viewer and reads the page type and trial ID;
        // this cast throws if the page data is not GuideMapPageData. It then registers the
        // route-state listener, the refresh timer, the map click listener and this viewer as a map
        // control mode listener.
        if (isInitViewer()) {
            finderViewer(smallMapViewer, R.id.view_small_map);

            viewMode = ((GuideMapPage.GuideMapPageData) getPageData()).getPageType();
            pageType = ((GuideMapPage.GuideMapPageData) getPageData()).getTrialID();
            RouteHelper.getInstance().addListener(routeListener4);
            setTimerEnabled(true);
            MapManager.getInstance().addMapClickListener(navigationListener);
            MapControlAspect.InstanceHolder.INSTANCE.registerListener(this);
        }

        // Safe-route mode (4) is kept only for vehicle type 2. For any other vehicle type the page
        // falls back to mode 1, so the safe button and the zoom lock stay off.
        if (NaviStateManager.getInstance().getVehicleType() != 2
                && viewMode == 4) {
            viewMode = 1;
        }

        // Entering or coming back resets the map mode and cancels any pending refresh timeout, so
        // a stale timer cannot fire on the fresh screen.
        if (isBacking() || isGoing()) {
            MapControlAspect.InstanceHolder.INSTANCE.resetMapMode();
            cancelRefresh();
        }

        if (isGoing()) {
            TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.hideTruckOnRoutePanel();
        }
        // A view change brings in a freshly inflated layout. Every view reference is bound again
        // here because the old ones point into the previous layout.
        if (isViewChange()) {
            UDSEventManager.getInstance().addPage("P3003");

            View contentView = getContentView();

            currentRoadButton = (Button) contentView.findViewById(R.id.btn_current_road);
            roadSwitchButton = (Button) contentView.findViewById(R.id.btn_map_road_switch);
            roadSwitchButton2 = (Button) contentView.findViewById(R.id.btn_map_road_switch1);
            carSpeedButton = (Button) contentView.findViewById(R.id.btn_car_speed);
            clearButton = (Button) contentView.findViewById(R.id.btn_map_clear);
            tmcRouteLine = contentView.findViewById(R.id.view_tmc_route_line);
            overviewButton = (Button) contentView.findViewById(R.id.btn_map_overview);
            overviewCancelButton = (Button) contentView
                    .findViewById(R.id.btn_map_overview_cancel);
            // 全览图小地图

            smallMapView = contentView.findViewById(R.id.view_small_map);

            // 顶部、中部、底部布局
            bottomBar = (RelativeLayout) contentView.findViewById(R.id.rel_guide_bottom_bar);
            contentLayout12 = (RelativeLayout) contentView.findViewById(R.id.guide_map_content_view);

            topBar = (RelativeLayout) getContentView().findViewById(R.id.rel_guide_map_top_bar);
            recContainer = (ViewGroup) contentView.findViewById(R.id.btn_REC);
            timerText = (TextView) contentView.findViewById(R.id.txt_timer);
            speedView = (MySpeedView) contentView.findViewById(R.id.btn_speed_view);

            refreshButton = (Button) contentView.findViewById(R.id.btn_refresh);
            safeButton = (Button) contentView.findViewById(R.id.img_safe);

            // Popups are attached to the content layout here, and again in onStart, so they follow
            // the current layout.
            MapPopupController.getInstance().attachContainer(contentLayout12);

            roadSwitchButton.setOnClickListener(this);
            roadSwitchButton2.setOnClickListener(this);
            overviewButton.setOnClickListener(this);
            overviewCancelButton.setOnClickListener(this);
            smallMapView.setOnClickListener(this);
            clearButton.setOnClickListener(this);
            recContainer.setOnClickListener(this);
            refreshButton.setOnClickListener(this);

            // Only the portrait layout has a voice button. updateVoiceButton returns early while
            // voiceButton is null.
            if (!isLandscape()) {
                voiceButton = (Button) contentView.findViewById(R.id.btn_map_voice);
                voiceButton.setOnClickListener(this);
            }

            setupLaneView(contentView);
            LaneDetector.getInstance().removeListener(this);
            LaneDetector.getInstance().addListener(this);
        }
        // Runs outside the view-change check, so it relies on speedView having been bound by this
        // or an earlier view change.
        speedView.initBitmaps(GlobalUtil.getContext());
        if (isViewChange()) {
            // The sub-viewers are attached only after the bindings above. addMapViews reads
            // refreshButton's layout params, and addMapToolsView ends by calling updateMapTools.
            addStatusBarView();
            addMapViews();
            addMapToolsView();
            addBottomBarView();
            addSearchView();
            addPanelView();
        }
        if (isViewChange()) {
            addTopBarView();
            addCenterView();
            addZoomView();
            // Needs tmcRouteLine bound above and a current route. Without route info the line
            // keeps its old background.
            updateRouteBackground();
            addBottomPanelView();
            addNavigationView();
            addSwitchRoadView();
        }

        if (isViewChange()) {
            // restoreMapView waits for the next global layout before it fits the route. Because
            // applyLayout below clears the cached rectangles first, that fit uses the new layout's
            // size.
            restoreMapView();
            updateClearVisibility();
        }
        if (isBacking() || isGoing()) {
            RestrictionManager.getInstance().setView(navigationViewer);
        }
        // onDismiss refreshes every widget that depends on status. Calling it on each appear
        // brings the screen in line with the current navigation state.
        onDismiss();
        updateRecView();
        updateSafeRouteButton();
        MapManager.getInstance().setNaviStyle(true);
        if (isViewChange()) {
            fitNotch();
        }
        if (isViewChange()) {
            applyLayout();
        }
        if (isGoing()) {
            // Road types are cleared on entry, so choices left from an earlier drive do not show
            // before the first GPS event.
            firstRoadType = -1;
            secondRoadType = -1;
            NaviManager.getInstance().addGpsEventListener(roadListener);
        }
        // The zoom lock is set only in safe-route mode when at least one safe route exists;
        // onDestroy clears it again.
        NaviStateManager.getInstance().setZoomLock(isSafeRouteMode() && hasSafeRoute());
    }

    /**
     * The first offer fills firstRoadType. Each later offer overwrites secondRoadType. For
     * example, offers 2, 8 and then 4 leave first = 2 and second = 4.
     */
    private void setRoadType(int type) {
        if (firstRoadType == -1) {
            firstRoadType = type;
        } else {
            secondRoadType = type;
        }
    }

    @Override
    public void fitNotch() {
        // Notch handling runs only when a notch property exists and is enabled. With a notch of 80
        // px, the status bar becomes 100 px high and the side margins become 85 px.
        final NotchProperty notchProperty = NaviStateManager.getInstance().getNotchProperty();
        if (notchProperty != null && notchProperty.isNotchEnable()) {
            final int notchHeight = notchProperty.getNotchHeight();
            final int displayRotation = LayoutUtils.getDisplayRotation(MainActivity.getInstance());
            // 状态栏
            if (displayRotation == 0) {
                dialogViewer.setOnAppearListener(new PopupViewer.OnAppearListener() {
                    @Override
                    public void onAppear() {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarViewer.getContentView().getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.height = notchHeight + 20;
                            statusBarViewer.getContentView().setLayoutParams(layoutParams);
                        }
                    }
                });
            } else if (displayRotation == 90 || displayRotation == 270) {
                // A one-shot global layout listener. It removes itself first, so the margins are
                // applied once, after the landscape layout has been measured.
                contentLayout12.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        contentLayout12.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (isNeedUse()) {
                            return;
                        }
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout12.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.setMargins(notchHeight + 5, 0, notchHeight + 5, 0);
                            contentLayout12.setLayoutParams(layoutParams);
                        }
                    }
                });
            }

            // This listener checks the rotation again when the dialog appears, not when fitNotch
            // runs. Padding therefore follows the orientation at display time, and the status bar
            // is resized only if both rotations are 0.
            dialogViewer.setOnAppearListener(new PopupViewer.OnAppearListener() {
                @Override
                public void onAppear() {
                    // 屏幕显示方向
                    int currentRotation = LayoutUtils.getDisplayRotation(MainActivity.getInstance());
                    if (dialogViewer.getContentView() != null) {
                        if (currentRotation == 0) {
                            dialogViewer.getContentView().setPadding(0, 0, 0, 0);
                            if (displayRotation == 0) {
                                RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) statusBarViewer.getContentView().getLayoutParams();
                                if (statusParams != null) {
                                    statusParams.height = notchHeight + 20;
                                    statusBarViewer.getContentView().setLayoutParams(statusParams);
                                }
                            }
                        } else if (currentRotation == 90 || currentRotation == 270) {
                            dialogViewer.getContentView().setPadding(0, 0, notchHeight + 5, 0);
                        }
                    }
                }
            });

            moreSettingViewer.setOnAppearListener(new PopupViewer.OnAppearListener() {
                @Override
                public void onAppear() {
                    int currentRotation = LayoutUtils.getDisplayRotation(MainActivity.getInstance());
                    if (moreSettingViewer.getContentView() != null) {
                        if (currentRotation == 0) {
                            moreSettingViewer.getContentView().setPadding(0, notchHeight + 5, 0, 0);
                        } else if (currentRotation == 90 || currentRotation == 270) {
                            moreSettingViewer.getContentView().setPadding(0, 0, notchHeight + 5, 0);
                        }
                    }
                }
            });

            sideViewer.setOnAppearListener(new PopupViewer.OnAppearListener() {
                @Override
                public void onAppear() {
                    int currentRotation = LayoutUtils.getDisplayRotation(MainActivity.getInstance());
                    if (sideViewer.getContentView() != null) {
                        if (currentRotation == 0) {
                            sideViewer.getContentView().setPadding(0, 0, 0, 0);
                        } else if (currentRotation == 90 || currentRotation == 270) {
                            sideViewer.getContentView().setPadding(0, 0, notchHeight + 5, 0);
                        }
                    }
                }
            });
        }

        // The load-weight tip dialog gets notch padding whenever it is showing, whether or not a
        // notch is enabled.
        LoadWeightTipDialog loadWeightTipDialog = RouteUtils.getInstance().getRestrictionWidget();
        if (loadWeightTipDialog != null && (loadWeightTipDialog).isShowing()) {
            loadWeightTipDialog.applyNotchPadding();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        TripPlanManage.addOnTripPlanListener(tripPlanListener);

        CameraReporter.addListener(cameraListener3);
        // POI popups start hidden while map points, restrictions and water popups are shown.
        // onStop turns all four off again.
        MapPopupController.getInstance().setPoiVisible(false);
        MapPopupController.getInstance().setMapPointVisible(true);
        MapPopupController.getInstance().setRestrictionVisible(true);
        MapPopupController.getInstance().setWaterVisible(true);
        MapPopupController.getInstance().attachContainer(contentLayout12);

        PoiLayerManager.getInstance().setSelectedClickListener(poiListener);
        // Posted to the main handler, so the restriction manager is enabled after this start pass
        // has returned.
        GlobalUtil.getHandler().post(new Runnable() {

            @Override
            public void run() {
                RestrictionManager.getInstance().enable();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {

        // When backing out, the map controller is reset before super.onStop runs.
        if (isBacking()) {
            MapController2.getInstance().reset();
        }
        super.onStop();
        if (isGoing() || isBacking()) {
            // When the page is entered or left by going or backing, a visible restriction panel is
            // hidden if the map was rotating, and rotation is then turned back on.
            if (AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible() &&
                    NaviStateManager.getInstance().isRotateMap()) {
                AnnotationPanelController.InstanceHolder.instance.hideTruckAnnotationPanel();
            }
            NaviStateManager.getInstance().setRotateMap(true);
        }
        TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.hideTruckOnRoutePanel();
        TripPlanManage.removeTripPlanListener(tripPlanListener);
        // When neither going nor backing applies, the default lock mode is applied to the map
        // again.
        if (!isBacking() && !isGoing()) {
            LockMapMode defaultLockMode = MapControlAspect.InstanceHolder.INSTANCE.getDefaultLockMode();
            com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.lockMapMode(defaultLockMode);
        }

        // Undoes the onStart registrations: the POI click listener, the popup container and
        // visibility, the camera listener and the restriction manager.
        PoiLayerManager.getInstance().setSelectedClickListener(null);
        MapPopupController.getInstance().attachContainer(null);
        MapPopupController.getInstance().setPoiVisible(false);
        MapPopupController.getInstance().setMapPointVisible(false);
        MapPopupController.getInstance().setRestrictionVisible(false);
        MapPopupController.getInstance().setWaterVisible(false);
        CameraReporter.removeListener(cameraListener3);
        RestrictionManager.getInstance().disable();

        // Backing out also clears parking POIs and all POI layers, and turns the navigation map
        // style off.
        if (isBacking()) {
            ParkingOverlayManager.getNormal().clearPois();
            PoiLayerManager.getInstance().clearAllLayers();
        }

        if (isBacking()) {
            MapManager.getInstance().setNaviStyle(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what the first appear registered: the map control mode listener, the zoom lock
        // and the route-state listener.
        MapControlAspect.InstanceHolder.INSTANCE.unregisterListener(this);
        NaviStateManager.getInstance().setZoomLock(false);
        RouteHelper.getInstance().removeListener(routeListener4);
    }

    @Override
    public void onClick(View v) {
        // Taps flagged by BitmapUtils.isFastClick are dropped, so a rapid double tap cannot run an
        // action twice.
        if (BitmapUtils.isFastClick()) {
            return;
        }
        int id = v.getId();

        if (id == R.id.btn_map_voice) {
            toggleVoice();
        } else if (id == R.id.btn_map_road_switch) {
            onRoadSwitchClick();
        } else if (id == R.id.btn_map_road_switch1) {
            onRoadSwitch2Click();
        } else if (id == R.id.btn_map_overview) {
            onOverviewClick();
        } else if (id == R.id.btn_map_overview_cancel) {
            onOverviewCancel();
        } else if (id == R.id.view_small_map) {
            // The small map and the overview button lead to the same overview action.
            onOverviewClick();
        } else if (id == R.id.btn_REC) {
            // Ends trail recording and shows a toast for success or failure.
            TrailRecordController.InstanceHolder.instance.endRecord(new TrailRecordController.RecordCallback() {
                @Override
                public void onSuccess() {
                    ToastHelper.show(R.string.fdnavi_fd_track_save_success);
                }

                @Override
                public void onFailure() {
                    ToastHelper.show(R.string.fdnavi_fd_track_save_fail);
                }
            }, false);
        } else if (id == R.id.btn_map_clear) {
            clearRoute();
        } else if (id == R.id.btn_refresh && NaviController.Holder.INSTANCE.getRouteInfo() != null) {
            UDSEventManager.getInstance().addGuidRefresh();
            RouteUtils.getInstance().recalculateRoute(1);
        }
    }

    private void clearRoute() {

        // Resetting clearVisible keeps the clear button hidden after the next layout change as
        // well.
        clearVisible = false;
        clearButton.setVisibility(View.GONE);
        // 清除选择点
        PoiLayerManager.getInstance().clearAllLayers();
        AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
    }

    /**
     * Same pattern as the other add methods: create on first init, detach the view from any old
     * parent, then add it to this layout's container. Adding a view that still has a parent would
     * throw.
     */
    private void addStatusBarView() {
        if (isInitViewer()) {
            statusBarViewer.useByCreate(this, null);
        }
        RelativeLayout container = getContentView().findViewById(R.id.rel_guide_map_status_bar);
        View view = statusBarViewer.getContentView();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        container.addView(view, param);
    }

    /**
     * Places the zoom and scale views and moves the refresh button. Orientation decides the
     * containers and margins.
     */
    private void addMapViews() {

        if (isInitViewer()) {
            zoomViewer.useByCreate(this, null);
            scaleViewer.useByCreate(this, null);
        }

        RelativeLayout container = (RelativeLayout) getContentView().findViewById(R.id.guide_map_content_view);
        RelativeLayout center = (RelativeLayout) getContentView().findViewById(R.id.rel_guide_map_center);

        View zoomView = zoomViewer.getContentView();
        View scaleView = scaleViewer.getContentView();
        // Both views are detached only when both have a parent.
        if (zoomView.getParent() != null && scaleView.getParent() != null) {
            ((ViewGroup) zoomView.getParent()).removeView(zoomView);
            ((ViewGroup) scaleView.getParent()).removeView(scaleView);
        }

        // refreshButton's existing layout params are changed in place and set again below, so the
        // rules added to them build up across calls.
        RelativeLayout.LayoutParams refreshParam = (LayoutParams) refreshButton.getLayoutParams();
        RelativeLayout.LayoutParams zoomParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        refreshParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        refreshParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // In landscape the zoom view moves to center_2 and uses the landscape bottom margin. In
        // portrait it sits above a space_70 bottom margin, and refresh sits higher at space_150.
        if (isLandscape()) {
            container = (RelativeLayout) getContentView().findViewById(R.id.rel_guide_map_center_2);
            zoomParams.setMargins(0, 0,
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_bottom_l));
            refreshParam.setMargins(0, 0,
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_bottom_l));
        } else {
            zoomParams.setMargins(0, 0,
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_70));
            refreshParam.setMargins(0, 0,
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_150));
        }
        // Index 0 puts the zoom view first among the container's children, so it is drawn below
        // the views added later.
        container.addView(zoomView, 0, zoomParams);
        refreshButton.setLayoutParams(refreshParam);


        RelativeLayout.LayoutParams scaleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (isLandscape()) {
            scaleParams.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_high_way_simple_view_margin_left_p),
                    0, 0,
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_bottom_p));
        } else {
            scaleParams.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p),
                    0, 0,
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_bottom_p));
        }

        // In landscape the scale view goes to the top-center container; in portrait it goes to the
        // center container.
        if (isLandscape()) {
            RelativeLayout cp = (RelativeLayout) getContentView().findViewById(R.id.rel_guide_map_center_top);
            cp.addView(scaleView, scaleParams);
        } else {
            center.addView(scaleView, scaleParams);
        }

        updateScaleViewState();
        updateRefreshVisibility();
    }

    private boolean isRouteMode() {
        return viewMode == 2;
    }

    private boolean isDestinationMode() {
        return viewMode == 3;
    }

    /**
     * Route and destination modes show the experience tool. Destination mode also draws an overlay
     * through the plan's destinations and hides it when the preference is off.
     */
    private void updateMapTools() {
        if (isRouteMode()) {
            toolsViewer.setExperienceVisibility(View.VISIBLE);
        } else if (isDestinationMode()) {
            toolsViewer.setExperienceVisibility(View.VISIBLE);
            RoutePoisInfo routePoisInfo = RouteManager.getInstance().getRoutePoisInfo();
            // The arrays have one slot per destination. With three destinations, xs and ys hold
            // three coordinates each; with none, empty arrays are passed on.
            int size = routePoisInfo.getRoutePlan().getDestinationNum();
            int[] xs = new int[size];
            int[] ys = new int[size];
            for (int i = 0; i < size; i++) {
                PoiFavorite poiFavorite = routePoisInfo.getRoutePlan().getDestination(i);
                xs[i] = poiFavorite.pos.x;
                ys[i] = poiFavorite.pos.y;
            }
            FDLogic.getInstance().drawExpOverlay(pageType, xs, ys);
            FDLogic.getInstance().hideExpOverlay(!NaviPrefs.expVisible.get());
        } else {
            toolsViewer.setExperienceVisibility(View.GONE);
        }
        toolsViewer.onRegulationChanged();
    }

    private void addMapToolsView() {
        // On first init, weather is hidden, and the click listener applies the overlay preference
        // again after each tools click.
        if (isInitViewer()) {
            toolsViewer.useByCreate(this, null);
            toolsViewer.setWeatherVisibility(View.GONE);
            toolsViewer.onRegulationChanged();
            toolsViewer.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FDLogic.getInstance().hideExpOverlay(!NaviPrefs.expVisible.get());
                }
            });
        }
        RelativeLayout container = (RelativeLayout) getContentView().findViewById(R.id.rel_guide_map_center);
        View toolsView = toolsViewer.getContentView();
        if (toolsView.getParent() != null) {
            ((ViewGroup) toolsView.getParent()).removeView(toolsView);
        }
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_tools_view_to_top_p),
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_tools_view_to_right_p), 0);

        // Tools sit top-right with margins from dimens. updateMapToolsVisibility then sets them
        // from the navigation status.
        container.addView(toolsView, params);
        updateMapToolsVisibility();

        // The tools button refreshes the extend-tools panel. The truck button toggles the
        // truck-on-route panel.
        toolsViewer.setToolsListener(new MapTools2Viewer.ToolsListener() {
            @Override
            public void onToolsClick() {
                panelViewer.onRegulationChanged();
            }
        });

        toolsViewer.setTruckListener(new MapTools2Viewer.TruckListener() {
            @Override
            public void onTruckClick() {
                toggleTruckPanel();
            }
        });
        updateMapTools();
    }

    private void addSwitchRoadView() {
        if (isInitViewer()) {
            switchRoadViewer.useByCreate(this, null);
        }
        RelativeLayout container = (RelativeLayout) getContentView().findViewById(R.id.view_switchraod);
        View view = switchRoadViewer.getContentView();
        //view有自己的parent删除
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Added without layout params, so the container's defaults apply.
        container.addView(view);
        switchRoadViewer.onRegulationChanged();
    }

    private void addBottomBarView() {
        if (isInitViewer()) {
            bottomBarViewer.useByCreate(this, null);
        }
        // Landscape adds a small left margin; portrait fills the width with no margin.
        RelativeLayout container = getContentView().findViewById(R.id.rel_guide_bottom_bar);
        View view = bottomBarViewer.getContentView();
        //view有自己的parent删除
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (isLandscape()) {
            param.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8), 0, 0, 0);
        }
        container.addView(view, param);
    }

    private void addSearchView() {
        if (isInitViewer()) {
            searchViewer.useByCreate(this, null);
        }
        RelativeLayout container = (RelativeLayout) getContentView().findViewById(R.id.guide_map_content_view);
        View view = searchViewer.getContentView();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // In landscape the search view gets a bottom margin and a background drawable; in portrait
        // it gets a white background. bringToFront then raises the whole content container above
        // its siblings.
        if (isLandscape()) {
            params.setMargins(0, 0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_10));
            view.setBackgroundResource(R.drawable.fdnavi_bg_map_search_portrait);
        } else {
            view.setBackgroundColor(MainActivity.getInstance().getResources().getColor(R.color.fdnavi_white));
        }
        container.addView(view, params);
        container.bringToFront();
    }

    private void addPanelView() {
        if (isInitViewer()) {
            panelViewer.useByCreate(this, null);
        }
        // The extend-tools panel fills the viewer. Its listeners are set only when isInitView is
        // true.
        attachView(panelViewer.getContentView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (isInitView()) {
            panelViewer.setSafetyCallListener(new MapExtendToolsViewer.SafetyCallListener() {
                @Override
                public void onSafetyCall() {
                    showSidePanel();
                }
            });
            panelViewer.setReportListener(new MapExtendToolsViewer.ReportListener() {
                @Override
                public void onReport() {
                    showRoutePrompt();
                }
            });
            panelViewer.setSearchStateListener(new MapExtendToolsViewer.SearchStateListener() {
                @Override
                public void onSearchFinished(boolean empty) {
                    // The clear button follows the flag reported when a search finishes.
                    setClearVisible(empty);
                }
            });
            panelViewer.setOnToggleListener(new OnToggleListener() {
                @Override
                public void onToggled(boolean opened) {
                    // Opening or closing the drawer changes isLaneViewAllowed, so the traffic
                    // layer is evaluated again.
                    updateLaneState();
                }
            });

        }
    }


    /**
     * The report prompt receives this viewer as its report listener, and the drawer closes once
     * the prompt is shown.
     */
    private void showRoutePrompt() {
        promptViewer.setDisappear(true);
        promptViewer.setReportListener(this);
        promptViewer.show();
        panelViewer.closeDrawer();
    }

    /**
     * Stores the flag and sets the button together, so updateClearVisibility can restore the same
     * state later.
     */
    private void setClearVisible(boolean visible) {
        clearVisible = visible;
        if (visible) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    private void addTopBarView() {
        if (isInitViewer()) {
            topBarViewer.useByCreate(this, null);
        }

        RelativeLayout container = getContentView().findViewById(R.id.rel_guide_map_top_bar);
        View view = topBarViewer.getContentView();

        //view有自己的parent删除
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // In landscape the guide info sits as a full-height column. In portrait it spans the width
        // with side margins.
        if (isLandscape()) {
            LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            param.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_10), 0, 0,
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_10));
            container.addView(view, param);
        } else {
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            final NotchProperty notchProperty = NaviStateManager.getInstance().getNotchProperty();
            if (notchProperty != null && notchProperty.isNotchEnable()) {

                // With a notch, the top margin is notchHeight minus the status view height plus 5
                // dp. For example, 90 − 60 + 15 (5 dp at density 3) gives 45 px.
                int notchHeight = notchProperty.getNotchHeight();
                param.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_guide_view_to_parent_p),
                        (notchHeight - LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_guide_status_view_height_p)) + LayoutUtils.dp2px(5.0F),
                        LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_guide_view_to_parent_p),
                        0);
            } else {
                param.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_guide_view_to_parent_p),
                        0,
                        LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_guide_view_to_parent_p),
                        0);
            }

            container.addView(view, param);
        }
    }

    private void addCenterView() {
        if (isInitViewer()) {
            centerViewer.useByCreate(this, null);
        }
        RelativeLayout container = getContentView().findViewById(R.id.rel_guide_map_center);
        // In landscape the highway view goes to the top-center container; the margins are the same
        // in both orientations.
        if (isLandscape()) {
            container = (RelativeLayout) getContentView().findViewById(R.id.rel_guide_map_center_top);
        }
        View view = centerViewer.getContentView();
        //view有自己的parent删除
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        RelativeLayout.LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_high_way_simple_view_margin_left_p),
                0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_high_way_simple_view_margin_bottom_p));

        container.addView(view, param);
    }

    /**
     * Attaches bottomViewer to the bottom bar. The action listener is set only when isInitView is
     * true.
     */
    private void addZoomView() {
        if (isInitViewer()) {
            bottomViewer.useByCreate(this, null);
        }
        RelativeLayout container = getContentView().findViewById(R.id.rel_guide_bottom_bar);

        View view = bottomViewer.getContentView();
        //view有自己的parent删除
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (isLandscape()) {
            param.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_45), 0);
        }
        container.addView(view, param);

        if (isInitView()) {
            // Back opens the exit confirmation. Settings and the middle action schedule a refresh
            // timeout, and settings also opens the navigation settings popup.
            bottomViewer.setActionListener(new MapGuideBottomBarViewer.GuideActionListener() {
                @Override
                public void onBack() {
                    showConfirmDialog();
                }

                @Override
                public void onSettings() {
                    scheduleRefresh();
                    showPopup();
                }

                @Override
                public void onMiddleAction() {
                    scheduleRefresh();
                }
            });
        }
    }

    /**
     * Gives the vertical traffic line a TmcDrawable built from the current route. Without a route
     * or route base, the old background stays.
     */
    private void updateRouteBackground() {
        if (tmcRouteLine == null) {
            return;
        }
        RouteInfo routeInfo = NaviController.Holder.INSTANCE.getRouteInfo();
        if (routeInfo != null) {
            RouteBase routeBase = routeInfo.getRouteBase();
            if (routeBase != null) {
                routeDrawable = new TmcDrawable(routeBase, true);
                routeDrawable.setHorizontal(false);
                tmcRouteLine.setBackgroundDrawable(routeDrawable);
            }
        }
    }

    /**
     * The truck-on-route panel shares the bottom bar with the bottom viewer. fitRouteToScreen
     * checks which of the two is visible.
     */
    private void addBottomPanelView() {
        if (isInitViewer()) {
            bottomPanelViewer.useByCreate(this, null);
        }
        RelativeLayout container = getContentView().findViewById(R.id.rel_guide_bottom_bar);
        View view = bottomPanelViewer.getContentView();
        //view有自己的parent删除
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (isLandscape()) {
            param.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8), 0, 0, 0);
        }
        container.addView(view, param);
    }

    private void addNavigationView() {
        if (isInitViewer()) {
            navigationViewer.useByCreate(this, null);
        }
        RelativeLayout container = getContentView().findViewById(R.id.rel_guide_map_center);
        View view = navigationViewer.getContentView();
        //view有自己的parent删除
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The container is chosen after the params are built. The same margins apply in both
        // orientations.
        if (isLandscape()) {
            container = (RelativeLayout) getContentView().findViewById(R.id.rel_guide_map_center_top);
        }
        param.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8), LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_6)
                , LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8), 0);
        container.addView(view, param);
    }

    /**
     * Runs the status-dependent refreshes together. It is called from appear, and through the
     * Monitor ids listed above.
     */
    @Monitor({100090, 100098})
    public void onDismiss() {
        // 当前车速
        updateSpeedText();
        // 当前道路
        updateCurrentRoad();
        // 桥上桥下
        updateRoadSwitchVisibility();
        // 语音
        updateVoiceButton();
        // 全览
        updateOverviewButtons();

        updateZoomLayout();

        updateDrawerState();

        refreshRecView();

        updateScaleViewState();

        updateRefreshVisibility();

        updateMapToolsVisibility();
    }

    @Monitor(100098)
    public void restoreLockMode() {
        // Posted to the handler. During track navigation, any lock mode other than LOCK or the two
        // heading-up modes is replaced by the default lock mode.
        GlobalUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                LockMapMode lockMode = MapLockManager.getInstance().getLockMode();
                if (NaviStatus.TRACK_NAVI.isActive()
                        && lockMode != LockMapMode.HEAD_UP_2D
                        && lockMode != LockMapMode.HEAD_UP_3D
                        && lockMode != LockMapMode.LOCK) {
                    LockMapMode defaultLockMode = MapControlAspect.InstanceHolder.INSTANCE.getDefaultLockMode();
                    MapLockManager.getInstance().setLockMode(defaultLockMode);
                }
            }
        });
    }

    private void refreshPanelViewer() {
        panelViewer.onRegulationChanged();
    }


    /**
     * While the truck panel is showing, the map is unlocked in 2D. Hiding the panel restores the
     * default lock mode.
     */
    private void toggleTruckPanel() {
        if (TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.isShowing()) {
            TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.hideTruckOnRoutePanel();
            LockMapMode defaultLockMode = MapControlAspect.InstanceHolder.INSTANCE.getDefaultLockMode();
            com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.lockMapMode(defaultLockMode);
        } else {
            com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.lockMapMode(LockMapMode.UNLOCK_2D);
            TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.showTruckOnRoutePanel();
        }
    }

    @Monitor(100311)
    public void restorePanel() {
        // Posted to the handler. It hides the restriction panel and then fits the remaining route
        // to the screen.
        GlobalUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AnnotationPanelController.InstanceHolder.instance.hideTruckAnnotationPanel();
                fitRouteToScreen();

            }
        });

    }

    /**
     * Shows the exit confirmation and attaches a dismiss callback that does nothing.
     */
    private void showConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.show2();
            confirmDialog.setStateListener(new CustomDialog.DismissCallback() {

                @Override
                public void onDismissed() {

                }
            });
        }
    }

    /**
     * The popup is shown first, then its callbacks are set. Applying settings refreshes the
     * overview buttons and restores the map lock; "more" opens the extra settings.
     */
    private void showPopup() {
        dialogViewer.setDisappear(true);
        dialogViewer.show();

        dialogViewer.setApplyCallback(new NaviSettingViewer.ApplyCallback() {
            @Override
            public void onApply() {
                updateOverviewButtons();
                restoreMapLock();
            }
        });
        dialogViewer.setMoreCallback(new NaviSettingViewer.MoreCallback() {
            @Override
            public void onMoreClick() {
                showMoreSettings();
            }
        });
    }

    private void showMoreSettings() {
        moreSettingViewer.setDisappear(true);
        moreSettingViewer.show();
    }

    private void showSidePanel() {
        sideViewer.setDisappear(true);
        sideViewer.show();
        panelViewer.closeDrawer();
    }

    /**
     * Resets the map first. In track navigation it then marks overview active, highlights the
     * route and fits its rectangle into the visible map area. Outside track navigation only the
     * buttons are refreshed.
     */
    private void onOverviewClick() {
        MapController2.getInstance().reset();
        if (NaviStatus.TRACK_NAVI.isActive()) {
            overviewActive = true;
            com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.highlightRoute();
            if (RouteManager.getInstance().getCurrentRoute() != null) {
                com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.fitWorldAreaToRect(RouteManager.getInstance().getCurrentRoute().getRect(),
                        getMapVisibleRect());
            }
        }
        updateOverviewButtons();
    }

    /**
     * Waits for one global layout, then, if overview was active, fits the route again after 500
     * ms, so a layout change keeps the overview framing.
     */
    private void restoreMapView() {

        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (isNeedUse()) {
                            return;
                        }
                        if (overviewActive) {
                            GlobalUtil.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (RouteManager.getInstance().getCurrentRoute() != null) {
                                        com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE
                                                .fitWorldAreaToRect(RouteManager.getInstance().getCurrentRoute().getRect(),
                                                        getMapVisibleRect());
                                    }
                                }
                            }, 500);

                        }
                    }
                });
    }

    private void onOverviewCancel() {
        // Cancelling restores the map mode and restarts the refresh timer, but only in track
        // navigation.
        if (NaviStatus.TRACK_NAVI.isActive()) {
            overviewActive = false;
            MapControlAspect.InstanceHolder.INSTANCE.resetMapMode();
            scheduleRefresh();
        }
        updateOverviewButtons();
    }

    private void updateOverviewButtons() {
        // Outside track navigation overviewActive is forced back to false before any visibility is
        // chosen.
        if (!NaviStatus.TRACK_NAVI.isActive()) {
            overviewActive = false;
        }
        // Track navigation with tracking shows the small map unless overview is active. Tracking
        // off shows the traffic line and the overview button unless overview is active. Outside
        // track navigation all three are hidden, and the cancel button is always shown exactly
        // when overview is active.
        if (NaviStatus.TRACK_NAVI.isActive()) {
            if (TrackNaviController.TrackNaviControllerHolder.INSTANCE.isTrackEnabled()) {
                smallMapView.setVisibility(overviewActive ? View.INVISIBLE : View.VISIBLE);
                tmcRouteLine.setVisibility(View.INVISIBLE);
                overviewButton.setVisibility(View.INVISIBLE);
            } else {
                smallMapView.setVisibility(View.INVISIBLE);
                tmcRouteLine.setVisibility(View.VISIBLE);
                overviewButton.setVisibility(overviewActive ? View.INVISIBLE : View.VISIBLE);
            }
        } else {
            tmcRouteLine.setVisibility(View.INVISIBLE);
            overviewButton.setVisibility(View.INVISIBLE);
            smallMapView.setVisibility(View.INVISIBLE);
        }
        overviewCancelButton.setVisibility(overviewActive ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Does nothing while no choice is offered. Otherwise it sends the first choice to the
     * navigation manager and refreshes the buttons.
     */
    private void onRoadSwitchClick() {
        if (firstRoadType == -1) {
            return;
        }
        roadManager.setGpsSwitchChoice(firstRoadType);
        updateRoadSwitchButtons();
    }

    private void onRoadSwitch2Click() {
        if (secondRoadType == -1) {
            return;
        }
        roadManager.setGpsSwitchChoice(secondRoadType);
        updateRoadSwitchButtons();

    }

    /**
     * Does nothing until both buttons are bound. With any choice offered, the along-route search
     * tool is hidden. Types 2, 1, 8 and 4 map to the side-road, position-correction, on-bridge and
     * under-bridge icons; any other value hides the button.
     */
    private void updateRoadSwitchButtons() {
        if (roadSwitchButton == null || roadSwitchButton2 == null) {
            return;
        }
        if (firstRoadType == -1) {
            roadSwitchButton.setVisibility(View.INVISIBLE);
            roadSwitchButton2.setVisibility(View.INVISIBLE);
        } else {
            toolsViewer.setAlongSearchVisibility(View.GONE);
            if (firstRoadType == 2) {
                // 主辅路切换
                roadSwitchButton.setVisibility(View.VISIBLE);
                roadSwitchButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_side_road);
            } else if (firstRoadType == 1) {
                // 正常道路切换
                roadSwitchButton.setVisibility(View.VISIBLE);
                roadSwitchButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_position_correction);
            } else if (firstRoadType == 8) {
                roadSwitchButton.setVisibility(View.VISIBLE);
                roadSwitchButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_on_the_bridge);
            } else if (firstRoadType == 4) {
                roadSwitchButton.setVisibility(View.VISIBLE);
                roadSwitchButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_under_the_bridge);
            } else {
                roadSwitchButton.setVisibility(View.INVISIBLE);
            }
            if (secondRoadType == -1) {
                roadSwitchButton2.setVisibility(View.INVISIBLE);
            } else {
                if (secondRoadType == 2) {
                    // 主辅路切换
                    roadSwitchButton2.setVisibility(View.VISIBLE);
                    roadSwitchButton2.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_side_road);
                } else if (secondRoadType == 1) {
                    // 正常道路切换
                    roadSwitchButton2.setVisibility(View.VISIBLE);
                    roadSwitchButton2
                            .setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_position_correction);
                } else if (secondRoadType == 8) {
                    roadSwitchButton2.setVisibility(View.VISIBLE);
                    roadSwitchButton2.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_on_the_bridge);
                } else if (secondRoadType == 4) {
                    roadSwitchButton2.setVisibility(View.VISIBLE);
                    roadSwitchButton2.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_under_the_bridge);
                } else {
                    roadSwitchButton2.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void toggleVoice() {
        // Flips the real-road voice setting in both the preference and the user settings
        // controller, then redraws the button.
        boolean enabled = NaviSettings.realRoadPlay.get();
        NaviSettings.realRoadPlay.set(!enabled);
        UserSettingController.getInstance().setNaviVoicePlayState(!enabled);
        updateVoiceButton();
    }

    private void updateVoiceButton() {

        if (voiceButton == null)//兼容横竖屏切换时数据为空。
        {
            return;
        }
        // During track navigation the voice button is hidden. Otherwise its icon shows the current
        // voice setting.
        if (NaviStatus.TRACK_NAVI.isActive()) {
            voiceButton.setVisibility(View.INVISIBLE);
        } else {
            voiceButton.setVisibility(View.VISIBLE);
            if (NaviSettings.realRoadPlay.get()) {
                voiceButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_sound);
            } else {
                voiceButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_silent);
            }
        }
    }


    private void updateMapToolsVisibility() {
        // Track navigation hides all the tools. Otherwise the tools show, and along-route search
        // appears only while actually navigating, not simulating, and only when FDLogic reports
        // restrictions as visible.
        boolean isTrack = NaviStatus.TRACK_NAVI.isActive();
        boolean isNavi = NaviStatus.NAVIGATING.isActive();
        boolean isSimulate = NaviStatus.SIMULATING.isActive();
        if (isTrack) {
            toolsViewer.getContentView().setVisibility(View.GONE);
        } else {
            toolsViewer.getContentView().setVisibility(View.VISIBLE);
            if (isNavi) {
                if (isSimulate) {
                    // 模拟导航不显示
                    toolsViewer.setAlongSearchVisibility(View.GONE);
                } else {
                    if (FDLogic.getInstance().getRestrictionVisibility()) {
                        toolsViewer.setAlongSearchVisibility(View.VISIBLE);
                    } else {
                        toolsViewer.setAlongSearchVisibility(View.GONE);
                    }
                }
            } else {
                toolsViewer.setAlongSearchVisibility(View.GONE);
            }
        }
    }

    @Monitor(100380)
    public void updateLayoutState() {
        updateMapToolsVisibility();
    }

    private void updateRoadSwitchVisibility() {
        if (roadSwitchButton == null) {
            return;
        }
        // Outside track navigation both switch buttons are hidden, whatever the stored types are.
        if (!NaviStatus.TRACK_NAVI.isActive()) {
            roadSwitchButton.setVisibility(View.INVISIBLE);
            roadSwitchButton2.setVisibility(View.INVISIBLE);
        } else {
            updateRoadSwitchButtons();
        }
    }

    @Monitor(100025)
    public void refreshLockMode() {
        // Posted to the handler. When the map is already locked or heading-up, the pending refresh
        // timeout is cancelled because there is nothing left to restore.
        GlobalUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isNeedUse()) {
                    return;
                }
                LockMapMode lockMode = MapLockManager.getInstance().getLockMode();
                if (lockMode == LockMapMode.LOCK ||
                        lockMode == LockMapMode.HEAD_UP_2D ||
                        lockMode == LockMapMode.HEAD_UP_3D) {
                    cancelRefresh();
                }
            }
        });
    }

    private boolean isAnnotationVisible() {
        return AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible();
    }

    @Monitor({100310, 100301, 100302})
    public void updateZoomLayout() {
        // Portrait only: with the truck panel showing, zoom rises to space_70 + space_70 and
        // refresh to space_200 + space_50. Without it, zoom uses space_70 and refresh space_200 +
        // space_5.
        boolean isShowTruckPanel = TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.isShowing();
        AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible();
        View contentView = zoomViewer.getContentView();
        LayoutParams param = (LayoutParams) contentView.getLayoutParams();
        LayoutParams refreshParams = (LayoutParams) refreshButton.getLayoutParams();
        if (!isLandscape()) {
            if (isShowTruckPanel) {
                int height = LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_70);
                param.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                        LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_70) + height);
                refreshParams.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                        LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_200) + LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_50));
            } else {
                param.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                        LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_70));
                refreshParams.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                        LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_200) + LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_5));
            }
            contentView.setLayoutParams(param);
            refreshButton.setLayoutParams(refreshParams);
        }

        // Overview margins are applied after the portrait branch and override it in either
        // orientation: zoom at space_70 + space_55, refresh at space_200 + space_5.
        if (overviewActive) {
            int height = LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_55);
            param.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_70) + height);
            contentView.setLayoutParams(param);
            refreshParams.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_200) + LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_5));
            refreshButton.setLayoutParams(refreshParams);
        }
    }


    public void showPoi(PoiItem poiItem) {
        AnnotationPanelController.InstanceHolder.instance.setPoiItem(poiItem);
    }

    private void updateSpeedText() {
        if (carSpeedButton == null)//兼容横竖屏切换时数据为空。
        {
            return;
        }
        // The text is written only when it differs, which avoids redundant relayouts on frequent
        // updates.
        String text = getSpeedText(NaviController.Holder.INSTANCE.getNaviInfo());
        if (!text.equals(carSpeedButton.getText())) {
            carSpeedButton.setText(text);
        }
    }

    private void updateCurrentRoad() {
        if (currentRoadButton == null) {//兼容横竖屏切换时数据为空。
            return;
        }
        // Without a road name the button is hidden. With a name, it shows only during track
        // navigation, and its text is updated only when it changed.
        String road = getRoadName(NaviController.Holder.INSTANCE.getNaviInfo());
        if (road != null) {
            if (NaviStatus.TRACK_NAVI.isActive()) {
                currentRoadButton.setVisibility(View.VISIBLE);
            } else {
                currentRoadButton.setVisibility(View.INVISIBLE);
            }

            if (!currentRoadButton.getText().equals(road)) {
                currentRoadButton.setText(road);
            }
        } else {
            currentRoadButton.setVisibility(View.INVISIBLE);
        }
    }

    private void updateDrawerState() {
        if (!isViewChange()) {
            return;
        }
        // Moves a pending exit prompt across orientations. In portrait a pending exit panel
        // becomes the dialog; in landscape a confirmed dialog becomes the exit panel. Each flag is
        // cleared once handed over.
        if (bottomViewer.isShowingExitPanel() &&
                !isLandscape()) {
            confirmDialog.show2();
            bottomViewer.setShowingExitPanel(false);
        } else if (confirmDialog.getConfirmed() &&
                isLandscape()) {
            bottomViewer.setShowingExitPanel(true);
            confirmDialog.setConfirmed(false);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Each back press closes the first open layer in this order and consumes the event. When
        // nothing is open, it asks the bottom bar to show its exit panel, and it returns false
        // only when bottomViewer is null.
        if (panelViewer != null && panelViewer.closeIfVisible()) {
            return true;
        }
        if (TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.isShowing()) {
            TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.hideTruckOnRoutePanel();
            return true;
        }
        if (AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible()) {
            AnnotationPanelController.InstanceHolder.instance.hideTruckAnnotationPanel();
            return true;
        }
        if (AnnotationPanelController.InstanceHolder.instance.isPanelVisible()) {
            AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
            return true;
        }

        if (sideViewer != null && sideViewer.isShowing()) {
            sideViewer.dismiss();
            return true;
        }
        if (moreSettingViewer != null && moreSettingViewer.isShowing()) {
            moreSettingViewer.dismiss();
            return true;
        }
        if (dialogViewer != null && dialogViewer.isShowing()) {
            dialogViewer.dismiss();
            return true;
        }
        if (routeDialogViewer != null && routeDialogViewer.isShowing()) {
            routeDialogViewer.onBackPressed();
            return true;
        }
        if (bottomViewer != null) {
            bottomViewer.setShowingExitPanel(true);
            return true;
        }
        return false;
    }

    /**
     * 按横竖屏分别缓存地图可见区域
     */
    private Rect getMapVisibleRect() {
        Rect r = null;
        if (isLandscape()) {
            if (landscapeRect == null) {
                landscapeRect = computeMapRect();
            }
            r = landscapeRect;
        } else {
            if (portraitRect == null) {
                portraitRect = computeMapRect();
            }
            r = portraitRect;
        }
        // Returns a copy, so callers can change the rectangle without changing the cached one.
        return new Rect(r);
    }

    /**
     * 地图可见区域：除去状态栏、顶部导航信息栏与底部栏
     */
    private Rect computeMapRect() {
        // Insets the content view by the status bar, the top guide bar and the bottom bar for the
        // current orientation.
        return new Rect(GeometryUtil.getVisibleRectWithInset(getContentView(), statusBarViewer.getContentView(),
                topBarViewer.getContentView(), null, bottomViewer.getContentView(), isLandscape()));
    }

    /**
     * 布局切换后，缓存的地图可见区域作废，下次使用时重新计算
     */
    private void applyLayout() {
        landscapeRect = null;
        portraitRect = null;
    }

    @Monitor({100040, 100041})
    public void dismissPrompt() {
        // Dismisses the report prompt if it was injected.
        if (promptViewer != null) {
            promptViewer.dismiss();
        }
    }

    @Monitor({100360, 100361})
    public void refreshRecView() {
        updateRecView();
    }

    private void updateRecView() {
        // While recording, the REC container shows with the elapsed time; otherwise it is gone.
        if (TrailRecordController.InstanceHolder.instance.isRecording()) {
            recContainer.setVisibility(View.VISIBLE);
            timerText.setText(TrailRecordController.InstanceHolder.instance.getElapsedText());
        } else {
            recContainer.setVisibility(View.GONE);
        }
    }

    private void updateScaleViewState() {
        // Skipped while the scale viewer reports isNeedUse. Otherwise the scale is hidden during
        // track navigation.
        if (scaleViewer != null && !scaleViewer.isNeedUse()) {
            if (NaviStatus.TRACK_NAVI.isActive()) {
                scaleViewer.setVisible(false);
            } else {
                scaleViewer.setVisible(true);
            }
        }
    }

    private void updateRefreshVisibility() {
        // Recalculation is offered only outside track navigation.
        if (NaviStatus.TRACK_NAVI.isActive()) {
            refreshButton.setVisibility(View.GONE);
        } else {
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Waits 500 ms before asking the speed view to lay out and redraw, giving the new
        // configuration time to settle.
        GlobalUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (speedView != null) {
                    speedView.requestLayout();
                    speedView.invalidate();
                }
            }
        }, 500);
    }

    @Monitor({100098, 100400})
    public void updateLaneState() {
        // The traffic layer goes off when navigating outside track navigation, or when
        // isLaneViewAllowed is false. For example, navigating with the drawer open turns it off.
        if (NaviStatus.NAVIGATING.isActive() && !NaviStatus.TRACK_NAVI.isActive() || !isLaneViewAllowed()) {
            MapLayerController.getInstance().setTrafficLayer(false);
        } else {
            MapLayerController.getInstance().setTrafficLayer(true);
        }
    }

    private boolean isLaneViewAllowed() {
        boolean isNavi = NaviStatus.NAVIGATING.isActive();
        boolean mapPointShown = AnnotationPanelController.InstanceHolder.instance.isPanelVisible();
        boolean annotationShown = AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible();
        boolean truckShown = TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.isShowing();
        // Counts as shown only when the settings dialog is showing in landscape.
        boolean naviSettingShown = dialogViewer != null && dialogViewer.isShowing() && LayoutUtils.isLandscape() ? true : false;
        boolean panelClosed = panelViewer.isNeedUse() || panelViewer.isPanelClosed();
        // Allowed only while navigating with no map-point, restriction or truck panel shown, the
        // drawer closed or unused, and no landscape settings dialog.
        boolean allowed = !mapPointShown
                && isNavi
                && !truckShown
                && !annotationShown
                && panelClosed
                && !naviSettingShown;

        return allowed;
    }

    private void updateClearVisibility() {
        if (clearVisible) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    // 举报

    @Override
    public void onPageChanged(final int reportType) {
        // Asks for the last location asynchronously. The callback centers the map and stores the
        // POI. The report below uses whatever selectedPoi holds when the check runs.
        LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
            @Override
            public void onPoiReceived(Poi poi) {
                com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
                selectedPoi = poi;
            }
        });
        if (selectedPoi != null) {
            // Builds a report of the given type at the stored position, saves it in the session
            // state and opens the report dialog.
            ReportInfoBase reportInfoBase = new ReportInfoBase();
            reportInfoBase.setType(reportType);
            reportInfoBase.setLat(selectedPoi.getLat());
            reportInfoBase.setLon(selectedPoi.getLon());
            reportInfoBase.setPosition(selectedPoi.getAddress());
            SessionState.getInstance().setReportInfo(reportInfoBase);
            showReportDialog();
        }
    }

    private void showReportDialog() {
        // Closes the prompt before the report viewer takes over, with this viewer as its report
        // listener.
        promptViewer.dismiss();
        reportViewer.setDisappear(true);
        reportViewer.setReportListener(this);
        reportViewer.show();
    }

    @Override
    public void onPageScrolled(int position) {
        // Maps report codes to sub-views: 100 car check, 102 accident, 103 jam, 104 repair point,
        // 105 toll gate, 106 construction, 200 violation, 201 limit info, 202 danger, 203 limit
        // region. Other values are ignored.
        if (position == 102) {
            reportViewer.showAccidentViewer();
        } else if (position == 103) {
            reportViewer.showJamViewer();
        } else if (position == 100) {
            reportViewer.showCarCheckViewer();
        } else if (position == 104) {
            reportViewer.showRepairPointViewer();
        } else if (position == 105) {
            reportViewer.showTollGateViewer();
        } else if (position == 106) {
            reportViewer.showConstructViewer();
        } else if (position == 201) {
            reportViewer.showLimitInfoViewer();
        } else if (position == 202) {
            reportViewer.showDangerViewer();
        } else if (position == 203) {
            reportViewer.showLimitRegionViewer();
        } else if (position == 200) {
            reportViewer.showViolationViewer();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the popup viewer stored in the session state, if there
        // is one.
        if (SessionState.getInstance().getPopupViewer() != null) {
            SessionState.getInstance().getPopupViewer().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void refreshPopUi() {
        if (SessionState.getInstance().getPopupViewer() != null) {
            SessionState.getInstance().getPopupViewer().refreshPopUi();
        }
    }

    @Override
    public void onOutNavi(BaseViewer.CommonListener listener) {
        // The listener waits here until navigation exits. In real navigation, the running flag is
        // cleared at once.
        outNaviListener = listener;
        if (NaviStatus.REAL_NAVI.isActive()) {
            MapControlAspect.InstanceHolder.INSTANCE.setNaviRunning(false);
        }
    }

    private void hideNavigationViews() {
        // After navigation ends, hides the speed view, the tools and the refresh button.
        speedView.setVisibility(View.GONE);
        toolsViewer.getContentView().setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
    }

    public void showRouteSelect() {
        // An open route dialog is dismissed and shown again, so it picks up the current exit
        // listener.
        if (routeDialogViewer.isShowing()) {
            routeDialogViewer.dismiss();
        }
        routeDialogViewer.setCommonListener(outNaviListener);
        routeDialogViewer.setDisappear(false);
        routeDialogViewer.show();
    }

    /**
     * Shows the text that came with a navigation-finished message (msg 1). arg is not used.
     */
    private void showMessage(int arg, String text) {
        // Runs 500 ms after the message arrived, so it checks isNeedUse again. Null or empty text
        // shows no toast.
        if (isNeedUse()) {
            return;
        }
        if (text != null && text.length() > 0) {
            ToastHelper.show(text);
        }
    }

    @Override
    public void onMsg(final int msgType, final int arg, final Object obj) {
        // Type 0 goes to the base class. Type 1 stops the running flag and then shows obj, which
        // must be a String or null, after 500 ms. Other types are ignored.
        if (msgType == 0) {
            super.onMsg(msgType, arg, obj);
        }
        if (msgType == 1) {
            MapControlAspect.InstanceHolder.INSTANCE.setNaviRunning(false);
            final String text = ((String) obj);
            GlobalUtil.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMessage(arg, text);
                }
            }, 500);
        }
    }

    @Override
    public void onLaneDetectorEvent(int event, Object obj) {
        // Event 1 pushes the speed view down to space_50 below the top; event 2 puts it back at
        // space_8. Other events change nothing.
        if (event == 1) {
            setLaneLayoutMargins(true);
        } else if (event == 2) {
            setLaneLayoutMargins(false);

        }
    }

    private void setLaneLayoutMargins(boolean hasLane) {
        // Changes the speed view's existing params in place, so speedView must already be bound.
        LayoutParams layoutPa = (LayoutParams) speedView.getLayoutParams();

        if (hasLane) {
            layoutPa.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8),
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_50),
                    0, 0);
        } else {
            layoutPa.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8),
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8),
                    0, 0);
        }
        speedView.setLayoutParams(layoutPa);
    }

    public void onNaviExit() {
        // Acts only when navigating has just changed to inactive. It hides the navigation views,
        // clears the routes and resets the map before choosing the next page.
        if (NaviStatus.NAVIGATING.isChange() && !NaviStatus.NAVIGATING.isActive()) {
            hideNavigationViews();
            RouteManager.getInstance().clearRoutes();
            com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.trashToMap();
            int residualDis = NaviController.Holder.INSTANCE.getAccumulatedDistance();
            int tolelDistance = NaviController.Holder.INSTANCE.getTotalDistance();
            if (PageManager.isPageExistNoSkip(RouteMethodPage.class)) {
                // With the route method page still on the stack: a pending route shows the route
                // selection. Otherwise, with at least 1000 driven, more than a third of the total
                // also shows it; for example, 4000 of 9000 is more than 3000.
                if (MapControlAspect.InstanceHolder.INSTANCE.isRoutePending()) {
                    showRouteSelect();
                } else if (residualDis >= (1000)) {
                    if (residualDis > tolelDistance * 1 / 3) {
                        showRouteSelect();
                    } else {
                        // At least 1000 driven but no more than a third, for example 2000 of 9000:
                        // night mode goes off, the browse page opens and the exit listener is
                        // completed.
                        NaviStateManager.getInstance().setNightMode(false);
                        PageManager.go(new BrowseMapPage());
                        if (outNaviListener != null) {
                            outNaviListener.onComplete(null);
                            outNaviListener = null;
                        }
                    }
                } else {
                    // Under 1000 driven: the saved route collection is accepted again and the page
                    // goes back to the route method page, falling back to the browse page.
                    RouteCollection routeCollection = NaviStateManager.getInstance()
                            .getRouteCollection();
                    if (routeCollection != null) {
                        RouteExplorer.getInstance().acceptRoutes(routeCollection);
                    }

                    boolean back2Page = PageManager.back2Page(new RouteMethodPage());
                    if (!back2Page) {
                        PageManager.go(new BrowseMapPage());
                    }
                    if (outNaviListener != null) {
                        outNaviListener.onComplete(null);
                        outNaviListener = null;
                    }
                }
            } else {
                NaviStateManager.getInstance().setNightMode(false);
                // No route page holds the ended plan: it goes, so the next route starts at my position.
                RouteUtils.getInstance().clearRoutePlan();
                PageManager.go(new BrowseMapPage());
                if (outNaviListener != null) {
                    outNaviListener.onComplete(null);
                    outNaviListener = null;
                }
            }
        }
        // Routing is marked finished on every call, whether or not navigation exit was handled
        // above.
        MapControlAspect.InstanceHolder.INSTANCE.setRouting(false);
    }

    private boolean hasSafeRoute() {
        // Returns true at the first route whose custom flag is 2. A null or empty array, or a null
        // entry reached before a match, gives false.
        RouteInfo[] routeInfos = NaviController.Holder.INSTANCE.getRouteInfos();
        if (routeInfos == null || routeInfos.length == 0) {
            return false;
        }
        for (int i = 0; i < routeInfos.length; i++) {
            RouteInfo routeInfo = routeInfos[i];
            if (routeInfo == null) {
                return false;
            }
            RouteBase routeBase = routeInfo.getRouteBase();
            int routeCustomFlag = routeBase.getRouteCustomFlag();
            if (routeCustomFlag == 2) {
                return true;
            }
        }
        return false;
    }

    private void updateSafeRouteButton() {
        // Outside safe-route mode the button is hidden. In that mode, no safe route hides it and
        // shows a toast on each check.
        if (!isSafeRouteMode()) {
            safeButton.setVisibility(View.GONE);
        } else {
            if (!hasSafeRoute()) {
                safeButton.setVisibility(View.GONE);
                ToastHelper.show(R.string.fdnavi_fd_saferoute_noresult);
            } else {
                safeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void fitRouteToScreen() {
        // Does nothing without routes. The bottom inset is the truck panel when it is visible,
        // otherwise the bottom bar.
        RouteInfo[] routeInfos = NaviController.Holder.INSTANCE.getRouteInfos();
        if (routeInfos == null || routeInfos.length == 0) {
            return;
        }
        View bottomView;
        if (bottomPanelViewer.getContentView().getVisibility() == View.VISIBLE) {
            bottomView = bottomPanelViewer.getContentView();
        } else {
            bottomView = bottomViewer.getContentView();
        }
        final Rect r;
        // The top bar fills a different inset slot in landscape than in portrait, matching where
        // that layout places it.
        if (isLandscape()) {
            r = GeometryUtil
                    .getVisibleRectWithInset(getContentView(), topBarViewer.getContentView(),
                            null, null, bottomView,
                            isLandscape());
        } else {
            r = GeometryUtil
                    .getVisibleRectWithInset(getContentView(), null, topBarViewer.getContentView(),
                            null, bottomView,
                            isLandscape());
        }
        // Only when the map controller is enabled. When the animation starts, the map is flattened
        // to a 90° elevation and heading 0, then the route bounds are fitted into the inset
        // rectangle unless isNeedUse is true.
        if (mapController.isEnabled()) {
            mapController.animate(new Listener.GenericListener() {
                @Override
                public void onEvent(BaseEventInfo eventInfo) {
                    AnimationEvent animationEvent = (AnimationEvent) eventInfo;
                    handleAnimationEvent(animationEvent);
                }

                public void handleAnimationEvent(AnimationEvent animationEvent) {
                    // 若开始则设置俯仰角，朝向
                    if (animationEvent.getEvent() == MapAnimationEventType.START) {
                        mapController.setElevation(90F);
                        mapController.setHeading(0F);
                        if (isNeedUse()) {
                            return;
                        }
                        // 运动到显示的剩余路线的区域
                        mapController.fitAreaToRect(RouteHelper.getInstance().routeManager.getRouteBounds(), r);
                    }
                }
            });
        }
    }

    private boolean isSafeRouteMode() {
        // Mode 4. appear already cleared it for vehicle types other than 2.
        return viewMode == 4;
    }

    @Override
    protected void onRefreshTimeout() {
        super.onRefreshTimeout();
        // When the refresh timeout fires with no annotation, restriction, truck panel or settings
        // dialog open, the default lock mode and default map mode are restored.
        if (!AnnotationPanelController.InstanceHolder.instance.isPanelVisible() && !AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible() && !TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.isShowing()
                && !dialogViewer.isShowing()) {
            LockMapMode defaultLockMode = MapControlAspect.InstanceHolder.INSTANCE.getDefaultLockMode();
            MapLockManager.getInstance().setLockMode(defaultLockMode);
            MapControlAspect.InstanceHolder.INSTANCE.applyDefaultMode();
        }
    }

    /**
     * Route-state listener registered on first appear and removed in onDestroy.
     */
    private class PageStateListener implements RouteStateListener {

        @Override
        public void onPageRefresh() {
            // Acts only while the guide page is current. Refreshing then updates the safe-route
            // button, fits the route to the screen and clears any selected POIs.
            if (!((GuideMapPage) getPage()).isCurPage()) {
                return;
            }
            updateSafeRouteButton();
            fitRouteToScreen();
            clearRoute();
        }

        @Override
        public void onPageHide() {

        }

        @Override
        public void onPageReset() {
        }

    }
}
