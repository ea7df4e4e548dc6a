/*
 * Drives the route-choice screen: it shows up to three calculated routes with time, distance and
 * toll or traffic-light figures, a sliding list of turn-by-turn sections, route preferences, a
 * safe-route switch, trip-plan saving, weather along the route and a truck-restriction summary.
 * appear binds views and listeners, then starts a route calculation from the page data;
 * RouteMethodPageListener turns the planner's start, success and failure callbacks into onDismiss,
 * onRouteReady and onRouteFailed, which swap the loading, failure and result panels. Slot taps,
 * map taps and the junction explorer all go through selectRoute, which keeps selectedIndex, the
 * highlighted slot, the section list and the map framing in step. The canNavigate flag, false
 * while a calculation runs, gates leaving the page through back, onFinish and onCancel2. onStart
 * and onStop attach and detach popup and trip-plan hooks, and onDestroy removes the route
 * listeners registered on the first appear.
 */
package com.fenmerex.navi.viewer.aspect;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.map.ExploreMapPage;
import com.fenmerex.navi.page.map.GuideMapPage;
import com.fenmerex.navi.page.route.RouteBrowsePage;
import com.fenmerex.navi.page.route.RouteManagerPage;
import com.fenmerex.navi.page.route.RouteMethodPage;
import com.fenmerex.navi.page.schedule.TripPlanDetailsInfoPage;
import com.fenmerex.navi.util.MapPopupController;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.RoutePlanEditText;
import com.fenmerex.navi.util.customview.MyNoTouchRecyclerView;
import com.fenmerex.navi.util.customview.SafeRouteHelpView;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.popup.RefreshablePopup;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.util.routedetail.RouteDetailManager;
import com.fenmerex.navi.util.slidinguppanel.SlidingUpPanelLayout;
import com.fenmerex.navi.util.weather.RouteCityWeatherAdapter;
import com.fenmerex.navi.util.weather.WeatherManager2;
import com.fenmerex.navi.utils.BitmapUtils;
import com.fenmerex.navi.utils.LongValueHolder;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.TextLengthUtil;
import com.fenmerex.navi.utils.TimeFormatUtil2;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapCompassViewer;
import com.fenmerex.navi.viewer.map.MapExtendToolsViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.MapTools2Viewer;
import com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.fenmerex.navi.viewer.widget.dialog.SafeRouteNoResultDialog;
import com.fenmerex.navi.viewer.widget.routedetails.RouteDetailsAdapter;
import com.fenmerex.navi.viewer.widget.routeoptions.RoutePreferenceLayout;
import com.fenmerex.navi.viewer.widget.routeoptions.RoutePreferenceListener;
import com.fenmerex.navi.viewer.widget.routepanel.RouteFailLayout;
import com.fenmerex.navi.viewer.widget.routepanel.RouteLoadingLayout;
import com.fenmerex.navi.viewer.widget.routepanel.RoutePlanMethodWidget;
import com.fenmerex.navi.viewer.widget.routepanel.RouteStateListener;
import com.fenmerex.navi.viewer.widget.adapter.FootprintDeleter;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.MainActivity;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.OnIntValueListener;
import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.listener.MapAnimationEventType;
import com.ellaza.android.listener.MapListenerEvent;
import com.ellaza.android.listener.MarkEventType;
import com.ellaza.android.listener.RoutePlanListener;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.logic.SRestrictionInfo;
import com.ellaza.android.logic.typedef.TruckInstallationType;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.RouteHelper;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.manager.bean.RouteInfo.RouteSectionInfo;
import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.manager.overlay.MarkWrapper;
import com.ellaza.android.manager.overlay.RouteOverlayManager2;
import com.ellaza.android.manager.overlay.poi.ParkingOverlayManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.tripplan.TripPageInfo;
import com.ellaza.android.tripplan.TripPlanDelegateBackInfo;
import com.ellaza.android.tripplan.TripPlanInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.TripPlanPointInfo;
import com.ellaza.android.tripplan.enNetModule;
import com.ellaza.android.util.GeometryUtil;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.TimeUtils;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.ellaza.mapdal.PoiFavorite;
import com.ellaza.mapdal.WorldManager;
import com.ellaza.navi.NaviSession;
import com.ellaza.navi.RouteBase;
import com.ellaza.navi.RouteDetailBrowser;
import com.ellaza.navi.RouteDetailItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Besides View clicks, the overridden callbacks further down (onCancel3, onConfirm, onStart2,
 * onFinish, onCancel2, onMessage, injectView, injectViewToSubViewer) arrive through these
 * interfaces or the base viewer; the header widget and the preference panel are given this object
 * as their click listener, so their buttons land in those methods.
 */
