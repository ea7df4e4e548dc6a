/*
 * Drives the POI detail screen shown over the map after a search: a sliding-up panel shows one
 * POI's name, type, address, distance, phone numbers, sub-POIs, favourite state and route actions,
 * and the map center offset follows how far the panel is open. appear() runs the main flow: when
 * the view changes it binds and sizes the panel, when going forward loadPoiData copies the page
 * data into poi, searchKey, poiIndex and the related fields, and updateViews then fills the panel
 * from poi. Map POI clicks, sub-POI picks and annotation events later replace poi, and each of
 * them calls updateViews again. Restriction lookups answer asynchronously through
 * showRestrictions, which sets the POI's limit flag that both route actions read before routing.
 * Zoom, scale, traffic and bottom-bar sub-viewers are moved into this layout, and the traffic
 * listener added in onStart is removed in onStop.
 */
package com.fenmerex.navi.viewer.search;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.report.ReportErrorPage;
import com.fenmerex.navi.page.search.SearchCategoryPage;
import com.fenmerex.navi.page.search.SearchMainPage;
import com.fenmerex.navi.page.search.SearchPoiDetailPage;
import com.fenmerex.navi.util.TelephoneCaller;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiDataStore;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.util.slidinguppanel.PanelSlideListener;
import com.fenmerex.navi.util.slidinguppanel.SlidingUpPanelLayout;
import com.fenmerex.navi.utils.FavoriteManager;
import com.fenmerex.navi.utils.LocationShare;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.RestrictionManager;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer;
import com.fenmerex.navi.viewer.map.TrafficInfoDetailViewer;
import com.fenmerex.navi.viewer.map.TrafficToggleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.fenmerex.navi.viewer.widget.ControlExplainInsidehor;
import com.fenmerex.navi.viewer.widget.SubPoiView;
import com.fenmerex.sdk.ProjectConfig;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.RegulationQueryController;
import com.ellaza.android.controller.TrafficPanelController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.OnTrafficEventListener;
import com.ellaza.android.logic.RegulationInquire;
import com.ellaza.android.logic.SAllRestrictinfo;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.manager.overlay.MyPositionManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.DistrictSwapResult;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.query.util.Tool;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.geo.GeoUtils;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.ellaza.map.TrafficEventInfo;
import com.ellaza.mapdal.DateTime;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.navi.VehicleInfo;
import com.ellaza.poiquery.PoiDetailFetcher;
import com.ellaza.poiquery.PoiDetailRequest;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * POI详情Viewer
 */
public class SearchPoiDetailViewer extends MapBaseViewer implements View.OnClickListener,InjectViewListener {
  /**
   * Builds the injector from the aspect singleton on first use and delegates to it; this method
   * and injectViewToSubViewer share one instance, so whichever runs first creates it.
   */
  @Override
  public void injectView() {
		if (viewInjector == null)
			viewInjector = SearchPoiDetailViewerAspect
				.getInstance().createViewListener(this);
		viewInjector.injectView();
	}
  @Override
  public void injectViewToSubViewer() {
		if (viewInjector == null)
			viewInjector = SearchPoiDetailViewerAspect
				.getInstance().createViewListener(this);
		viewInjector.injectViewToSubViewer();
	}
    /**
     * Static join point for this class's constructor initialization; the static block fills it
     * once, and the constructor hands it to the aspect.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // The Factory is keyed by source file name and class, and makeSJP pairs the
        // "initialization" kind with the public constructor signature.
        Factory factory = new Factory("SearchPoiDetailViewer.java", SearchPoiDetailViewer.class);
        ajc$tjp_0 = factory.makeSJP("initialization",
                factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.search.SearchPoiDetailViewer", "", "", ""),
                98);
    }

    /**
     * Names for the 0/1/2 values that eventState takes; the code assigns the plain literals
     * instead of these fields.
     */
    private final int stateDefault = 0;
    private final int stateFirst = 1;
    private final int stateSecond = 2;

    private String logTag = "SearchPoiDetailViewer";

    /**
     * POI shown in the panel; it stays null until loadPoiData or an annotation event sets it, and
     * updateViews returns early while it is null.
     */
    private Poi poi = null;
    private String searchKey;
    private NormalQueryResponse queryResponse = null;

    /**
     * Result list copied from the page data in loadPoiData.
     */
    private ArrayList<Poi> poiList = new ArrayList<Poi>();
    /**
     * Read by index in openSubPoi, so it must hold at least index + 1 entries before a child
     * button is handled.
     */
    ArrayList<Poi> subPoiList = new ArrayList<Poi>();

    private TextView nameText;
    private TextView typeText;
    private TextView addressText;
    private TextView detailAddressText;
    private TextView telephone1Text;
    private TextView telephone2Text;
    private TextView telephone3Text;
    private TextView telephone4Text;
    private TextView distanceText;
    private LinearLayout telephoneLayout;
    private LinearLayout telephone1Layout;
    private LinearLayout bottomLayout;
    private LinearLayout shareGroup;
    private LinearLayout shareButton;
    private ViewGroup topLayout;
    private ViewGroup poiDetailLayout;
    private ViewGroup backButton;
    private ViewGroup reportButton;
    private ViewGroup inputButton;
    private ImageView closeButton;
    private ControlExplainInsidehor leftControl;
    private ControlExplainInsidehor middleControl;
    private ControlExplainInsidehor rightControl;
    private Button goThereButton;
    private TextView searchKeyText;
    private RelativeLayout slidingTopLayout;
    private RelativeLayout slidingLeftLayout;
    private View lineView;
    private ScrollView scrollView;
    private LinearLayout slidingBottomLayout;
    private SlidingUpPanelLayout slidingLayout;
    private SubPoiView subPoiView;
    private ViewGroup mapCenterLayout;
    private Button limitButton;
    /**
     * Three separator images whose visibility updateLineImages sets from an item count.
     */
    ImageView[] lineImages = new ImageView[3];
    /**
     * Filled in bindViews with the four phone TextViews, so setTelephones can write numbers by
     * position.
     */
    TextView[] telephoneTexts = new TextView[4];
    private ViewGroup browseBottomBarLayout;
    private ViewGroup backgroundView;
    private Button originButton;

    private Context context;

    /**
     * Phone numbers parsed in updateViews; it is reset to an empty array when the POI has no
     * phone, which makes joinPhoneNumbers return an empty string.
     */
    private String[] phones = {};

    /**
     * Position of the shown POI in PoiDataStore's search items; appear sets it to -1 after using
     * it, and map POI clicks overwrite it.
     */
    private int poiIndex;

