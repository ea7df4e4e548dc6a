/*
 * Shows a page of POI search results as a list over the map and keeps the map markers in step with
 * the list. The search helper from the page data supplies the first response. appear() then builds
 * the views, data, adapter and overlays in that order. After that, list gestures move pageIndex
 * forward or back, and each page change refills the shared pois list, redraws the markers and
 * refits the camera to the markers' bounding box. Marker selection restyles icons through
 * markListener, and mapReady is cleared when a camera move starts and set again when the fit
 * animation ends. The companion aspect fills in the injected sub-viewers and routes query-failure
 * events to onQueryFailed().
 */
package com.fenmerex.navi.viewer.setting;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.search.SearchResultListPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.fenmerex.navi.viewer.search.SearchHelper;
import com.fenmerex.navi.viewer.widget.adapters.PoiSearchResultAdapter;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.intermediate.map.CameraAnimationEvent;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.intermediate.map.MapScheduleEventType;
import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.listener.MapAnimationEventType;
import com.ellaza.android.listener.MapListenerEvent;
import com.ellaza.android.listener.MarkEventType;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.overlay.MarkWrapper;
import com.ellaza.android.manager.overlay.poi.ParkingOverlayManager;
import com.ellaza.android.manager.overlay.poi.PoiOverlayManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.core.util.ViewAlignmentShifter;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.util.ToastHelper;

import java.util.ArrayList;