public class RouteMethodProViewer extends MapBaseViewer implements
        View.OnClickListener,
		RoutePreferenceListener,
		RouteStateListener,
        InjectViewListener {
    /**
     * Built once in the static initializer so every constructor call can wrap itself in a
     * JoinPoint without rebuilding the signature.
     */
    private static JoinPoint.StaticPart initializationPart;

    static {
        initJoinPoints();
    }

    /**
     * Uses the AspectJ runtime Factory to describe the constructor as an initialization join
     * point; the strings and the trailing number are passed to makeSJP and makeConstructorSig as
     * they stand.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("RouteMethodProViewer.java", RouteMethodProViewer.class);
        initializationPart = factory.makeSJP("initialization",
                factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.route.RouteMethodProViewer", "", "", ""), 192);
    }

    /**
     * Created lazily by the aspect the first time either inject method runs, then shared by both,
     * so whichever of injectView or injectViewToSubViewer is called first sets it up.
     */
    private InjectViewListener injectListener ;

    /**
     * Delegates to the listener the aspect builds for this viewer, creating it on first use.
     */
    @Override
    public void injectView() {
        if (injectListener == null) {
            injectListener = RouteMethodProViewerAspect.aspectOf().asInjectViewListener(this);
        }
        injectListener.injectView();
    }

    /**
     * Same lazy set-up as injectView, then forwards the sub-viewer injection to the same listener.
     */
    @Override
    public void injectViewToSubViewer() {
        if (injectListener == null) {
            injectListener = RouteMethodProViewerAspect.aspectOf().asInjectViewListener(this);
        }
        injectListener.injectViewToSubViewer();
    }

    /**
     * The viewer itself is passed as both the this and the target object of the JoinPoint; field
     * initializers have already run when the aspect receives it, since Java runs them before the
     * constructor body.
     */
    public RouteMethodProViewer() {
        // Report the finished construction to the viewer aspect.
        JoinPoint point = Factory.makeJP(initializationPart, this, this);
        RouteMethodProViewerAspect.aspectOf().onRouteMethodViewerCreated(point);
    }

    private String viewerTag = "RouteMethodProViewer";

    private boolean isRouteLoading = false;
    /**
     * Shared singleton; appear installs a listener on it for taps on route marks and weather
     * marks.
     */
    private RouteOverlayManager2 routeOverlayManager = RouteOverlayManager2.getInstance();
    /**
     * Backing list of detailAdapter. refreshRouteSections clears and refills this same list
     * object, so the adapter never needs a new list reference.
     */
    private List<MultiItemEntity> detailItems = new ArrayList<>();
	/**
	 * These five lists hold the per-slot views in the same slot order, appended by bindViews;
	 * updateRouteInfo and selectRoute index them with the route index, so the route at index i
	 * drives the i-th entry of each list.
	 */
	private ArrayList<LinearLayout> methodLayouts = new ArrayList<LinearLayout>();
	private ArrayList<TextView> timeTexts = new ArrayList<TextView>();
	private ArrayList<TextView> distanceTexts = new ArrayList<TextView>();
	private ArrayList<ImageView> lightIcons = new ArrayList<ImageView>();
	private ArrayList<TextView> chargeTexts = new ArrayList<TextView>();
	private Context context;
	private LinearLayout leftButtonsLayout;
	private Button clearButton;
	private Button refreshButton;
	private RelativeLayout restrictionLayout;
	private TextView restrictionText;
	private LinearLayout restrictionCloseLayout;
	private Button restrictionMoreButton;
	private RelativeLayout mainRootLayout;
	private LinearLayout topLayout;
	private LinearLayout dragLayout;
	private LinearLayout loadingLayout;
	private RelativeLayout bottomLayout;
	private LinearLayout allMethodsLayout;
	private SlidingUpPanelLayout slidingPanel;
	private LinearLayout method1Layout;
	private LinearLayout method2Layout;
	private LinearLayout method3Layout;
	private TextView timeText1;
	private TextView timeText2;
	private TextView timeText3;
	private TextView distanceText1;
	private TextView distanceText2;
	private TextView distanceText3;
	private ImageView lightIcon1;
	private ImageView lightIcon2;
	private ImageView lightIcon3;
	private TextView chargeText1;
	private TextView chargeText2;
	private TextView chargeText3;
	private TextView lightText;
	private MyNoTouchRecyclerView detailRecycler;
    private RouteDetailsAdapter detailAdapter;
	private RelativeLayout preferenceButton;
	private RelativeLayout naviButton;
	private RelativeLayout journeyButton;
	private RelativeLayout exploreButton;
	private TextView planText;
	private RoutePlanMethodWidget routePlanHeader;
	/**
	 * Height in pixels given to the loading, failure and preference panels: the topSpaceDimen size
	 * plus the measured height of allMethodsLayout. Set in addRoutePlanHeader, recomputed in
	 * onDismiss only while it is still 0, and also used as the base bottom margin for the zoom,
	 * scale and button layouts.
	 */
	private int loadingHeight;
	private RouteLoadingLayout loadingView;
	private RouteFailLayout failView;
	private RoutePreferenceLayout preferenceView;
	/**
	 * UNSPECIFIED MeasureSpecs with size 0, built in measurePanel and reused wherever a view is
	 * measured before layout to read its natural size.
	 */
	int measureWidth;
    int measureHeight;
    /**
     * Dimension resource added above the method list when loadingHeight is computed.
     */
    static int topSpaceDimen = R.dimen.fdnavi_space_56;
    /**
     * Controller from the intermediate map package, used by updateScreenRect to animate and fit
     * the route; appear and the overlay listener use the imported MapController2 through its
     * InstanceHolder instead.
     */
    private final com.ellaza.android.intermediate.map.MapController2 mapController =
            com.ellaza.android.intermediate.map.MapController2.getInstance();
    /**
     * Last state reported by the slide listener, COLLAPSED before any report; the preference
     * button collapses the panel first when this is EXPANDED or ANCHORED.
     */
    SlidingUpPanelLayout.PanelState panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
    /**
     * Page type read from the page data on each view change; isExpMode tests it against 3, and
     * onDismiss animates the header only when it is 1.
     */
    private int routeMode;
    private Poi endPoi;
	private ArrayList<Poi> viaPois;
	private ArrayList<RoutePlanEditText> viaPoiEdits;
	private TextView preferenceText;
	/**
	 * Labels indexed like the seven-slot preference array in updatePreferenceText; the count and
	 * order must match that array.
	 */
	static String[] preferenceNames = {
            "\u7ecf\u9a8c\u884c\u7a0b\u4f18\u5148",
            "\u5c11\u6536\u8d39",
            "\u5c11\u8d70\u9ad8\u901f",
            "\u907f\u8ba9\u8f6e\u6e21",
            "\u907f\u8ba9\u62e5\u5835",
            "\u8ddd\u79bb\u4f18\u5148",
            "\u9ad8\u901f\u4f18\u5148"};
	/**
	 * Trial id from the page data, passed to drawExpOverlay.
	 */
	private int journeyType;
	private ViewGroup safeButtonLayout;
	private TextView safeText;
	private Button debugButton;
	/**
	 * One tag button per route slot, bound in bindViews; setTagVisibility shows the button of a
	 * slot only when that route's custom flag equals 2.
	 */
	private Button[] tagButtons = new Button[3];
	/**
	 * Timer for the restriction banner: showRestrictionPanel removes any pending
	 * hideRestrictionTask before posting a new one, so at most one hide is queued and each new
	 * summary gets a full 30 seconds.
	 */
	private Handler restrictionHandler = new Handler();
	private Runnable hideRestrictionTask = new Runnable() {
		@Override
		public void run() {
			hideRestrictionPanel();
		}
	};
    /**
     * Gate for onStart2, onFinish and onCancel2. It is cleared while a calculation is in progress
     * (addRoutePlanHeader, onDismiss) and set again on success, failure, the error listener and a
     * rejected end point, so those actions do nothing mid-calculation.
     */
    private	boolean canNavigate = true;
	RouteCityWeatherAdapter weatherAdapter;
	private SafeRouteHelpView customView;
	/**
	 * Registered with NaviManager on the first appear and cleared in onDestroy; each info string
	 * reveals the debug button, which bindViews hides, and becomes its text. The null check covers
	 * layouts without that button.
	 */
	private NaviManager.RouteInfoCallback routeCallback = new NaviManager.RouteInfoCallback() {
		@Override
		public void onRouteInfo(String s) {
			if (debugButton != null) {
				debugButton.setVisibility(View.VISIBLE);
				debugButton.setText(s);
			}
		}
	};
	/**
	 * Registered as the junction explorer listener in appear when going or backing and removed in
	 * onStop. The reported index goes straight to selectRoute, which ignores indices outside the
	 * route array; nothing happens while isNeedUse is true.
	 */
	private OnIntValueListener mapListener = new OnIntValueListener() {

		@Override
		public void onIntValue(int index) {
			if (isNeedUse()) {
				return;
			}
			selectRoute(index);
		}
	};
	/**
	 * Listens to the numbered parking overlay, added in onStart. On a click it hands the mark's
	 * Poi to the annotation panel and keeps at most one mark highlighted: selectedMark remembers
	 * the last clicked mark so it can be reset when another is clicked.
	 */
	private Listener.GenericListener<MapListenerEvent> overlayListener = new Listener.GenericListener() {
		// The highlighted mark and the z level it is reset to; both live only inside this
		// listener.
		private MarkWrapper selectedMark = null;
		private int zLevel = 0;

		@Override
		public void onEvent(BaseEventInfo eventInfo) {
			onMarkEvent((MapListenerEvent) eventInfo);
		}

		public void onMarkEvent(MapListenerEvent event) {
			if (overlayListener == null) {
				return;
			}
			if (isNeedUse()) {
				return;
			}
			MarkWrapper toggledMark = event.getMark();
			if (event.getEvent() == MarkEventType.CLICK) {
				// The mark's target is cast to Poi, so every mark from this overlay must carry a
				// Poi.
				Poi poi = (Poi) toggledMark.getTarget();
				AnnotationPanelController.InstanceHolder.instance.setPoiObject(poi);

				// Clicking the already highlighted mark again changes no icons; only the
				// annotation panel is updated.
				if (selectedMark != toggledMark) {
					// 点击另一个图标，则把上一个Mark恢复
					if (selectedMark != null) {
						// The previous mark gets the plain icon id back for both normal and
						// selected state, and the stored zLevel, before the clicked mark is
						// raised.
						selectedMark.setIcon(2003, MarkWrapper.BOTTOM_CENTER);
						selectedMark.setSelectedIcon(2003, MarkWrapper.BOTTOM_CENTER);
						selectedMark.setZLevel(zLevel);
					}
					toggledMark.setIcon(2004, MarkWrapper.BOTTOM_CENTER);
					toggledMark.setSelectedIcon(2004, MarkWrapper.BOTTOM_CENTER);
					toggledMark.setZLevel(28000);
					selectedMark = toggledMark;
				}
			}
		}
	};
	/**
	 * Sub-viewers filled by injection; each is created with useByCreate only on the first appear
	 * (isInitViewer), and its content view is then reattached into this layout on each view
	 * change.
	 */
	@ViewerInject
	ZoomViewer zoomViewer;

	@ViewerInject
	MapScaleViewer scaleViewer;

	@ViewerInject
	MapCompassViewer compassViewer;

	@ViewerInject
	LocationButtonViewer locationViewer;

	@ViewerInject
	MapExtendToolsViewer mapSwitchViewer;

	@ViewerInject
	MapTruckLimitDetailViewer restrictionViewer;

	@ViewerInject
	MapTools2Viewer expViewer;

    /**
     * With route highlighting on, two layouts are declared, the second for landscape; otherwise
     * only the portrait layout is used.
     */
    @Override
    protected void setMyViewerParam() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdroute_method_pro;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdroute_method_land;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdroute_method_pro;
            myViewerParam.layoutCount = 1;
        }
    }

	/**
	 * Runs on every show. First-time work (sub-viewers, listener registration) is guarded by
	 * isInitViewer, view rebinding by isViewChange, and route work by isGoing or isBacking. The
	 * order bindViews, bindListeners, measurePanel, addRoutePlanHeader matters: listeners need
	 * bound views, and the header measure uses the specs measurePanel creates.
	 */
	@Override
    public void appear() {
		if (isInitViewer()) {
			finderViewer(compassViewer, R.id.map_compass_layout);
			finderViewer(locationViewer, R.id.btn_map_location);
		}

        if (isInitViewer()) {
			// Registered once here and removed in onDestroy, so the same listeners survive page
			// pushes and returns.
			RouteHelper.getInstance().addListener(routeListener);
			RouteUtils.getInstance().setErrorListener(routeStatusListener);
			NaviManager.getInstance().setRouteInfoCallback(routeCallback);
		}

        // On forward entry the night-mode flag, which isSafeRouteEnabled reads, is recomputed from
        // follow mode, the common-navi preference and a vehicle type of 2. Java gives & higher
        // precedence than &&, so this reads as (follow mode & !common-navi) && vehicle type 2.
        if (isGoing()) {
			NaviStateManager.getInstance().setNightMode(NaviStateManager.getInstance().isFollowMode()
					& !NaviPrefs.commonNavi.get()
					&& NaviStateManager.getInstance().getVehicleType() == 2);
        }

        // A new content view makes every stored view reference stale, so the whole view set is
        // rebound and laid out again.
        if (isViewChange()) {
            UDSEventManager.getInstance().addPage("P3002");

			// Route mode and trial id come from the page data each time the view changes.
			routeMode = ((RouteMethodPage) getPage()).getPageData()
					.getPageType();
			journeyType = ((RouteMethodPage) getPage()).getPageData().getTrialId();
			context = getContext();
			if (isInitViewer()) {
				// Zoom and scale viewers are created only once; layoutZoomAndScale later moves
				// their views into this layout.
				zoomViewer.useByCreate(this, null);
				scaleViewer.useByCreate(this, null);
			}
			bindViews();
			bindListeners();
			measurePanel();
			initRestrictionView();
			initMapSwitchViewer();
			addRoutePlanHeader();

            // Taps on route marks and weather marks reach this listener; it ignores them unless
            // the current back-stack entry is exactly a RouteMethodPage.
            routeOverlayManager.setListener(new Listener.GenericListener() {
                @Override
                public void onEvent(BaseEventInfo eventInfo) {
                    onOverlayEvent(((MapListenerEvent) eventInfo));
                }

                public void onOverlayEvent(MapListenerEvent paramMapListenerEvent) {
                    if (BackStackManager.getInstance().getCurrent().getClass() != RouteMethodPage.class)
                        return;
                    if ((paramMapListenerEvent.getMark() instanceof RouteOverlayManager2.RouteItem)) {
                        // applyIcon returns the route index of the tapped line, and selectRoute
                        // runs only if that differs from the current selection, so a repeat tap
                        // causes no second refit or detail reload.
                        int i = ((RouteOverlayManager2.RouteItem) paramMapListenerEvent.getMark()).applyIcon();
						if (selectedIndex != i){
							selectRoute(i);
						}
                    } else if ((paramMapListenerEvent.getMark() instanceof RouteOverlayManager2.WeatherItem)) {
                        // A weather tap centres the map on that city, opens its popup and hides
                        // the mark itself.
                        RouteOverlayManager2.WeatherItem weatherItem = (RouteOverlayManager2.WeatherItem) paramMapListenerEvent.getMark();
                        MapController2.InstanceHolder.INSTANCE.setMapCenter(weatherItem.getTarget().point);
                        MapPopupController.getInstance().showOverlay(weatherItem);
                        RouteOverlayManager2.getInstance().hideWeatherItem(weatherItem);
                    }
                }
            });
            // One-shot layout callback: it unregisters itself on the first pass, when the header
            // has a real height. The header height then sets the top margins, and loadingHeight
            // the bottom margins.
            routePlanHeader.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            routePlanHeader.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            if (isNeedUse()) {
								return;
							}
                            layoutCompassAndTools(routePlanHeader.getHeight());
                            layoutZoomAndScale(loadingHeight);
                            layoutJourneyButtons(loadingHeight);
							layoutLocationAndTools();
                        }
                    });
        }

        // The header is filled before confirmRouteChange, because applyRouteSelection clears the
        // end POI and POI list from the page data after starting the calculation.
        if (isGoing() || isBacking()) {
			fillRoutePoisFromPage();
		}
		// Starts the calculation; a going entry with safe route on asks in a dialog first.
		confirmRouteChange();

        if (isGoing()) {
            // Forward entry unlocks the map into 2D mode.
            MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(
                    LockMapMode.UNLOCK_2D, false);
        }

        if (isGoing() || isBacking()) {
			// Added for going and backing entries; onStop removes it on every stop.
			MapManager.getInstance().addJunctionExplorerListener(mapListener);
		}
		// Turned off again in onStop.
		MapManager.getInstance().setRouteBrowserStyle(true);

        // Read on every appear; tripId picks update versus create in createJourneyPlan and the
        // button label in setJourneyVisible, and isJourneySave decides whether a saved
        // modification leaves the page.
        tripId = ((RouteMethodPage) getPage()).getPageData().getPlanId();
        isJourneySave = ((RouteMethodPage) getPage()).getPageData().isModifyPlan();

        // Returning to this page redraws the slots from the stored routes and reselects the route
        // manager's index, which refits the map and reloads the sections.
        if (isBacking()) {
			updateRouteInfo();
			selectedIndex = RouteManager.getInstance().getSelectedIndex();
			selectRoute(selectedIndex);
		}
		updateSafeButton();
		updateSafeText();

        // After a rotation, or a return with the panel collapsed, the map lock and route fit are
        // redone after a 500 ms delay; the isNeedUse check drops the task if the viewer is no
        // longer in use by then.
        if (isOrientationChange() || ((isBacking()) && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)) {
			GlobalUtil.getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (isNeedUse()) {
						return;
					}
					restoreMapLock();
					updateScreenRect();
				}
			}, 500L);

		}
		// Event receivers are registered once by RouteMethodProViewerAspect at construction.
	}

	/**
	 * Creates the stop-list header and puts the panel in its pre-result state: method list and
	 * bottom bar invisible, loading area gone, dragging off, navigation blocked. It also derives
	 * loadingHeight; for example, if topSpaceDimen resolves to 150 px and allMethodsLayout
	 * measures 240 px, loadingHeight is 390 px.
	 */
	private void addRoutePlanHeader() {
		routePlanHeader = new RoutePlanMethodWidget(getContext());
		routePlanHeader.setRoutePlanMethodOnClickListener(this);
		topLayout.addView(routePlanHeader);
		routePlanHeader.measure(measureWidth, measureHeight);
		canNavigate = false;
		int headerHeight = routePlanHeader.getMeasuredHeight();
		// The header's measured height becomes the panel's parallax offset.
		slidingPanel.setParallaxOffset(headerHeight);
		// INVISIBLE rather than GONE keeps their space in the layout while no results exist.
		allMethodsLayout.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.GONE);
        slidingPanel.setTouchEnabled(false);
		bottomLayout.measure(measureWidth, measureHeight);
		int space = LayoutUtils.getPxByDimens(topSpaceDimen);
		allMethodsLayout.measure(measureWidth, measureHeight);
		int allMethodsHeight = allMethodsLayout.getMeasuredHeight();
		loadingHeight = space + allMethodsHeight;
	}

	/**
	 * Shows one of two fixed strings depending on the night-mode flag read through
	 * isSafeRouteEnabled.
	 */
	private void updateSafeText() {
		if (isSafeRouteEnabled()) {
			safeText.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_common_navi));
		} else {
			safeText.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_safe_navi));
		}
	}

	/**
	 * Only going and backing entries start a calculation. A going entry with safe route on waits
	 * for the dialog, and its second listener also switches night mode off before applying; every
	 * other case applies at once.
	 */
	private void confirmRouteChange() {
		if (isGoing()) {
			if (isSafeRouteEnabled()) {
				showSafeConfirmDialog(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						safeDialog.dismiss();
						applyRouteSelection();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						safeDialog.dismiss();
						NaviStateManager.getInstance().setNightMode(false);
						applyRouteSelection();
					}
				});
			} else {
				applyRouteSelection();
			}
		}
		if (isBacking()) {
			applyRouteSelection();
		}
	}

	/**
	 * The safe-route choice is stored in NaviStateManager's night-mode flag, so this is a plain
	 * read of that flag.
	 */
	private boolean isSafeRouteEnabled() {
		return NaviStateManager.getInstance().isNightMode();
	}

	/**
	 * An end POI on the page wins over a POI list. The end point is rejected when
	 * getCompleteRegionName returns an empty or null name for it: the failure panel is shown and
	 * navigation re-enabled. After a calculation starts, the page field is set to null so a later
	 * appear does not calculate again. With neither an end POI nor a list, nothing is started.
	 */
	private void applyRouteSelection() {
		endPoi = ((RouteMethodPage) getPage()).getPageData().getEndPoi();
		if (endPoi != null && endPoi.getPoint() != null) {
			if (TextUtils.isEmpty(WorldManager.getInstance().getCompleteRegionName(endPoi.getPoint(), 3)) ){
				showRouteError(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_method_fail_pt_notvalid));
				canNavigate = true;
				return ;
			}
			RouteUtils.getInstance().calculateRoute(endPoi, 1);
			AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
			((RouteMethodPage) getPage()).getPageData().setEndPoi((Poi) null);
		} else {
			viaPois = ((RouteMethodPage) getPage()).getPageData().getPoiList();
			if (viaPois != null) {
				RouteUtils.getInstance().planRouteByPois(viaPois, 1);
				((RouteMethodPage) getPage()).getPageData().setPoiList((ArrayList) null);
			}
		}
	}
	
	/**
	 * Replaces whatever is in loadingLayout with a failure view sized to loadingHeight and blocks
	 * panel dragging; callers decide whether to re-enable navigation.
	 */
	private void showRouteError(String msg){
		loadingLayout.setVisibility(View.VISIBLE);
		slidingPanel.setTouchEnabled(false);
		failView = new RouteFailLayout(context);
		failView.setHeight(loadingHeight);
		failView.setTextFail(msg);
		loadingLayout.removeAllViews();
		loadingLayout.addView(failView);
	}

	/**
	 * With an end POI the header gets the full start, via and end array; otherwise a page POI list
	 * goes to the header unchanged, and with neither the header is left as it is.
	 */
	private void fillRoutePoisFromPage() {

			endPoi = ((RouteMethodPage) getPage()).getPageData().getEndPoi();
			if (endPoi != null) {
				fillPoiList(true);
			} else {
				viaPois = ((RouteMethodPage) getPage()).getPageData().getPoiList();
				if (viaPois != null) {
					routePlanHeader.setDestArr(viaPois);
				}
			}
	}

	/**
	 * Builds the header array as start, vias, null padding up to three via slots, then end. The
	 * start falls back to the current location. Example: one via gives [start, via, null, null,
	 * end]; three or more vias get no padding. usePageEndPoi picks the endPoi field over the route
	 * manager's end POI.
	 */
	private void fillPoiList(boolean usePageEndPoi) {
		ArrayList<Poi> poiArr = new ArrayList<Poi>();
		RoutePoisInfo poisInfo = RouteManager.getInstance().getRoutePoisInfo();
		Poi startPoi = poisInfo.getStartPoi();
		if (startPoi == null) {
			startPoi = LocationController.getInstance()
					.getCurrentPoi();
		}
		poiArr.add(startPoi);
		ArrayList<Poi> tempPoiArr = poisInfo.getViaPois();
		if (tempPoiArr.size() > 0) {
			poiArr.addAll(tempPoiArr);
		}
		if (tempPoiArr.size() < 3) {
			for (int i = 0; i < 3 - tempPoiArr.size(); ++i) {
				poiArr.add(null);
			}
		}
		if (usePageEndPoi) {
			poiArr.add(endPoi);
		} else {
			poiArr.add(poisInfo.getEndPoi());
		}
		routePlanHeader.setDestArr(poiArr);
	}

	/**
	 * In experience mode, shows the experience control and, when its preference is on, copies
	 * every route-plan destination into parallel x and y arrays for drawExpOverlay; with the
	 * preference off the overlay is hidden. Outside experience mode the control is gone. The tools
	 * viewer is notified in every case.
	 */
	private void updateExpOverlay() {
		if (isExpMode()) {
			expViewer.setExperienceVisibility(View.VISIBLE);
			if (NaviPrefs.expVisible.get()) {
				RoutePoisInfo poisInfo = RouteManager.getInstance().getRoutePoisInfo();
				int num = poisInfo.getRoutePlan().getDestinationNum();
				int[] x = new int[num];
				int[] y = new int[num];
				for (int i = 0; i < num; i++) {
					PoiFavorite p = poisInfo.getRoutePlan().getDestination(i);
					x[i] = p.pos.x;
					y[i] = p.pos.y;
				}
				FDLogic.getInstance().drawExpOverlay(journeyType, x, y);
				FDLogic.getInstance().hideExpOverlay(false);
			} else {
				FDLogic.getInstance().hideExpOverlay(true);
			}
		} else {
			expViewer.setExperienceVisibility(View.GONE);
		}
		expViewer.onRegulationChanged();
	}

	@Override
    public void onResume() {
		super.onResume();
	}

	/**
	 * Looks up every view from the current content view, so it must run after a view change and
	 * before any method that touches these fields. The tools viewer is created and given its click
	 * handler only on the first init.
	 */
	private void bindViews() {
		final View root = getContentView();
		if (isInitViewer()) {
			expViewer.useByCreate(this, null);
			expViewer.onRegulationChanged();
			expViewer.setClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hide is passed the inverse of the visible preference, so the overlay shows
					// exactly when the preference is true.
					FDLogic.getInstance().hideExpOverlay(!NaviPrefs.expVisible.get());
				}
			});
		}
		clearButton = (Button) root.findViewById(R.id.btn_map_clear);
		clearButton.setOnClickListener(this);
		leftButtonsLayout = (LinearLayout) root.findViewById(R.id.ll_left_btns);
		refreshButton = (Button) root.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		restrictionLayout = (RelativeLayout) root.findViewById(R.id.rl_restriction);
		restrictionText = (TextView) root.findViewById(R.id.tv_restriction);
		restrictionCloseLayout = (LinearLayout) root.findViewById(R.id.btn_restriction_close);
		restrictionMoreButton = (Button) root.findViewById(R.id.btn_restriction_more);
		restrictionCloseLayout.setOnClickListener(this);
		restrictionMoreButton.setOnClickListener(this);
		mainRootLayout = (RelativeLayout) root.findViewById(R.id.rl_main_view);
		topLayout = (LinearLayout) root.findViewById(R.id.ll_route_method_top);
		loadingLayout = (LinearLayout) root.findViewById(R.id.ll_route_loading);
		allMethodsLayout = (LinearLayout) root.findViewById(R.id.ll_route_method_all);
		bottomLayout = (RelativeLayout) root.findViewById(R.id.ll_route_method_bottom);
		method1Layout = (LinearLayout) root.findViewById(R.id.ll_route_method_1);
		method2Layout = (LinearLayout) root.findViewById(R.id.ll_route_method_2);
		method3Layout = (LinearLayout) root.findViewById(R.id.ll_route_method_3);
		method1Layout.setOnClickListener(this);
		method2Layout.setOnClickListener(this);
		method3Layout.setOnClickListener(this);
		// Slots are appended in the order 1, 2, 3, matching route indices 0, 1, 2.
		methodLayouts.add(method1Layout);
		methodLayouts.add(method2Layout);
		methodLayouts.add(method3Layout);
		timeText1 = (TextView) root.findViewById(R.id.tv_route_method_time1);
		timeText2 = (TextView) root.findViewById(R.id.tv_route_method_time2);
		timeText3 = (TextView) root.findViewById(R.id.tv_route_method_time3);
		timeTexts.add(timeText1);
		timeTexts.add(timeText2);
		timeTexts.add(timeText3);
		distanceText1 = (TextView) root.findViewById(R.id.tv_route_method_distance1);
		distanceText2 = (TextView) root.findViewById(R.id.tv_route_method_distance2);
		distanceText3 = (TextView) root.findViewById(R.id.tv_route_method_distance3);
		distanceTexts.add(distanceText1);
		distanceTexts.add(distanceText2);
		distanceTexts.add(distanceText3);
		lightIcon1 = (ImageView) root.findViewById(R.id.iv_route_method_light1);
		lightIcon2 = (ImageView) root.findViewById(R.id.iv_route_method_light2);
		lightIcon3 = (ImageView) root.findViewById(R.id.iv_route_method_light3);
		lightIcons.add(lightIcon1);
		lightIcons.add(lightIcon2);
		lightIcons.add(lightIcon3);
		chargeText1 = (TextView) root.findViewById(R.id.tv_route_method_charge1);
		chargeText2 = (TextView) root.findViewById(R.id.tv_route_method_charge2);
		chargeText3 = (TextView) root.findViewById(R.id.tv_route_method_charge3);
		chargeTexts.add(chargeText1);
		chargeTexts.add(chargeText2);
		chargeTexts.add(chargeText3);
		planText = (TextView) root.findViewById(R.id.txt_plan);
		debugButton = (Button) root.findViewById(R.id.btn_route_debug_info);
		if (debugButton != null) {
			debugButton.setVisibility(View.GONE);
		}
		lightText = (TextView) root.findViewById(R.id.tv_route_method_light);
		detailRecycler = (MyNoTouchRecyclerView) root.findViewById(R.id.rv_route_details);
		// The adapter is built on detailItems, the list refreshRouteSections refills.
		detailAdapter = new RouteDetailsAdapter(detailItems);
		detailRecycler.setAdapter(detailAdapter);
		MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
		detailRecycler.setLayoutManager(layoutManager);
		// Weather views are bound here; weatherCallback and hideAllOverlays use them.
		weatherLayout = (LinearLayout) root.findViewById(R.id.ll_route_weather);
		weatherList = (RecyclerView) root.findViewById(R.id.rv_city_weather);
		closeButton = (ImageButton) root.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		preferenceButton = (RelativeLayout) root.findViewById(R.id.btn_route_preference);
		naviButton = (RelativeLayout) root.findViewById(R.id.btn_route_method_navi);
		exploreButton = (RelativeLayout) root.findViewById(R.id.btn_route_method_explore);
		journeyButton = (RelativeLayout) root.findViewById(R.id.btn_route_method_journey);
		preferenceText = (TextView) root.findViewById(R.id.txt_preference);
		// The preference label is refreshed as soon as its view exists.
		updatePreferenceText();
		preferenceButton.setOnClickListener(this);
		exploreButton.setOnClickListener(this);
		journeyButton.setOnClickListener(this);
		naviButton.setOnClickListener(this);
		dragLayout = (LinearLayout) root.findViewById(R.id.dragView);
		// The panel starts with no shadow and a transparent drag strip; onRouteReady adds both
		// once routes exist.
		slidingPanel = (SlidingUpPanelLayout) root.findViewById(R.id.sliding_layout);
		// 设置阴影
		slidingPanel.setShadowHeight(0);
		dragLayout.setBackgroundColor(GlobalUtil.getResources().getColor(R.color.fdnavi_transparent));
		// The refresh button is hidden in landscape and shown otherwise.
		if (isLandscape()) {
			refreshButton.setVisibility(View.GONE);
		} else {
			refreshButton.setVisibility(View.VISIBLE);
		}
		// 安全导航按钮
		safeButtonLayout = (ViewGroup) root.findViewById(R.id.btn_route_method_safe);
		safeText = (TextView) root.findViewById(R.id.txt_safe);
		tagButtons[0] = (Button)root.findViewById(R.id.btn_route_result_tag1);
		tagButtons[1] = (Button)root.findViewById(R.id.btn_route_result_tag2);
		tagButtons[2] = (Button)root.findViewById(R.id.btn_route_result_tag3);
		// Setting a click listener makes the bottom bar clickable, so taps on it are consumed
		// there; onClick has no branch for its id.
		bottomLayout.setOnClickListener(this);
	}

	/**
	 * Shown only in follow mode with vehicle type 2; updateSafeText sets its label separately.
	 */
	private void updateSafeButton() {
		if (NaviStateManager.getInstance().isFollowMode() && NaviStateManager.getInstance().getVehicleType() == 2) {
			safeButtonLayout.setVisibility(View.VISIBLE);
		} else {
			safeButtonLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a short summary: the first enabled name, plus "..." if a second is enabled, then
	 * stops. Slot 0 is set only when sound, experience mode and traffic are all on; the single &
	 * evaluates all three. Sizes: none gives 12 and the default string; a single name of up to 4
	 * characters gives 12, longer 9; with "..." its 3 characters are not counted and up to 4 gives
	 * 10, longer 8. Example: a 3-character name plus "..." has length 6, counts as 3, size 10.
	 */
	private void updatePreferenceText() {
		boolean[] preference = new boolean[7];
		preference[0] = (NaviStateManager.getInstance().isSoundEnabled()
				& isExpMode() & NaviStateManager.getInstance().isTrafficEnabled())
		;
		preference[1] = NaviPrefs.avoidToll.get();
		preference[2] = NaviPrefs.avoidHighway.get();
		preference[3] = NaviPrefs.avoidSail.get();
		preference[4] = NaviPrefs.avoidTmc.get();
		preference[5] = NaviPrefs.shortwayState.get();
		preference[6] = NaviPrefs.highwayState.get();
		String s = "";
		for (int i = 0; i < preference.length; ++i) {
			if (preference[i]) {
					if (!s.equals("")) {
						s += "...";
						break;
					} else {
						s += preferenceNames[i];
					}
				}
			}
		if (s.equals("")) {
			preferenceText.setTextSize(12);
			preferenceText.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_route_preference_default));
		} else {
			int length = s.length();
			if (s.contains("...")) {
				length = length - 3;
				if (length <= 4) {
					preferenceText.setTextSize(10);
				} else {
					preferenceText.setTextSize(8);
				}
			} else {
				if (length <= 4) {
					preferenceText.setTextSize(12);
				} else {
					preferenceText.setTextSize(9);
				}
			}

			preferenceText.setText(s);
		}
	}

	/**
	 * Experience mode is page type 3.
	 */
	private boolean isExpMode() {
		return routeMode == 3;
	}

	/**
	 * A section tap opens the browse page at that section's index, only while a current route
	 * exists; every adapter item is treated as a RouteSectionInfo.
	 */
	private void bindListeners() {
		detailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (RouteManager.getInstance().getCurrentRoute() != null) {
					RouteSectionInfo sectionInfo = (RouteSectionInfo) adapter.getItem(position);
					RouteBrowsePage page = new RouteBrowsePage();
					page.getPageData().setIndex(sectionInfo.getIndex());
					PageManager.go(page);
				}
			}
		});

		// The panel and the list cooperate: after the list reaches its top, a panel slide within
		// the next 500 ms sets scrollFlag, which keeps list touch off so the drag stays with the
		// panel.
		slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				if (scrollAtTopPending) {
					scrollFlag = true;
				}
			}

			@Override
			public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
				// The state is recorded for the preference button; a collapse refits the route to
				// the visible map area, and an expand hands touch back to the list.
				panelState = newState;
				if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
					updateScreenRect();
				} else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
					setDetailTouchEnabled(true);
				}

			}
		});
		// Tapping the faded area collapses the panel.
		slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			}
		});
		// Detects an upward scroll that ends at the top of the list. List touch is then switched
		// off and, 500 ms later, back on unless the panel slid in between; in that case it stays
		// off until the panel reports EXPANDED.
		detailRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Reflects only the last onScrolled call: true when its dy was negative.
			private boolean scrolledUp = false;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolledUp) {
					if (!recyclerView.canScrollVertically(-1)) {
						//到达顶部
						setDetailTouchEnabled(false);
						scrollAtTopPending = true;
						scrollFlag = false;
						GlobalUtil.getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!scrollFlag) {
									setDetailTouchEnabled(true);
								}
								scrollAtTopPending = false;
								scrollFlag = false;
							}
						}, 500L);

					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				scrolledUp = false;
				if (dy < 0) {
					scrolledUp = true;
				}
			}
		});
		safeButtonLayout.setOnClickListener(this);
	}

	/**
	 * UNSPECIFIED specs let the drag view report its natural height, which becomes the collapsed
	 * panel height.
	 */
	private void measurePanel() {
		measureWidth = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		measureHeight = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		dragLayout.measure(measureWidth,
				measureHeight);
		int dragHeight = dragLayout.getMeasuredHeight();
		slidingPanel.setPanelHeight(dragHeight);
	}

	/**
	 * Wraps the custom list's touch switch used by the scroll and panel listeners.
	 */
	private void setDetailTouchEnabled(boolean enable) {
		detailRecycler.setIsenableTouch(enable);
	}

	/**
	 * Moves the tools view into the main layout's top-right corner below the header and sets the
	 * left buttons' top margin to the same header height. The view is detached from any old parent
	 * first, because an Android view can have only one parent. Inserting at index 0 puts it first
	 * in drawing order, under later children.
	 */
	private void layoutCompassAndTools(int topMargin) {
		final RelativeLayout root = (RelativeLayout) getContentView().findViewById(
				R.id.rl_main_view);
		View expView = expViewer.getContentView();
		if (expView.getParent() != null) {
			((ViewGroup) expView.getParent()).removeView(expView);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Top margin is a fixed dimension plus topMargin, which the layout callback passes as the
		// header height.
		layoutParams.setMargins(0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p) + topMargin,
				LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_tools_view_to_right_p), 0);
		root.addView(expView, 0, layoutParams);
		// The tools button tells the map switch viewer to refresh; the weather button goes to
		// onMapToolClick.
		expViewer.setToolsListener(new MapTools2Viewer.ToolsListener() {
			
			@Override
			public void onToolsClick() {
				mapSwitchViewer.onRegulationChanged();
			}
		});
		expViewer.setWeatherListener(new MapTools2Viewer.WeatherListener() {
			@Override
			public void onWeatherClick(View view) {
				onMapToolClick(view);
			}
		});
		RelativeLayout.LayoutParams leftButtonsParams = (RelativeLayout.LayoutParams) leftButtonsLayout
				.getLayoutParams();
		leftButtonsParams.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_4),
				topMargin, 0, 0);
		leftButtonsLayout.setLayoutParams(leftButtonsParams);
	}

	/**
	 * Re-applies the tools and restriction-banner margins from the header's current height; called
	 * from layout callbacks after the header changes. It returns without moving anything when the
	 * tools view has no layout params.
	 */
	private void layoutLocationAndTools() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) expViewer.getContentView().getLayoutParams();
		if (layoutParams == null) {
			return;
		}
		layoutParams.setMargins(0,
				routePlanHeader.getHeight() + LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
				LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p), 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		expViewer.getContentView().setLayoutParams(layoutParams);
		RelativeLayout.LayoutParams restrictionParams = (RelativeLayout.LayoutParams) restrictionLayout.getLayoutParams();
		restrictionParams.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_5),
				routePlanHeader.getHeight() + LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_5),
				LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_5), 0);
		restrictionLayout.setLayoutParams(restrictionParams);
	}



	/**
	 * Registers the trip-plan listener and turns on popup visibility and container, which onStop
	 * undoes, then sets the popup route listener. Both popup callbacks rebuild the header from the
	 * route manager's stops and, after the header's next layout, reposition the tools. The parking
	 * listener is added and the header reset on every start.
	 */
	@Override
    public void onStart() {
		super.onStart();
		TripPlanManage.addOnTripPlanListener(tripPlanListener);
		MapPopupController.getInstance().setPoiVisible(true);
		MapPopupController.getInstance().setMapPointVisible(true);
		MapPopupController.getInstance().setRestrictionVisible(true);
		MapPopupController.getInstance().setOverlayVisible(true);
		MapPopupController.getInstance().attachContainer(mainRootLayout);
		MapPopupController.getInstance().setRouteListener(new RefreshablePopup() {

			@Override
			public void refresh() {
				routePlanHeader.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								routePlanHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								if (isNeedUse()) {
									return;
								}
								layoutLocationAndTools();
							}
						});
				fillPoiList(false);
			}

			@Override
			public void clear() {
				routePlanHeader.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								routePlanHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								if (isNeedUse()) {
									return;
								}
								layoutLocationAndTools();
							}
						});
				fillPoiList(false);
			}
		});
		ParkingOverlayManager.getNumbered().addListener(overlayListener);
		routePlanHeader.reset();
	}

	@Override
    public void onPause() {
		super.onPause();
	}

	/**
	 * On going or backing stops, the truck panel is hidden when the restriction panel shows while
	 * rotation is on, rotation is forced on, and route overlays, weather and restriction icons are
	 * cleared. Every stop turns off the route browser style, removes the junction listener and
	 * releases the header.
	 */
	@Override
    public void onStop() {
		super.onStop();
        if (isGoing() || isBacking()) {
            if (AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible() && NaviStateManager.getInstance().isRotateMap()) {
                AnnotationPanelController.InstanceHolder.instance.hideTruckAnnotationPanel();
            }
            NaviStateManager.getInstance().setRotateMap(true);
        }
		TripPlanManage.removeTripPlanListener(tripPlanListener);
		MapPopupController.getInstance().attachContainer((ViewGroup) null);
		MapPopupController.getInstance().setPoiVisible(false);
		MapPopupController.getInstance().setMapPointVisible(false);
		MapPopupController.getInstance().setRestrictionVisible(false);
		MapPopupController.getInstance().setOverlayVisible(false);
		if (isBacking() || isGoing()) {
			// The overlay keeps its listeners weakly; nothing to remove here.

			clearRouteOverlay();
			RouteOverlayManager2.getInstance().clearWeather();
			// Resetting highlightedIndex forces a fresh weather load next time.
			highlightedIndex = -1;
			expViewer.setWeatherSelected(false);
			FDLogic.getInstance().RemoveRouteRestrictionIcon();
			WeatherManager2.getInstance().setCallback((WeatherManager2.Callback2) null);
			weatherLayout.setVisibility(View.GONE);
		}

		MapManager.getInstance().setRouteBrowserStyle(false);
		MapManager.getInstance().removeJunctionExplorerListener(mapListener);
		routePlanHeader.release();
	}

	/**
	 * The restriction viewer is created once; its view gets a white background and is moved into
	 * ll_route_restriction after leaving any old parent.
	 */
	private void initRestrictionView(){
		if (isInitViewer()) {
			restrictionViewer.useByCreate(this, null);
		}
		LinearLayout restricitonLayout = (LinearLayout) getContentView().findViewById(
				R.id.ll_route_restriction);
		View restrictionContentView = restrictionViewer.getContentView();
		restrictionContentView.setBackgroundColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_white));
		if (restrictionContentView.getParent() != null) {
			((ViewGroup) restrictionContentView.getParent()).removeView(restrictionContentView);
		}
		restricitonLayout.addView(restrictionContentView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Every click passes BitmapUtils.isFastClick first; rapid repeats are dropped there before any
	 * branch runs.
	 */
	@Override
    public void onClick(View v) {
		if (BitmapUtils.isFastClick()) {
			return;
		}
		int viewId = v.getId();
		if (viewId == R.id.btn_route_preference) {
			// The preference button has a second 500 ms guard stored in LongValueHolder; Math.abs
			// blocks a difference under 500 ms in either direction. Example: last 1000 ms, now
			// 1300 ms, difference 300, click ignored.
			long currentTime = System.currentTimeMillis();
			long lastTime = LongValueHolder.getValue();
			if (Math.abs(currentTime - lastTime) < 500L) {
				return;
			}
			LongValueHolder.setValue(currentTime);
			UDSEventManager.getInstance().addRouteMethodPreference();
			if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED
					|| panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
				slidingPanel
						.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			}
			// The preference panel is placed in loadingLayout and slides up from its own height to
			// 0 over 300 ms; the method list and bottom bar are hidden only when the slide ends.
			// Panel dragging stays off until onCancel3's closing animation ends.
			preferenceView = new RoutePreferenceLayout(
					getContext());
			preferenceView.setRoutePreferenceOnClickListener(this);
			preferenceView.setShowExp(isExpMode());
			// Experience mode takes its height from a second dimension.
			int height = LayoutUtils.getPxByDimens(R.dimen.fdnavi_route_method_bottom_height);
			if (isExpMode()) {
				height = LayoutUtils.getPxByDimens(R.dimen.fdnavi_route_method_bottom_height1);
			}
			preferenceView.setHeight(height);
			loadingLayout.addView(preferenceView);
			TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F,
					height, 0.0F);
			animation.setDuration(300L);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					allMethodsLayout.setVisibility(View.INVISIBLE);
					bottomLayout.setVisibility(View.INVISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			loadingLayout.setVisibility(View.VISIBLE);
			preferenceView.startAnimation(animation);
			slidingPanel.setTouchEnabled(false);
		} else if (viewId == R.id.btn_route_method_explore) {
			MapControlAspect.InstanceHolder.INSTANCE.stopAnimation();
			ExploreMapPage page = new ExploreMapPage();
			PageManager.go(page);
		} else if (viewId == R.id.btn_route_method_journey) {
			UDSEventManager.getInstance().addRouteMethodSchedule();
			openJourney();
		} else if (viewId == R.id.btn_route_method_navi) {
			UDSEventManager.getInstance().addRouteMethodNavi();
			MapControlAspect.InstanceHolder.INSTANCE.stopAnimation();
			GuideMapPage page = new GuideMapPage();
			if (isJourneyRoute()) {
				page.getPageData().setPageType(4);
			} else if (isExpMode()) {
				page.getPageData().setPageType(2);
			}
			// Guidance starts on the selected route before the page opens, as after a route calculation.
			MapControlAspect.InstanceHolder.INSTANCE.showGuideRoute();
			PageManager.go(page);
		} else if (viewId == R.id.ll_route_method_1) {
			selectRoute(0);
		} else if (viewId == R.id.ll_route_method_2) {
			selectRoute(1);
		} else if (viewId == R.id.ll_route_method_3) {
			selectRoute(2);
		} else if (viewId == R.id.btn_map_clear) {
			clearRouteOverlay();
		} else if (viewId == R.id.btn_restriction_close) {
			hideRestrictionPanel();
		} else if (viewId == R.id.btn_restriction_more) {
			updateScreenRect();
			hideAllOverlays();
			hideRestrictionPanel();
			FDLogic.getInstance().DrawRouteInstallation(TruckInstallationType.TRUCK_RESTRICTION);
		} else if (viewId == R.id.btn_refresh) {
			if (RouteManager.getInstance().getCurrentRoute() == null || NaviSession.getInstance().isRouting()) {
				return;
			}
			Map<String, String> map = new HashMap<String, String>();
			ArrayList<Poi> poiList = RouteManager.getInstance().getCurrentRoute().getViaPois();
			if (poiList != null) {
				for (int i = 0; i < poiList.size(); i++) {
					Poi poi = poiList.get(i);
					if (poi != null) {
						map.put("途经点" + (i + 1) + "名称", poi.getName());
						map.put("途经点" + (i + 1) + "地址", poi.getAddress());
						map.put("途经点" + (i + 1) + "经纬度", poi.getLon() + "," + poi.getLat());
					}
				}
			}
			UDSEventManager.getInstance().addRouteMethodRefresh(map);
			RouteUtils.getInstance().recalculateRoute(0);
		} else if (viewId == R.id.btn_close) {
			expViewer.setWeatherSelected(false);
			hideAllOverlays();
		} else if (viewId == R.id.btn_route_method_safe) {
			toggleSafeRoute();
		}
	}

	/**
	 * True only when selectedIndex is a valid index into a non-empty route array whose entry is
	 * non-null and has custom flag 2; every other case is false.
	 */
	private boolean isJourneyRoute() {
		RouteInfo[] routeInfos = RouteManager.getInstance().getRouteInfos();
		if (routeInfos == null || routeInfos.length == 0) {
			return false;
		}
		if (selectedIndex < 0 || selectedIndex >= routeInfos.length) {
			return false;
		}
		if (routeInfos[selectedIndex] == null) {
			return false;
		}
		if (routeInfos[selectedIndex].getRouteBase().getRouteCustomFlag() == 2) {
			return true;
		}
		return false;
	}

	/**
	 * With safe route off, both dialog answers set the flag (on for confirm, off for cancel),
	 * refresh the label and recalculate; showSafeConfirmDialog's own handlers then run as well.
	 * With safe route on, the flag is flipped off and the route recalculated without a dialog.
	 */
	private void toggleSafeRoute() {
		if (!isSafeRouteEnabled()) {
			showSafeConfirmDialog(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					NaviStateManager.getInstance().setNightMode(true);
					updateSafeText();
					RouteUtils.getInstance().recalculateRoute(0);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					NaviStateManager.getInstance().setNightMode(false);
					updateSafeText();
					RouteUtils.getInstance().recalculateRoute(0);
				}
			});
			
		}else {
			NaviStateManager.getInstance().setNightMode(!NaviStateManager.getInstance().isNightMode());
			updateSafeText();
			RouteUtils.getInstance().recalculateRoute(0);
		}
	}

	/**
	 * Parses the header's date text with the fixed pattern, turns milliseconds into seconds and
	 * asks for trips in that single second. Example: 90000 ms becomes 90 s, used as both start and
	 * end. Any hit goes to the conflict dialog; otherwise the trip is saved at once.
	 */
	private void openJourney() {
		Date date = TimeFormatUtil2
				.parseDate(routePlanHeader.getSetTimeText(),
						"yyyy年MM月dd日 HH:mm");
		Long l = new Long(date.getTime() / 1000);
		// intValue narrows the seconds to int before they widen back to long.
		long startTime = l.intValue();
		long endTime = l.intValue();
		ArrayList<TripPageInfo> tripList = TripPlanManage
				.nativeGetTripPlanListAndTrailByTime(startTime, endTime);
		if (tripList != null && tripList.size() > 0) {
			showTripConflictDialog(tripList);
		} else {
			createJourneyPlan();
		}
	}

	/**
	 * Shows a loading dialog worded for update or create, converts start (location fallback), end
	 * and vias into TripPlanPointInfo, and submits with the header time in seconds and the current
	 * route length. A tripId other than 0 updates that trip; otherwise the trip is named by the
	 * end address, or the end name when the address is empty. Any exception closes the dialog with
	 * a failure toast; the network outcome arrives in tripPlanListener.
	 */
	private void createJourneyPlan() {
		if (tripId != 0) {
			LoadingDialogs.show(R.string.fdnavi_fd_route_method_journey_loading_mod);
		} else {
			LoadingDialogs.show(R.string.fdnavi_fd_route_method_journey_loading);
		}
		try {
			TripPlanPointInfo startInfo;
			TripPlanPointInfo endInfo;
			com.ellaza.android.tripplan.TripPlanPointInfo[] midPoints;
			RoutePoisInfo poisInfo = RouteManager.getInstance().getRoutePoisInfo();
			Poi startPoi = poisInfo.getStartPoi();
			if (startPoi == null) {
				startPoi = LocationController.getInstance().getCurrentPoi();
			}
			Poi endPoi = poisInfo.getEndPoi();
			ArrayList<Poi> midPois = poisInfo.getViaPois();
			startInfo = new TripPlanPointInfo(startPoi.getLon(), startPoi.getLat(),
					startPoi.getCityID(), startPoi.getName(), startPoi.getAddress());
			endInfo = new TripPlanPointInfo(endPoi.getLon(), endPoi.getLat(),
					endPoi.getCityID(), endPoi.getName(), endPoi.getAddress());
			midPoints = new com.ellaza.android.tripplan.TripPlanPointInfo[midPois
					.size()];
			for (int i = 0; i < midPois.size(); ++i) {
				Poi poi = midPois.get(i);
				com.ellaza.android.tripplan.TripPlanPointInfo midInfo = new com.ellaza.android.tripplan.TripPlanPointInfo(
						poi.getLon(), poi.getLat(), poi.getCityID(), poi.getName(),
						poi.getAddress());
				midPoints[i] = midInfo;
			}
			Date date = TimeFormatUtil2.parseDate(
					routePlanHeader.getSetTimeText(), "yyyy年MM月dd日 HH:mm");
			Long l = new Long(date.getTime() / 1000);
			int beginTime = l.intValue();
			RouteInfo info = RouteManager.getInstance().getCurrentRoute();
			if (tripId != 0) {
				FootprintDeleter.updateJourney(tripId, beginTime,
						info.getLength(), startInfo, endInfo, midPoints);
			} else if (TextUtils.isEmpty(endPoi.getAddress())) {
				FootprintDeleter.createJourney(beginTime, info.getLength(),
						startInfo, endInfo, midPoints, endPoi.getName());
			} else {
				FootprintDeleter.createJourney(beginTime, info.getLength(),
						startInfo, endInfo, midPoints, endPoi.getAddress());
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoadingDialogs.dismiss();
			ToastHelper.showToast(R.string.fdnavi_fd_route_method_journey_fail);
		}
	}

	/**
	 * Removes every POI layer and hides the clear button that search results revealed.
	 */
	private void clearRouteOverlay() {
        clearButton.setVisibility(View.GONE);
        PoiLayerManager.getInstance().clearAllLayers();
    }

	/**
	 * Driven by the map switch viewer's search result.
	 */
	private void setClearButtonVisible(boolean visible) {
		if (visible) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
	}

    /**
     * Back is always consumed; the exit is posted with zero delay so onStart2 runs after this key
     * event, and it may still decline to leave.
     */
    @Override
    public boolean onBackPressed() {
        GlobalUtil.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onStart2();
			}
		}, 0L);
		return true;
    }

    /**
     * Creates the map switch viewer once, stretches it over the page, links search results to the
     * clear button, and supplies as its rect the map area left between topLayout and the drag
     * view.
     */
    private void initMapSwitchViewer() {
        if (isInitViewer()) {
            mapSwitchViewer.useByCreate(this, null);
        }
		attachView(mapSwitchViewer.getContentView(), new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		mapSwitchViewer.setSearchStateListener(new MapExtendToolsViewer.SearchStateListener() {

			@Override
			public void onSearchFinished(boolean result) {
				setClearButtonVisible(result);
			}

		});

		mapSwitchViewer.setRectProvider(new MapExtendToolsViewer.RectProvider() {

			@Override
			public Rect getRect() {
				Rect screenRect;
				if (isLandscape()) {
					screenRect = GeometryUtil.getVisibleRectWithInset(
							getContentView(), null,
							topLayout, null, dragLayout,
							isLandscape());
				} else {
					screenRect = GeometryUtil.getVisibleRectWithInset(
							getContentView(), null,
							topLayout, null, dragLayout,
							isLandscape());
				}
				return screenRect;
			}
		});
	}

	/**
	 * The topMargin argument ends up as a bottom margin: loadingHeight plus a small dimension.
	 * Zoom goes bottom-right, scale bottom-left 7 px higher, and the location button bottom-left 5
	 * px plus another dimension higher. Example: loadingHeight 390 and a 12 px dimension give 402
	 * for zoom and 409 for scale. Views leave old parents before being re-added.
	 */
	private void layoutZoomAndScale(int topMargin) {
        if (isNeedUse()) {
            return;
        }
		topMargin += LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_4);
		RelativeLayout root = (RelativeLayout) getContentView().findViewById(
				R.id.rl_main_view);
		// ZOOM、更多工具图层
		View zoomContentView = zoomViewer.getContentView();
		View scaleContentView = scaleViewer.getContentView();
		if (zoomContentView.getParent() != null) {
			((ViewGroup) zoomContentView.getParent()).removeView(zoomContentView);
		}
		if (scaleContentView.getParent() != null) {
			((ViewGroup) scaleContentView.getParent()).removeView(scaleContentView);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p), topMargin);
		root.addView(zoomContentView, layoutParams);
		RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		scaleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		scaleParams.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_100), 0, 0, topMargin + 7);
		root.addView(scaleContentView, 0, scaleParams);
		// 我的位置
		RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) locationViewer.getContentView().getLayoutParams();
		locationParams.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p), 0, 0,
				topMargin + 5 + LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_30));
		locationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		locationParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		locationViewer.getContentView().setLayoutParams(locationParams);

	}

	/**
	 * Redraws the three slots from the route array; nothing changes when it is null or empty. All
	 * slots are hidden first, then filled.
	 */
	private void updateRouteInfo() {
		RouteInfo[] infos = RouteManager.getInstance().getRouteInfos();
		if (infos == null || infos.length == 0) {
			return;
		}
		method1Layout.setVisibility(View.GONE);
		method2Layout.setVisibility(View.GONE);
		method3Layout.setVisibility(View.GONE);
		// With several routes each slot shows time, distance and either the toll with a currency
		// sign and no light icon (toll above 0 and autoRefresh on) or the traffic-light count with
		// its icon; the loop stops at the first null route, leaving later slots hidden.
		if (infos.length > 1) {
			for (int i = 0; i < infos.length; i++) {
				RouteInfo info = infos[i];
				if (info == null) {
					break;
				}
				methodLayouts.get(i).setVisibility(View.VISIBLE);
				distanceTexts.get(i).setVisibility(View.VISIBLE);
				String time = TimeUtils.formatDuration(info.getEstimateTime());
				TextLengthUtil.setText(timeTexts.get(i), time);
				int toll = info.getToolCharge();
				int light = info.getTrafficLightNumber();
				String distance = GISUtils.formatDistance(info.getLength(), GISUtils.DistanceUnit.CN, false);
				if (toll > 0 && NaviStateManager.getInstance().autoRefresh) {
					lightIcons.get(i).setVisibility(View.GONE);
					TextLengthUtil.setText(distanceTexts.get(i), distance);
					TextLengthUtil.setText(chargeTexts.get(i), "￥ " + toll);
				} else {
					lightIcons.get(i).setVisibility(View.VISIBLE);
					TextLengthUtil.setText(distanceTexts.get(i), distance);
					TextLengthUtil.setText(chargeTexts.get(i), light + "");
				}
				methodLayouts.get(i).setGravity(Gravity.CENTER_HORIZONTAL);
				methodLayouts.get(i).setPadding(0, 0, 0, 0);
				lightIcons.get(i).setEnabled(true);
				distanceTexts.get(i).setEnabled(true);
				chargeTexts.get(i).setEnabled(true);
				timeTexts.get(i).setEnabled(true);
				setTagVisibility(tagButtons[i], info.getRouteBase().getRouteCustomFlag());
			}
		} else {
			// A single route fills slot 0 in a left-aligned, padded layout with time and distance
			// in one text, hides the distance view and writes toll or light count as a phrase. Its
			// views are disabled and unselected so it never looks like a choice.
			RouteInfo info = infos[0];
			methodLayouts.get(0).setVisibility(View.VISIBLE);
			String time = TimeUtils.formatDuration(info.getEstimateTime());
			int toll = info.getToolCharge();
			int light = info.getTrafficLightNumber();
			String distance = GISUtils.formatDistance(info.getLength(), GISUtils.DistanceUnit.CN, false);
			TextLengthUtil.setText(timeTexts.get(0),time + "   " + distance);
			distanceTexts.get(0).setVisibility(View.GONE);
			if (toll > 0 && NaviStateManager.getInstance().autoRefresh) {
				lightIcons.get(0).setVisibility(View.GONE);
				TextLengthUtil.setText(chargeTexts.get(0),"过路费" + toll + "元");
			} else {
				lightIcons.get(0).setVisibility(View.GONE);
				TextLengthUtil.setText(chargeTexts.get(0),  "红绿灯" + light + "个");
			}
			methodLayouts.get(0).setGravity(Gravity.LEFT);
			methodLayouts.get(0).setPadding(LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_10),0,0,0);
			lightIcons.get(0).setEnabled(false);
			distanceTexts.get(0).setEnabled(false);
			chargeTexts.get(0).setEnabled(false);
			timeTexts.get(0).setEnabled(false);
			lightIcons.get(0).setSelected(false);
			distanceTexts.get(0).setSelected(false);
			chargeTexts.get(0).setSelected(false);
			timeTexts.get(0).setSelected(false);
			setTagVisibility(tagButtons[0],info.getRouteBase().getRouteCustomFlag());
		}
		// Text sizes are adjusted after every redraw.
		adjustTextSizes();
	}

	/**
	 * Index of the selected route, -1 until selectRoute accepts one; isJourneyRoute and the detail
	 * callback check it against the route array.
	 */
	private int selectedIndex = -1;
	/**
	 * Only valid indices proceed; an empty array or out-of-range index leaves everything
	 * untouched, including the event log.
	 */
	private void selectRoute(int index) {
		RouteInfo[] infos = RouteManager.getInstance().getRouteInfos();
		if (infos != null && infos.length > 0) {
			if (index < 0 || index >= infos.length) {
				return;
			}
		} else {
			return;
		}
		UDSEventManager.getInstance().addRouteMethodSelect();
		// The section list jumps to the top for the new route.
		detailRecycler.scrollToPosition(0);
		// With several routes the chosen slot's views become selected and every other slot's are
		// cleared; a single route stays disabled and unselected.
		if (infos.length > 1) {
			for (int i = 0; i < methodLayouts.size(); ++i) {
				if (i == index) {
					methodLayouts.get(i).setSelected(true);
					distanceTexts.get(i).setSelected(true);
					timeTexts.get(i).setSelected(true);
					chargeTexts.get(i).setSelected(true);
					lightIcons.get(i).setSelected(true);
				} else {
					methodLayouts.get(i).setSelected(false);
					distanceTexts.get(i).setSelected(false);
					timeTexts.get(i).setSelected(false);
					chargeTexts.get(i).setSelected(false);
					lightIcons.get(i).setSelected(false);
				}
			}
		} else {
			lightIcons.get(0).setEnabled(false);
			distanceTexts.get(0).setEnabled(false);
			chargeTexts.get(0).setEnabled(false);
			timeTexts.get(0).setEnabled(false);
			lightIcons.get(0).setSelected(false);
			distanceTexts.get(0).setSelected(false);
			chargeTexts.get(0).setSelected(false);
			timeTexts.get(0).setSelected(false);
		}
		// The map switches first, then selectedIndex is stored, then the summary line shows toll
		// and light count when autoRefresh is on and the toll is positive, otherwise the light
		// count only.
		MapControlAspect.InstanceHolder.INSTANCE.switchRoute(index);
		selectedIndex = index;
		int toll = infos[index].getToolCharge();
		if (NaviStateManager.getInstance().autoRefresh && toll > 0) {
			String lightStr = String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_method_charge), toll, infos[index].getTrafficLightNumber());
			lightText.setText(lightStr);
		} else {
			String lightStr = String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_method_light), infos[index].getTrafficLightNumber());
			lightText.setText(lightStr);
		}
		// Details load in the background for routes not loaded yet; refreshRouteSections
		// immediately shows whatever sections the current route already has.
		loadRouteDetails(infos[selectedIndex]);
		refreshRouteSections();
		// Refit, remove old restriction icons and clear search layers; restrictions are redrawn
		// for the new route when vehicle type is not 0.
		updateScreenRect();
		FDLogic.getInstance().RemoveRouteRestrictionIcon();
		clearRouteOverlay();
		if (NaviStateManager.getInstance().getVehicleType() != 0) {
			FDLogic.getInstance().updateRouteRestriction(infos[index].getRouteBase().getRouteBase());
		}

		// With weather on, the newly selected route's weather is requested and highlightedIndex
		// follows the selection.
		if (expViewer.isWeatherSelected()) {
			highlightedIndex = index;
			RouteOverlayManager2.getInstance().clearWeather();
			Point[] points = RouteUtils.getInstance().collectCityBoundaryPoints(
					infos[index].getRouteBase(), cityMap, cityIdMap);
			WeatherManager2.getInstance().setCallback(weatherCallback);
			WeatherManager2.getInstance().setRoutePoints(points);
		}
	}

	/**
	 * Rebuilds detailItems from the current route's sections plus a blank item of type 2 at the
	 * end; the copy keeps that extra item out of the route's own list. Without a current route or
	 * sections nothing changes, and the detail callback calls this again once sections exist.
	 */
	private void refreshRouteSections() {
		if (RouteManager.getInstance().getCurrentRoute() != null) {
			if(RouteManager.getInstance().getCurrentRoute().getRouteSectionInfos() != null){
				List<RouteSectionInfo> list = new ArrayList<>(RouteManager.getInstance().getCurrentRoute().getRouteSectionInfos());
				detailItems.clear();
				RouteSectionInfo blank = new RouteSectionInfo(1,"");
                blank.setItemType(2);
				list.add(blank);
				detailItems.addAll(list);
				detailAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Loads turn-by-turn details once per route (isDetailLoad) in pages of 20: each callback with
	 * hasMore asks for 20 more, and the last one builds the sections. Sub items get type 1 and a
	 * running index across all sections, e.g. sections with 2 and 3 sub items give 0, 1 and 2, 3,
	 * 4. The route's fine points per segment become its line path.
	 */
	private void loadRouteDetails(RouteInfo routeInfo) {
		if (routeInfo == null) {
			return;
		}
		if (routeInfo.isDetailLoad()) {
			return;
		}
		final RouteDetailManager manager = new RouteDetailManager(routeInfo.getRouteBase());
		manager.loadMore(20);
		manager.requestDetail(routeInfo, new RouteDetailManager.DetailCallback() {
			@Override
			public void onDetailLoaded(RouteDetailBrowser browser, RouteInfo info, int aimCount, int currentCount, boolean hasMore) {
				if (hasMore) {
					browser.loadMore(20);
				} else {
					info.setDetailLoad(true);
					int num = browser.getLoadedDetailItemNumber();
					info.setSectionNum(num);
					ArrayList<RouteSectionInfo> detailList = new ArrayList<RouteSectionInfo>(num);
					ArrayList<RouteSectionInfo> subItemList = new ArrayList<>();
					ArrayList<Point> segmentOfFirstPoint = new ArrayList<Point>();
					RouteBase routeBase = info.getRouteBase();
					ArrayList linePath = new ArrayList<>();

					int subIndex = 0;
					for (int i = 0; i < num; ++i) {
						RouteDetailItem detailItem = browser.getDetailItemAtIndex(i);

						// The start POI is fetched for every item, falling back to the current
						// location, and its custom name is preferred.
						Poi poi = RouteManager.getInstance().getRoutePoisInfo().getStartPoi();
						if (poi == null) {
							poi = LocationController.getInstance().getCurrentPoi();
						}
						String startName;
						if (!StringUtil.isEmpty(poi.getCustomName())) {
							startName = poi.getCustomName();
						} else {
							startName = poi.getName();
						}

						RouteSectionInfo section;
						// Item 0 wraps the start name in a fixed departure phrase, item 1 replaces
						// a fixed placeholder in its road name with the start name, the last item
						// gets a fixed arrival prefix, and others keep their description. The i ==
						// 1 test comes first, so with two items the second gets the placeholder
						// replacement, not the arrival prefix.
						if (i == 0) {
							String info1 = "从" + startName + "出发";
							section = new RouteSectionInfo(detailItem.iconId,
                                    info1);
						} else if (i == 1) {
							String info2 = detailItem.roadName.replace("当前道路", startName);
							section = new RouteSectionInfo(detailItem.iconId,
                                    info2);
						} else if (i == num - 1) {
							String info3 = "到达终点" + detailItem.roadName;
							section = new RouteSectionInfo(detailItem.iconId,
                                    info3);
						} else {
							section = new RouteSectionInfo(detailItem.iconId,
                                    detailItem.description);
						}
						section.setDistance(detailItem.length);
                        section.setActPoint(detailItem.position);
						section.setItemType(0);
                        section.setStartSegIndex(detailItem.startSegIndex);
                        section.setEndSegIndex(detailItem.endSegIndex);
                        for (int j = 0; j < detailItem.subRouteDescriptionItems.length; j++) {
                            RouteDetailItem subDetailItem = detailItem.subRouteDescriptionItems[j];
                            if (subDetailItem != null) {
                                RouteSectionInfo subItem = new RouteSectionInfo(subDetailItem.iconId, subDetailItem.description);
                                subItem.setDistance(subDetailItem.length);
                                subItem.setActPoint(subDetailItem.position);
                                subItem.setItemType(1);
                                segmentOfFirstPoint.add(subDetailItem.position);
                                subItem.setStartSegIndex(subDetailItem.startSegIndex);
                                subItem.setEndSegIndex(subDetailItem.endSegIndex);
                                subItem.setIndex(subIndex ++);
                                section.addSubItem(subItem);
                                subItemList.add(subItem);

                            }

                        }
						detailList.add(section);
						}
					info.setSegmentOFirstPoint(segmentOfFirstPoint);
					info.setRouteSectionInfos(detailList);
					info.setRouteSecondSectionInfos(subItemList);
					int segmentCount = routeBase.getSegmentNumber();
					for (int i = 0; i < segmentCount; ++i) {
						linePath.add(routeBase.getSegmentFinePoints(i));
						}
					info.setLinePath(linePath);
					// Sections are shown only when this route is still the selected one, since the
					// selection may have changed while loading.
					RouteInfo[] routeInfos = RouteManager.getInstance().getRouteInfos();
					if (routeInfos != null
							&& selectedIndex >= 0
							&& selectedIndex < routeInfos.length
							&& routeInfos[selectedIndex] == info) {
						refreshRouteSections();
					}
				}
			}
		});
	}

	/**
	 * The topMargin argument ends up as the bottom margin of the preference button (bottom-left)
	 * and the refresh button (bottom-right): loadingHeight plus a dimension plus 5 px.
	 */
	private void layoutJourneyButtons(int topMargin) {
		if (isNeedUse()) {
			return;
		}
		topMargin += LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_4);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) preferenceButton
				.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.bottomMargin = topMargin + 5;
		preferenceButton.setLayoutParams(layoutParams);
		RelativeLayout.LayoutParams refreshParams = (RelativeLayout.LayoutParams) refreshButton
				.getLayoutParams();
		refreshParams.bottomMargin = topMargin + 5;
		refreshParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		refreshParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		refreshButton.setLayoutParams(refreshParams);
	}

	/**
	 * Frames the route in the map area left between topLayout and the drag view. Without routes
	 * nothing happens; the rect is fixed at call time, and on the animation's START event the map
	 * is set to elevation 90 and heading 0 and, unless isNeedUse, fitted to the route manager's
	 * route bounds.
	 */
	private void updateScreenRect() {
		RouteInfo[] routeInfos = RouteManager.getInstance().getRouteInfos();
		if (routeInfos == null || routeInfos.length == 0) {
			return;
		}
		Rect screenRect;
		if (isLandscape()) {
			screenRect = GeometryUtil.getVisibleRectWithInset(getContentView(), null,
					topLayout, null, dragLayout, isLandscape());
		} else {
			screenRect = GeometryUtil.getVisibleRectWithInset(getContentView(), null,
					topLayout, null, dragLayout, isLandscape());
		}
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.ds(LogTag.MAP, " -->> "+", screenRect = "+screenRect);}
		if (mapController.isEnabled()) {
			final Rect area = screenRect;
			mapController.animate(new Listener.GenericListener() {
				@Override
				public void onEvent(BaseEventInfo eventInfo) {
					onAnimationEvent(((AnimationEvent) eventInfo));
				}

				public void onAnimationEvent(AnimationEvent paramAnimationEvent) {
					if (paramAnimationEvent.getEvent() == MapAnimationEventType.START) {
						mapController.setElevation(90.0F);
						mapController.setHeading(0.0F);
						if (!isNeedUse()) {
							mapController.fitAreaToRect(RouteManager.getInstance().getRouteBounds(), area);
						}
					}
				}
			});
		}
	}

    /**
     * Called when a calculation starts. Clears weather, restriction icons and popups, then, while
     * the viewer is in use, hides results, blocks dragging and navigation, and shows a loading
     * view sized to loadingHeight, computing it first if still 0. The navi or journey button
     * follows the header time, and in route mode 1 the header slides in from above over 300 ms.
     */
    public void onDismiss() {
		hideAllOverlays();
		highlightedIndex = -1;
		expViewer.setWeatherSelected(false);
		FDLogic.getInstance().RemoveRouteRestrictionIcon();
		MapPopupController.getInstance().hideAll();
		RouteOverlayManager2.getInstance().removeWeatherItems();

        if (!isNeedUse()) {
			if (loadingHeight == 0) {
				int space = LayoutUtils.getPxByDimens(topSpaceDimen);
				allMethodsLayout.measure(measureWidth, measureHeight);
				int allMethodsHeight = allMethodsLayout.getMeasuredHeight();
				loadingHeight = space + allMethodsHeight;
			}
			canNavigate = false;
			allMethodsLayout.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);
			loadingLayout.removeAllViews();
			loadingLayout.setVisibility(View.VISIBLE);
			slidingPanel.setTouchEnabled(false);
			bottomLayout.measure(measureWidth, measureHeight);
			loadingView = new RouteLoadingLayout(
					getContext());
			loadingView.setHeight(loadingHeight);

			loadingLayout.addView(loadingView);
		}
		setJourneyVisible(isTimeNotNow());
		if (routeMode == 1) {
			int headerHeight = routePlanHeader.getMeasuredHeight();
			TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, -headerHeight, 0.0F);
			animation.setDuration(300L);
			routePlanHeader.startAnimation(animation);
		}
	}

	/**
	 * Compares the header's time text to the "now" resource string; any other text counts as a
	 * scheduled time.
	 */
	private boolean isTimeNotNow() {
		return !routePlanHeader.getSetTimeText().equals(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_method_time_now));
	}

	/**
	 * Called on a successful calculation: enables the panel shadow, drag view and background,
	 * allows dragging and navigation, replaces the loading view with the result slots and fills
	 * them. Selection and the follow-up checks are posted to run after this method returns.
	 */
	public void onRouteReady() {
		slidingPanel.setShadowHeight(LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_4));
		slidingPanel.setDragView(R.id.dragView);
		dragLayout.setBackgroundColor(GlobalUtil.getResources().getColor(R.color.fdnavi_BC1));
		hideAllOverlays();
		highlightedIndex = -1;
		expViewer.setWeatherSelected(false);
		canNavigate = true;
		slidingPanel.setTouchEnabled(true);
		allMethodsLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.removeAllViews();
		loadingView = null;
		updateRouteInfo();
		updateExpOverlay();
		GlobalUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
				// Route 0 is selected after every fresh result.
				selectRoute(0);
				checkExperienceRoute();
				checkSafeRouteAvailable();
				updatePreferenceText();
				AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
				clearRouteOverlay();
            }
		});

    }

	/**
	 * Each scanned route first needs a non-null route and base and experience mode, or the method
	 * returns. With sound off every route is skipped and no toast appears. Otherwise the first
	 * route with custom flag 1 counts as an experience route, while a route with another flag and
	 * type 1 before it counts as a network failure; either failure turns traffic off with its own
	 * toast.
	 */
	private void checkExperienceRoute() {
		RouteInfo[] routeInfos = RouteManager.getInstance().getRouteInfos();
		if (routeInfos == null) {
			return;
		}
		boolean netError = false, rightExp = false;
		for (int i = 0; i < routeInfos.length; i++) {
			RouteInfo rInfo = routeInfos[i];
			if (rInfo == null || rInfo.getRouteBase() == null)
				return;
			if (!isExpMode())
				return;
			if (!NaviStateManager.getInstance().isSoundEnabled())
				continue;
			if (rInfo.getRouteBase().getRouteCustomFlag() != 1) {
				if (rInfo.getRouteBase().getType() == 1) {
					netError = true;
					break;
				} else {
					continue;
				}
			} else {
				rightExp = true;
				break;
			}
		}
		if (netError) {
			NaviStateManager.getInstance().setTrafficEnabled(false);
			ToastHelper.show(R.string.fdnavi_fd_experience_notexp_nonet);
		} else if (!rightExp && NaviStateManager.getInstance().isSoundEnabled()) {
			NaviStateManager.getInstance().setTrafficEnabled(false);
			ToastHelper.show(R.string.fdnavi_fd_experience_notexp);
		}
	}

	/**
	 * Shows the banner and restarts its 30-second hide timer.
	 */
	private void showRestrictionPanel() {
		restrictionLayout.setVisibility(View.VISIBLE);
		restrictionHandler.removeCallbacks(hideRestrictionTask);
		restrictionHandler.postDelayed(hideRestrictionTask, 30000L);
	}

	/**
	 * Cancels the pending hide before hiding so the task cannot fire later.
	 */
	private void hideRestrictionPanel() {
		restrictionHandler.removeCallbacks(hideRestrictionTask);
		restrictionLayout.setVisibility(View.GONE);
	}

	/**
	 * Hides the result views, shows the generic failure text and allows leaving again; weather
	 * state is reset so a new result reloads it.
	 */
	public void onRouteFailed() {
		highlightedIndex = -1;
		expViewer.setWeatherSelected(false);
		allMethodsLayout.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
		// 算路失败，直接设置tip提示。
		showRouteError(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_method_fail));
		canNavigate = true;
	}

    /**
     * Debounce: each event cancels the pending refresh and posts a new one 200 ms out, so a burst
     * of events yields one refresh 200 ms after the last.
     */
    @Monitor({100023, 100024})
    public void scheduleWeatherRefresh() {
        GlobalUtil.getHandler().removeCallbacks(weatherRefreshTask);
        GlobalUtil.getHandler().postDelayed(weatherRefreshTask, 200L);
    }

    /**
     * Refreshes weather marks only while weather is switched on.
     */
    private Runnable weatherRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (expViewer.isWeatherSelected()) {
                RouteOverlayManager2.getInstance().refreshWeatherItems();
            }
        }
    };

	/**
	 * 设置货车限行信息.
	 */
	@Monitor(100380)
	public void updateRestrictionInfo() {
		// Counts route restrictions for the panel. Item type 3 is split by icon type into
		// heightLimitCount (3), widthLimitCount (4) and weightLimitCount (5). Item type 9 goes to
		// noEntryCount. Everything else goes to others.
		int i;
		int restrictionNum, noEntryCount, others, heightLimitCount, widthLimitCount, weightLimitCount;
		heightLimitCount = widthLimitCount = weightLimitCount = 0;
		noEntryCount = others = 0;
		// Restriction entries are fetched by index; null entries are skipped and counted nowhere.
		restrictionNum = FDLogic.getInstance().getRestrictionNum(0);
		for (i = 0; i < restrictionNum; i++) {
			SRestrictionInfo trInfo = FDLogic.getInstance().GetRouteRestrictionInfo(i);
			if (trInfo != null) {
				if (trInfo.restrictionItemType == 3) {
					if (trInfo.restrictionIconType == 3) {
						heightLimitCount++;
					} else if (trInfo.restrictionIconType == 4) {
						widthLimitCount++;
					} else if (trInfo.restrictionIconType == 5) {
						weightLimitCount++;
					} else {
						others++;
					}
				} else if (trInfo.restrictionItemType == 9) {
					// 可获得规则描述的数量
					int descCount = FDLogic.getInstance().getRouteRestrictionDescriptionNum(i);
					// 获取规则描述文本信息
					String descStr = FDLogic.getInstance().getRouteRestrictionDescription(i, 0);
					noEntryCount++;
				} else {
					others++;
				}
			}
		}
		// No counted restriction: green background, a fixed no-restriction text and no "more"
		// button.
		if (heightLimitCount <= 0 && widthLimitCount <= 0 && weightLimitCount <= 0 && noEntryCount <= 0 && others <= 0) {
			restrictionText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_restriction6));
			restrictionMoreButton.setVisibility(View.GONE);
			restrictionLayout.setBackgroundResource(R.drawable.fdnavi_fdmap_inrestrict_green_bg);
		} else {
			// Otherwise the counts summary, the "more" button and the red background are shown.
			StringBuffer buffer = new StringBuffer();
			buffer.append(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_restriction1));
			// Parts appear in the order heightLimitCount, weightLimitCount, widthLimitCount,
			// noEntryCount, others, with a comma only when a later count is nonzero. With
			// heightLimitCount=2 and weightLimitCount=1 the text is restriction1, restriction2(2), ",",
			// restriction3(1), "。".
			if (heightLimitCount > 0) {
				buffer.append(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_restriction2), heightLimitCount));
				if (weightLimitCount > 0 || widthLimitCount > 0 || noEntryCount > 0 || others > 0) {
					buffer.append(",");
				}
			}
			if (weightLimitCount > 0) {
				buffer.append(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_restriction3), weightLimitCount));
				if (widthLimitCount > 0 || noEntryCount > 0 || others > 0) {
					buffer.append(",");
				}
			}
			if (widthLimitCount > 0) {
				buffer.append(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_restriction4), widthLimitCount));
				if (noEntryCount > 0 || others > 0) {
					buffer.append(",");
				}
			}
			if (noEntryCount > 0) {
				buffer.append(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_restriction5), noEntryCount));
				if (others > 0) {
					buffer.append(",");
				}
			}
			if (others > 0) {
				buffer.append(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_restriction7), others));
			}
			// The summary always ends with a full-width period, and in both cases the banner is
			// shown with its timer.
			restrictionText.setText(buffer.append("。"));
			restrictionMoreButton.setVisibility(View.VISIBLE);
			restrictionLayout.setBackgroundResource(R.drawable.fdnavi_fdmap_inrestrict_red_bg);
		}
		showRestrictionPanel();
	}

    /**
     * Hides the truck annotation panel; onMapToolClick calls it first.
     */
    public void hideAnnotationPanel() {
		AnnotationPanelController.InstanceHolder.instance.hideTruckAnnotationPanel();
	}

	/**
	 * Closing the preference panel: the result views come back at once, the panel slides down by
	 * its own height over 300 ms, and only at the end is dragging re-enabled and loadingLayout
	 * emptied.
	 */
	@Override
	public void onCancel3(View view) {
		allMethodsLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, preferenceView.getViewHeight());
		animation.setDuration(300L);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				slidingPanel.setTouchEnabled(true);
				loadingLayout.setVisibility(View.GONE);
				loadingLayout.removeAllViews();
				preferenceButton = null;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		preferenceView.startAnimation(animation);
	}

	/**
	 * Confirming drops the preference panel without animation and refreshes the preference label.
	 */
	@Override
	public void onConfirm(View view) {
		loadingLayout.removeAllViews();
		loadingLayout.setVisibility(View.GONE);
		updatePreferenceText();
	}

	/**
	 * Only the first conflicting trip is shown. Confirming makes its key tripId, so
	 * createJourneyPlan updates that trip instead of creating another.
	 */
	private void showTripConflictDialog(ArrayList<TripPageInfo> tripList) {
		// Only the first conflicting trip is read; its pass points are joined with a separator
		// after a fixed prefix, and the end point name completes the title.
		TripPlanInfo planInfo = TripPlanManage.nativeGetPlanTripDetail(tripList.get(0).getKey());
		final int conflictKey = tripList.get(0).getKey();
		ArrayList passPoint = planInfo.getPassPoint();
		String passText = "";
		if (passPoint != null && passPoint.size() > 0) {
			String names = "\u9014\u5f84";
			for (int i = 0; i < passPoint.size(); i++) {
				names = names + ((TripPlanPointInfo) passPoint.get(i)).getName();
				if (i != passPoint.size() - 1) {
					names = names + "\u3001";
				}
			}
			passText = names + ",";
		}
		String tripText = passText + "\u76ee\u7684\u5730\u662f" + planInfo.getEndPoint().getName();
		final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
		dialog.setTitle("\u5f53\u524d\u9009\u62e9\u7684\u65f6\u95f4\u5df2\u6709\u884c\u7a0b:" + tripText);
		dialog.setTitleColor(Color.BLACK);
		dialog.setMessage("\u8bf7\u786e\u5b9a\u662f\u5426\u66ff\u6362\u8be5\u884c\u7a0b?");
		dialog.setTitleTextSize((float) LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_16));
		dialog.setMessageGravity(Gravity.NO_GRAVITY);
		// (dialog has no close button) dialog.setShowCloseButton(false);
		dialog.setMessageTextSize(GlobalUtil.getResources().getDimension(R.dimen.fdnavi_sp_12));
		// The later setTitleTextSize call is the one in effect.
		dialog.setTitleTextSize(GlobalUtil.getResources().getDimension(R.dimen.fdnavi_sp_15));
		dialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit));
		dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
		// The commit button adopts the conflicting key, so createJourneyPlan updates that trip;
		// the other button only closes.
		dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int which) {
				tripId = conflictKey;
				createJourneyPlan();
				dialog.dismiss();
			}
		});
		dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Toggles the weather tool. If weather is now on and the selected route's weather is already
	 * loaded, the list and marks are shown again. Otherwise a cancellable loading dialog appears,
	 * the route's city boundary points are collected and weather is requested; cancelling sets
	 * hasPendingLoad so a late result is dropped. Turning weather off hides all overlays, and
	 * nothing happens without routes.
	 */
	private void onMapToolClick(final View view) {
		hideAnnotationPanel();
		RouteInfo[] routeInfos = RouteManager.getInstance().getRouteInfos();
		if (routeInfos == null) {
			return;
		}
		FDLogic.getInstance().RemoveRouteRestrictionIcon();
		view.setSelected(!view.isSelected());
		if (expViewer.isWeatherSelected()) {
			int index = RouteManager.getInstance().getSelectedIndex();
			if (index == highlightedIndex) {
				weatherLayout.setVisibility(View.VISIBLE);
				RouteOverlayManager2.getInstance().refreshWeatherItems();
			} else {
				// hasPendingLoad is cleared at each new request, so only a cancel of this request
				// blocks its result.
				hasPendingLoad = false;
				loadingToken = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
					@Override
					public void onCancel() {
						hasPendingLoad = true;
						highlightedIndex = -1;
						view.setSelected(false);
						hideAllOverlays();
					}
				}, R.string.fdnavi_fd_common_load);
				highlightedIndex = index;
				RouteOverlayManager2.getInstance().clearWeather();
				Point[] points = RouteUtils.getInstance().collectCityBoundaryPoints(
						routeInfos[index].getRouteBase(), cityMap, cityIdMap);
				WeatherManager2.getInstance().setCallback(weatherCallback);
				WeatherManager2.getInstance().setRoutePoints(points);
			}
		} else {
			hideAllOverlays();
		}
	}

	/**
	 * Turns weather off and hides popups, weather marks and the weather list.
	 */
	private void hideAllOverlays() {
		expViewer.setWeatherSelected(false);
		MapPopupController.getInstance().hideAll();
		RouteOverlayManager2.getInstance().removeWeatherItems();
		weatherLayout.setVisibility(View.GONE);
	}

	/**
	 * Undoes the first-appear registrations, releases detail loaders, hides the experience overlay
	 * and its dialog, turns safe route off and stops the banner timer before the base class cleans
	 * up.
	 */
	@Override
	public void onDestroy() {
		RouteUtils.getInstance().setErrorListener((RouteUtils.ErrorListener) null);
		RouteDetailManager.destroyAll();
		RouteHelper.getInstance().removeListener(routeListener);
		FDLogic.getInstance().hideExpOverlay(true);
		dismissExpDialog();
		NaviStateManager.getInstance().setNightMode(false);
		restrictionHandler.removeCallbacks(hideRestrictionTask);
		NaviManager.getInstance().setRouteInfoCallback((NaviManager.RouteInfoCallback) null);
		isJourneySave = false;
		super.onDestroy();
	}

	/**
	 * Route index whose weather is on screen, -1 when none; reset on stop, dismiss, success and
	 * failure so the next weather click reloads.
	 */
	private int highlightedIndex = -1;
	/**
	 * Handshake between the list scroll listener and the panel slide listener set up in
	 * bindListeners.
	 */
	private boolean scrollAtTopPending = false;
	private boolean scrollFlag = false;
	private CustomDialog safeDialog = null;
    private SafeRouteNoResultDialog expLoadingDialog = null;
    /**
     * City maps passed to collectCityBoundaryPoints and read back by the weather callback and list
     * adapter; LinkedHashMap keeps insertion order.
     */
    LinkedHashMap<Integer, PoiCity> cityMap = new LinkedHashMap<Integer, PoiCity>();
	LinkedHashMap<Integer, Integer> cityIdMap = new LinkedHashMap<Integer, Integer>();
    List<WeatherManager2.PointWeather> weatherItems = new ArrayList<WeatherManager2.PointWeather>();
	LinearLayout weatherLayout;
	ImageButton closeButton;
	RecyclerView weatherList;
	/**
	 * Set when the weather loading dialog is cancelled; while true, weather results are ignored.
	 */
	boolean hasPendingLoad = false;
	/**
	 * Always closes its own loading dialog by token first. Results are dropped when null or
	 * cancelled. The list is rebuilt with a footer in a task posted to GlobalUtil's handler, while
	 * marks are added right away only for weathers whose city code is in cityMap, taking that
	 * city's point; others are listed but not drawn.
	 */
	WeatherManager2.Callback2 weatherCallback = new WeatherManager2.Callback2() {

		@Override
		public void onReady(final WeatherManager2.PointWeather[] pointWeathers) {
			LoadingDialogs.dismissById(loadingToken);
			if (pointWeathers == null || cityMap == null || hasPendingLoad) {
				return;
			}
			GlobalUtil.getHandler().post(new Runnable() {
				@Override
				public void run() {
					weatherItems = Arrays.asList(pointWeathers);
					weatherAdapter = new RouteCityWeatherAdapter(weatherItems, cityMap, cityIdMap);
					View footview = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.fdnavi_fdroute_weather_list_footer, null);
					weatherAdapter.addFooterView(footview);
					weatherList.setAdapter(weatherAdapter);
					MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
					weatherList.setLayoutManager(layoutManager);
					weatherAdapter.notifyDataSetChanged();
					weatherLayout.setVisibility(View.VISIBLE);
				}
			});

			RouteOverlayManager2.getInstance().clearWeather();
			for (int i = 0; i < pointWeathers.length; i++) {
				PoiCity poi = cityMap.get(pointWeathers[i].cityCode);
				if (poi != null) {
					pointWeathers[i].point = poi.getPoint();
					RouteOverlayManager2.getInstance().addWeatherItem(pointWeathers[i]);
				}
			}
			RouteOverlayManager2.getInstance().refreshWeatherItems();
		}
	};
	/**
	 * Id returned by LoadingDialogs.show, so only this dialog is dismissed.
	 */
	int loadingToken = 0;
    /**
     * Zero means create in createJourneyPlan and the create label in setJourneyVisible; other
     * values update or label a save. Overwritten from page data on appear and by the conflict
     * dialog.
     */
    private int tripId = -1;
    /**
     * When true, a successful trip modification leaves this page for the trip details.
     */
    private boolean isJourneySave = false;
    private RouteMethodPageListener routeListener = new RouteMethodPageListener();

	/**
	 * Planner callbacks are ignored unless this page is current, so a route calculated elsewhere
	 * does not touch these views.
	 */
	private class RouteMethodPageListener implements RoutePlanListener {
		@Override
		public void onSucceed() {
			if (!((RouteMethodPage) getPage()).isCurPage()) {
				return;
			}
			onRouteReady();
		}

		@Override
		public void onFailed() {
			if (!((RouteMethodPage) getPage()).isCurPage()) {
				return;
			}
			onRouteFailed();
		}

		@Override
		public void onStartRouting() {
			if (!((RouteMethodPage) getPage()).isCurPage()) {
				return;
			}
			onDismiss();
		}
	}

	/**
	 * Handles only trip-plan network results: add results toast success or failure; modify results
	 * toast too, and a successful save with isJourneySave set clears restrictions and the route
	 * plan and opens the trip details for tripId. The loading dialog is closed in each handled
	 * case.
	 */
	private TripPlanManage.OnTripPlanListener tripPlanListener = new TripPlanManage.OnTripPlanListener() {
		@Override
		public void onNetResultCallback(int netModule, int nResultType,
										TripPlanDelegateBackInfo tripInfo) {
			if (netModule == enNetModule.enNetModule_TripPlan
					&& tripInfo.getOperation() == TripPlanDelegateBackInfo.enAdd) {
				if (tripInfo.getErrorType() == 0) {
					LoadingDialogs.dismiss();
					ToastHelper.showToast(R.string.fdnavi_fd_route_method_journey_suc);
				} else {
					LoadingDialogs.dismiss();
					ToastHelper.showToast(R.string.fdnavi_fd_route_method_journey_fail);
				}
			}
			if (netModule == enNetModule.enNetModule_TripPlan
					&& tripInfo.getOperation() == TripPlanDelegateBackInfo.enModify) {
				if (tripInfo.getErrorType() == 0) {
					LoadingDialogs.dismiss();
					ToastHelper.showToast(R.string.fdnavi_fd_route_method_save_journey_suc);
					if (isJourneySave) {
						FDLogic.getInstance().RemoveRouteRestrictionGetter();
						FDLogic.getInstance().RemoveRouteRestriction();
						RouteUtils.getInstance().stopRouting();
						RouteUtils.getInstance().clearRoutePlan();
						TripPlanDetailsInfoPage page = new TripPlanDetailsInfoPage();
						page.getPageData().setKey(tripId);
						PageManager.go(page);
					}
				} else {
					LoadingDialogs.dismiss();
					ToastHelper
							.showToast(R.string.fdnavi_fd_route_method_save_journey_fail);
				}
			}

		}
	};
	/**
	 * Planner error codes 1 to 11 each select a failure string; any other code leaves the text
	 * empty. Shows the failure view and re-enables the header and navigation.
	 */
	RouteUtils.ErrorListener routeStatusListener = new RouteUtils.ErrorListener() {
        @Override
        public void onRouteError(int errorCode) {
            if (!((RouteMethodPage) getPage()).isCurPage()) {
                return;
            }
			allMethodsLayout.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
            slidingPanel.setTouchEnabled(false);
			failView = new RouteFailLayout(context);
			failView.setHeight(
					loadingHeight);
			String failText = "";
			if (errorCode == 1) {
				failText = context.getResources().getString(
						R.string.fdnavi_fd_route_method_fail_1);
			} else if (errorCode == 2) {
				failText = context.getResources().getString(
						R.string.fdnavi_fd_route_method_fail_2);
			} else if (errorCode == 3) {
				failText = context.getResources().getString(
						R.string.fdnavi_fd_route_method_fail_3);
			} else if (errorCode == 4) {
				failText = context.getResources().getString(
						R.string.fdnavi_fd_route_method_fail_4);
			} else if (errorCode == 5) {
				failText = context.getResources().getString(
						R.string.fdnavi_fd_route_method_fail_5);
			} else if (errorCode == 6) {
				failText = context.getResources().getString(
						R.string.fdnavi_fd_route_method_fail_6);
			} else if (errorCode == 7) {
				failText = context.getResources().getString(
						R.string.fdnavi_fd_route_method_fail_7);
			} else if (errorCode == 8) {
				failText = context.getResources().getString(
						R.string.fdnavi_fd_route_method_fail_8);
			} else if (errorCode == 9) {
				failText = context.getResources().getString(
						R.string.fdnavi_fd_route_method_fail_9);
			} else if (errorCode == 10) {
				failText = context.getResources().getString(
						R.string.fdnavi_fd_route_method_fail_10);
			} else if (errorCode == 11){
				failText = context.getResources().getString(
						R.string.fdnavi_fd_route_method_fail_11);
			}
			failView.setTextFail(failText);
			routePlanHeader.setEnabled(true);
			canNavigate = true;
			loadingLayout
					.removeAllViews();
			loadingLayout.addView(failView);
        }
    };

    /**
     * Leaves for the browse map unless a calculation is running or the map switch panel is open;
     * restrictions, routing and the route plan are cleared first.
     */
    @Override
    public void onStart2() {
		if (!canNavigate) {
			return;
		}
		if (mapSwitchViewer != null && !mapSwitchViewer.isPanelClosed()) {
			return;
		}
		FDLogic.getInstance().RemoveRouteRestrictionGetter();
		FDLogic.getInstance().RemoveRouteRestriction();
		RouteUtils.getInstance().stopRoutingAndResetView();
		RouteUtils.getInstance().clearRoutePlan();
		PageManager.go(new BrowseMapPage());
	}

    /**
     * Both header actions open the route manager page (type 2) with the header's sorted stops;
     * onFinish also sets auto-add-via. Both do nothing mid-calculation.
     */
    @Override
    public void onFinish() {
		if (!canNavigate) {
			return;
		}
		RouteManagerPage page = new RouteManagerPage();
		page.getPageData().setPageType(2);
		page.getPageData().setAutoAddVia(true);
		page.getPageData()
				.setPoiArrayList(routePlanHeader.getSortedArr());
		PageManager.go(page);
	}

	@Override
    public void onCancel2() {
		if (!canNavigate) {
			return;
		}
		RouteManagerPage page = new RouteManagerPage();
		page.getPageData().setPageType(2);
		page.getPageData()
				.setPoiArrayList(routePlanHeader.getSortedArr());
		PageManager.go(page);
	}

	/**
	 * An empty time or the fixed literal checked here shows the navi button; anything else shows
	 * the journey button.
	 */
	@Override
    public void onMessage(String time) {
		if (TextUtils.isEmpty(time) ||
				time.equals("现在")) {
			setJourneyVisible(false);
		} else {
			setJourneyVisible(true);
		}
	}

	/**
	 * The navi and journey buttons are never visible together; the journey label reads save when
	 * tripId is not 0, create otherwise.
	 */
	private void setJourneyVisible(boolean visible) {
		if (!visible) {
			naviButton.setVisibility(View.VISIBLE);
			journeyButton.setVisibility(View.GONE);
		} else {
			naviButton.setVisibility(View.GONE);
			journeyButton.setVisibility(View.VISIBLE);
			if (tripId != 0) {
				planText.setText(context.getResources().getString(
						R.string.fdnavi_fd_route_method_save_journey));
			} else {
				planText.setText(context.getResources().getString(
						R.string.fdnavi_fd_route_method_journey));
			}
		}
	}

	/**
	 * Wraps the caller's callbacks so every exit ends in applyRouteSelection. Confirm runs the
	 * listener, dismisses and applies. Cancel and a back dismissal run the cancel listener (the
	 * back path passes BUTTON_POSITIVE as which), dismiss, force safe route off, refresh the label
	 * and apply.
	 */
	private void showSafeConfirmDialog(final DialogInterface.OnClickListener listener, final DialogInterface.OnClickListener cancel) {
		safeDialog = new CustomDialog(GlobalUtil.getMainActivity());
		safeDialog.setTitle("");
		safeDialog.setMessage(GlobalUtil.getResources().getText(R.string.fdnavi_fd_saferoutealert));
		safeDialog
				.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
		safeDialog.setButtonMode(CustomDialog.ButtonMode.confirmAndCancel);
	    safeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancel != null) {
					cancel.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
                safeDialog.dismiss();
				NaviStateManager.getInstance().setNightMode(false);
				updateSafeText();
				applyRouteSelection();
			}
		});
		safeDialog.setButtons(R.string.fdnavi_Ensure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onClick(dialog, which);
				}
				safeDialog.dismiss();
				applyRouteSelection();
			}
		}, R.string.fdnavi_Cancel,  new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (cancel != null) {
					cancel.onClick(dialog, which);
				}
                safeDialog.dismiss();
				NaviStateManager.getInstance().setNightMode(false);
				updateSafeText();
				applyRouteSelection();
			}
		});
		safeDialog.show();
	}
	
	private void dismissSafeDialog() {
		if (safeDialog != null ) {
			safeDialog.dismiss();
		}
	}
	
	/**
	 * Shown by checkSafeRouteAvailable; onDestroy dismisses it.
	 */
	private void showExpDialog() {
		expLoadingDialog = new SafeRouteNoResultDialog(GlobalUtil.getMainActivity());
		expLoadingDialog.show();
	}
	
	private void dismissExpDialog() {
		if (expLoadingDialog != null ) {
			expLoadingDialog.dismiss();
		}
	}
	
	 /**
	  * With safe route on, if no route has custom flag 2 the notice dialog opens and safe route is
	  * turned off; a null route or base stops the check.
	  */
	 private void checkSafeRouteAvailable(){
	    if (!isSafeRouteEnabled()) {
	    	return;
	    }
		RouteInfo[] routeInfos = RouteManager.getInstance().getRouteInfos();
		if (routeInfos == null) {
			return;
		}
		boolean noFlag = false;
		for (int i = 0; i < routeInfos.length; i++) {
			RouteInfo f = routeInfos[i];
			if (f == null || f.getRouteBase() == null) return;
			if (f.getRouteBase().getRouteCustomFlag() == 2) {
				noFlag = true;
			} 
		}
		if (!noFlag) {
			showExpDialog();
			NaviStateManager.getInstance().setNightMode(false);
			updateSafeText();
		}
    }

	/**
	 * INVISIBLE keeps the tag's space so slot layouts do not shift.
	 */
	private void setTagVisibility(Button btn, int routeCustomFlag) {
		if (btn == null) {
			return;
		}
		if (routeCustomFlag == 2) {
			btn.setVisibility(View.VISIBLE);
		} else {
			btn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Distance texts over 6 characters get 12 sp, others 14. Charge texts containing the currency
	 * sign get 12 sp above 4 characters; everything else 14. Example: sign, space and 35 is 4
	 * characters and stays 14; with 120 it is 5 and drops to 12.
	 */
	private void adjustTextSizes() {
		for (int i = 0; i < distanceTexts.size(); i++) {
			TextView distanceText = distanceTexts.get(i);
			String distanceStr = distanceText.getText().toString();
			if (!TextUtils.isEmpty(distanceStr) && distanceStr.length() > 6) {
				distanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			} else {
				distanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
		}

		for (int i = 0; i < chargeTexts.size(); i++) {
			TextView chargeText = chargeTexts.get(i);
			String chargeStr = chargeText.getText().toString();
			if (!TextUtils.isEmpty(chargeStr) && chargeStr.contains("￥")) {
				if (!TextUtils.isEmpty(chargeStr) && chargeStr.length() > 4) {
					chargeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				} else {
					chargeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				}
			} else {
				chargeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
		}
	}

	private void showSafeTip(){
		if (AppPreferences.firstStartSafeRoute.get() && 
				NaviStateManager.getInstance().getVehicleType() == 2) {
			AppPreferences.firstStartSafeRoute.set(false);
			customView = new SafeRouteHelpView(getContext());
			mainRootLayout.addView(customView);
		}
	}
}