    /**
     * Full panel height, set in the global layout pass and used by computeRatios for the expanded
     * map offset.
     */
    private int expandedPanelHeight = 0;
    /**
     * Height of the top strip alone, used as the collapsed panel height and for the collapsed map
     * offset.
     */
    private int collapsedPanelHeight = 0;
    /**
     * Fraction of the screen height used as the vertical map center ratio while the panel is
     * collapsed; it stays 0 until computeRatios has run.
     */
    private float ratioBelowCenterClose = 0;
    private float ratioBelowCenterExpand = 0;
    /**
     * Panel height recorded on the first expansion and written back into the layout when the panel
     * collapses again.
     */
    private int anchorPanelHeight = 0;

    /**
     * Once a sub-POI is picked, updateViews stops rebuilding the sub-POI list, so the parent's
     * list stays on screen; onDestroy resets it.
     */
    private boolean subPoiSelected = false;

    /**
     * When true, updateViews runs adjustPoiToCity before filling the views.
     */
    private boolean needCityAdjust = true;

    private InjectViewListener viewInjector;
    //eventState表示监听到的注解事件的类型，为0表示初始化的状态
    private int eventState = 0;

    /**
     * The sub-viewers below are created through useByCreate only when isInitViewer() is true, and
     * their content views are then moved into this layout.
     */
    @ViewerInject
    ZoomViewer zoomViewer;

    @ViewerInject
    MapScaleViewer scaleViewer;

    @ViewerInject
    LocationButtonViewer locationViewer;

    @ViewerInject
    TrafficToggleViewer tmcViewer;

    @ViewerInject
    MapTruckLimitDetailViewer bottomBarViewer;

    @ViewerInject
    TrafficInfoDetailViewer trafficEventViewer;

    private int pendingIndex = 0;

    /**
     * Last event delivered by trafficListener; showTrafficEvent returns without doing anything
     * while it is null.
     */
    private TrafficEventInfo trafficEvent;

    /**
     * Stores the incoming event and asks the traffic panel controller to show it; the listener is
     * added in onStart and removed in onStop.
     */
    private OnTrafficEventListener trafficListener = new OnTrafficEventListener() {

        @Override
        public void onTrafficEvent(int ctrlType, TrafficEventInfo info) {
            trafficEvent = info;
            TrafficPanelController.TrafficPanelControllerHolder.INSTANCE.show();
        }
    };

    /**
     * 构造方法
     */
    public SearchPoiDetailViewer() {
        // Passes this constructor's join point to the aspect so it can track the new viewer.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        SearchPoiDetailViewerAspect.getInstance().onViewerCreated(point);
    }

    @Override
    public PageData getPageData() {
        // Narrows the page data through getPoiDetailData, which calls super.getPageData, so there
        // is no recursion back into this override.
        return getPoiDetailData();
    }

    @Override
    protected void setMyViewerParam() {
		// Both branches inflate the same portrait layout; only the highlighted-route case also
		// sets the landscape content view and declares two layouts.
		if(NaviStateManager.getInstance().isHighlightRoute()){
			myViewerParam.value = R.layout.fdnavi_fdsearch_poi_info_detail_portrait;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsearch_poi_info_detail_portrait;
    		myViewerParam.layoutCount = 2;
		} else {
    		myViewerParam.value = R.layout.fdnavi_fdsearch_poi_info_detail_portrait;

    		myViewerParam.layoutCount = 1;
		}
	}

    @Override
    public void preSubUse() {
        // Prepares the map for this screen: the single-city icon is closed and the traffic event
        // layer is enabled.
        MapManager.getInstance().getMapRenderer().closeSingleCityIcon();
        MapManager.getInstance().enableTrafficEventLayer(true);
    }