public class SettingElectronicSearchResultListViewer extends MapOverlayViewer
        implements InjectViewListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.UpFetchListener {
    private RecyclerView resultList;
    private PoiSearchResultAdapter resultAdapter;
    /**
     * List behind the adapter. initAdapter() hands this reference to the adapter, so
     * showResponse() and loadPreviousPage() clear and refill it in place instead of replacing it.
     * The markers and the bounding box are also built from it. bindResponse() points it at the
     * first response's own list before the adapter exists.
     */
    private ArrayList<Poi> pois = new ArrayList<Poi>();
    /**
     * Copy of the first response's POIs, kept so that stepping back to page 0 can restore them
     * without a new query.
     */
    private ArrayList<Poi> firstPagePois = new ArrayList<Poi>();
    private SwipeRefreshLayout refreshLayout;
    private ImageView backButton;
    private Button loadAllButton;
    private TextView keywordText;
    private ImageView closeButton;
    private String keyWord;
    private String city;
    private ViewGroup contentLayout;
    /**
     * Bounding box of the current POIs' points. fitResultsInView() rebuilds it, and it stays null
     * when pois is empty.
     */
    private Rect visibleBounds;
    private ViewGroup mapCenterLayout;

    /**
     * 显示地图
     */
    @ViewerInject
    ZoomViewer mapZoomViewer;
    @ViewerInject
    MapScaleViewer mapScaleViewer;
    @ViewerInject
    LocationButtonViewer mapLocationViewer;

    /**
     * Pending one-shot fit request. fitResultsInView() replaces it and AlignmentShiftListener
     * clears it after starting its animation, so older listeners that fire later see null and do
     * nothing.
     */
    private Listener.GenericListener<ViewAlignmentShifter.ShifterEventInfo> shiftListener;
    private InjectViewListener injectListener;

    /**
     * 地图相关
     */
    private boolean mapReady = false;

    private SearchHelper searchHelper;
    private Context context;

    private boolean hasError;
    private int totalCount;

    private final MapController2 mapController = MapController2.getInstance();
    /**
     * Marker layer for the results. Selection looks markers up by each Poi's generateKey().
     */
    private PoiOverlayManager overlayManager = ParkingOverlayManager.getList();

    /**
     * Position in pois of the marker to highlight. resetOverlays() sets it back to 0 on every page
     * change, and bindOverlays() fits the whole set instead of focusing when it is -1.
     */
    private int selectedIndex = 0;
    /**
     * Zero-based page shown in the list. Page 0 is the first response held in firstPagePois, and
     * the toast in showResponse() shows this value plus one.
     */
    private int pageIndex;

    private Listener.GenericListener<SearchHelper.SearchSuccessEvent> searchListener;
    private Listener.GenericListener<CameraAnimationEvent> mapScheduleListener;
    private Listener.GenericListener<MapListenerEvent> markListener;

    /**
     * Gets the inject listener from the aspect on first use and delegates to it. Both inject
     * methods share that one cached instance.
     */
    @Override
    public void injectView() {
        if (injectListener == null) {
            injectListener = SettingElectronicSearchResultListViewerAspect.getInstance().createInjectListener(this);
        }
        injectListener.injectView();
    }

    @Override
    public void injectViewToSubViewer() {
        if (injectListener == null) {
            injectListener = SettingElectronicSearchResultListViewerAspect.getInstance().createInjectListener(this);
        }
        injectListener.injectViewToSubViewer();
    }

    /**
     * Builds the three event listeners up front. Only the camera listener is registered here; the
     * search listener is added in initData() and the marker listener in bindOverlays().
     */
    public SettingElectronicSearchResultListViewer() {
        super();

        this.searchListener =
                new Listener.GenericListener<SearchHelper.SearchSuccessEvent>() {
                    @Override
                    public void onEvent(SearchHelper.SearchSuccessEvent eventInfo) {
                        onSearchSuccess(eventInfo);
                    }

                    // Runs for each successful search the helper reports, which is how a
                    // searchHelper.nextPage() call from loadNextPage() lands. The page counter
                    // advances before the response is shown, so the toast reports the new page.
                    public void onResponse(NormalQueryResponse response) {
                        //是否需要使用
                        if (isNeedUse()) {
                            return;
                        }
                        pageIndex++;
                        showResponse(response);
                        resetOverlays();
                    }

                    public void onSearchSuccess(SearchHelper.SearchSuccessEvent eventInfo) {
                        onResponse(eventInfo.getResponse2());
                    }
                };

        this.mapScheduleListener =
                new Listener.GenericListener<CameraAnimationEvent>() {
                    @Override
                    public void onEvent(CameraAnimationEvent eventInfo) {
                        onMapSchedule(eventInfo);
                    }

                    public void onMapSchedule(CameraAnimationEvent eventInfo) {
                        // The start of a camera move marks the map as not ready. It becomes ready
                        // again only when AlignmentShiftListener's fit animation ends.
                        if (eventInfo.getEvent() == MapScheduleEventType.START) {
                            setMapReady(false);
                        } else if (eventInfo.getEvent() == MapScheduleEventType.ING) {

                        } else if (eventInfo.getEvent() == MapScheduleEventType.END) {

                        }
                    }
                };

        // Registered in the constructor, so camera moves are tracked even before the views exist.
        this.mapController.addMoveListener(mapScheduleListener);

        this.markListener =
                new Listener.GenericListener<MapListenerEvent>() {
                    // Marker currently styled as selected, plus the z-level it gets back when
                    // another marker replaces it. That z-level is 0, as this field is not changed
                    // here.
                    private MarkWrapper lastSelected = null;
                    private int zLevel = 0;

                    @Override
                    public void onEvent(MapListenerEvent eventInfo) {
                        onMarkEvent(eventInfo);
                    }

                    public void onMarkEvent(MapListenerEvent eventInfo) {

                        // onStop() nulls markListener when the page is backing out, so events
                        // still delivered to this instance are ignored from then on.
                        if (markListener == null) {
                            return;
                        }

                        MarkWrapper markWrapper = eventInfo.getMark();
                        if (eventInfo.getEvent() == MarkEventType.DESELECT) {

                        } else if (eventInfo.getEvent() == MarkEventType.SELECT) {
                            // Selecting the same marker again keeps its current style and only
                            // refreshes the panel below.
                            if (lastSelected == markWrapper) {

                            } else {
                                // Restores the previously selected marker to icon 2003 and the
                                // saved z-level before the new one is styled.
                                if (lastSelected != null) {
                                    lastSelected.setIcon(2003, MarkWrapper.BOTTOM_CENTER);
                                    lastSelected.setSelectedIcon(2003, MarkWrapper.BOTTOM_CENTER);
                                    lastSelected.setZLevel(zLevel);
                                }
                                // The new selection's icon depends on the target POI's
                                // getOftenAddressTrench() value. Values 1 and 2 have their own
                                // icons, and any other value falls back to applyOverlayStyle().
                                // For example, a value of 2 gives icon 2010 for both the normal
                                // and the selected state.
                                if (((Poi) markWrapper.getTarget()).getOftenAddressTrench() == 1) {
                                    markWrapper.setIcon(2009, MarkWrapper.BOTTOM_CENTER);
                                    markWrapper.setSelectedIcon(2009, MarkWrapper.BOTTOM_CENTER);
                                } else if (((Poi) markWrapper.getTarget()).getOftenAddressTrench() == 2) {
                                    markWrapper.setIcon(2010, MarkWrapper.BOTTOM_CENTER);
                                    markWrapper.setSelectedIcon(2010, MarkWrapper.BOTTOM_CENTER);
                                } else {
                                    applyOverlayStyle(markWrapper);

                                }
                                // Sets the selected marker to z-level 28000 and remembers it, so
                                // the next selection can restore it.
                                markWrapper.setZLevel(28000);
                                lastSelected = markWrapper;
                            }
                            // Passes the selected POI to the annotation panel, including when the
                            // same marker is selected again.
                            AnnotationPanelController.InstanceHolder.instance.setPoiObject((Poi) lastSelected.getTarget());
                        } else if (eventInfo.getEvent() == MarkEventType.CLICK) {
                            //是否需要使用
                            if (isNeedUse()) {
                                return;
                            }

                            // Marker clicks are acted on only while this viewer's page is the
                            // current one on the back stack.
                            if (!BackStackManager.getInstance().isCurrentPage(getPage())) {
                                return;
                            }

                            Poi poi = (Poi) markWrapper.getTarget();
                            int index = pois.indexOf(poi);

                        }
                    }
                };
    }

    @Override
    protected void setMyViewerParam() {
        // With a highlighted route, the same layout is registered for landscape as well and two
        // layouts are declared; otherwise only the portrait one is declared.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdele_eye_search_result_list;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdele_eye_search_result_list;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdele_eye_search_result_list;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public PageData getPageData() {
        return getResultData();
    }

    /**
     * Each step runs only when its flag allows. The location button is wired on first viewer init,
     * the full view setup runs on first view init, the map widgets are placed again on a view
     * change, and the map lock is switched to LockMapMode.UNLOCK_2D when navigating forward.
     */
    @Override
    public void appear() {
        if (isInitViewer()) {
            // 设置地图位置
            this.finderViewer(this.mapLocationViewer,
                    R.id.btn_map_location);
        }

        if (isInitView()) {
            this.initAll();
        }
        if (this.isViewChange()) {
            this.layoutMapViews();
        }
        if (this.isGoing()) {
            // 解锁地图
            com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(LockMapMode.UNLOCK_2D, false);
        }

    }

    /**
     * The order matters. bindViews() comes first because initData() writes to the keyword text and
     * the load-all button. initData() fills pois before initAdapter() wraps that list, and the
     * camera fit and markers then use the filled pois.
     */
    private void initAll() {
        this.bindViews();
        this.initData();
        this.initAdapter();
        this.fitResultsInView();
        this.bindOverlays();
    }

    /**
     * Looks up every widget in the content view and wires the back, close and load-all buttons and
     * pull-to-refresh to this viewer.
     */
    private void bindViews() {
        final View contentView = this.getContentView();
        this.backButton =
                contentView.findViewById(R.id.btn_back);
        this.resultList =
                contentView.findViewById(R.id.search_result_list);
        this.refreshLayout =
                contentView.findViewById(R.id.swipeRefreshLayout);
        this.keywordText =
                contentView.findViewById(R.id.txt_searchKey);
        this.closeButton =
                contentView.findViewById(R.id.btn_close);
        this.loadAllButton =
                contentView.findViewById(R.id.btn_load_all);
        this.contentLayout =
                contentView.findViewById(R.id.ll_content);
        this.mapCenterLayout =
                contentView.findViewById(R.id.rel_search_map_center);

        this.backButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.loadAllButton.setOnClickListener(this);

        this.refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Takes the helper from the page data and subscribes for later pages. It then resets pageIndex
     * to 0 and fills the fields from the helper's current response.
     */
    private void initData() {
        this.context = GlobalUtil.getContext();
        this.searchHelper = this.getResultData().getHelper();
        this.searchHelper.addSearchSuccessListener(this.searchListener);
        this.pageIndex = 0;

        this.bindResponse(this.searchHelper.getCurrentResponse());

        this.keywordText.setText(this.keyWord);

        // The format string receives totalCount, so a response reporting 57 results shows that
        // number on the load-all button.
        String message = this.context.getString(R.string.fdnavi_fd_search_poi_total_num);//poi_total_num
        this.loadAllButton.setText(String
                .format(message, this.totalCount));

        // Pull-to-refresh goes back a page, so it is off on page 0 and is only enabled once paging
        // forward starts.
        refreshLayout.setEnabled(false);
    }

    private void initAdapter() {
        // The adapter holds the pois list itself, which is why later pages refill it in place.
        this.resultAdapter = new PoiSearchResultAdapter(this.pois);
        this.resultAdapter.setOnItemClickListener(this);
        this.resultAdapter.setOnItemChildClickListener(this);
        this.resultAdapter.setOnLoadMoreListener(this);
        this.resultAdapter.setEnableLoadMore(true);

        MyLinearLayoutManager manager = new MyLinearLayoutManager(GlobalUtil.getContext());
        this.resultList.setAdapter(this.resultAdapter);
        this.resultList.setLayoutManager(manager);
    }

    /**
     * 地图布局
     */
    private void layoutMapViews() {
        // The zoom and scale viewers are created against this viewer only on first init; later
        // calls reuse their views.
        if (isInitViewer()) {
            this.mapZoomViewer.useByCreate(this, null);
            this.mapScaleViewer.useByCreate(this, null);
        }
        RelativeLayout layout = (RelativeLayout) getContentView().findViewById(R.id.rel_search_map_center);
        View zoomView = mapZoomViewer.getContentView();
        View scaleView = mapScaleViewer.getContentView();

        // A view can have only one parent, so both widgets are detached before they are added
        // again. The detach happens only when both currently have a parent.
        if (zoomView.getParent() != null && scaleView.getParent() != null) {
            ((ViewGroup) zoomView.getParent()).removeView(zoomView);
            ((ViewGroup) scaleView.getParent()).removeView(scaleView);
        }

        // The zoom control goes to the bottom-right corner of the map-centre area, inset by
        // dimension resources. The scale bar mirrors it at the bottom-left.
        RelativeLayout.LayoutParams zoomViewParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        zoomViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        zoomViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        zoomViewParam.setMargins(0, 0,
                LayoutUtils
                        .getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                LayoutUtils.getPxByDimens(
                        R.dimen.fdnavi_guidmap_zoom_to_bottom_p));

        RelativeLayout.LayoutParams scaleViewParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scaleViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        scaleViewParam.setMargins(
                LayoutUtils.getPxByDimens(
                        R.dimen.fdnavi_guidmap_scale_to_left_p), 0, 0,
                LayoutUtils.getPxByDimens(
                        R.dimen.fdnavi_guidmap_scale_to_bottom_p));

        layout.addView(zoomView, zoomViewParam);
        layout.addView(scaleView, scaleViewParam);
    }

    /**
     * Back pops the page, close opens the browse-map page, set-destination routes to the selected
     * POI, and load-all expands the list.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (v.getId() == R.id.btn_set_dest) {
            this.navigateToSelected();
        } else if (v.getId() == R.id.btn_close) {
            this.openBrowseMap();
        } else if (v.getId() == R.id.btn_load_all) {
            this.showLoadAll();
        } else if (v.getId() == R.id.ll_content) {
        }
    }

    /**
     * Swaps the compact button for the full list. The refresh layout becomes visible and fills the
     * parent below a top margin of fdnavi_space_7, and the content view gets the search background
     * colour.
     */
    private void showLoadAll() {
        refreshLayout.setVisibility(View.VISIBLE);
        loadAllButton.setVisibility(View.GONE);

        contentLayout.setOnClickListener(this);

        RelativeLayout.LayoutParams paramReLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramReLayout.setMargins(0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_7), 0, 0);
        refreshLayout.setLayoutParams(paramReLayout);
        getContentView().setBackgroundColor(this.context.getResources().getColor(R.color.fdnavi_search_main_bg_color));
    }

    /**
     * Pages the helper already holds are shown from its cache, and past the last of them a new
     * query is started. For example, with getPageNum() of 3, pageIndex 0 or 1 goes to
     * loadNextPageAsync(), while pageIndex 2 calls searchHelper.nextPage(), whose result arrives
     * through searchListener.
     */
    private void loadNextPage() {
        // 将顶刷新功能打开
        refreshLayout.setEnabled(true);
        if (pageIndex < searchHelper.getLastResponse().getPageNumInfo().getPageNum() - 1) {
            loadNextPageAsync();
        } else {
            searchHelper.nextPage();
        }
    }


    private void openBrowseMap() {
        PageManager.go(new BrowseMapPage());
    }

    /**
     * The page data is cast to SearchResultListPage.SearchResultData, so any other page data type
     * throws.
     */
    public SearchResultListPage.SearchResultData getResultData() {
        return (SearchResultListPage.SearchResultData) super.getPageData();
    }

    /**
     * Takes the first page from a response. pois becomes the response's own list, its elements are
     * added to firstPagePois, and a non-zero status code sets hasError.
     */
    private void bindResponse(NormalQueryResponse response) {
        this.pois = response.getPois();

        firstPagePois.addAll(response.getPois());
        this.keyWord = response.getKeyWord();
        this.city = response.getCity();


        this.hasError = response.getStatusCode() != 0;
        this.totalCount = response.getPageNumInfo().getTotleCount();
    }

    /**
     * Routes to the POI at the adapter's selected position, so that position must index into the
     * current page.
     */
    private void navigateToSelected() {
        Poi target = this.pois.get(this.resultAdapter.getSelectedPosition());
        RouteUtils.getInstance().openRouteMethod(target);
    }


    /**
     * The row's go-there button uses the adapter's selected position, not the clicked position.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.btn_go_there) {
            this.navigateToSelected();
        }else if (view.getId() == R.id.btn_phone) {

        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Refills the shared list in place and scrolls to the top. It then tells the adapter whether
     * more can be loaded: a last page or a null or empty POI list ends loading, and anything else
     * just completes this round.
     */
    private void showResponse(NormalQueryResponse response) {
        pois.clear();
        pois.addAll(response.getPois());
        resultAdapter.notifyDataSetChanged();
        resultList.scrollToPosition(0);
        if (response.getPageNumInfo().isLastPage() || response.getPois() == null || response.getPois().size() == 0) {
            resultAdapter.loadMoreEnd();
        } else {
            resultAdapter.loadMoreComplete();
        }
        // The toast counts from 1, so pageIndex 2 is shown as page 3.
        ToastHelper.showToast(String.format("当前第%s页", pageIndex + 1 + ""));
    }

    /**
     * Called through the aspect's event receiver for event 100022. It hides the list and changes
     * the load-all button to a load-more prompt.
     */
    @Monitor(100022)
    public void onQueryFailed() {
        this.refreshLayout.setVisibility(View.GONE);
        this.loadAllButton.setText(R.string.fdnavi_fd_search_load_more);
    }


    /**
     * Reaching the end of the list enables pull-to-refresh so the user can go back, then advances
     * a page.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshLayout.setEnabled(true);
        loadNextPage();
    }

    /**
     * Stepping back through up-fetch also redraws the markers for the page now shown.
     */
    @Override
    public void onUpFetch() {
        loadPreviousPage();
        // 地图重构图
        resetOverlays();
    }

    /**
     * Steps pageIndex down by one and shows that page. Page 0 comes from firstPagePois with
     * pull-to-refresh turned off, and later pages come from the helper's cache by index. Going
     * below 0 returns without changing the list.
     */
    private void loadPreviousPage() {
        pageIndex--;
        if (pageIndex < 0) {
            return;
        } else if (pageIndex == 0) {
            pois.clear();
            pois.addAll(firstPagePois);
            resultAdapter.notifyDataSetChanged();
            resultList.scrollToPosition(0);
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
            showResponse(searchHelper.getResponse(pageIndex));
        }
    }

    /**
     * 在异步查询过程中重新设置返回回来的结果
     */
    private void loadNextPageAsync() {
        // Advances first, then checks against the last index, getPageNum() - 1, before queueing
        // the update.
        pageIndex += 1;
        if (pageIndex > searchHelper.getLastResponse().getPageNumInfo().getPageNum() - 1) {
            return;
        }
        // The list and marker update is posted to the GlobalUtil handler and reads pageIndex when
        // it runs, not when it is queued.
        GlobalUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (Log.isLoggable(LogTag.QUERY, Log.DEBUG))
                    Log.d(LogTag.QUERY, " -->> " + "监听器2已经调用了");
                showResponse(searchHelper.getResponse(pageIndex));
                resetOverlays();
            }
        });
    }

    /**
     * Pull-down goes back one page and redraws the markers. It stops the spinner straight away,
     * since no query is waited for.
     */
    @Override
    public void onRefresh() {
        loadPreviousPage();
        resetOverlays();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Refits the camera only when not in forward or back navigation and the last fit animation has
     * finished.
     */
    private void checkRefocus() {
        if (!this.isGoing() && !this.isBacking() && this.isMapReady()) {
            this.fitResultsInView();
        }
    }

    public boolean isMapReady() {
        return mapReady;
    }

    public void setMapReady(boolean mapReady) {
        this.mapReady = mapReady;
    }

    /**
     * Builds the bounding box of all POI points; for example, points (10, 20) and (30, 5) give
     * Rect(10, 5, 30, 20). It hands the box to a new AlignmentShiftListener that moves the camera
     * later, and marks the marker at selectedIndex as selected.
     */
    private void fitResultsInView() {
        this.visibleBounds = null;
        for (Poi poi : pois) {
            final Point point = poi.getPoint();
            if (this.visibleBounds == null) {
                this.visibleBounds = new Rect(point.x, point.y, point.x, point.y);
            } else {
                this.visibleBounds.union(point.x, point.y);
            }
        }

        this.shiftListener = new AlignmentShiftListener(this.visibleBounds);
        // The camera fit itself runs from the shifter's event, not here.
        ViewAlignmentShifter.getInstance().addListenerToPassTime(shiftListener);

        // 地图重置地图上选中的点
        MarkWrapper activeMark = overlayManager.getOverlay(pois.get(selectedIndex).generateKey());
        if (activeMark != null)
            activeMark.setSelected(true);
    }

    /**
     * Selects the marker for selectedIndex. While navigating forward it animates straight to the
     * marker at zoom 13.01; otherwise it leaves the move to the marker's own bindMapAnimation().
     */
    private void focusSelectedPoi() {
        final MarkWrapper mark = overlayManager.getOverlay(pois.get(selectedIndex).generateKey());
        if (mark != null) {
            mark.setSelected(true);
            if (isGoing()) {
                this.mapController.animate(new Listener.GenericListener<AnimationEvent>() {
                    @Override
                    public void onEvent(AnimationEvent eventInfo) {
                        onAnimation(eventInfo);
                    }

                    public void onAnimation(AnimationEvent event) {
                        if (event.getEvent() == MapAnimationEventType.START) {
                            mapController.setZoomLevel(13.01f);
                            mapController.setWorldCenter(mark.getPosition());
                        } else if (event.getEvent() == MapAnimationEventType.END) {

                        }
                    }
                });
            } else {
                mark.bindMapAnimation();
            }

        }
    }

    /**
     * Subscribes to marker events before showing the markers, then either fits all results or
     * focuses the selected one.
     */
    private void bindOverlays() {
        this.overlayManager.addListener(markListener);

        this.overlayManager.showPois(this.pois);

        if (this.selectedIndex == -1) {
            this.fitResultsInView();
        } else {
            this.focusSelectedPoi();
        }
    }

    /**
     * Redraws the markers for the current page. Old markers are cleared first, the selection
     * returns to the first result, and the camera is refitted only when there is at least one POI.
     */
    private void resetOverlays() {
        this.overlayManager.clearPois();

        this.overlayManager.showPois(this.pois);

        selectedIndex = 0;

        if (!this.pois.isEmpty()) {
            this.fitResultsInView();
        }
    }

    /**
     * 判断采用那种图标样式
     */
    private void applyOverlayStyle(MarkWrapper mark) {
        // Default icon for a newly selected POI: 2001 when the current back-stack page is a
        // SearchResultListPage, 2004 otherwise.
        if (BackStackManager.getInstance().getCurrent() instanceof SearchResultListPage) {
            mark.setIcon(2001,
                    MarkWrapper.BOTTOM_CENTER);
            mark.setSelectedIcon(2001,
                    MarkWrapper.BOTTOM_CENTER);
        } else {
            mark.setIcon(2004,
                    MarkWrapper.BOTTOM_CENTER);
            mark.setSelectedIcon(2004,
                    MarkWrapper.BOTTOM_CENTER);
        }
    }

    /**
     * Markers are removed when leaving forward or back. Only backing out nulls markListener, which
     * makes its handler ignore later events.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (this.isGoing() || this.isBacking()) {
            this.overlayManager.clearPois();
        }

        if (this.isBacking()) {
            this.markListener = null;
        }
    }

    /**
     * One-shot camera fit for a captured bounding box. On the first shifter event it reads the
     * map-centre area's on-screen rectangle and animates the camera to elevation 90, fitted to the
     * box within that area. It sets mapReady when the animation ends and clears shiftListener so
     * later events skip the work.
     */
    private class AlignmentShiftListener implements Listener.GenericListener<ViewAlignmentShifter.ShifterEventInfo> {

        private final Rect bounds;

        @Override
        public void onEvent(ViewAlignmentShifter.ShifterEventInfo eventInfo) {
            onShifterEvent(eventInfo);
        }

        public AlignmentShiftListener(Rect bounds) {
            this.bounds = bounds;
        }

        public void onShifterEvent(ViewAlignmentShifter.ShifterEventInfo shiftEvent) {
            // Checks the outer field, not this instance, so once any fit has started, the
            // remaining listeners are ignored until fitResultsInView() sets a new one.
            if (shiftListener != null) {


                final Rect insets = new Rect();
                // Measured when the event fires, so the fit uses the area's current on-screen
                // position.
                mapCenterLayout.getGlobalVisibleRect(insets);
                mapController.animate(new Listener.GenericListener<AnimationEvent>() {
                    @Override
                    public void onEvent(AnimationEvent eventInfo) {
                        onAnimation(eventInfo);
                    }

                    public void onAnimation(AnimationEvent event) {
                        if (event.getEvent() == MapAnimationEventType.START) {
                            mapController.setElevation(90);
                            mapController.fitAreaToRect(bounds, insets);
                        } else if (event.getEvent() == MapAnimationEventType.END) {
                            setMapReady(true);
                        }
                    }
                });
                shiftListener = null;
            }
        }
    }
}
