/*
 * Shows POI search results as a sliding list over the map and keeps the map's search layer and the
 * shared PoiDataStore in step with that list. Taps open a detail, selection, favorite,
 * electronic-eye or team page, chosen by pageType. appear() sets things up in a fixed order:
 * findViews (through addLayoutListeners), onFirstAppear to load results, setupAdapter to bind
 * pois, then refreshAll to apply panel state and fit the map. Later pages come either straight
 * from Dynamic4SController or later through searchListener; both add to pois and the store. The
 * panel state decides which map controls show, the list height, and how much map fitMapToPois
 * keeps clear.
 */
package com.fenmerex.navi.viewer.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.map.MapPoiSelectedFavoritePage;
import com.fenmerex.navi.page.map.MapPoiSelectedPage;
import com.fenmerex.navi.page.other.MapPoiSelectedTeamPage;
import com.fenmerex.navi.page.search.SearchCityDistributionListPage;
import com.fenmerex.navi.page.search.SearchMainPage;
import com.fenmerex.navi.page.search.SearchPoiDetailForFoodPage;
import com.fenmerex.navi.page.search.SearchPoiDetailPage;
import com.fenmerex.navi.page.search.SearchResultListPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyePoiSelectedPage;
import com.fenmerex.sdk.KxzLoadMoreView;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.TelephoneCaller;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiDataStore;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.util.slidinguppanel.SlidingUpPanelLayout;
import com.fenmerex.navi.util.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.fenmerex.navi.utils.BitmapUtils;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.utils.Search4sResources;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.TrafficInfoDetailViewer;
import com.fenmerex.navi.viewer.map.TrafficToggleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.fenmerex.navi.viewer.widget.SubPoiView;
import com.fenmerex.navi.viewer.widget.adapter.PoiResultAdapter;
import com.fenmerex.navi.viewer.widget.dialog.CallPhoneDialog;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.CityController;
import com.ellaza.android.controller.Dynamic4SController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.RegulationQueryController;
import com.ellaza.android.controller.TrafficPanelController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.intermediate.map.CameraAnimationEvent;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.MapScheduleEventType;
import com.ellaza.android.intermediate.map.OnTrafficEventListener;
import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.listener.MapAnimationEventType;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.PoiOverlayManager;
import com.ellaza.android.manager.overlay.ParkPortOverlayManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.core.util.ViewAlignmentShifter;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.District;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.bean.SimpleCity;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.controller.PoiQueryController;
import com.ellaza.android.util.GeometryUtil;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.PrivacyTextHelper;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.ellaza.map.TrafficEventInfo;
import com.ellaza.mapdal.DateTime;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.navi.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 搜索POI结果列表
 */
public class SearchPoiResultListViewer extends MapBaseViewer implements View.OnClickListener, View.OnTouchListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, InjectViewListener {
    // 每页POI的展现数量
    private static final int PAGE_SIZE = 10;

    /**
     * Set to false here and not read by any method in this class.
     */
    private boolean	hasInitialized = false;
    private float			slideOffset = 0f;
    // 半展开状态下列表的高度
    private int				collapsedHeight = 0;

    /**
     * Assigned in onFirstAppear, so applyPanelState and the span colour callbacks must not run
     * before the first appear.
     */
    private Context context;
    /**
     * Comes from the page data in onFirstAppear. handleResponse replaces it with a new helper when
     * a response carries city distributions.
     */
    private SearchHelper searchHelper;
    /**
     * Latest successful response. showCityHint, showCorrections and updatePanelFromSort all read
     * it and return early or fall back while it is null.
     */
    private NormalQueryResponse response;
    private String keyword;
    private String city;
    /**
     * Filled by showCityHint from the first suggested city. goBack prefers it over city and then
     * nulls it together with districtName.
     */
    private String cityName = "";
    private String districtName = "";

    private boolean hasError;
    /**
     * totalCount is the server's total; pageCount is derived from it (see onFirstAppear);
     * currentPage mirrors the helper's zero-based page, where 0 means a fresh result set.
     */
    private int totalCount;
    private int pageCount;
    private int currentPage;

    /**
     * Full result list in display order. The adapter is built on it, and appendResults and
     * loadMore add to it before calling notifyDataSetChanged.
     */
    private ArrayList<Poi> pois = new ArrayList<Poi>();
    /**
     * Map items kept parallel to pois index by index; updateVisibleRange slices both lists with
     * the same range, so the two must stay the same length.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
    /**
     * POIs currently pushed to PoiDataStore for display; it starts as a copy of pois and
     * updateVisibleRange narrows it to a window.
     */
    private ArrayList<Poi> selectedPois = new ArrayList<Poi>();

    private ViewGroup backButton;
    @ViewerInject
    ZoomViewer zoomViewer;
    @ViewerInject
    MapScaleViewer scaleViewer;
    @ViewerInject
    LocationButtonViewer locationViewer;
    @ViewerInject
    TrafficToggleViewer trafficViewer;
    @ViewerInject
    SearchFilterViewer filterViewer;

    private RecyclerView resultList;
    private Button loadAllButton;
    private ViewGroup searchInputLayout;
    private TextView searchKeyText, searchKeyText1;
    private ImageView closeButton, lineView, dragImage;
    private TextView dragLoadMoreText;
    private ViewGroup mapCenterLayout;
    private SlidingUpPanelLayout slidingLayout;
    private ViewGroup dragLayout;
    private ViewGroup poiListGroup;
    // 提示信息
    private ViewGroup cityHintLayout;
    private TextView cityNameText;
    private ImageView currentCityButton;
    private TextView noResultText;
    private ViewGroup correctionLayout;
    private TextView correctionText;
    @ViewerInject
    TrafficInfoDetailViewer bottomBarViewer;
    private ViewGroup bottomBarLayout;
    private ViewGroup backgroundLayout;

    private PoiResultAdapter adapter;

    /**
     * Result of the last phone split in callPhone. One entry dials at once; zero or several open
     * the choice dialog.
     */
    private String[] phoneNumbers = new String[0];
    /**
     * Cleared by mapScheduleListener when a camera move starts; refreshIfIdle refits the map only
     * while it is still set.
     */
    private boolean	selectionPending = false;


    private final com.ellaza.android.intermediate.map.MapController2 mapController = com.ellaza.android.intermediate.map.MapController2.getInstance();
    private Point	mapCenter;
    // POI的选中索引
    private int	selectedIndex = -1;

    /**
     * Default ANCHORED state. findViews pushes it to the sliding layout, and onPanelStateChanged
     * and updatePanelFromSort overwrite it.
     */
    SlidingUpPanelLayout.PanelState	panelState = SlidingUpPanelLayout.PanelState.ANCHORED;

    /**
     * Holds the page data's nearby flag. When set, showCityHint does nothing and the adapter gets
     * the highlight flag.
     */
    private boolean				refreshing = false;
    /**
     * Holds the page data's is4s flag. When true, results and paging come from Dynamic4SController
     * instead of a SearchHelper, and goBack leaves the current city alone.
     */
    private boolean				fromCache = false;
    /**
     * True when the response topicId is 1. Detail navigation then uses SearchPoiDetailForFoodPage.
     */
    private boolean				foodTopic = false;

    /**
     * Selects the navigation target for taps: 0 or 1 detail page, 2 selection returning a result,
     * 3 favorite, 4 electronic-eye, 5 team. openPoiDetail has no branch for 5.
     */
    private int						pageType;
    private int						favoriteType;
    private Poi            			clickedPoi = null;

    private int	topicType;
    private int	topicId;

    private CallPhoneDialog	phoneDialog;

    /**
     * Inclusive index window into pois that computePageRange produces and updateVisibleRange
     * applies. The last values are kept so an unchanged window only recenters the map.
     */
    private int	rangeStart = 0;
    private int rangeEnd = 0;
    private int lastRangeStart = 0;
    private int lastRangeEnd = 0;
    private int			firstVisibleItem = 0;
    /**
     * Height in pixels of the list area that fitMapToPois subtracts from the visible map; it is
     * clamped to collapsedHeight there.
     */
    private int listHeight = 0;
    private boolean autoCenter = true;

    /**
     * Bounding box of all POI points in map coordinates, rebuilt on every fitMapToPois call.
     */
    private Rect mapBounds;

    /**
     * Pending deferred fit. It is non-null only between a deferral in fitMapToPois and the first
     * ShifterEventListener event, which then clears it.
     */
    private Listener.GenericListener<ViewAlignmentShifter.ShifterEventInfo>	animationListener;
    int cityHintExtraHeight = 0;
    int unusedOffset = 0;
    private TrafficEventInfo trafficInfo;

    /**
     * Created lazily by whichever of injectView and injectViewToSubViewer runs first, then shared
     * by both.
     */
    private InjectViewListener injectDelegate;

    /**
     * Delegates to onDismiss, which only casts the base page data to SearchResultData.
     */
    @Override
    public PageData getPageData() {
        return onDismiss();
    }