    @Override
    public void appear() {
        // On first init the location and traffic-toggle viewers are bound to their existing
        // buttons in this layout.
        if (isInitViewer()) {
            finderViewer(locationViewer, R.id.btn_map_location);
            finderViewer(tmcViewer, R.id.btn_map_tmc);
        }
        if (isViewChange()) {
            UDSEventManager.getInstance().addPage("P2007");
            // Views must be bound first, because loadPoiData and updateViews below write into
            // them.
            initViews();
        }
        if (isGoing()) {
            // Only forward navigation reloads the page data; coming back keeps the current poi and
            // fields.
            loadPoiData();
        }
        if(isViewChange()){
          addMapViewers();
          addTrafficEventView();
        }
		if (isGoing()) {
            // Unlocks the map into 2D on entry so the user can pan freely around the POI.
            MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(LockMapMode.UNLOCK_2D, false);
            // With a valid index into the search results (for example index 2 of 5 items), the
            // matching marker is taken off the search layer and no detail query is sent.
            if (PoiDataStore.getInstance().getSearchItems() != null && PoiDataStore.getInstance().getSearchItems().size() > 0 && poiIndex >= 0 && poiIndex < PoiDataStore.getInstance().getSearchItems().size()) {
                PoiItem item = PoiDataStore.getInstance().getSearchItems().get(poiIndex);
                if(item != null) {
                    PoiLayerManager.getInstance().removeSearchItemSynced(item);
                }
                // Setting -1 keeps a later appear from using the same index again.
                poiIndex = -1;
            } else{
                // Without a valid index, the detail marker comes from an async fetch: on success
                // the fetched item is drawn, and on failure the page's own poi is converted and
                // drawn instead.
                PoiDetailFetcher.getInstance().addPoiDetailListener(new PoiDetailFetcher.PoiDetailListener() {
                    @Override
                    public void onSuccess(PoiItem data) {
                        if (data != null) {
                            PoiLayerManager.getInstance().clearDetail();
                            PoiLayerManager.getInstance().showDetail(data, false);
                        }
                    }

                    @Override
                    public void onFail() {
                        PoiItem item = Poi.change2PoiItem(poi);
                        if (item != null) {
                            PoiLayerManager.getInstance().clearDetail();
                            PoiLayerManager.getInstance().showDetail(item, false);
                        }
                    }
                });
                // The request is built from poi without a null check, so this branch needs the
                // page data to carry a POI.
                PoiDetailRequest request = new PoiDetailRequest();
                request.setPosition(poi.getPoint());
                request.setEntryPoint(poi.getNaviPoint());
                request.setPoiName(poi.getName());
                PoiDetailFetcher.getInstance().query(request);
            }

        }
        // Annotation operations stay on while POI clicks through the annotation panel are turned
        // off on this screen.
        AnnotationPanelController.InstanceHolder.instance.setOperation(true);
        AnnotationPanelController.InstanceHolder.instance.setClickOperation(false);
        // Offset 0 selects the collapsed center ratio, which matches the panel state that
        // updateViews sets.
        updateMapRatio(0);
        if (isViewChange()) {
      		// Resetting to 0 before updateViews makes a POI with no address show its name and
      		// distance instead.
      		eventState =0;
            updateViews();
        }
        if (isBacking()) {
            // Returning to this page refreshes the traffic toggle for any change in restrictions
            // made elsewhere.
            tmcViewer.onRegulationChanged();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Order matters: measurePanel and addBottomBarView read views that bindViews has just
        // looked up.
        bindViews();
        measurePanel();
        addBottomBarView();
    }

    /**
     * 绑定视图组件
     */
    private void bindViews() {
        // Every lookup below assumes the inflated layout contains these ids; a missing id would
        // give null and fail on the listener calls further down.
        View view = getContentView();
        backButton = (ViewGroup)view.findViewById(R.id.btn_back);
        topLayout = (ViewGroup)view.findViewById(R.id.ll_top);
        searchKeyText = (TextView)view.findViewById(R.id.txt_searchKey);
        inputButton = (ViewGroup)view.findViewById(R.id.btn_input);
        closeButton = (ImageView) view.findViewById(R.id.btn_close);
        mapCenterLayout = (ViewGroup)view.findViewById(R.id.rel_search_map_center);
        limitButton = (Button) view.findViewById(R.id.btn_poi_detail_limit);

        nameText = (TextView) view.findViewById(R.id.txt_poi_detail_name);
        addressText = (TextView)view.findViewById(R.id.tv_address);
        typeText = (TextView) view.findViewById(R.id.txt_poi_detail_type);
        detailAddressText = (TextView) view.findViewById(R.id.txt_poi_detail_address);
        distanceText = (TextView) view.findViewById(R.id.tv_distance);
        telephone1Text = (TextView)view.findViewById(R.id.tv_telephone_1);
        telephone2Text = (TextView)view.findViewById(R.id.tv_telephone_2);
        telephone3Text = (TextView)view.findViewById(R.id.tv_telephone_3);
        telephone4Text = (TextView)view.findViewById(R.id.tv_telephone_4);
        telephoneLayout = (LinearLayout)view.findViewById(R.id.ll_telephone);
        telephone1Layout = (LinearLayout)view.findViewById(R.id.ll_telephone_1);
        bottomLayout = (LinearLayout)view.findViewById(R.id.ll_bottom);
        lineView = view.findViewById(R.id.view_line);
        shareGroup = (LinearLayout)view.findViewById(R.id.group_share);
        shareButton = (LinearLayout)view.findViewById(R.id.btn_share);
        reportButton = (ViewGroup)view.findViewById(R.id.btn_report);
        leftControl = (ControlExplainInsidehor)view.findViewById(R.id.btn_poi_detail_left);
        middleControl = (ControlExplainInsidehor)view.findViewById(R.id.btn_poi_detail_middle);
        rightControl = (ControlExplainInsidehor)view.findViewById(R.id.btn_poi_detail_right);
        goThereButton = (Button) view.findViewById(R.id.btn_poi_detail_go_there);
        slidingTopLayout = (RelativeLayout)view.findViewById(R.id.sliding_top);
        slidingLeftLayout = (RelativeLayout)view.findViewById(R.id.sliding_left);
        slidingBottomLayout = (LinearLayout)view.findViewById(R.id.sliding_bottom);
        scrollView = (ScrollView)view.findViewById(R.id.scrollview);
        slidingLayout = (SlidingUpPanelLayout)view.findViewById(R.id.sliding_layout);
        poiDetailLayout = (ViewGroup)view.findViewById(R.id.ll_poi_detail);
        subPoiView = (SubPoiView) view.findViewById(R.id.subPoiView);
        browseBottomBarLayout = (ViewGroup)view.findViewById(R.id.rel_browse_bottom_bar);
        backgroundView = (ViewGroup) view.findViewById(R.id.view_bg);
        originButton = (Button)view.findViewById(R.id.btn_origin);


        // Separator images and phone TextViews are collected into arrays so later loops can
        // address them by position.
        lineImages[0] = (ImageView)view.findViewById(R.id.img_line1);
        lineImages[1] = (ImageView)view.findViewById(R.id.img_line2);
        lineImages[2] = (ImageView)view.findViewById(R.id.img_line3);
        telephoneTexts[0] = telephone1Text;
        telephoneTexts[1] = telephone2Text;
        telephoneTexts[2] = telephone3Text;
        telephoneTexts[3] = telephone4Text;

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        leftControl.setOnClickListener(this);
        middleControl.setOnClickListener(this);
        rightControl.setOnClickListener(this);
        goThereButton.setOnClickListener(this);
        searchKeyText.setOnClickListener(this);
        telephone1Text.setOnClickListener(this);
        telephone2Text.setOnClickListener(this);
        telephone3Text.setOnClickListener(this);
        telephone4Text.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        browseBottomBarLayout.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        originButton.setOnClickListener(this);

        // The error-report entry is shown only when local data is ready.
        if (ProjectConfig.getInstance().isLocalDataReady()) {
            reportButton.setVisibility(View.VISIBLE);
        } else {
            reportButton.setVisibility(View.GONE);
        }

        // Sharing starts hidden; the slide listener below controls the visibility of its group.
        shareButton.setVisibility(View.GONE);

        // The origin button appears only when the navigation state says an origin is being set.
        if (NaviStateManager.getInstance().isSetOrigin()) {
            originButton.setVisibility(View.VISIBLE);
        } else {
            originButton.setVisibility(View.GONE);
        }


        // Drives the map offset while dragging and switches the panel between its compact and full
        // forms on state changes.
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                updateMapRatio(slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                // Expanded form: the address line, zoom, traffic toggle and input button are
                // hidden, the top bar becomes transparent, and the name may use two lines.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    detailAddressText.setVisibility(View.GONE);
                    zoomViewer.getContentView().setVisibility(View.GONE);
                    tmcViewer.getContentView().setVisibility(View.GONE);
                    inputButton.setVisibility(View.GONE);
                    topLayout.setBackgroundColor(context.getResources().getColor(R.color.fdnavi_transparent));

                    nameText.setSingleLine(false);
                    nameText.setMaxLines(2);

                    LinearLayout.LayoutParams departLp = (LinearLayout.LayoutParams) slidingTopLayout.getLayoutParams();
                    RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) slidingLeftLayout.getLayoutParams();

                    // Only the first expansion records the height; later expansions keep that
                    // value.
                    if (anchorPanelHeight == 0) {
                        anchorPanelHeight = slidingLayout.getHeight();
                    }

                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {

                    // Collapsed form: the hidden controls return, the top bar becomes white, the
                    // name goes back to one line, and the header and icon heights are reset from
                    // dimension resources.
                    detailAddressText.setVisibility(View.VISIBLE);
                    zoomViewer.getContentView().setVisibility(View.VISIBLE);
                    inputButton.setVisibility(View.VISIBLE);
                    topLayout.setBackgroundColor(context.getResources().getColor(R.color.fdnavi_white));
                    tmcViewer.getContentView().setVisibility(View.VISIBLE);

                    nameText.setSingleLine(true);
                    nameText.setMaxLines(1);

                    LinearLayout.LayoutParams departLp = (LinearLayout.LayoutParams) slidingTopLayout.getLayoutParams();
                    RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) slidingLeftLayout.getLayoutParams();
                    departLp.height = GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_120);
                    slidingTopLayout.setLayoutParams(departLp);
                    iconLayoutParams.height = GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_110);
                    slidingLeftLayout.setLayoutParams(iconLayoutParams);