    /**
     * The aspect singleton builds the listener that performs the injection for the ViewerInject
     * fields on this viewer.
     */
    @Override
    public void injectView() {
        if (injectDelegate == null) {
            injectDelegate = SearchPoiResultListViewerAspect.getInstance().createViewListener(this);
        }
        injectDelegate.injectView();
    }

    @Override
    public void injectViewToSubViewer() {
        if (injectDelegate == null) {
            injectDelegate = SearchPoiResultListViewerAspect.getInstance().createViewListener(this);
        }
        injectDelegate.injectViewToSubViewer();
    }

    /**
     * Hands the aspect a join point built from the static initJoinPoint, this instance as both
     * this and target.
     */
    public SearchPoiResultListViewer() {
        SearchPoiResultListViewerAspect.getInstance().onViewerCreated(Factory.makeJP(initJoinPoint, this, this));
    }

    /**
     * Both branches use the same layout. In highlight-route state the same layout is also
     * registered for landscape and the layout count becomes 2.
     */
    @Override
    protected void setMyViewerParam () {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsearch_result_list;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsearch_result_list;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsearch_result_list;
            myViewerParam.layoutCount = 1;
        }
    }

    /**
     * Before the viewer is used, the single-city icon is closed and the traffic-event layer
     * enabled so traffic events can reach trafficListener.
     */
    @Override
    public void preSubUse() {
        MapManager.getInstance().getMapRenderer().closeSingleCityIcon();
        MapManager.getInstance().enableTrafficEventLayer(true);
    }

    /**
     * Each step is gated by a navigation flag. The view-change block must run before setupAdapter
     * because findViews assigns resultList and subPoiClickListener, and setupAdapter must run
     * before refreshAll because applyPanelState calls adapter.refreshFavorites.
     */
    @Override
    public void appear() {
        // Page type, favorite type and the two mode flags are re-read only on forward or back
        // navigation, so onFirstAppear and setupAdapter see the page's current values.
        if (isGoing() || isBacking()) {
            pageType = ((SearchResultListPage) getPage()).getPageData().getPageType();
            favoriteType = ((SearchResultListPage) getPage()).getPageData().getFavoriteType();
            refreshing = ((SearchResultListPage) getPage()).getPageData().isNearby();
            fromCache = ((SearchResultListPage) getPage()).getPageData().isIs4s();
        }
        if (isInitViewer()) {

            finderViewer(locationViewer , R.id.btn_map_location);
            finderViewer(trafficViewer , R.id.btn_map_tmc);
            finderViewer(filterViewer, R.id.view_search_filter);

        }
        if (isViewChange()) {
            UDSEventManager.getInstance().addPage("P2004");
            addLayoutListeners();
            initMapViews();
        }
        // Only forward navigation reloads results; coming back keeps the existing lists and
        // re-registers the map tap listener.
        if (isGoing()) {
            onFirstAppear();
        }
        if (isGoing() || isViewChange()) {
            setupAdapter();
            refreshAll();
        }
        if (isBacking()) {
            registerMapSelectListener();
        }
        if (isViewChange()) {
            initBottomBar();
        }
        // Clears the annotation panel's click operation on every appear.
        AnnotationPanelController.InstanceHolder.instance.setClickOperation(false);
        if (isBacking()) {
            trafficViewer.onRegulationChanged();
        }
    }

    /**
     * The shared bottom bar view is moved into this layout. It is detached from any previous
     * parent first, because a View may have only one parent and addView would throw.
     */
    private void initBottomBar () {
        if (isInitViewer()) {
            bottomBarViewer.useByCreate(this, null);
        }
        RelativeLayout bottomView = (RelativeLayout) getContentView().findViewById(R.id.rel_browse_bottom_bar);
        View contentView = bottomBarViewer.getContentView();
        contentView.setBackgroundColor(MainActivity.getInstance().getResources().getColor(R.color.fdnavi_white));
        if (contentView.getParent() != null) {
            ((ViewGroup)contentView.getParent()).removeView(contentView);
        }
        bottomView.addView(contentView, new RelativeLayout.LayoutParams(-1, -2));
    }

    // 面板状态改变时调整地图操作视图
    private void updatePanelLayout() {
        // 缩放按钮的显示逻辑
        if(panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            // Zoom, scale and location controls show only when the panel is collapsed and are
            // hidden while the list is anchored or expanded.
            zoomViewer.getContentView().setVisibility(View.VISIBLE);
            scaleViewer.getContentView().setVisibility(View.VISIBLE);
            locationViewer.getContentView().setVisibility(View.VISIBLE);
        } else {
            zoomViewer.getContentView().setVisibility(View.GONE);
            scaleViewer.getContentView().setVisibility(View.GONE);
            locationViewer.getContentView().setVisibility(View.GONE);
        }
        // 交通按钮的显示逻辑
        if(panelState == SlidingUpPanelLayout.PanelState.COLLAPSED){
            // Collapsed: controls anchor at their plain dimension margins. Otherwise each bottom
            // margin adds collapsedHeight, for example 900 px plus space_4, so they sit above the
            // half-height list. The traffic toggle is hidden in both cases.
            trafficViewer.getContentView().setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.setMargins(0,0,LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_bottom_p));
            zoomViewer.getContentView().setLayoutParams(lp);

            lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p),0,0,LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_bottom_p));
            scaleViewer.getContentView().setLayoutParams(lp);

            // Built from the location view's existing params so its width and height carry over;
            // only the rules and margins change.
            lp = new RelativeLayout.LayoutParams(locationViewer.getContentView().getLayoutParams());
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8),0,0,LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_4));
            locationViewer.getContentView().setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.setMargins(0,0,LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),collapsedHeight + LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_4));
            zoomViewer.getContentView().setLayoutParams(lp);

            lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p),0,0,collapsedHeight + LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_4));
            scaleViewer.getContentView().setLayoutParams(lp);

            lp = new RelativeLayout.LayoutParams(locationViewer.getContentView().getLayoutParams());
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8),0,0,collapsedHeight + LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_4));
            locationViewer.getContentView().setLayoutParams(lp);
            trafficViewer.getContentView().setVisibility(View.GONE);
        }
    }

    /**
     * 添加相关视图的监听
     */
    private void addLayoutListeners() {
        // Must run first: the listeners below use slidingLayout, mapCenterLayout and resultList,
        // which findViews assigns.
        this.findViews();
        // 布局变化监听
        slidingLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Each global-layout listener removes itself at once, so it fires a single time
                // per addLayoutListeners call.
                slidingLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (isNeedUse()) {
                    return;
                }
                // The half-way panel position plus the drag bar height becomes collapsedHeight.
                // updatePanelLayout, showCorrections and fitMapToPois all read that field.
                int peekHeight = slidingLayout.computePanelTopPosition(0.5f) + GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_search_drag_view_height);
                collapsedHeight = peekHeight;
                if (panelState == PanelState.ANCHORED) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) resultList.getLayoutParams();
                    lp.height = peekHeight;
                    listHeight = lp.height;
                    resultList.setLayoutParams(lp);
                    noResultText.setHeight(slidingLayout.computePanelTopPosition(0.5f));
                }
            }
        });
        // The map is fitted once the map area has real bounds; fitMapToPois defers through
        // ViewAlignmentShifter if those bounds are still zero.
        mapCenterLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mapCenterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                fitMapToPois();
            }
        });
        // A second fit after the list is laid out, so the list height used for the free map area
        // is current.
        resultList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                resultList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                fitMapToPois();
            }
        });
    }

    /**
     * Looks up every view once and routes their clicks to onClick. It also installs the scroll,
     * panel-slide and sub-POI listeners that the rest of the class depends on.
     */
    private void findViews() {
        View contentView = getContentView();
        backButton = (ViewGroup) contentView.findViewById(R.id.btn_back);
        resultList = (RecyclerView) contentView.findViewById(R.id.search_result_list);
        loadAllButton = (Button) contentView.findViewById(R.id.btn_load_all);
        searchInputLayout = (ViewGroup) contentView.findViewById(R.id.btn_input);
        searchKeyText = (TextView) contentView.findViewById(R.id.txt_searchKey);
        searchKeyText1 = (TextView) contentView.findViewById(R.id.txt_searchKey1);
        closeButton = (ImageView) contentView.findViewById(R.id.btn_close);
        lineView = (ImageView) contentView.findViewById(R.id.view_line);
        dragLoadMoreText = (TextView) contentView.findViewById(R.id.drag_txt_load_more);
        dragImage = (ImageView) contentView.findViewById(R.id.drag_img);
        mapCenterLayout = (ViewGroup) contentView.findViewById(R.id.rel_search_map_center);
        slidingLayout = (SlidingUpPanelLayout) contentView.findViewById(R.id.sliding_layout);
        dragLayout = (ViewGroup) contentView.findViewById(R.id.ll_drag);
        poiListGroup = (ViewGroup) contentView.findViewById(R.id.group_poi_list);
        cityHintLayout = (ViewGroup) contentView.findViewById(R.id.ll_current_city);
        cityNameText = (TextView) contentView.findViewById(R.id.txt_current_city);
        currentCityButton = (ImageView) contentView.findViewById(R.id.btn_current_city);
        noResultText = (TextView) contentView.findViewById(R.id.txt_current_city_no_result);
        correctionLayout = (ViewGroup) contentView.findViewById(R.id.ll_correction);
        correctionText = (TextView) contentView.findViewById(R.id.txt_correction);
        bottomBarLayout = (ViewGroup) contentView.findViewById(R.id.rel_browse_bottom_bar);
        backgroundLayout = (ViewGroup) contentView.findViewById(R.id.view_bg);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        searchKeyText.setOnClickListener(this);
        searchKeyText1.setOnClickListener(this);
        dragLayout.setOnClickListener(this);
        slidingLayout.setOnClickListener(this);
        currentCityButton.setOnClickListener(this);
        bottomBarLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        // Applies the stored state so a rebuilt view starts in the same panel state.
        slidingLayout.setPanelState(panelState);
        // The drag bar starts hidden; applyPanelState shows it only in COLLAPSED.
        dragLayout.setVisibility(View.GONE);
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // findFirstVisibleItemPosition gives -1 for an empty list, so it is clamped to
                    // 0 and the list acts as drag view.
                    int firstItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (firstItemPosition < 0) {
                        firstItemPosition = 0;
                    }
                    // While the top row is visible the list itself drags the panel; once scrolled
                    // down only the drag bar does, so list scrolling is not taken for panel drags.
                    if (firstItemPosition == 0) {
                        slidingLayout.setDragView(R.id.search_result_list);
                    } else {
                        slidingLayout.setDragView(R.id.ll_drag);
                    }
                    // Always true while selectedIndex is -1 or smaller than the list size; the
                    // position feeds updateDragView and applyPanelState.
                    if (pois != null && pois.size() > selectedIndex) {
                        firstVisibleItem = firstItemPosition;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                SearchPoiResultListViewer.this.slideOffset = slideOffset;
                // 移动时把加载更多模块隐藏起来
                dragLoadMoreText.setVisibility(View.GONE);
                // At offset 1.0 the list fills the panel. Otherwise its height follows the panel
                // top position for the complementary offset.
                if (slideOffset == 1.0f) {
                    // 完全展开
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    resultList.setLayoutParams(params);
                } else {
                    // 获得剩余的高度
                    int h = slidingLayout.computePanelTopPosition(1.0f - slideOffset);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) resultList.getLayoutParams();

                    // With neither the city hint nor the correction row showing, the drag-bar
                    // height is added, since no hint row takes that space.
                    if (cityHintLayout.getVisibility() == View.GONE && correctionLayout.getVisibility() == View.GONE) {
                        lp.height = h
                                + GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_search_drag_view_height);
                    } else {
                        lp.height = h;
                    }
                    resultList.setLayoutParams(lp);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                // Every state change reapplies control placement and panel chrome.
                panelState = newState;
                updatePanelLayout();
                applyPanelState();
                // Refitting is skipped while DRAGGING, so the map fits once the panel settles
                // rather than on each intermediate state.
                if (newState != PanelState.DRAGGING) {
                    fitMapToPois();
                }
            }
        });
        // 带子POI条目的点击监听
        subPoiClickListener = new SubPoiView.OnSubPoiClickListener() {
            @Override
            public void onSubPoiClick(Poi subPoi) {
                // A sub-POI tap opens that sub-POI directly, using the same pageType dispatch as
                // openPoiDetail.
                openPoiDetail(subPoi);
            }
        };
    }

    /**
     * Dispatches on pageType. Selection, favorite and electronic-eye pages open for a result with
     * request codes 1001, 1002 and 1003; detail pages open with index -1, so they get no list to
     * page through. Other pageType values do nothing here.
     */
    private void openPoiDetail(Poi poi) {
        if (pageType == 2) {
            MapPoiSelectedPage mapPoiSelectedPage = new MapPoiSelectedPage();
            mapPoiSelectedPage.getPageData().setPoi(poi);
            PageManager.goForResult(mapPoiSelectedPage, 1001);
        } else if (pageType == 0 || pageType == 1) {
            if (foodTopic) {
                SearchPoiDetailForFoodPage searchPoiDetailForFoodPage = new SearchPoiDetailForFoodPage();
                searchPoiDetailForFoodPage.getPageData().setTag(keyword);
                searchPoiDetailForFoodPage.getPageData().setPoiReturn(poi);
                searchPoiDetailForFoodPage.getPageData().setSelectedIndex(-1);
                PageManager.go(searchPoiDetailForFoodPage);
            } else {
                SearchPoiDetailPage searchPoiDetailPage = new SearchPoiDetailPage();
                searchPoiDetailPage.getPageData().setTag(keyword);
                searchPoiDetailPage.getPageData().setPoiReturn(poi);
                searchPoiDetailPage.getPageData().setSelectedIndex(-1);
                PageManager.go(searchPoiDetailPage);
            }
        } else if (pageType == 3) {
            MapPoiSelectedFavoritePage mapPoiSelectedFavoritePage = new MapPoiSelectedFavoritePage();
            mapPoiSelectedFavoritePage.getPageData().setPoi(poi);
            // favoriteType 0 and 1 pass through unchanged; any other value becomes 2.
            if (favoriteType == 0) {
                mapPoiSelectedFavoritePage.getPageData().setType(0);
            } else if (favoriteType == 1) {
                mapPoiSelectedFavoritePage.getPageData().setType(1);
            } else {
                mapPoiSelectedFavoritePage.getPageData().setType(2);
            }
            PageManager.goForResult(mapPoiSelectedFavoritePage, 1002);
        } else if (pageType == 4) {
            // 电子眼POI选择页面
            SettingElectronicEyePoiSelectedPage settingElectronicEyePoiSelectedPage = new SettingElectronicEyePoiSelectedPage();
            settingElectronicEyePoiSelectedPage.getPageData().setPoi(poi);
            PageManager.goForResult(settingElectronicEyePoiSelectedPage, 1003);
        }
    }

    /**
     * EXPANDED shows filters, fills the list and shows the second keyword label. COLLAPSED hides
     * filters, restores listHeight and shows the drag bar. ANCHORED shows filters and lets the
     * list drag. Other states change nothing. Each branch uses adapter, so setupAdapter must have
     * run.
     */
    private void applyPanelState() {
        if (panelState == PanelState.EXPANDED) {
            filterViewer.showFilters();
            filterViewer.setFilterVisible(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            resultList.setLayoutParams(params);
            // The divider line shows only when the filter bar itself is not visible, so only one
            // separator appears.
            if (filterViewer.getContentView().getVisibility() == View.VISIBLE) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            searchInputLayout.setVisibility(View.GONE);
            searchKeyText1.setVisibility(View.VISIBLE);
            searchInputLayout.setBackgroundColor(context.getResources().getColor(R.color.fdnavi_white));
            // Only when the list is at its top does it take over as drag view; otherwise the
            // previous drag view stays.
            if (firstVisibleItem == 0) {
                slidingLayout.setDragView(R.id.search_result_list);
            }
            dragLayout.setVisibility(View.GONE);
            adapter.refreshFavorites();
        } else if (panelState == PanelState.COLLAPSED) {
            filterViewer.hideFilters();
            filterViewer.setFilterVisible(false);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) resultList.getLayoutParams();
            // Restores the list height saved by the layout listener or by fitMapToPois.
            lp.height = listHeight;
            resultList.setLayoutParams(lp);
            lineView.setVisibility(View.GONE);
            searchInputLayout.setVisibility(View.VISIBLE);
            searchKeyText1.setVisibility(View.GONE);
            searchInputLayout.setBackgroundResource(R.drawable.fdnavi_fdsearch_shape_radius);
            dragLayout.setVisibility(View.VISIBLE);
            slidingLayout.setDragView(R.id.ll_drag);
            dragLoadMoreText.setVisibility(View.VISIBLE);
            dragImage.setVisibility(View.GONE);
            adapter.refreshFavorites();
        } else if (panelState == PanelState.ANCHORED) {
            filterViewer.showFilters();
            filterViewer.setFilterVisible(true);
            lineView.setVisibility(View.GONE);
            searchInputLayout.setVisibility(View.VISIBLE);
            searchKeyText1.setVisibility(View.GONE);
            searchInputLayout.setBackgroundResource(R.drawable.fdnavi_fdsearch_shape_radius);
            dragLayout.setVisibility(View.GONE);
            slidingLayout.setDragView(R.id.search_result_list);
            adapter.refreshFavorites();
        }
    }

    /**
     * Builds a window of up to PAGE_SIZE items from index, shifted back at the end. With 25 POIs
     * and index 20, the end 29 is past 24, so the window becomes 15..24. With 7 POIs it is 0..6,
     * and with none it is 0..-1.
     */
    private void computePageRange(int index) {
        if (pois.size() <= PAGE_SIZE) {
            rangeStart = 0;
            rangeEnd = pois.size() - 1;
        } else {
            this.rangeStart = index;
            this.rangeEnd = this.rangeStart + PAGE_SIZE - 1;
            if (this.rangeEnd > pois.size() - 1) {
                this.rangeEnd = pois.size() - 1;
                this.rangeStart = this.rangeEnd - PAGE_SIZE + 1;
            }
        }
    }

    /**
     * Resets all lists and the selection, records the map centre, and fills pois, poiItems and
     * selectedPois from either the helper's current response or the cache controller. It then
     * seeds PoiDataStore with them so the map layer shows the first page.
     */
    private void onFirstAppear() {
        // Unlocks the map to free 2D mode so the user can pan over the results.
        MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(LockMapMode.UNLOCK_2D, false);
        pois.clear();
        selectedPois.clear();
        poiItems.clear();
        selectedIndex = -1;
        mapCenter = MapController2.InstanceHolder.INSTANCE.getMapCenter();
        context = GlobalUtil.getContext();
        currentPage = 0;
        // The search path registers searchListener on the helper, so later pages and re-searches
        // arrive through handleResponse.
        if (!fromCache) {
            searchHelper = onDismiss().getHelper();
            searchHelper.addSearchSuccessListener(searchListener);
            applyResponse(searchHelper.getCurrentResponse());
            showCityHint();
            showCorrections();

            searchKeyText.setText(keyword);
            searchKeyText1.setText(keyword);
            // Rounds up: totalCount 23 gives 23 / 10 = 2, and the remainder 3 raises it to 3
            // pages; 20 gives exactly 2.
            pageCount = totalCount / PAGE_SIZE;
            pageCount = totalCount % PAGE_SIZE > 0 ? pageCount + 1 : pageCount;
        } else {
            loadFromCache();
        }
        // The store is cleared before adding, so results from an earlier search do not remain on
        // the map layer.
        PoiDataStore.getInstance().clearSearchItems();
        PoiDataStore.getInstance().addSearchItems(poiItems);
        PoiDataStore.getInstance().clearSearchPois();
        PoiDataStore.getInstance().addSearchPois(selectedPois);
    }

    /**
     * Runs after setupAdapter on forward navigation or view change. It reapplies text, hint rows
     * and panel state, resets filters, and registers the map tap listener before fitting the map.
     */
    private void refreshAll() {
        refreshSearchText();
        showCityHint();
        showCorrections();
        applyPanelState();
        updatePanelFromSort();
        resetFilter();
        refreshMapAndFit();
    }

    private void refreshSearchText() {
        searchKeyText.setText(keyword);
        searchKeyText1.setText(keyword);
    }

    /**
     * Hides the filter bar and rebinds it to the search helper, so filters reflect the current
     * search.
     */
    private void resetFilter() {
        filterViewer.hideFilters();
        filterViewer.bindSearchHelper();
    }

    /**
     * Responses with sort or filter options open fully so the filter bar is usable; all others
     * start half-open.
     */
    private void updatePanelFromSort() {
        if (response != null && response.getSortOrFilter() != null && response.getSortOrFilter().size() > 0) {
            panelState = PanelState.EXPANDED;
        } else {
            panelState = PanelState.ANCHORED;
        }
        slidingLayout.setPanelState(panelState);
    }

    /**
     * 显示市级提示
     */
    private void showCityHint() {
        // Nothing happens without a response or in nearby mode; the hint row then keeps its
        // previous visibility.
        if (response == null || refreshing) {
            return;
        }

        District district = response.getCurrentDistrict();
        List<SimpleCity> simpleCities = response.getSuggestCities();
        // The hint needs both the district the search jumped to and at least one suggested city.
        if (simpleCities == null || simpleCities.size() == 0 || district == null) {
            cityHintLayout.setVisibility(View.GONE);
            return;
        }

        districtName = district.getName();
        cityName = simpleCities.get(0).getSimpleName();

        // The first suggested city must resolve to a city entry. A province that is not a special
        // administrative area hides the hint.
        List<PoiCity> poiCities = PoiQueryController.getInstance().queryCityIdList(cityName, 3);
        if (poiCities == null || poiCities.size() <= 0) {
            cityHintLayout.setVisibility(View.GONE);
            return;
        }
        PoiCity poiCity = poiCities.get(0);
        if (poiCity == null || (poiCity.isProvince() && !poiCity.isSpecialAdmin())) {
            cityHintLayout.setVisibility(View.GONE);
            return;
        }
        cityHintLayout.setVisibility(View.VISIBLE);

        if (cityHintLayout.getVisibility() == View.GONE) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) resultList.getLayoutParams();
            lp.height = listHeight + cityHintExtraHeight;
            resultList.setLayoutParams(lp);
        }
        // The local copy fixes the anchor text at build time, while the span's onClick reads the
        // field again when tapped.
        final String cityName = this.cityName;

        String[] anchorText = new String[] { cityName };
        ClickableSpan[] spans = new ClickableSpan[anchorText.length];

        spans[0] = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Tapping the city name shrinks the list to collapsedHeight, shows loading, and
                // asks the helper to search the old city from page 0. The result returns through
                // searchListener.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) resultList.getLayoutParams();
                lp.height = collapsedHeight;
                listHeight = collapsedHeight;
                resultList.setLayoutParams(lp);
                LoadingDialogs.show(R.string.fdnavi_fd_search_loading);
                searchHelper.searchForOldCity(SearchPoiResultListViewer.this.cityName, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
                ds.setUnderlineText(false);
            }
        };

        // The hint sentence names the district the search moved to and offers the suggested city
        // as the clickable anchor.
        String text = "已跳转至" + districtName + "，返回" + cityName + "查看结果";

        PrivacyTextHelper.setClickableLinks(text, anchorText, spans, cityNameText);
    }

    /**
     * Without corrections the list is sized for the current state: full size when EXPANDED,
     * collapsedHeight otherwise. With corrections, each one becomes a tappable link in the
     * correction row.
     */
    private void showCorrections() {
        if (response == null) {
            return;
        }

        List<String> corrections = response.getCorrections();
        if (corrections == null || corrections.size() == 0) {
            // Sets listHeight outside EXPANDED, so COLLAPSED later restores this value.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) resultList.getLayoutParams();

            if (panelState == PanelState.EXPANDED) {
                lp.height = LayoutParams.MATCH_PARENT;
                lp.width = LayoutParams.MATCH_PARENT;
            } else {
                lp.height = collapsedHeight;
                listHeight = lp.height;
            }
            resultList.setLayoutParams(lp);
            correctionLayout.setVisibility(View.GONE);
            return;
        }
        correctionLayout.setVisibility(View.VISIBLE);

        // Joins the corrections with a separator: ["a", "b"] gives "a 、 b", where each name is its
        // own link.
        StringBuilder hintBuilder = new StringBuilder();
        String[] anchorText = new String[corrections.size()];
        for (int i = 0; i < corrections.size(); i++) {
            anchorText[i] = corrections.get(i);
            hintBuilder.append(anchorText[i]);

            if (i < corrections.size() - 1) {
                hintBuilder.append(" 、 ");
            }
        }
        ClickableSpan[] spans = new ClickableSpan[corrections.size()];

        for (int j = 0; j < spans.length; j++) {
            // Each span captures its own correction. Tapping it sets keyword and both labels, then
            // runs a new search through the helper.
            final String correction = anchorText[j];
            spans[j] = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    LoadingDialogs.show();
                    keyword = correction;
                    searchKeyText.setText(keyword);
                    searchKeyText1.setText(keyword);
                    searchHelper.searchForNewCorrection(correction);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
                    ds.setUnderlineText(false);
                }
            };
        }

        PrivacyTextHelper.setClickableLinks("您是不是要找：" + hintBuilder, anchorText, spans, correctionText);
    }

    /**
     * Starts cache paging from the beginning. The first page fills pois and selectedPois,
     * totalCount comes from the controller's count, and the keyword comes from Search4sResources.
     */
    private void loadFromCache() {
        // The reset must come before nextPage so the first call returns page one rather than
        // continuing an earlier session.
        Dynamic4SController.getInstance().reset();
        pois.addAll(Dynamic4SController.getInstance().nextPage());
        totalCount = Dynamic4SController.getInstance().refreshCount();
        keyword = Search4sResources.getSearch4sName();

        searchKeyText.setText(keyword);
        searchKeyText1.setText(keyword);
        selectedPois.addAll(pois);
        poiItems.addAll(Dynamic4SController.getInstance().toPoiItems(pois));
    }

    /**
     * Rebuilds the adapter on each call with the current flags and pois. It sets the sub-POI
     * listener from findViews and this viewer as item, child and load-more listener.
     */
    private void setupAdapter() {
        adapter = new PoiResultAdapter(pois, foodTopic, pageType, favoriteType, this);
        adapter.setSubPoiClickListener(subPoiClickListener);
        adapter.refreshFavorites();
        adapter.setHighlight(refreshing);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(GlobalUtil.getContext());
        resultList.setVisibility(View.VISIBLE);
        resultList.setLayoutManager(layoutManager);
        resultList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, resultList);
        // Turns off load-more when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        KxzLoadMoreView mCurrentFooterView = new KxzLoadMoreView();
        adapter.setLoadMoreView(mCurrentFooterView);
        // onTouch returns false, so this listener never takes touches from the list.
        resultList.setOnTouchListener(this);
    }

    /**
     * Zoom and scale viewers are created only on the first init; on every view change their views
     * move into the map-centre layout at bottom right and bottom left.
     */
    private void initMapViews() {
        if (isInitViewer()) {
            zoomViewer.useByCreate(this, null);
            scaleViewer.useByCreate(this, null);
            zoomViewer.setVisible(false);
        }

        RelativeLayout rl = (RelativeLayout)getContentView().findViewById(R.id.rel_search_map_center);
        View contentView = zoomViewer.getContentView();
        View contentView2 = scaleViewer.getContentView();
        // The views are detached only when both have a parent; addView then gives them the new
        // layout.
        if (contentView.getParent() != null && contentView2.getParent() != null) {
            ((ViewGroup)contentView.getParent()).removeView(contentView);
            ((ViewGroup)contentView2.getParent()).removeView(contentView2);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(0,0,LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_bottom_p));
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp2.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p),0,0,LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_bottom_p));
        rl.addView(contentView, lp);
        rl.addView(contentView2, lp2);

        // The zoom control starts hidden; updatePanelLayout shows it when the panel collapses.
        contentView.setVisibility(View.GONE);
    }

    /**
     * Dispatches by view id: back, keyword label, close, drag bar, current-city button and
     * background dimmer. The set-destination and content ids have empty branches.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            goBack();
        } else if (v.getId() == R.id.btn_set_dest) {

        } else if (v.getId() == R.id.txt_searchKey) {
            onSearchKeyClick();
        } else if (v.getId() == R.id.btn_close) {
            openBrowseMap();
        } else if (v.getId() == R.id.ll_content) {

        } else if (v.getId() == R.id.ll_drag) {
            noopDrag();
        } else if (v.getId() == R.id.btn_current_city) {
            onCurrentCityClick();
        } else if (v.getId() == R.id.view_bg) {
            hideTraffic();
        }
    }

    /**
     * Same action as tapping the city name in the hint: shrink the list, show loading, search the
     * old city from page 0.
     */
    private void onCurrentCityClick() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) resultList.getLayoutParams();
        listHeight = lp.height = collapsedHeight;
        resultList.setLayoutParams(lp);
        LoadingDialogs.show(R.string.fdnavi_fd_search_loading);
        searchHelper.searchForOldCity(cityName, 0);
    }

    /**
     * Copies the shown keyword into a previous SearchMainPage so its input is prefilled after
     * going back.
     */
    private void onSearchKeyClick() {
        BasePage pre = getPage().getPrev();
        if (pre instanceof SearchMainPage) {
            ((SearchMainPage) pre).getPageData().setKeyword(
                    searchKeyText.getText().toString());
        }
        PageManager.back();
    }

    /**
     * Called by the adapter at the list end. The cache path appends a page synchronously and
     * updates the footer. The search path only asks the helper for the next page, and
     * handleResponse finishes the footer when it arrives.
     */
    private void loadMore() {
        // A total of 10 or fewer fits on one page, so the footer is ended without a request.
        if (totalCount <= 10) {
            adapter.loadMoreEnd();
            return;
        }
        if (fromCache) {
            List<Poi> list = Dynamic4SController.getInstance().nextPage();
            pois.addAll(list);
            poiItems.addAll(Dynamic4SController.getInstance().toPoiItems(list));
            PoiDataStore.getInstance().clearSearchPois();
            PoiDataStore.getInstance().clearSearchItems();
            PoiDataStore.getInstance().addSearchPois(pois);
            PoiDataStore.getInstance().addSearchItems(poiItems);
            PoiLayerManager.getInstance().clearSearch();
            PoiLayerManager.getInstance().showSearchItems();
            adapter.refreshFavorites();
            adapter.notifyDataSetChanged();
            // Ends when every cached POI is loaded; for example, 30 total after three pages of 10.
            if (pois.size() == totalCount) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            updateDragView();
        } else {
            // Reads the helper's page before incrementing, so the viewer and helper agree even
            // after a re-search reset the helper to page 0.
            currentPage = searchHelper.getCurrentPage();
            currentPage++;
            // 告知 searchHelper 开始下次搜索
            searchHelper.setCurrentPage(currentPage);
            searchHelper.nextPage();
        }
    }

    private void openBrowseMap() {
        PageManager.go(new BrowseMapPage());
    }

    /**
     * Despite its name this only casts the base page data; several methods use it to read the
     * helper and flags.
     */
    public SearchResultListPage.SearchResultData onDismiss() {
        return (SearchResultListPage.SearchResultData)super.
                getPageData();
    }

    //返回按钮点击
    private void goBack() {
        // Closes any open filter mask first, so it does not stay over the previous page.
        filterViewer.dismissMaskIfShowing();
        BasePage pre = getPage().getPrev();
        if (pre instanceof SearchMainPage) {
            ((SearchMainPage) pre).getPageData().setKeyword("");
        }
        Poi poi = new Poi();
        if (!fromCache) {
            // Without a district name from the city hint, this falls back to the searched city.
            // The current city is set to a POI at the last known location with that name.
            String backCity = StringUtil.isEmpty(cityName) ? city : cityName;
            poi.setCity(backCity);
            poi.setPoint(NaviStateManager.getInstance().getLastLocation());
            poi.setName(backCity);
            CityController.CityControllerHolder.instance.setCurrentCity(poi, true);
            cityName = null;
            districtName = null;
        }
        PageManager.back();
    }
    /**
     * Empties every result list, the store and the map layer, then re-registers the tap listener
     * and refits. Each lookup by index then sees an empty state.
     */
    private void clearResults() {
        selectedIndex = -1;
        pois.clear();
        poiItems.clear();
        PoiDataStore.getInstance().clearSearchPois();
        PoiDataStore.getInstance().clearSearchItems();
        PoiLayerManager.getInstance().clearSearch();
        selectedPois.clear();
        selectedPois.addAll(pois);
        refreshMapAndFit();
    }

    /**
     * Appends the response's POIs and items to the existing lists. Callers clear the lists first
     * when starting over, as onFirstAppear does.
     */
    private void applyResponse(NormalQueryResponse response) {
        this.response = response;
        pois.addAll(response.getPois());
        poiItems.addAll(response.getPoiItems());
        selectedPois.addAll(pois);

        keyword = response.getKeyWord();
        city = response.getCity();

        hasError = response.getStatusCode() != 0;
        totalCount = response.getPageNumInfo().getTotleCount();
        topicId = response.getTopicId();

        // Only topicId 1 switches to the food detail page; every other id uses the normal detail
        // page.
        if (topicId == 1) {
            foodTopic = true;
            topicType = 1;
        } else {
            foodTopic = false;
            topicType = 0;
        }
    }

    /**
     * Checks the POI against traffic regulations for the configured vehicle at the current time. A
     * count of exactly 1 shows a restriction dialog and starts routing only when confirmed; any
     * other count routes at once.
     */
    private void routeToPoi(final Poi poi) {
        final VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
        DateTime dateTime = new DateTime();
        int countPointEnteringRegulation = RegulationQueryController.getInstance().countPointEnteringRegulation(poi.getPoint(), vehicleInfo, dateTime);
        if (countPointEnteringRegulation == 1) {
            RouteUtils.getInstance().showRestrictionDialog(4, new RouteUtils.ConfirmListener() {
                @Override
                public void onConfirm() {
                    RouteUtils.getInstance().openRouteMethod(poi);
                }
            });
        } else {
            RouteUtils.getInstance().openRouteMethod(poi);
        }
    }

    /**
     * Takes the phone number, or the sale phone when it is empty. The value is split on commas or
     * pipes; the pipe is escaped because split takes a regex. So "1,2" or "1|2" gives two numbers
     * and a choice dialog, while a single number dials directly.
     */
    private void callPhone(int position) {
        if (pois.size() == 0 || position >= pois.size()) {
            return;
        }
        String phone = pois.get(position).getPhone();

        if (StringUtil.isEmpty(phone)) {
            phone = pois.get(position).getSalePhone();
        }

        if (!StringUtil.isNull(phone)) {
            if (phone.contains(",")) {
                phoneNumbers = phone.split(",");
            } else if (phone.contains("|")) {
                phoneNumbers = phone.split("\\|");
            } else {
                phoneNumbers = new String[1];
                phoneNumbers[0] = phone;
            }
        } else {
            phoneNumbers = new String[0];
        }
        // Zero or several numbers go to the dialog; only exactly one is dialled without asking.
        if (phoneNumbers == null || phoneNumbers.length != 1) {
            showPhoneChoices(phoneNumbers);
        } else {
            dialNumber(phoneNumbers[0]);
        }
    }

    private void dialNumber(final String number) {
        TelephoneCaller.getInstance().dial(number);
    }

    /**
     * The dialog is kept in a field so it stays referenced while shown.
     */
    private void showPhoneChoices(final String[] ps) {
        phoneDialog = new CallPhoneDialog(ps);
        phoneDialog.show2();
    }

    /**
     * subIndex 0 to 3 comes from the four child buttons and is used against the sub-POI list
     * without a size check, so each row must only show buttons for sub-POIs it has. Unlike
     * openPoiDetail, team pages (pageType 5) are handled here.
     */
    private void openSubPoi(int subIndex, int poiIndex) {
        if (pois.size() == 0 || poiIndex >= pois.size()) {
            return;
        }
        ArrayList<Poi> subPois = new ArrayList<Poi>();
        // getSubPois fills the passed list rather than returning one.
        pois.get(poiIndex).getSubPois(subPois);
        if (pageType == 2) {
            MapPoiSelectedPage mapPoiSelectedPage = new MapPoiSelectedPage();
            mapPoiSelectedPage.getPageData().setPoi((subPois.get(subIndex)));
            PageManager.goForResult(mapPoiSelectedPage, 1001);
        } else if (pageType == 0 || pageType == 1) {
            if (foodTopic) {
                SearchPoiDetailForFoodPage searchPoiDetailForFoodPage = new SearchPoiDetailForFoodPage();
                searchPoiDetailForFoodPage.getPageData().setTag(keyword);
                searchPoiDetailForFoodPage.getPageData().setPoiReturn((subPois.get(subIndex)));
                PageManager.go(searchPoiDetailForFoodPage);
            } else {
                SearchPoiDetailPage searchPoiDetailPage = new SearchPoiDetailPage();
                searchPoiDetailPage.getPageData().setTag(keyword);
                searchPoiDetailPage.getPageData().setPoiReturn((subPois.get(subIndex)));
                PageManager.go(searchPoiDetailPage);
            }
        } else if (pageType == 3) {
            MapPoiSelectedFavoritePage mapPoiSelectedFavoritePage = new MapPoiSelectedFavoritePage();
            mapPoiSelectedFavoritePage.getPageData().setPoi((subPois.get(subIndex)));
            if (favoriteType == 0) {
                mapPoiSelectedFavoritePage.getPageData().setType(0);
            } else if (favoriteType == 1) {
                mapPoiSelectedFavoritePage.getPageData().setType(1);
            } else {
                mapPoiSelectedFavoritePage.getPageData().setType(2);
            }
            PageManager.goForResult(mapPoiSelectedFavoritePage, 1002);
        } else if (pageType == 4) {
            // 电子眼POI选择页面
            SettingElectronicEyePoiSelectedPage settingElectronicEyePoiSelectedPage = new SettingElectronicEyePoiSelectedPage();
            settingElectronicEyePoiSelectedPage.getPageData().setPoi((subPois.get(subIndex)));
            PageManager.goForResult(settingElectronicEyePoiSelectedPage, 1003);
        } else if (pageType == 5) {
            MapPoiSelectedTeamPage mapPoiSelectedTeamPage = new MapPoiSelectedTeamPage();
            mapPoiSelectedTeamPage.getPageData().getBundle().putSerializable("Poi", subPois.get(subIndex));
            PageManager.go(mapPoiSelectedTeamPage);
        }
    }

    // 增加新的搜索结果
    private void appendResults(NormalQueryResponse response) {
        // Adds one page of results. The store receives only the new page, appended after what it
        // already holds, and the layer is redrawn from the whole store.
        resultList.setVisibility(View.VISIBLE);
        noResultText.setVisibility(View.GONE);
        pois.addAll(response.getPois());
        poiItems.addAll(response.getPoiItems());
        fitMapToPois();
        // The map is fitted before the store grows, but fitMapToPois reads pois, which already
        // holds the new page.
        PoiDataStore.getInstance().addSearchPois(response.getPois());
        PoiDataStore.getInstance().addSearchItems(response.getPoiItems());
        PoiLayerManager.getInstance().clearSearch();
        PoiLayerManager.getInstance().showSearchItems();
        adapter.refreshFavorites();
        adapter.notifyDataSetChanged();
    }

    /**
     * During navigation appear() handles fitting, so only an idle viewer with a pending selection
     * refits.
     */
    private void refreshIfIdle() {
        if (isGoing() || isBacking()) {
            return;
        }
        if (isSelectionPending()) {
            fitMapToPois();
        }
    }

    /**
     * Read by refreshIfIdle. setSelectionPending is public so other code can mark a selection;
     * mapScheduleListener clears it.
     */
    public boolean isSelectionPending() {
        return selectionPending;
    }

    public void setSelectionPending(boolean selectionPending) {
        this.selectionPending = selectionPending;
    }

    /**
     * 让地图适应结果列表
     */
    private void fitMapToPois() {
        // When expanded, the list covers the map, so no fit is done.
        if (panelState == PanelState.EXPANDED) {
            return;
        }
        if (pois != null && pois.size() > 0) {
            mapBounds = null;
            // Builds the bounding box of all points. For (3,5) and (8,2), the rect starts at
            // (3,5,3,5) and the union grows it to left 3, top 2, right 8, bottom 5.
            for (Poi poi : pois) {
                Point mapPoint = poi.getPoint();
                if (mapBounds == null) {
                    mapBounds = new Rect(mapPoint.x, mapPoint.y, mapPoint.x, mapPoint.y);
                } else {
                    mapBounds.union(mapPoint.x, mapPoint.y);
                }
            }
            // 计算保护区域
            Rect rect = new Rect();
            mapCenterLayout.getGlobalVisibleRect(rect);
            // A zero-width visible rect means the map area is not placed yet; the fit is deferred
            // to the next ViewAlignmentShifter event with the bounds computed now.
            if (rect.left == 0 && rect.right == 0) {
                animationListener = new ShifterEventListener(mapBounds);
                ViewAlignmentShifter.getInstance().addListenerToPassTime(animationListener);
                return;
            }
            // COLLAPSED uses the list's actual height, ANCHORED uses collapsedHeight, and the
            // clamp below keeps either at or under collapsedHeight.
            if (panelState == PanelState.COLLAPSED) {
                this.listHeight = resultList.getHeight();
            } else if (panelState == PanelState.ANCHORED) {
                this.listHeight = collapsedHeight;
            }
            if (this.listHeight > collapsedHeight) {
                this.listHeight = collapsedHeight;
            }

            Rect border = new Rect();
            border.left = rect.left;
            border.top = rect.top;
            border.right = rect.right;
            // The fit area stops above the list. A visible map bottom of 1800 px with listHeight
            // 900 leaves 900 px for the POIs.
            border.bottom = rect.bottom - listHeight;
            // Elevation is set before fitting so the area is computed for that camera tilt.
            mapController.setElevation(90.0f);
            GeometryUtil.insetRect(border, false);
            mapController.fitAreaToRect(mapBounds, border);
        }
    }

    /**
     * Deferred fit used when the map area had no bounds. It fits the bounds captured at deferral,
     * using the list's measured height without the collapsedHeight clamp.
     */
    private class ShifterEventListener implements Listener.GenericListener<ViewAlignmentShifter.ShifterEventInfo> {
        private final Rect	bounds;

        public ShifterEventListener(Rect bounds) {
            this.bounds = bounds;
        }

        @Override
        public void onEvent(ViewAlignmentShifter.ShifterEventInfo info) {
            // Acts only while it is still the pending listener, then clears the field, so at most
            // one fit runs per deferral.
            if (animationListener != null) {
                listHeight = resultList.getHeight();
                Rect rect = new Rect();
                mapCenterLayout.getGlobalVisibleRect(rect);
                // 排除POI列表占用的区域
                Rect mapWindow = new Rect();
                mapWindow.left = rect.left;
                mapWindow.top = rect.top;
                mapWindow.right = rect.right;
                mapWindow.bottom = rect.bottom - listHeight;

                mapController.setElevation(90.0f);
                GeometryUtil.insetRect(mapWindow, false);
                mapController.fitAreaToRect(bounds, mapWindow);
                animationListener = null;
            }
        }
    }

    /** 把当前选中的POI设为地图中心点 */
    private void centerOnSelectedPoi() {
        // Needs selectedIndex to be a valid index into pois; the guard below rejects only indexes
        // at or past the end.
        if (selectedPois == null || selectedPois.size() == 0) {
            return;
        }
        if (pois == null || pois.size() <= selectedIndex) {
            return;
        }
        final Poi poi = pois.get(selectedIndex);
        if (poi == null) {
            return;
        }
        // Sets the world centre when the animation starts, so the move to the POI is animated.
        mapController.animate(new Listener.GenericListener<AnimationEvent>() {
            @Override
            public void onEvent(AnimationEvent event) {
                if (event.getEvent() == MapAnimationEventType.START) {
                    mapController.setWorldCenter(poi.getPoint());
                }
            }
        });
    }

    /**
     * Dispatches child buttons on a result row: go-there, confirm, the four sub-POI buttons and
     * phone.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.btn_go_there) {
            Poi poi = null;
            // Selection mode returns the POI to the caller page with RESULT_OK and goes back;
            // other modes start routing to it.
            if (pageType == 2) {
                poi = pois.get(position);
                MapPoiSelectedPage.MapPoiSelectedPageData data = new MapPoiSelectedPage.MapPoiSelectedPageData();
                data.setSelectedPoi(poi);
                BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, data);
                PageManager.back();
            } else {
                poi = pois.get(position);
                routeToPoi(poi);
            }
            // The usage event depends on whether the tap came from the full list or from the
            // half-open map view.
            if (panelState == PanelState.EXPANDED) {
                UDSEventManager.getInstance().addSearchResultGo();
            } else {
                if (poi != null) {
                    UDSEventManager.getInstance().addSearchResultMapGo(poi.getName());
                }
            }
        } else if (view.getId() == R.id.btn_ok || view.getId() == R.id.btn_determine) {
            // Confirm returns the POI in selection mode, opens the team page in mode 5, and routes
            // in every other mode.
            if (pageType == 2) {
                Poi poi = pois.get(position);
                MapPoiSelectedPage.MapPoiSelectedPageData data = new MapPoiSelectedPage.MapPoiSelectedPageData();
                data.setSelectedPoi(poi);
                BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, data);
                PageManager.back();
            } else if (pageType == 5) {
                MapPoiSelectedTeamPage mapPoiSelectedTeamPage = new MapPoiSelectedTeamPage();
                mapPoiSelectedTeamPage.getPageData().getBundle().putSerializable("Poi", pois.get(position));
                PageManager.go(mapPoiSelectedTeamPage);
            }else {
                routeToPoi(pois.get(position));
            }
        } else if (view.getId() == R.id.btn_poi_child1) {
            // Child buttons map to sub-POI indexes 0 to 3 in order.
            openSubPoi(0, position);
        } else if (view.getId() == R.id.btn_poi_child2) {
            openSubPoi(1, position);
        } else if (view.getId() == R.id.btn_poi_child3) {
            openSubPoi(2, position);
        } else if (view.getId() == R.id.btn_poi_child4) {
            openSubPoi(3, position);
        } else if (view.getId() == R.id.btn_phone) {
            callPhone(position);
        }
    }

    /**
     * A row tap goes through the same path as a map-marker tap.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openPoi(position);
    }

    /**
     * Ignores fast repeat taps and negative positions, records the selection, then dispatches on
     * pageType. Detail pages also receive the whole pois list and the position, so they can page
     * through results.
     */
    private void openPoi(int position) {
        // Repeat taps are dropped so a double tap does not push two pages.
        if (BitmapUtils.isFastClick()) {
            return;
        }
        if (position < 0) {
            return;
        }
        // Stored before navigation so centerOnSelectedPoi and the scroll check see the tapped row.
        selectedIndex = position;
        if (pageType == 2) {
            MapPoiSelectedPage mapPoiSelectedPage = new MapPoiSelectedPage();
            mapPoiSelectedPage.getPageData().setPoi(pois.get(position));
            PageManager.goForResult(mapPoiSelectedPage, 1001);
        } else if (pageType == 0 || pageType == 1) {
            if (foodTopic) {
                SearchPoiDetailForFoodPage searchPoiDetailForFoodPage = new SearchPoiDetailForFoodPage();
                searchPoiDetailForFoodPage.getPageData().setTag(keyword);
                searchPoiDetailForFoodPage.getPageData().setPoiReturn(pois.get(position));
                // 把结果列表和当前位置一起传给详情页
                searchPoiDetailForFoodPage.getPageData().setPoiReturnList(pois);
                searchPoiDetailForFoodPage.getPageData().setSelectedIndex(position);
                PageManager.go(searchPoiDetailForFoodPage);
            } else {
                SearchPoiDetailPage searchPoiDetailPage = new SearchPoiDetailPage();
                searchPoiDetailPage.getPageData().setTag(keyword);
                searchPoiDetailPage.getPageData().setPoiReturn(pois.get(position));
                // 把结果列表和当前位置一起传给详情页
                searchPoiDetailPage.getPageData().setPoiReturnList(pois);
                searchPoiDetailPage.getPageData().setSelectedIndex(position);
                PageManager.go(searchPoiDetailPage);
            }
        } else if (pageType == 3) {
            MapPoiSelectedFavoritePage mapPoiSelectedFavoritePage = new MapPoiSelectedFavoritePage();
            mapPoiSelectedFavoritePage.getPageData().setPoi(pois.get(position));
            if (favoriteType == 0) {
                mapPoiSelectedFavoritePage.getPageData().setType(0);
            } else if (favoriteType == 1) {
                mapPoiSelectedFavoritePage.getPageData().setType(1);
            } else {
                mapPoiSelectedFavoritePage.getPageData().setType(2);
            }
            PageManager.goForResult(mapPoiSelectedFavoritePage, 1002);
        } else if (pageType == 4) {
            // 电子眼POI选择页面
            SettingElectronicEyePoiSelectedPage settingElectronicEyePoiSelectedPage = new SettingElectronicEyePoiSelectedPage();
            settingElectronicEyePoiSelectedPage.getPageData().setPoi(pois.get(position));
            PageManager.goForResult(settingElectronicEyePoiSelectedPage, 1003);
        } else if (pageType == 5) {
            MapPoiSelectedTeamPage mapPoiSelectedTeamPage = new MapPoiSelectedTeamPage();
            mapPoiSelectedTeamPage.getPageData().getBundle().putSerializable("Poi", pois.get(position));
            PageManager.go(mapPoiSelectedTeamPage);
        }
    }

    /**
     * The adapter calls this when the list reaches its end with load-more enabled.
     */
    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    /**
     * Redraws the search layer from the store and routes marker taps to openPoi. The handler does
     * nothing when another page is current, so taps on a page shown above this one are not handled
     * here.
     */
    public void registerMapSelectListener() {
        PoiLayerManager.getInstance().clearSearch();
        PoiLayerManager.getInstance().showSearchItems();
        PoiLayerManager.getInstance().setSearchClickListener(new PoiLayerManager.PoiClickListener() {
            @Override
            public void onPoiClicked2(PoiItem poiItem) {
                if (isNeedUse() || !BackStackManager.getInstance().isCurrentPage(getPage())) {
                    return;
                }
                // The store index is used directly as an index into pois, so the store's items
                // must be in the same order as pois.
                int position = PoiDataStore.getInstance().indexOfSearchItem(poiItem);
                // 选中索引
                selectedIndex = position;
                PoiLayerManager.getInstance().showSelected(poiItem);
                openPoi(position);
                // 2004:地图采点
                UDSEventManager.getInstance().addSearchResultMapSelect();
            }
        });
    }

    /**
     * Registering redraws the search layer from the store before the map fits.
     */
    private void refreshMapAndFit() {
        registerMapSelectListener();
        fitMapToPois();
    }

    /**
     * With an unchanged window the map only recenters, when autoCenter is set. Otherwise the store
     * and layer are replaced with the pois window from rangeStart to rangeEnd and the map
     * recenters on the selection.
     */
    private void updateVisibleRange() {
        if (rangeStart == lastRangeStart && rangeEnd == lastRangeEnd) {
            if (autoCenter) {
                centerOnSelectedPoi();
            }
            return;
        }
        if (pois == null || rangeEnd > pois.size()) {
            return;
        }
        PoiLayerManager.getInstance().clearSearch();
        selectedPois.clear();
        // Out-of-range windows stop here, after the layer and selectedPois were already cleared.
        if (rangeStart < 0 || rangeEnd + 1 > pois.size() || rangeStart > rangeEnd + 1) {
            return;
        }
        ArrayList<PoiItem> newPoiItems = new ArrayList<>();
        // subList's end is exclusive, hence rangeEnd + 1. The window 15..24 takes indexes 15 to
        // 24, ten POIs, from both pois and poiItems.
        selectedPois.addAll(pois.subList(rangeStart, rangeEnd + 1));
        lastRangeStart = rangeStart;
        lastRangeEnd = rangeEnd;
        newPoiItems.addAll(poiItems.subList(lastRangeStart, lastRangeEnd + 1));
        PoiDataStore.getInstance().clearSearchItems();
        PoiDataStore.getInstance().clearSearchPois();
        PoiDataStore.getInstance().addSearchPois(selectedPois);
        PoiDataStore.getInstance().addSearchItems(newPoiItems);
        PoiLayerManager.getInstance().clearSearch();
        PoiLayerManager.getInstance().showSearchItems();
        centerOnSelectedPoi();
    }

    /**
     * The traffic listener is added on start and removed on stop, so events reach this viewer only
     * while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        MapManager.getInstance().addTrafficEventListener(trafficListener);
    }

    /**
     * Clears park-port and POI overlays on stop so they do not stay on a map shared with other
     * pages.
     */
    @Override
    public void onStop() {
        super.onStop();
        ParkPortOverlayManager.ParkPortManagerHolder.INSTANCE.clearOverlays();
        PoiOverlayManager.getInstance().clearOverlays();
        MapManager.getInstance().removeTrafficEventListener(trafficListener);
    }

    /**
     * Returning false lets every touch go on to the list's own scrolling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Called after a page is appended so the drag source matches the new scroll position.
     */
    private void updateDragView() {
        // 列表在顶部且面板展开时由列表拖动，否则由拖动条拖动
        if (firstVisibleItem == 0) {
            if (panelState == PanelState.EXPANDED) {
                slidingLayout.setDragView(R.id.search_result_list);
            } else {
                slidingLayout.setDragView(R.id.ll_drag);
            }
        } else {
            slidingLayout.setDragView(R.id.ll_drag);
        }
    }

    /**
     * Uses the same steps as the back button and reports the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    /**
     * Resets the cache controller and clears the store and all map layers, so a later search
     * starts empty.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Dynamic4SController.getInstance().reset();
        PoiDataStore.getInstance().clearSearchItems();
        PoiDataStore.getInstance().clearSearchPois();
        PoiLayerManager.getInstance().clearAllLayers();
    }

    /**
     * Walks the history from newest to oldest and returns the nearest city-distribution page, with
     * its skip flag cleared so going back stops there; null if none exists.
     */
    private BasePage findDistrictPage() {
        for (int i = BackStackManager.getInstance().getHistoryList().size() - 1; i >= 0; i--) {
            BasePage page = BackStackManager.getInstance().getHistoryList().get(i);
            if (page != null && page instanceof SearchCityDistributionListPage) {
                page.setSkip(false);
                return page;
            }
        }
        return null;
    }

    /**
     * Keeps the latest event and asks the traffic panel controller to show; showTraffic fills the
     * bottom bar from the stored info.
     */
    private OnTrafficEventListener	trafficListener = new OnTrafficEventListener() {
        @Override
        public void onTrafficEvent(int eventType, TrafficEventInfo eventInfo) {
            trafficInfo = eventInfo;
            TrafficPanelController.TrafficPanelControllerHolder.INSTANCE.show();
        }
    };

    /**
     * Receives every successful search from the helper, covering next pages, old-city searches and
     * corrections.
     */
    private Listener.GenericListener<SearchHelper.SearchSuccessEvent>	searchListener =
            new Listener.GenericListener<SearchHelper.SearchSuccessEvent>() {

                @Override
                public void onEvent(SearchHelper.SearchSuccessEvent event) {
                    handleResponse(event.getResponse2());
                }

                public void handleResponse(NormalQueryResponse response) {
                    // The loading dialog is dismissed before any other check, so it closes even
                    // when the response is ignored.
                    LoadingDialogs.dismiss();
                    if (isNeedUse()) {
                        return;
                    }
                    // Only status 0 updates the viewer. The response, city hint, page and counts
                    // are refreshed before the results themselves.
                    if (response.getStatusCode() == 0) {
                        SearchPoiResultListViewer.this.response = response;
                        showCityHint();
                        SearchPoiResultListViewer.this.currentPage = SearchPoiResultListViewer.this.searchHelper.getCurrentPage();
                        SearchPoiResultListViewer.this.totalCount = response.getPageNumInfo().getTotleCount();
                        pageCount = response.getPageNumInfo().getPageCount();
                        if (response == null) {
                            resultList.setVisibility(View.GONE);
                            clearResults();
                            return;
                        }
                        if (response != null && response.getPageNumInfo().getTotleCount() > 0) {
                            // Page 0 means a new search, such as another city or a correction, so
                            // old results are cleared before appending; later pages only append.
                            if (currentPage == 0) {
                                clearResults();
                            }
                            appendResults(response);
                            // The footer ends on the last page or an empty page; otherwise it
                            // allows another load.
                            if (response.getPageNumInfo().isLastPage() || response.getPois() == null
                                    || response.getPois().size() == 0) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                            updateDragView();
                            showCorrections();
                        } else {
                            // A zero-result response with city distributions hands a new helper
                            // and the response to a city list page. An existing page in history is
                            // reused by going back; otherwise a new one opens.
                            if (response.hasCityDistributions()) {
                                searchHelper = new SearchHelper(response);
                                SearchCityDistributionListPage searchCityDistributionListPage = (SearchCityDistributionListPage) findDistrictPage();
                                if (searchCityDistributionListPage != null) {
                                    searchCityDistributionListPage.getPageData().setSearchHelper(searchHelper);
                                    searchCityDistributionListPage.getPageData().setSearchResponse(response, true);
                                    searchCityDistributionListPage.getPageData().setSelectedIndex(0);
                                    PageManager.back();
                                } else {
                                    SearchCityDistributionListPage page = new SearchCityDistributionListPage();
                                    page.getPageData().setSearchHelper(searchHelper);
                                    page.getPageData().setSearchResponse(response, true);
                                    page.getPageData().setSelectedIndex(0);
                                    PageManager.go(page);
                                }
                            } else if (cityHintLayout.getVisibility() == View.VISIBLE) {
                                resultList.setVisibility(View.GONE);
                                clearResults();
                                noResultText.setVisibility(View.VISIBLE);
                            } else {
                                ToastHelper.showToast(R.string.fdnavi_search_list_empty);
                            }
                        }
                    }
                }
            };

    /**
     * Clears the pending-selection flag when a camera move starts.
     */
    private Listener.GenericListener<CameraAnimationEvent>	mapScheduleListener = new Listener.GenericListener<CameraAnimationEvent>() {

        @Override
        public void onEvent(CameraAnimationEvent event) {
            if (event.getEvent() == MapScheduleEventType.START) {
                setSelectionPending(false);
            }
        }

    };

    {
        // Runs at construction after the field initializers above it, so mapController and
        // mapScheduleListener are already assigned; moving this block above those fields would
        // register null.
        mapController.addMoveListener(mapScheduleListener);
    }

    /**
     * Runs for the listed monitor ids, but acts only when 100041 is present and the annotation
     * panel is visible.
     */
    @Monitor({ 100040, 100041 })
    public void onAnnotationSelected() {
        if (EventManager.getInstance().isContains(100041)
                && AnnotationPanelController.InstanceHolder.instance.isPanelVisible()) {
            // A clone is kept so the detail page gets its own copy of the panel's current POI.
            clickedPoi = Poi.clonePOI(AnnotationPanelController.InstanceHolder.instance.getCurrentPoi());
            // 隐藏标注面板后打开详情页
            GlobalUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Runs from the handler's queue, after the current event is handled. The panel
                    // is hidden first, then the detail page opens with index -1.
                    AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
                    if (foodTopic) {
                        SearchPoiDetailForFoodPage searchPoiDetailForFoodPage = new SearchPoiDetailForFoodPage();
                        searchPoiDetailForFoodPage.getPageData().setTag(keyword);
                        searchPoiDetailForFoodPage.getPageData().setPoiReturn(clickedPoi);
                        searchPoiDetailForFoodPage.getPageData().setSelectedIndex(-1);
                        PageManager.go(searchPoiDetailForFoodPage);
                    } else {
                        SearchPoiDetailPage searchPoiDetailPage = new SearchPoiDetailPage();
                        searchPoiDetailPage.getPageData().setTag(keyword);
                        searchPoiDetailPage.getPageData().setPoiReturn(clickedPoi);
                        searchPoiDetailPage.getPageData().setSelectedIndex(-1);
                        PageManager.go(searchPoiDetailPage);
                    }
                }
            });
            // 点击气泡
            UDSEventManager.getInstance().addSearchResultMapSelect();
        }
    }

    /**
     * Fills and shows the bottom bar only when a traffic event was stored; the background dimmer
     * then appears, and tapping it calls hideTraffic.
     */
    @Monitor({ 100401 })
    public void showTraffic() {
        if (trafficInfo != null) {
            bottomBarViewer.onRegulationChanged();
            bottomBarViewer.showTrafficInfo(trafficInfo);
            backgroundLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also reached from onClick when the dimmer is tapped.
     */
    @Monitor({ 100402 })
    public void hideTraffic() {
        bottomBarViewer.hide();
        backgroundLayout.setVisibility(View.GONE);
    }

    @Monitor({ 100022 })
    public void noopMonitor() {
    }

    private void noopDrag() {
    }

    /**
     * Assigned in findViews and read by setupAdapter, so findViews must run first.
     */
    private SubPoiView.OnSubPoiClickListener subPoiClickListener;

    private static final JoinPoint.StaticPart initJoinPoint;

    static {
        // Built once per class with the AspectJ runtime Factory. The constructor signature is
        // passed, wrapped in a join point, to the aspect on each construction.
        Factory factory = new Factory("SearchPoiResultListViewer.java", SearchPoiResultListViewer.class);
        initJoinPoint = factory.makeSJP("initialization", factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.search.SearchPoiResultListViewer", "", "", ""), 177);
    }
}