                    // Puts the recorded height back onto the panel if an expansion has happened
                    // earlier.
                    if (anchorPanelHeight != 0) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) slidingLayout.getLayoutParams();
                        lp.height = anchorPanelHeight;
                        slidingLayout.setLayoutParams(lp);
                    }
                }

                // An expanded panel covers more of the map, so the map is re-centered on the POI.
                if(newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    centerMapOnPoi();
                }
            }
        });


        slidingLayout.setSlidingUpPanelListener(new PanelSlideListener() {

            @Override
            public void onPanelSlide(float slideOffset) {

                // The share group fades in only over the upper half of the slide: at offset 0.75
                // alpha is (0.75 - 0.5) / 0.5 = 0.5, and at 0.5 or below it is transparent and
                // invisible.
                if (slideOffset > 0.5) {
                    shareGroup.setAlpha((float) ((slideOffset - 0.5) / 0.5));
                } else {
                    shareGroup.setAlpha(0);
                }

                if (slideOffset <= 0.5) {
                    shareGroup.setVisibility(View.INVISIBLE);
                } else {
                    shareGroup.setVisibility(View.VISIBLE);
                }

            }
        });


        // The real heights are known only after layout, so this one-shot listener redoes the
        // sizing with laid-out values.
        slidingTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed first so the body runs once, even when it returns early below.
                slidingTopLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (isNeedUse()) {
                    return;
                }

                // The top strip's height becomes the collapsed height, so a collapsed panel shows
                // exactly that strip.
                int topHeight = slidingTopLayout.getHeight();
                collapsedPanelHeight = topHeight;
                slidingLayout.setPanelHeight(collapsedPanelHeight);

                int bottomHeight = slidingBottomLayout.getHeight();

                LinearLayout.LayoutParams bottomLp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                bottomLp.height = bottomHeight;
                scrollView.setLayoutParams(bottomLp);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) slidingLayout.getLayoutParams();
                // Full height is top plus bottom minus 4 pixels, for example 200 + 600 - 4 = 796.
                lp.height = topHeight + bottomHeight - 4;

                expandedPanelHeight = lp.height;


                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The map center area's bottom margin is twice the half-height dimension plus a
                // small gap, which leaves the collapsed panel below the visible map area.
                lp1.setMargins(
                        0, 0, 0,
                        GlobalUtil.getContext().getResources().
                                getDimensionPixelOffset(R.dimen.fdnavi_map_poi_info_detail_view_half_height_p) * 2
                                + GlobalUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_10));

                mapCenterLayout.setLayoutParams(lp1);

                // Must run after both panel heights are set, because the ratios are computed from
                // them.
                computeRatios();
            }
        });
    }

    /**
     * Turns the panel heights into the vertical center ratio of the visible map, rounded to two
     * decimals. Example with a 1920 px screen: collapsed 240 gives (1680 / 2) / 1920 = 0.4375,
     * rounded to 0.44; expanded 1000 gives 460 / 1920 = 0.2396, rounded to 0.24.
     */
    private void computeRatios() {

        int heightScreen = getScreenHeight();

        ratioBelowCenterClose = ((heightScreen - collapsedPanelHeight) / 2f) / heightScreen;
        ratioBelowCenterClose = Math.round(100 * ratioBelowCenterClose) / 100f;

        ratioBelowCenterExpand = ((heightScreen - expandedPanelHeight) / 2f) / heightScreen;
        ratioBelowCenterExpand = Math.round(100 * ratioBelowCenterExpand) / 100f;

        Log.i(logTag, "ratioBelowCenterClose = " + ratioBelowCenterClose + " ,ratioBelowCenterExpand = " + ratioBelowCenterExpand);
    }


    /**
     * Dispatches on view id; the tracking events are logged before each action they describe.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            // When going back to the search main page, its keyword is cleared and the detail
            // marker is removed before the page is popped.
            setKeepCenter(false);
            BasePage prevPage = getPage().getPrev();
            if (prevPage instanceof SearchMainPage) {
                SearchMainPage mainPage = (SearchMainPage) prevPage;
                mainPage.getPageData().setKeyword("");
            }
            PoiLayerManager.getInstance().clearDetail();
            PageManager.back();
        } else if (view.getId() == R.id.txt_searchKey) {
            goSearchMain();
        } else if (view.getId() == R.id.btn_close) {
            goBrowseMap();
        } else if (view.getId() == R.id.btn_poi_detail_left) {
            UDSEventManager.getInstance().addSearchResultDetailNearby();
            goNearbySearch();
        } else if (view.getId() == R.id.btn_poi_detail_right) {
            UDSEventManager.getInstance().addSearchResultDetailFavorite();
            toggleFavorite();
        } else if (view.getId() == R.id.btn_poi_detail_middle) {
            UDSEventManager.getInstance().addSearchResultDetailNavi();
            navigateToPoi();
        } else if (view.getId() == R.id.btn_poi_detail_go_there) {
            UDSEventManager.getInstance().addSearchResultDetailGo();
            routeGoThere();
        } else if (view.getId() == R.id.btn_poi_child1) {
            openSubPoi(0);
        } else if (view.getId() == R.id.btn_poi_child2) {
            openSubPoi(1);
        } else if (view.getId() == R.id.btn_poi_child3) {
            openSubPoi(2);
        } else if (view.getId() == R.id.btn_poi_child4) {
            openSubPoi(3);
        } else if (view.getId() == R.id.tv_telephone_1) {
            dialPhone(telephone1Text.getText().toString());
        } else if (view.getId() == R.id.tv_telephone_2) {
            dialPhone(telephone2Text.getText().toString());
        } else if (view.getId() == R.id.tv_telephone_3) {
            dialPhone(telephone3Text.getText().toString());
        } else if (view.getId() == R.id.tv_telephone_4) {
            dialPhone(telephone4Text.getText().toString());
        } else if (view.getId() == R.id.btn_report) {
            goReportError();
        } else if (view.getId() == R.id.btn_share) {
            LocationShare.openPoiInMap(poi);
        } else if (view.getId() == R.id.view_bg) {
          hideTrafficEvent();
        } else if (view.getId() == R.id.btn_origin) {
            setOriginPoint();
        }
    }

    /**
     * 设置默认起点
     */
    private void setOriginPoint() {
        // Uses the current map center as the new origin for both the navigation state and the
        // own-position overlay.
        Point point = MapController2.InstanceHolder.INSTANCE.getMapCenter();
        NaviStateManager.getInstance().setMapCenter(point);
        MyPositionManager.getInstance().setMyPoint(point);
    }

    /**
     * 跳转搜索首页
     */
    private void goSearchMain() {
        // back2Page returns to a search main page pre-filled with this screen's keyword.
        SearchMainPage mainPage = new SearchMainPage();
        mainPage.getPageData().setKeyword(searchKey);
        PageManager.back2Page(mainPage);
    }

    /**
     * 跳转周边搜索页面
     */
    private void goNearbySearch() {
        // The nearby search page receives the current POI as the center of its search.
        SearchCategoryPage categoryPage = new SearchCategoryPage();
        categoryPage.getPageData().setPoiReturn(poi);
        PageManager.go(categoryPage);
    }

    /**
     * 跳转纠错页面
     */
    private void goReportError() {
        ReportErrorPage reportErrorPage = new ReportErrorPage();
        reportErrorPage.getPageData().setPoi(poi);
        PageManager.go(reportErrorPage);
    }

    /**
     * 跳转地图页面
     */
    private void goBrowseMap() {
        // Opens a fresh browse map page on top of the stack, unlike the back paths, which pop.
        BrowseMapPage browseMapPage = new BrowseMapPage();
        PageManager.go(browseMapPage);
    }

    /**
     * 一键出行
     */
    private void routeGoThere() {
        // Without a POI a toast is shown and nothing else runs.
        if(poi == null) {
            ToastHelper.showToast(R.string.fdnavi_fd_map_select_poi_load);
            return;
        }
        // A limit flag of 1, set by showRestrictions, puts a restriction dialog first, and routing
        // starts only on confirm; in both cases the annotation panel is hidden once routing
        // starts.
        if (poi.getIsLimit() == 1) {
            RouteUtils.getInstance().showRestrictionDialog(4, new RouteUtils.ConfirmListener() {

                @Override
                public void onConfirm() {
                    RouteUtils.getInstance().openRouteMethod(poi);
                    AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
                }
            });
        } else {
            RouteUtils.getInstance().openRouteMethod(poi);
            AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
        }
        // Runs at once, even while a restriction dialog is still waiting for confirmation.
        PoiLayerManager.getInstance().clearAllLayers();
    }

    /**
     * 导航到POI
     */
    private void navigateToPoi() {
        if(poi == null) {
            ToastHelper.showToast(R.string.fdnavi_fd_map_select_poi_load);
            return;
        }
        // Same restriction gate as routeGoThere, but the route is calculated directly from the map
        // instead of opening the route method screen.
        if (poi.getIsLimit() == 1) {
            RouteUtils.getInstance().showRestrictionDialog(4, new RouteUtils.ConfirmListener() {

                @Override
                public void onConfirm() {
                    RouteUtils.getInstance().calculateRouteFromMap(poi);
                    AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
                }
            });
        } else {
            RouteUtils.getInstance().calculateRouteFromMap(poi);
            AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
        }
        PoiLayerManager.getInstance().clearAllLayers();
    }

    /**
     * 切换收藏状态
     */
    private void toggleFavorite() {
        FavoriteManager.getInstance().removeFavorite(poi);
        updateFavoriteButton();
    }

    /**
     * Redraws the right control from the favourite store: selected with the saved label and
     * colour, or unselected with the plain label. It uses context, so loadPoiData must have set it
     * first.
     */
    private void updateFavoriteButton() {
        if (FavoriteManager.getInstance().isFavorite(poi)) {
            rightControl.setSelected(true);
            rightControl.setText(context.getResources().getString(R.string.fdnavi_fd_poi_have_fav));
            rightControl.setTextColor(context.getResources().getColor(R.color.fdnavi_map_have_fav_color));
        } else {
            rightControl.setSelected(false);
            rightControl.setText(context.getResources().getString(R.string.fdnavi_fd_poi_fav));
            rightControl.setTextColor(context.getResources().getColor(R.color.fdnavi_FC31));
        }
    }

    /**
     * Zoom and scale views are created once and then moved into the map center area at each view
     * change.
     */
    private void addMapViewers() {
        if (isInitViewer()) {
            zoomViewer.useByCreate(this, null);
            scaleViewer.useByCreate(this, null);
        }


        RelativeLayout rel = (RelativeLayout)getContentView().findViewById(R.id.rel_search_map_center);

        View zoom = zoomViewer.getContentView();
        View scale = scaleViewer.getContentView();

        // A View can have only one parent, and addView throws if it still has one, so both are
        // detached from their old containers first.
        if (zoom.getParent() != null && scale.getParent() != null) {
            ViewGroup zoomContainer = (ViewGroup) zoom.getParent();
            zoomContainer.removeView(zoom);

            ViewGroup scaleContainer = (ViewGroup) scale.getParent();
            scaleContainer.removeView(scale);
        }

        RelativeLayout.LayoutParams zoomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        zoomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        zoomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Zoom sits at the bottom-right; landscape uses a smaller bottom margin dimension than
        // portrait.
        if(!isLandscape()){
	        zoomLayoutParams.setMargins(0, 0,
	                LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p), LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_bottom_p));
        }
        else {
	        zoomLayoutParams.setMargins(0, 0,
	                LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p), LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_60));
        }
        RelativeLayout.LayoutParams scaleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scaleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        scaleLayoutParams.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p), 0,
                0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_setting_height_53));

        // Scale goes at the bottom-left of the same area, lifted by its own bottom margin.
        rel.addView(zoom, zoomLayoutParams);
        rel.addView(scale, scaleLayoutParams);

    }

    /**
     * Shows the separators between items: with count 3, separators 0 and 1 are visible and 2 is
     * gone; with count 1 or less, all are hidden.
     */
    private void updateLineImages(int count) {
        for (int i = 0; i < lineImages.length; i++) {
            if (i < count - 1) {
                lineImages[i].setVisibility(View.VISIBLE);
            } else {
                lineImages[i].setVisibility(View.GONE);
            }
        }
    }


    /**
     * Both stay 0, and 0 is the UNSPECIFIED measure spec, so the measure calls below use the
     * content's natural size.
     */
    int measureWidth;
    int measureHeight;

    /**
     * Sizes the panel before layout from measured heights; the global layout listener in bindViews
     * later redoes this with the real heights.
     */
    private void measurePanel() {
        slidingTopLayout.measure(measureWidth, measureHeight);
        int topHeight = slidingTopLayout.getMeasuredHeight();
        slidingLayout.setPanelHeight(topHeight);

        slidingBottomLayout.measure(measureWidth, measureHeight);
        int bottomHeight = slidingBottomLayout.getMeasuredHeight();
        LinearLayout.LayoutParams scrollLp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        scrollLp.height = bottomHeight;
        scrollView.setLayoutParams(scrollLp);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) slidingLayout.getLayoutParams();
        // The same top + bottom - 4 rule as in the layout listener, applied here right away.
        lp.height = topHeight + bottomHeight - 4;
        slidingLayout.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp1.setMargins(
                0, 0, 0,
                GlobalUtil.getContext().getResources().
                        getDimensionPixelOffset(R.dimen.fdnavi_map_poi_info_detail_view_half_height_p) * 2
                        + GlobalUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_10));

        mapCenterLayout.setLayoutParams(lp1);
    }

    /**
     * Opens a new detail page for the chosen child and passes on the search keyword as its tag.
     */
    private void openSubPoi(int index) {
        SearchPoiDetailPage poiDetailPage = new SearchPoiDetailPage();
        poiDetailPage.getPageData().setTag(searchKey);
        poiDetailPage.getPageData().setPoiReturn(subPoiList.get(index));
        PageManager.go(poiDetailPage);
    }

    /**
     * 加载POI电话（以“、”隔开）
     */
    private String joinPhoneNumbers() {
        // Joins the parsed numbers with the "、" separator: {"A", "B"} becomes "A、B、", and deleting
        // the single trailing character leaves "A、B".
        if (phones.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String tel : phones) {
            sb.append(tel);
            sb.append("、");
        }
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }

    /**
     * 注解事件监听
     */
    @Monitor({100040, 100041})
    public void onAnnotationEvent() {
    	// Event 100041 is checked after 100040, so when both are pending eventState ends as 2.
    	if(EventManager.getInstance().isContains(100040)){
			eventState = 1;
		}
		if(EventManager.getInstance().isContains(100041)){
			eventState = 2;
		}

    	// Only while the annotation panel is visible is its current POI taken over as this
    	// screen's poi.
    	if(AnnotationPanelController.InstanceHolder.instance.isPanelVisible()){
	        final Poi current = AnnotationPanelController.InstanceHolder.instance.getCurrentPoi();
	        poi = current;
	        // updateViews is posted to the main handler, because it touches views and this method
	        // may run off the main thread.
	        GlobalUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateViews();
                }
            });

	        // Only event 100040 starts a restriction check; the limit button is hidden until the
	        // answer comes in.
	        if(EventManager.getInstance().isContains(100040)){
		        limitButton.setVisibility(View.GONE);
		        final DateTime time = new DateTime();
		        VehicleInfo info = TruckInformationSettingController.getInstance()
		                .getVehicleInfo();
		        RegulationQueryController.getInstance().queryPointInRegulation(
		                new RegulationInquire.RegulationInquireListener() {

		                    @Override
		                    public void onRegulationResult(boolean isPointRegulation, int id, int next,
		                            int next2) {
		                        if (current == null) {
		                            return;
		                        }
		                        // The answer is applied only when its returned coordinates match
		                        // the queried point, so results for other points are dropped.
		                        if (current.getPoint().x == next && current.getPoint().y == next2) {
		                            ArrayList<SAllRestrictinfo> restrictions = RestrictionManager.getInstance()
		                                    .getNearbyRestrictions(id, poi);
		                            showRestrictions(isPointRegulation, restrictions);
		                        }
		                    }

		                }, current.getPoint(), info, time);
	        }
    	}
    }
    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so the listener is active only while the page is
        // started.
        MapManager.getInstance().addTrafficEventListener(trafficListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // On forward or back navigation a visible restriction panel is hidden if map rotation was
        // on, and rotation is switched back on for the next screen.
        if (isGoing() || isBacking()) {
	        if (AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible() && NaviStateManager.getInstance().isRotateMap()) {
	            AnnotationPanelController.InstanceHolder.instance.hideTruckAnnotationPanel();
	        }
	        NaviStateManager.getInstance().setRotateMap(true);
        }
        // Drops any pending restriction listener, so late answers do not reach this viewer after
        // it stops.
        RegulationQueryController.getInstance().clearInquireListener();
        MapManager.getInstance().removeTrafficEventListener(trafficListener);
    }

    /**
     * 显示车辆限行信息
     */
    private void showRestrictions(boolean status, final ArrayList<SAllRestrictinfo> restrictions) {
        // When isNeedUse() is true nothing here is updated, including the limit flag on poi.
        if (isNeedUse()) {
            return;
        }
        if (restrictions != null && restrictions.size() > 0) {
            limitButton.setVisibility(View.VISIBLE);
        } else {
            limitButton.setVisibility(View.GONE);
        }
        // The restriction status is stored on poi as the limit flag (1 or 0), which the route
        // actions read, and the button gets the matching text and background.
        if (status) {
            if (poi != null) {
                poi.setIsLimit(1);
            }
            limitButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_city_restriction_content_true));
            limitButton.setBackgroundResource(R.drawable.fdnavi_fdbtn_map_limit2);
        } else {
            if (poi != null) {
                poi.setIsLimit(0);
            }
            limitButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_city_restriction_content_false));
            limitButton.setBackgroundResource(R.drawable.fdnavi_fdbtn_map_limit1);
        }

        // The listener captures this call's restriction list, so each new answer replaces the list
        // that a click will show.
        limitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (restrictions != null && restrictions.size() > 0) {
                    AnnotationPanelController.InstanceHolder.instance.poiRestrictionShow(restrictions);
                    // Showing restrictions hides the detail parts and shrinks the map area's
                    // bottom margin to a fixed 200 + 10 space, to suit the restriction panel;
                    // showDetailPanel and onPanelStateEvent put the detail layout back.
                    bottomLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    poiDetailLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    lp1.setMargins(
                            0, 0, 0,
                            GlobalUtil.getContext().getResources().
                                    getDimensionPixelOffset(R.dimen.fdnavi_space_200)
                                    + GlobalUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_10));

                    mapCenterLayout.setLayoutParams(lp1);
                }

            }
        });
    }

    /**
     * 显示POI详情面板
     */
    @Monitor(100303)
    public void showDetailPanel() {
        // Posted to the main handler; restores the detail parts and the standard map-area margin
        // that the restriction view replaced.
        GlobalUtil.getHandler().post(new Runnable() {

            @Override
            public void run() {
                bottomLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                poiDetailLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp1.setMargins(
                        0, 0, 0,
                        GlobalUtil.getContext().getResources().
                                getDimensionPixelOffset(R.dimen.fdnavi_map_poi_info_detail_view_half_height_p) * 2
                                + GlobalUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_10));

                mapCenterLayout.setLayoutParams(lp1);
            }
        });
    }

    /**
     * 面板状态事件
     */
    @Monitor(100301)
    public void onPanelStateEvent() {
        // With no restriction panel on screen the detail layout and margin are restored; otherwise
        // the sliding panel is only collapsed.
        if (!AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible()) {
            bottomLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            poiDetailLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp1.setMargins(
                    0, 0, 0,
                    GlobalUtil.getContext().getResources().
                            getDimensionPixelOffset(R.dimen.fdnavi_map_poi_info_detail_view_half_height_p) * 2
                            + GlobalUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_10));

            mapCenterLayout.setLayoutParams(lp1);

        } else {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    private void updateViews() {
        if (poi == null) {
            return;
        }

        // Each refresh starts from the collapsed state, so the collapsed map ratio applies again.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        // Administrative POIs may be moved to their city's point before that point is used for the
        // distance and the map center.
        if (needCityAdjust) adjustPoiToCity();

        searchKeyText.setText(searchKey);

        nameText.setText(poi.getName());
        if (!StringUtil.isEmpty(poi.getTypeCode())) {
            typeText.setVisibility(View.VISIBLE);
            typeText.setText(poi.getTypeCode());
        } else {
            typeText.setVisibility(View.GONE);
        }

        // Default distance is the straight-line distance from the current location to the POI.
        Point start = LocationController.InstanceHolder.instance.getCurrentPoint();
        Point end = poi.getPoint();
        String distance = GISUtils.formatDistance(GISUtils.calculateDistance(start, end), GISUtils.DistanceUnit.CN, false);
        String district = poi.getDistance();
        // A server distance overrides it only when it is present, not "-1" or "0", and parses as
        // an integer; for example "1500" is formatted in place of the computed value.
        if (district != null && !district.equals("") && !district.equals("-1") && !district.equals("0")) {
        	if(Tool.str2Int(district)!=null){
        		if(Tool.str2Int(district)!=null){
	            district = GISUtils.formatDistance(Tool.str2Int(district), GISUtils.DistanceUnit.CN, false);
	            distance = district;
        		}
        	}
        }
        distanceText.setText(distance);
        // With no address, eventState 1 writes the empty address; states 0 and 2 show the name and
        // the distance instead.
        if (TextUtils.isEmpty(poi.getAddress())) {
        	if(eventState != 0 && eventState != 2){
        		 addressText.setText(poi.getAddress());
	             detailAddressText.setText(poi.getAddress());
        	}
        	else {
        		addressText.setText(poi.getName());
        		detailAddressText.setText(distance);
            }
        } else {
            addressText.setText(poi.getAddress());
            detailAddressText.setText(poi.getAddress());
        }
        // Falls back to the sale phone when the main phone is empty.
        String telephone = poi.getPhone();
        if (StringUtil.isEmpty(telephone)) {
            telephone = poi.getSalePhone();
        }
        if (!StringUtil.isNull(telephone)) {
            // A comma takes precedence over a pipe; the pipe is escaped because split takes a
            // regular expression.
            if (telephone.contains(",")) {
                phones = telephone.split(",");
            } else if (telephone.contains("|")) {
                phones = telephone.split("\\|");
            } else {
                phones = new String[] {telephone};
            }
            telephoneLayout.setVisibility(View.VISIBLE);
            // The extra phone row is shown only for three or more numbers.
            if (phones.length > 2) {
                telephone1Layout.setVisibility(View.VISIBLE);
            } else {
                telephone1Layout.setVisibility(View.GONE);
            }
            setTelephones(phones);
        } else {
            phones = new String[0];
            telephoneLayout.setVisibility(View.GONE);
            telephone1Layout.setVisibility(View.GONE);
        }

        // 子POI数据
        if (!subPoiSelected) {
            // A POI with no children hides the sub-POI view.
            List<PoiItem> subPoiItems = poi.getSubPoiItemList();
            if (subPoiItems != null && subPoiItems.size() > 0) {

                subPoiView.setVisibility(View.VISIBLE);
                subPoiView.setData(subPoiItems);
                // Picking a child makes it the shown poi and refreshes, while the flag keeps the
                // parent's list in place.
                subPoiView.setOnSubPoiClickListener(new SubPoiView.OnSubPoiClickListener() {
                    @Override
                    public void onSubPoiClick(Poi item) {
                        subPoiSelected = true;
                        poi = item;
                        updateViews();
                    }
                });
            } else {
                subPoiView.setVisibility(View.GONE);
            }
        }

        // Centers the map on the final point, after any city adjustment.
        MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());

        updateFavoriteButton();
    }

    /**
     * 设置POI电话列表
     */
    private void setTelephones(String[] phones) {
        // Writes up to four numbers and stops at the fifth; if there are fewer than four, the rest
        // are cleared. For example, two numbers fill entries 0 and 1 and empty 2 and 3.
        for (int i = 0; i < phones.length; i++) {
            if (i > 3) {
                return;
            }
            telephoneTexts[i].setText(phones[i]);
        }
        for (int i = phones.length; i < telephoneTexts.length; i++) {
            telephoneTexts[i].setText("");
        }
    }

    /**
     * 获取页面数据
     * @return 页面数据
     */
    public SearchPoiDetailPage.SearchPoiDetailData getPoiDetailData() {
        // Casts the base page data; it assumes the page was opened with SearchPoiDetailData.
        return (SearchPoiDetailPage.SearchPoiDetailData) super.getPageData();
    }

    /**
     * 加载数据
     */
    private void loadPoiData() {

        // Context is set here, before the first updateViews, since updateFavoriteButton and the
        // panel listeners read it.
        context = GlobalUtil.getContext();

        SearchPoiDetailPage.SearchPoiDetailData pageData = getPoiDetailData();
        poi = pageData.getPoiReturn();
        searchKey = pageData.getTag();
        queryResponse = pageData.getSearchResponse();
        poiIndex = pageData.getSelectedIndex();
        poiList = pageData.getPoiReturnList();
        eventState = 0;
        updateViews();

        updateFavoriteButton();

        // The point to check is captured before the query, so the callback compares the answer
        // with the point that was asked about.
        final Poi current = Poi.clonePOI(poi);
        final DateTime time = new DateTime();
        VehicleInfo info = TruckInformationSettingController.getInstance()
                .getVehicleInfo();

        // The limit button stays hidden until the restriction answer arrives.
        limitButton.setVisibility(View.GONE);
        RegulationQueryController.getInstance().queryPointInRegulation(
                new RegulationInquire.RegulationInquireListener() {

                    @Override
                    public void onRegulationResult(boolean isPointRegulation, int id, int next,
                            int next2) {
                        if (current == null) {
                            return;
                        }
                        if (current.getPoint().x == next && current.getPoint().y == next2) {
                            ArrayList<SAllRestrictinfo> restrictions = RestrictionManager.getInstance()
                                    .getNearbyRestrictions(id, poi);
                            showRestrictions(isPointRegulation, restrictions);
                        }
                    }
                }, current.getPoint(), info, time);

        // Clicks on search markers replace the shown POI while this page is current.
        PoiLayerManager.getInstance().setSearchClickListener(new PoiLayerManager.PoiClickListener() {
            @Override
            public void onPoiClicked2(final PoiItem item) {
                // Clicks are ignored when isNeedUse() is true or when another page is on top.
                if (isNeedUse() || !BackStackManager.getInstance().isCurrentPage(getPage())) {
                    return;
                }
                // The marker's index in the search items is used to read getSearchPois, so both
                // lists must be in the same order.
                final int poiIndex = PoiDataStore.getInstance().indexOfSearchItem(item);
                if(poiIndex >= 0) {
                    SearchPoiDetailViewer.this.poiIndex = poiIndex;
                    poi = PoiDataStore.getInstance().getSearchPois().get(SearchPoiDetailViewer.this.poiIndex);
                    updateViews();

                    // The clicked marker is removed from the search layer after the panel
                    // refreshes, as appear does for the initial index.
                    PoiLayerManager.getInstance().removeSearchItemSynced(item);
                }
            }
        });
    }

    /**
     * 按面板展开程度调整地图中心位置
     */
    private void updateMapRatio(final float slideOffset) {
        // Posted to the main handler. Horizontal center stays at 0.5; vertical uses the collapsed
        // ratio up to half open and the expanded ratio beyond, for example offset 0.3 gives the
        // collapsed value and 0.8 the expanded one.
        GlobalUtil.getHandler().post(new Runnable() {

            @Override
            public void run() {
                if (slideOffset <= 0.5) {
                    MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5F, ratioBelowCenterClose);
                } else {
                    MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5F, ratioBelowCenterExpand);
                }
            }
        });
    }

    /**
     *地图居中POI
     */
    private void centerMapOnPoi() {
        GlobalUtil.getHandler().post(new Runnable() {

            @Override
            public void run() {
                // The map is re-centered only when it is fully unlocked, so a locked map mode is
                // not overridden.
                if (MapLockManager.getInstance().getLockMode() == LockMapMode.UNLOCK) {
                    MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
                }
            }
        });
    }

    /**
     * 重载返回事件
     */
    @Override
    public boolean onBackPressed() {
        // Same return path as the back button, including clearing the search main page's keyword;
        // returning true marks the press as handled.
        setKeepCenter(false);
        BasePage prevPage = getPage().getPrev();
        if (prevPage instanceof SearchMainPage) {
            SearchMainPage mainPage = (SearchMainPage) prevPage;
            mainPage.getPageData().setKeyword("");
        }
        PageManager.back();
        return true;
    }

    /**
     * 拨号
     * @param telephone 电话号码
     */
    private void dialPhone(String telephone) {
        TelephoneCaller.getInstance().dial(telephone);
    }

    /**
     * 高亮行政区符合，移动居中
     */
    private void highlightDistrict() {
        // Needs a query response with a district result; otherwise nothing happens.
        if (queryResponse == null) {
            return;
        }
        if (queryResponse.getDistrictSwap() != null) {
            DistrictSwapResult result = queryResponse.getDistrictSwap();
            Rect visibleRect = new Rect();
            mapCenterLayout.getGlobalVisibleRect(visibleRect);
            // Fits the district border into the map center area's on-screen rectangle.
            MapController2.InstanceHolder.INSTANCE.fitWorldAreaToRect(GeoUtils.toRect(result.getBorder()), visibleRect);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the detail-fetch listener added in appear, and resets the sub-POI flag so the
        // next open shows children again.
        PoiDetailFetcher.getInstance().removePoiDetailListener();
        subPoiSelected = false;
    }

    @Monitor(100401)
    public void showTrafficEvent() {
        // Event 100401 shows the stored traffic event over a background view; a click on that
        // background hides it again.
        if (trafficEvent == null) {
          return;
        }
        backgroundView.setVisibility(View.VISIBLE);
        trafficEventViewer.onRegulationChanged();
        trafficEventViewer.showTrafficInfo(trafficEvent);
    }

    @Monitor(100402)
    public void hideTrafficEvent() {
        // Event 100402, or a click on the background, closes the traffic detail and its backdrop.
        trafficEventViewer.hide();
        backgroundView.setVisibility(View.GONE);
    }

    private void addTrafficEventView() {

        // The traffic detail viewer is created once and placed in the bottom bar area with a white
        // background.
        if (isInitViewer()) {
            trafficEventViewer.useByCreate(this, null);
        }

        RelativeLayout rel = (RelativeLayout)getContentView().findViewById(R.id.rel_browse_bottom_bar);
        View bottomBarView = trafficEventViewer.getContentView();
        bottomBarView.setBackgroundColor(MainActivity.getInstance().getResources().getColor(R.color.fdnavi_white));

        // Detached first, because a view with a parent cannot be added to a new container.
        if (bottomBarView.getParent() != null) {
            ViewGroup bottomBarContainer = (ViewGroup)bottomBarView.getParent();
            bottomBarContainer.removeView(bottomBarView);
        }

        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        rel.addView(bottomBarView, bottomParams);
    }

    private void addBottomBarView() {
        // The truck limit bar is placed in the same bottom bar container as the traffic detail
        // view.
        if (isInitViewer()) {
            bottomBarViewer.useByCreate(this, null);
        }


        RelativeLayout rel = (RelativeLayout)getContentView().findViewById(R.id.rel_browse_bottom_bar);

        View bottomBarView = bottomBarViewer.getContentView();
        if (bottomBarView.getParent() != null) {
            ViewGroup bottomBarContainer = (ViewGroup) bottomBarView.getParent();
            bottomBarContainer.removeView(bottomBarView);
        }
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomBarView.setBackgroundColor(MainActivity.getInstance().getResources().getColor(R.color.fdnavi_white));
        rel.addView(bottomBarView, bottomParams);
    }

    /**
     * POI转城市
     */
    private void adjustPoiToCity() {
        // Looks up a city by the POI's name and, if none is found, a village; the first match's
        // point replaces the POI's point.
        List<PoiCity> poiCitys = new ArrayList<PoiCity>();
        //会对区和县做类似处理
        if (poi.getTypeCode() != null && (poi.getTypeCode().contains("市") || poi.getTypeCode().contains("区")|| poi.getTypeCode().contains("县"))) {
            // Applies when the type code contains a city, district or county marker.
            poiCitys.clear();
            poiCitys.addAll(CityManager.getInstance().getCityObj(poi.getName()));
            if(poiCitys.size() == 0) {
                poiCitys.addAll(CityManager.getInstance().getVillageObj(poi.getName()));
            }
        }

        if (poi.getType() != null && poi.getType().equals("行政区划")) {
            // The administrative-division type check clears and repeats the lookup, so when both
            // conditions hold, this result is the one used.
            poiCitys.clear();
            poiCitys.addAll(CityManager.getInstance().getCityObj(poi.getName()));
            if(poiCitys.size() == 0) {
                poiCitys.addAll(CityManager.getInstance().getVillageObj(poi.getName()));
            }
        }

        // No match leaves the point unchanged; otherwise the first entry wins.
        if (poiCitys.size() > 0) {
            PoiCity city = poiCitys.get(0);
            if (city != null) {
                poi.setPoint(city.getPoint());
            }
        }
    }
}
