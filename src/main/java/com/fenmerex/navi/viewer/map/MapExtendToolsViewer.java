/*
 * Drives a right-side drawer panel over the map that offers along-route POI searches, map layer
 * toggles, a map theme choice and a few tool shortcuts. appear binds the widgets of the current
 * portrait or landscape layout and reopens the drawer if it was open before a layout swap. It then
 * refreshes toggle states, section visibility and the tool slots from preferences, the current
 * page and the navigation state. A click does one of four things: it flips a persisted layer
 * preference, changes the roaming map style, starts an along-route search whose result listener
 * fills PoiDataStore and PoiLayerManager and frames the route, or queues a page change through
 * runAfterClose. The drawer listener runs that queued action after the drawer finishes closing; it
 * shares the drawerOpened and panelClosed flags with the open and close methods and reports each
 * change to the OnToggleListener.
 */
package com.fenmerex.navi.viewer.map;

import com.ellaza.android.controller.MapController2;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fenmerex.navi.page.map.RoamMapPage;
import com.fenmerex.navi.page.other.SafetyCallPage;
import com.fenmerex.navi.page.other.TeamMainPage;
import com.fenmerex.navi.page.report.ReportMainPage;
import com.fenmerex.navi.page.route.RouteMethodPage;
import com.fenmerex.navi.util.callback.OnToggleListener;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiDataStore;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.util.url.UrlHelper2;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.ControlExplainInside;
import com.fenmerex.sdk.ProjectConfig;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.config.PanelPrefs;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.controller.RoamingMapStyleController;
import com.ellaza.android.controller.TrailRecordController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.listener.MapAnimationEventType;
import com.ellaza.android.logic.routewander.RouteWanderLogic;
import com.ellaza.android.manager.RouteHelper;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.poisearch.PoiSearchManager;
import com.ellaza.android.query.poisearch.input.ParamAlongRoutePoiSearch;
import com.ellaza.android.query.poisearch.response.RespAlongRoutePoiSearch;
import com.ellaza.android.query.poisearch.search.AlongRoutePoiSearch;
import com.ellaza.android.query.poisearch.utils.EnumDataPreference;
import com.ellaza.android.query.poisearch.utils.EnumRespStatus;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.navi.RouteBase;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the three layer toggles and the three theme buttons, while
 * the search and tool slots get per-slot anonymous listeners instead.
 */
public class MapExtendToolsViewer extends MapOverlayViewer implements View.OnClickListener {
    private static final int[][] SAFE_CALL_ITEM = {
            { R.string.fdnavi_fd_map_tools_safe_call, R.drawable.fdnavi_fdmap_btn_route_phone_portrait } };
    /**
     * Each row is a label string id and an icon id; setupRouteSearchButtons fills one of the six
     * search slots per row in order, so the table can hold at most six rows, and a row only
     * triggers a search if its label text matches a branch in onRouteSearch.
     */
    private static final int[][] SEARCH_TOOL_ITEMS = {
            { R.string.fdnavi_fd_map_tools_gas, R.drawable.fdnavi_btn_route_gas_n_portrait },
            { R.string.fdnavi_fd_map_tools_cng, R.drawable.fdnavi_ic_search_logistics_portrait },
            { R.string.fdnavi_fd_map_truck_water_adding_area, R.drawable.fdnavi_ic_search_add_water_small_portrait },
            { R.string.fdnavi_fd_map_tools_car, R.drawable.fdnavi_ic_search_maintain_small_n_portrait }, };
    private String tag = "MapExtendToolsViewer";
    private LinearLayout searchAlongRouteLayout, themeLayout, mainLayout;
    private TextView searchAlongRouteTitle, themeTitle;
    private DrawerLayout drawerLayout;
    // 沿途搜索
    private ControlExplainInside routeSearchButton1, routeSearchButton2, routeSearchButton3,
            routeSearchButton4, routeSearchButton5, routeSearchButton6;
    /**
     * Filled in appear in layout order, so index i holds the button with id
     * btn_route_search_(i+1).
     */
    private ControlExplainInside[] routeSearchButtons = new ControlExplainInside[6];
    // 车导工具按钮
    private ControlExplainInside favButton, checkStationButton,
            truckLimitButton;// 沿途收藏、超限超载检测站、卡车禁限可行驶
    private RelativeLayout takePosLayout;
    // 其他数据
    private ControlExplainInside otherButton1, otherButton2, otherButton3, otherButton4, otherButton5;
    /**
     * buildToolItems yields at most three entries, so refreshOtherButtons always leaves at least
     * the last two of these five slots invisible.
     */
    private ControlExplainInside[] otherButtons = new ControlExplainInside[5];
    // 地图主题
    private RelativeLayout map2dButton, map3dButton, satelliteButton;
    private TextView map2dText, map3dText, satelliteText;
    /**
     * Recomputed in updateThemeVisibility and read by buildToolItems, so it must be current before
     * the tool slots are rebuilt.
     */
    private boolean toolsAllowed = false;// 是否显示记录轨迹、上报工具项（路线方案页不显示）
    private boolean initialized = true;
    private RoamingMapStyleController mapStyleController;
    private PoiSearchManager poiSearchManager;
    private RouteManager routeHelper;
    /**
     * Kept across layout swaps so appear can reopen the drawer on the new layout when it was open
     * on the old one.
     */
    private boolean drawerOpened = false;
    /**
     * Guards against adding drawerListener twice; appear clears it whenever a new DrawerLayout is
     * bound, because that layout has none of this viewer's listeners yet.
     */
    private boolean listenerRegistered = false;
    private SafetyCallListener safetyCallListener;
    private ReportListener reportListener;
    private SearchStateListener searchStateListener;
    /**
     * This is the value the OnToggleListener receives; it only turns false when the drawer opens
     * in portrait.
     */
    private boolean panelClosed = true;
    private OnToggleListener stateListener;
    private ArrayList<ToolItem> toolItems;// 可显示工具项集合

    /**
     * Pairs a label string id with an icon id for one tool slot; the label text also selects the
     * action in onToolClicked.
     */
    private class ToolItem {
        public int textResId;
        public int iconResId;

        public ToolItem(int textResId, int iconResId) {
            this.textResId = textResId;
            this.iconResId = iconResId;
        }
    }

    /**
     * Set by runAfterClose and run once, then cleared, by drawerListener.onDrawerClosed.
     */
    private Runnable pendingAction;

    /**
     * Caches the controller and manager singletons that the style, search and overview code uses
     * later.
     */
    public MapExtendToolsViewer() {
        super();
        mapStyleController = RoamingMapStyleController.getInstance();
        poiSearchManager = PoiSearchManager.getInstance();
        routeHelper = RouteManager.getInstance();
    }

    @Override
    protected void setMyViewerParam() {
        // Two layouts are registered, one per orientation; appear rebinds every widget whenever
        // isViewChange is true, so each view field refers to whichever layout is current.
        myViewerParam.value = R.layout.fdnavi_fdmap_guide_tools_drawlayout_portrait;
        myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_guide_tools_drawlayout_land;
        myViewerParam.layoutCount = 2;
    }

    public void setOnToggleListener(OnToggleListener listener) {
        stateListener = listener;
    }

    @Override
    public void appear() {
        // Hides the outgoing drawer before the fields below are rebound, so an open drawer from
        // the previous layout does not stay on screen.
        if (isViewChange() && drawerOpened) {
            if (drawerLayout != null) {
                drawerLayout.setVisibility(View.GONE);
            }
        }

        if (isViewChange()) {
            View view = getContentView();

            drawerLayout = (DrawerLayout) view.findViewById(R.id.dl_tools);
            drawerLayout.setFocusableInTouchMode(false);

            searchAlongRouteTitle = (TextView) view.findViewById(R.id.txt_title_search_along_route);
            searchAlongRouteLayout = (LinearLayout) view.findViewById(R.id.lin_tools_search_along_route);

            themeTitle = (TextView) view.findViewById(R.id.txt_title_theme);
            themeLayout = (LinearLayout) view.findViewById(R.id.lin_tools_theme);

            mainLayout = (LinearLayout) view.findViewById(R.id.lin_main);

            // 沿途搜索 6个按钮
            routeSearchButton1 = (ControlExplainInside) view.findViewById(R.id.btn_route_search_1);
            routeSearchButton2 = (ControlExplainInside) view.findViewById(R.id.btn_route_search_2);
            routeSearchButton3 = (ControlExplainInside) view.findViewById(R.id.btn_route_search_3);
            routeSearchButton4 = (ControlExplainInside) view.findViewById(R.id.btn_route_search_4);
            routeSearchButton5 = (ControlExplainInside) view.findViewById(R.id.btn_route_search_5);
            routeSearchButton6 = (ControlExplainInside) view.findViewById(R.id.btn_route_search_6);
            takePosLayout = (RelativeLayout) view.findViewById(R.id.view_takpos);
            routeSearchButtons[0] = routeSearchButton1;
            routeSearchButtons[1] = routeSearchButton2;
            routeSearchButtons[2] = routeSearchButton3;
            routeSearchButtons[3] = routeSearchButton4;
            routeSearchButtons[4] = routeSearchButton5;
            routeSearchButtons[5] = routeSearchButton6;

            favButton = (ControlExplainInside) view.findViewById(R.id.btn_display_fav);
            checkStationButton = (ControlExplainInside) view.findViewById(R.id.btn_display_check_station);
            truckLimitButton = (ControlExplainInside) view.findViewById(R.id.btn_display_truck_limit);

            otherButton1 = (ControlExplainInside) view.findViewById(R.id.btn_other_1);
            otherButton2 = (ControlExplainInside) view.findViewById(R.id.btn_other_2);
            otherButton3 = (ControlExplainInside) view.findViewById(R.id.btn_other_3);
            otherButton4 = (ControlExplainInside) view.findViewById(R.id.btn_other_4);
            otherButton5 = (ControlExplainInside) view.findViewById(R.id.btn_other_5);
            otherButtons[0] = otherButton1;
            otherButtons[1] = otherButton2;
            otherButtons[2] = otherButton3;
            otherButtons[3] = otherButton4;
            otherButtons[4] = otherButton5;

            map2dButton = (RelativeLayout) view.findViewById(R.id.btn_map_2d);
            map2dText = (TextView) view.findViewById(R.id.txt_map_2d);
            map3dButton = (RelativeLayout) view.findViewById(R.id.btn_map_3d);
            map3dText = (TextView) view.findViewById(R.id.txt_map_3d);
            satelliteButton = (RelativeLayout) view.findViewById(R.id.btn_map_satellite);
            satelliteText = (TextView) view.findViewById(R.id.txt_map_satellite);

            favButton.setOnClickListener(this);
            checkStationButton.setOnClickListener(this);
            truckLimitButton.setOnClickListener(this);

            map2dButton.setOnClickListener(this);
            map3dButton.setOnClickListener(this);
            satelliteButton.setOnClickListener(this);
            // Resetting the flag forces the listener to be added to the newly bound DrawerLayout
            // below.
            listenerRegistered = false;
            setupRouteSearchButtons();
        }
        if (!listenerRegistered) {
            Log.i(tag, "addDrawerListener");
            drawerLayout.addDrawerListener(drawerListener);
            listenerRegistered = true;
        }
        // Example: with the drawer open and the content view swapped to the other layout, both
        // checks are true and the panel reopens on the new layout; every other call hides the
        // content and resets the flags through closeDrawer.
        if (isViewChange() && drawerOpened) {
            onRegulationChanged();
        } else {
            getContentView().setVisibility(View.GONE);
            closeDrawer();
        }
        // updateLayout must run before refreshOtherButtons because its theme check sets
        // toolsAllowed, which buildToolItems reads.
        updateLayout();
        refreshOtherButtons();
    }

    @Override
    public void onClick(View v) {
        // Only the layer toggles and theme buttons arrive here; the search and tool slots carry
        // their own listeners set in setupRouteSearchButtons and refreshOtherButtons.
        int viewId = v.getId();
        if (viewId == R.id.btn_map_2d) {
            // Style codes 0, 1 and 2 are 2D, 3D and satellite, matching updateMapThemeButtons.
            setMapStyle(0);
        } else if (viewId == R.id.btn_map_3d) {
            setMapStyle(1);
        } else if (viewId == R.id.btn_map_satellite) {
            setMapStyle(2);
        } else if (viewId == R.id.btn_display_fav) {
            toggleFavorite();
        } else if (viewId == R.id.btn_display_check_station) {
            toggleCheckStation();
        } else if (viewId == R.id.btn_display_truck_limit) {
            toggleTruckLimit();
        }
    }

    /**
     * Goes through runAfterClose so the page change happens only once the drawer has finished
     * closing.
     */
    private void openTeamPage() {
        runAfterClose(new Runnable() {
            public void run() {
                PageManager.go(new TeamMainPage());
            }
        });
    }

    private void openReportPage() {
        runAfterClose(new Runnable() {
            public void run() {
                // While navigating, reporting is handed to the registered ReportListener, and
                // nothing happens if none is set; otherwise the report page is pushed.
                if (NaviStatus.NAVIGATING.isActive()) {
                    if (reportListener != null) {
                        reportListener.onReport();
                    }
                } else {
                    PageManager.go(new ReportMainPage());
                }
            }
        });
    }

    /**
     * Unlike the other openers this does not close the drawer first; it pushes the page and then
     * starts the wander logic.
     */
    private void openRoamMapPage() {
        PageManager.go(new RoamMapPage());
        RouteWanderLogic.getInstance().start();
    }

    private void setupRouteSearchButtons() {
        // With the four-row table toolLength is 4, so the first branch marks all six slots
        // INVISIBLE, keeping their space, and the loop below turns slots 0 to 3 VISIBLE; with
        // three rows or fewer, slots 3 to 5 would be GONE instead.
        int toolLength = SEARCH_TOOL_ITEMS.length;
        if (toolLength > 3) {
            for (int i = 0; i < 6; i++) {
                routeSearchButtons[i].setVisibility(View.INVISIBLE);
            }
        } else {
            for (int i = 0; i < 6; i++) {
                if (i > 2) {
                    routeSearchButtons[i].setVisibility(View.GONE);
                } else {
                    routeSearchButtons[i].setVisibility(View.INVISIBLE);
                }
            }
        }

        for (int i = 0; i < toolLength; i++) {
            final int index = i;
            final String searchName = GlobalUtil.getResources().getString(SEARCH_TOOL_ITEMS[index][0]);
            routeSearchButtons[i].setText(searchName);
            routeSearchButtons[i].setImageDrawable(GlobalUtil.getResources().getDrawable(SEARCH_TOOL_ITEMS[index][1]));
            routeSearchButtons[i].setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < SEARCH_TOOL_ITEMS.length; i++) {
            final int index = i;
            // The label is looked up again at click time and passed to onRouteSearch, which picks
            // the search keyword by comparing text.
            routeSearchButtons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String searchName = GlobalUtil.getResources().getString(SEARCH_TOOL_ITEMS[index][0]);
                    onRouteSearch(searchName);
                }
            });
        }
    }

    /**
     * Rebuilt from scratch on each refresh: safe call is always first, then record-track if the
     * SDK is ready and tools are allowed, then report if local data is ready and tools are
     * allowed, giving one to three items.
     */
    private void buildToolItems() {
        toolItems = new ArrayList<ToolItem>();
        toolItems.add(new ToolItem(R.string.fdnavi_fd_map_tools_safe_call,
                R.drawable.fdnavi_fdmap_btn_route_phone_portrait));
        if (ProjectConfig.getInstance().isSdkReady() && toolsAllowed) {
            toolItems.add(new ToolItem(R.string.fdnavi_fd_schedule_record_track,
                    R.drawable.fdnavi_fdbg_route_recording_portrait));
        }
        if (ProjectConfig.getInstance().isLocalDataReady() && toolsAllowed) {
            toolItems.add(new ToolItem(R.string.fdnavi_fd_map_tools_report,
                    R.drawable.fdnavi_fdmap_btn_route_report_portrait));
        }
    }

    /**
     * Only the first toolItems.size() slots are filled and shown here. Slots past that are made
     * invisible.
     */
    private void refreshOtherButtons() {
        // Depends on toolsAllowed from updateThemeVisibility being current.
        buildToolItems();
        for (int i = 0; i < toolItems.size(); i++) {
            otherButtons[i].setText(GlobalUtil.getResources().getString(toolItems.get(i).textResId));
            otherButtons[i].setImageDrawable(GlobalUtil.getResources().getDrawable(toolItems.get(i).iconResId));
            otherButtons[i].setVisibility(View.VISIBLE);

            final int index = i;
            // Listeners are replaced on each refresh; index captures the slot, and the click reads
            // the label from whatever list toolItems holds at that moment.
            otherButtons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String searchName = GlobalUtil.getResources().getString(toolItems.get(index).textResId);
                    onToolClicked(searchName);
                }
            });
        }
        for (int i = toolItems.size(); i < otherButtons.length; i++) {
            otherButtons[i].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dispatches by comparing the slot's label with string resources, so two tools sharing the
     * same label text would both take the first matching branch.
     */
    private void onToolClicked(String toolName) {
        if (toolName.equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_map_tools_safe_call))) {
            openSafetyCall();
        } else if (toolName.equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_schedule_record_track))) {
            // Recording starts immediately, and the drawer closes without queuing an action.
            UDSEventManager.getInstance().addToolsTrack();
            TrailRecordController.InstanceHolder.instance.startRecord();
            closeDrawer();
        } else if (toolName.equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_map_tools_team))) {
            openTeamPage();
        } else if (toolName.equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_map_tools_report))) {
            UDSEventManager.getInstance().addToolsReport();
            openReportPage();
        } else if (toolName.equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_roam_mode))) {
            openRoamMapPage();
        }
    }

    /** 打开侧边栏 */
    public void onRegulationChanged() {
        // The page event is logged before the null check, so it is recorded even when no layout is
        // bound.
        UDSEventManager.getInstance().addPage("P1002");
        if (drawerLayout != null) {
            Log.i(tag, "openDrawer");
            // takePosLayout is shown only when the navigation mode value is above zero.
            if (NaviStateManager.getInstance().getMode() > 0) {
                takePosLayout.setVisibility(View.VISIBLE);
            } else {
                takePosLayout.setVisibility(View.GONE);
            }

            getContentView().setVisibility(View.VISIBLE);
            drawerLayout.setVisibility(View.VISIBLE);
            // Opening only when the drawer is closed avoids restarting the animation on a repeat
            // call.
            if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.openDrawer(Gravity.END);
            }
            updateLayout();
            drawerOpened = true;
            // In landscape panelClosed keeps its previous value, and that is what the listener
            // receives.
            if (!isLandscape()) {
                panelClosed = false;
            }
            if (stateListener != null) {
                stateListener.onToggled(panelClosed);
            }
        }
    }

    /** 关闭侧边栏 */
    public void closeDrawer() {
        if (drawerLayout != null) {
            // The animated close is requested only for a drawer that is both open and shown, but
            // the flags are reset and the listener notified whenever a layout is bound.
            if (drawerLayout.isDrawerOpen(Gravity.END) && drawerLayout.getVisibility() == View.VISIBLE) {
                drawerLayout.closeDrawer(Gravity.END);
                Log.i("PageManager", "closeDrawer");
            }
            Log.i(tag, "closeDrawer");
            drawerOpened = false;
            panelClosed = true;
            if (stateListener != null) {
                stateListener.onToggled(panelClosed);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-adds the listener removed in onStop; the flag keeps appear and onResume from adding
        // it twice.
        if (!listenerRegistered) {
            Log.i(tag, "addDrawerListener 1");
            drawerLayout.addDrawerListener(drawerListener);
            listenerRegistered = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(tag, "onStop");
        if (listenerRegistered) {
            Log.i(tag, "removeDrawerListener");
            drawerLayout.removeDrawerListener(drawerListener);
            listenerRegistered = false;
        }
    }

    private void updateLayout() {
        // Toggle buttons take their selected state from saved preferences before the sections are
        // shown or hidden.
        syncToggleStates();
        updateSearchTitleVisibility();
        updateThemeVisibility();
        if (!isLandscape()) {
            // In portrait during navigation the panel is pushed down by the guide status view
            // height; in every other portrait case the top margin is zero.
            int marginTop = LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_guide_status_view_height_p);
            DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) mainLayout.getLayoutParams();
            if (NaviStatus.NAVIGATING.isActive()) {
                layoutParams.setMargins(0, marginTop, 0, 0);
                mainLayout.setLayoutParams(layoutParams);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
                mainLayout.setLayoutParams(layoutParams);
            }
        }

        // Disables the second tool slot while a trail is recording and re-enables it otherwise;
        // buildToolItems puts record-track in that slot whenever the item is included.
        if (TrailRecordController.InstanceHolder.instance.isRecording()) {
            if (otherButtons.length == 5) {
                otherButtons[1].setEnable(false);
            }
        } else {
            if (otherButtons.length == 5) {
                otherButtons[1].setEnable(true);
            }
        }
    }

    private void setMapStyle(int roamingMapStyle) {
        // The controller gets the new style first, then the buttons are recolored to match without
        // waiting for a refresh.
        mapStyleController.setRoamingMapStyle(roamingMapStyle);
        updateMapThemeButtons(roamingMapStyle);
    }

    private void updateThemeVisibility() {
        BasePage cur = BackStackManager.getInstance().getCurrent();
        boolean isRoutePage = cur instanceof RouteMethodPage;
        boolean isRoamMapPage = cur instanceof RoamMapPage;
        // The theme section shows only outside navigation and outside the route-plan and roam map
        // pages, and it then reflects the controller's computed style through its ordinal.
        if (!NaviStatus.NAVIGATING.isActive() && !isRoutePage && !isRoamMapPage) {
            themeTitle.setVisibility(View.VISIBLE);
            themeLayout.setVisibility(View.VISIBLE);
            int roamingMapStyle = mapStyleController.computeRoamingMapStyle().ordinal();
            updateMapThemeButtons(roamingMapStyle);
        } else {
            themeTitle.setVisibility(View.GONE);
            themeLayout.setVisibility(View.GONE);
        }
        // Tools beyond safe call are allowed on every page except the route-plan page.
        if (isRoutePage) {
            toolsAllowed = false;
        } else {
            toolsAllowed = true;
        }
    }

    /** @param style 0-二维，1-三维，2-卫星 */
    private void updateMapThemeButtons(int style) {
        Log.i(tag, "updateMapTheme style = " + style);
        // color2 marks the selected label and color1 marks the others; a style other than 0, 1 or
        // 2 leaves all three buttons as they were.
        int color1 = ResourceUtils.getColorSafe(R.color.fdnavi_FD_C7);
        int color2 = ResourceUtils.getColorSafe(R.color.fdnavi_search_text_color_blue);
        if (style == 0) {
            map2dButton.setSelected(true);
            map3dButton.setSelected(false);
            satelliteButton.setSelected(false);
            map2dText.setTextColor(color2);
            map3dText.setTextColor(color1);
            satelliteText.setTextColor(color1);
        } else if (style == 1) {
            map2dButton.setSelected(false);
            map3dButton.setSelected(true);
            satelliteButton.setSelected(false);
            map2dText.setTextColor(color1);
            map3dText.setTextColor(color2);
            satelliteText.setTextColor(color1);
        } else if (style == 2) {
            map2dButton.setSelected(false);
            map3dButton.setSelected(false);
            satelliteButton.setSelected(true);
            map2dText.setTextColor(color1);
            map3dText.setTextColor(color1);
            satelliteText.setTextColor(color2);
        }
    }

    private void toggleFavorite() {
        // The button's selected state holds the current value, and showMesg names the action being
        // taken, so it is "打开" when the layer is currently off.
        boolean isOpen = favButton.isSelected();
        String showMesg = "打开";
        if (isOpen) {
            showMesg = "关闭";
        }
        UDSEventManager.getInstance().addToolsFavorite(showMesg);
        // The preference, the button and the favorite layer all get the flipped value, and the
        // toast text is then chosen from the new button state.
        PanelPrefs.setAlongRouteFavShown(!isOpen);
        favButton.setSelected(!isOpen);
        setAlongRouteVisible(!isOpen);
        String mesg = GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_map_tools_fav_show_open);
        if (!favButton.isSelected()) {
            mesg = GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_map_tools_fav_show_close);
        }
        ToastHelper.show(mesg);
    }

    private void toggleCheckStation() {
        // Same flip as the favorite toggle, persisted in PanelPrefs and pushed to the renderer,
        // but with no event and no toast.
        boolean isOpen = checkStationButton.isSelected();
        PanelPrefs.setCheckStationShown(!isOpen);
        checkStationButton.setSelected(!isOpen);
        MapManager.getInstance().getMapRenderer().CheckSelect(!isOpen);
    }

    private void toggleTruckLimit() {
        boolean isOpen = truckLimitButton.isSelected();
        String showMesg = "打开";
        if (isOpen) {
            showMesg = "关闭";
        }
        UDSEventManager.getInstance().addToolsRestriction(showMesg);
        // The flipped value is saved in NaviPrefs and applied to every regulation layer through
        // MapController2.
        NaviPrefs.truckLimit.set(!isOpen);
        truckLimitButton.setSelected(!isOpen);
        MapController2.InstanceHolder.INSTANCE.openAllRegulationLayer(!isOpen);
        String mesg = GlobalUtil.getContext().getResources()
                .getString(R.string.fdnavi_fd_map_tools_truck_limit_show_open);
        if (!truckLimitButton.isSelected()) {
            mesg = GlobalUtil.getContext().getResources()
                    .getString(R.string.fdnavi_fd_map_tools_truck_limit_show_close);
        }
        ToastHelper.show(mesg);
    }

    private void syncToggleStates() {
        // Reads back what the toggle methods persisted, so the buttons match the layers after a
        // layout swap or a reopen.
        boolean alongRoute = PanelPrefs.isAlongRouteFavShown();
        favButton.setSelected(alongRoute);
        boolean checkStation = PanelPrefs.isCheckStationShown();
        checkStationButton.setSelected(checkStation);
        boolean truckLimit = NaviPrefs.truckLimit.get();
        truckLimitButton.setSelected(truckLimit);
    }

    private void updateSearchTitleVisibility() {
        BasePage cur = BackStackManager.getInstance().getCurrent();
        boolean isRoutePage = cur instanceof RouteMethodPage;
        // Along-route search is shown only while navigating or on the route-plan page.
        if (!NaviStatus.NAVIGATING.isActive() && !isRoutePage) {
            searchAlongRouteTitle.setVisibility(View.GONE);
            searchAlongRouteLayout.setVisibility(View.GONE);
        } else {
            searchAlongRouteTitle.setVisibility(View.VISIBLE);
            searchAlongRouteLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reflects the last update made by the open method, the close method or the drawer listener.
     */
    public boolean isPanelClosed() {
        return panelClosed;
    }

    public void setAlongRouteVisible(boolean visible) {
        // Also called by toggleFavorite to apply a new setting to the favorite layer right away.
        PoiLayerManager.getInstance().refreshFavorites(visible, true);
    }

    /**
     * The event is logged at once, but the page change or listener call waits until the drawer has
     * closed.
     */
    private void openSafetyCall() {
        UDSEventManager.getInstance().addToolsSafetyCall();
        runAfterClose(new Runnable() {
            public void run() {
                if (NaviStatus.NAVIGATING.isActive()) {
                    if (safetyCallListener != null) {
                        safetyCallListener.onSafetyCall();
                    }
                } else {
                    PageManager.go(new SafetyCallPage());
                }
            }
        });
    }

    public void setSafetyCallListener(SafetyCallListener listener) {
        this.safetyCallListener = listener;
    }

    public void setReportListener(ReportListener listener) {
        this.reportListener = listener;
    }

    public void setSearchStateListener(SearchStateListener listener) {
        this.searchStateListener = listener;
    }

    private void onRouteSearch(String routeSearch) {
        Log.i(tag, "routeSearch = " + routeSearch);
        // Each known label maps to a fixed keyword passed to searchAlongRoute; a label with no
        // branch is only logged.
        if (routeSearch.equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_map_tools_food))) {
            searchAlongRoute("美食");
        } else if (routeSearch.equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_map_tools_hotel))) {
            searchAlongRoute("宾馆");
        } else if (routeSearch.equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_map_tools_gas))) {
            // The gas search records two events, one before and one after the search is started.
            UDSEventManager.getInstance().addSearchNaviGas();
            searchAlongRoute("加油站");
            UDSEventManager.getInstance().addSearchNaviCarSevice();
        } else if (routeSearch.equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_map_tools_car))) {
            searchAlongRoute("汽车服务");
        } else if (routeSearch.equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_map_tools_check_station))) {
            searchAlongRoute("超限超载检测站");
        } else if (routeSearch.equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_map_tools_service))) {
            UDSEventManager.getInstance().addSearchNaviService();
            searchAlongRoute("高速服务区");
        } else if (routeSearch.equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_map_truck_water_adding_area))) {
            searchAlongRoute("加水站");
        } else if (routeSearch.equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_map_tools_cng))) {
            searchAlongRoute("加气站");
        } else {
            Log.i(tag, "routeSearch = null");
        }
    }

    /** 沿途搜索 **/
    private void searchAlongRoute(final String alongRouteName) {
        // The drawer is closed and earlier selected items are cleared before the location lookup,
        // so old results disappear even if the search below never runs.
        closeDrawer();
        PoiDataStore.getInstance().clearSelectedItems();
        PoiLayerManager.getInstance().clearSelected();
        LocationController.InstanceHolder.instance.getLastLocation(new LocationController.PoiCallback() {
            public void onPoiReceived(Poi poi) {
                // The online and offline branches differ only in the URL host and the data
                // preference; each returns without calling searchStateListener when there is no
                // current route or route base.
                if (NaviPrefs.onlineSearch.get()) {
                    Point searchCenter = poi.getPoint();
                    if (routeHelper.getCurrentRoute() == null) {
                        return;
                    }
                    RouteBase routeBase = routeHelper.getCurrentRoute().getRouteBase();
                    if (routeBase == null) {
                        return;
                    }
                    ParamAlongRoutePoiSearch param = new ParamAlongRoutePoiSearch(searchCenter, alongRouteName, routeBase);
                    param.setUrlHost(UrlHelper2.getInstance().getUrl(11));
                    param.setEnumDataPreference(EnumDataPreference.PREFERENCE_PREFER_ONLINE);
                    param.setCity(poi.getCity());
                    // Caps the search at 100 results, a distance of 50 * 1000 = 50000 and a radius
                    // of 1000, in whatever units the search parameters use.
                    param.setMaxResultNum(100);
                    param.setMaxDistance(50 * 1000);
                    param.setMaxRadius(1000);
                    AlongRoutePoiSearch alongRoutePoiSearch = new AlongRoutePoiSearch(param, searchResultListener);
                    poiSearchManager.alongRouteSearch(alongRoutePoiSearch);
                } else {
                    Point searchCenter = poi.getPoint();
                    if (routeHelper.getCurrentRoute() == null) {
                        return;
                    }
                    RouteBase routeBase = routeHelper.getCurrentRoute().getRouteBase();
                    if (routeBase == null) {
                        return;
                    }
                    ParamAlongRoutePoiSearch param = new ParamAlongRoutePoiSearch(searchCenter, alongRouteName, routeBase);
                    param.setEnumDataPreference(EnumDataPreference.PREFERENCE_PREFER_OFFLINE);
                    param.setCity(poi.getCity());
                    param.setMaxResultNum(100);
                    param.setMaxDistance(50 * 1000);
                    param.setMaxRadius(1000);
                    AlongRoutePoiSearch alongRoutePoiSearch = new AlongRoutePoiSearch(param, searchResultListener);
                    poiSearchManager.alongRouteSearch(alongRoutePoiSearch);
                }
            }
        });
    }

    /**
     * RESP_NONE is the only status treated as a usable response; an empty POI list shows a toast
     * and reports failure, and any other status reports failure too.
     */
    Listener.GenericListener<RespAlongRoutePoiSearch> searchResultListener = new Listener.GenericListener<RespAlongRoutePoiSearch>() {
        @Override
        public void onEvent(RespAlongRoutePoiSearch event) {
            if (event.getStatus() == EnumRespStatus.RESP_NONE) {
                ArrayList<Poi> alongPoiList = event.loadAllPoiList();
                ArrayList<PoiItem> alongPoiItemList = event.loadAllPoiItemList();
                if (alongPoiList != null && alongPoiList.size() == 0) {
                    ToastHelper.showShort("检索无结果");
                    if (searchStateListener != null) {
                        searchStateListener.onSearchFinished(false);
                    }
                    return;
                }
                // Items and POIs are stored in the same order from one response, which
                // poiItemListener relies on to find a POI by its item's index.
                PoiDataStore.getInstance().clearSelectedItems();
                PoiDataStore.getInstance().addSelectedItems(alongPoiItemList);
                PoiDataStore.getInstance().clearSelectedPois();
                PoiDataStore.getInstance().addSelectedPois(alongPoiList);
                PoiLayerManager.getInstance().clearSelected();
                PoiLayerManager.getInstance().showSelectedItems();
                // Clicks on the selected layer go to poiItemListener, which onDestroy detaches
                // again.
                PoiLayerManager.getInstance().setSelectedClickListener(poiItemListener);
                showRouteOverview();
                if (searchStateListener != null) {
                    searchStateListener.onSearchFinished(true);
                }
            } else {
                if (searchStateListener != null) {
                    searchStateListener.onSearchFinished(false);
                }
            }
        };
    };
    /**
     * Optional; when set and returning a non-null rect, it gives the area the route overview is
     * fitted into.
     */
    public RectProvider rectProvider;

    /** 显示全览 */
    private void showRouteOverview() {
        // Nothing is framed when no routes exist.
        RouteInfo[] routeInfos = RouteManager.getInstance().getRouteInfos();
        if (routeInfos == null || routeInfos.length == 0) {
            return;
        }
        Rect rect = null;
        if (rectProvider != null && rectProvider.getRect() != null) {
            rect = rectProvider.getRect();
        } else {
            rect = getValidMapArea();
        }
        // Copied into a final local so the animation callback can use it.
        final Rect area = rect;
        if (com.ellaza.android.intermediate.map.MapController2.getInstance().isEnabled()) {
            com.ellaza.android.intermediate.map.MapController2.getInstance().animate(new Listener.GenericListener<AnimationEvent>() {
                @Override
                public void onEvent(AnimationEvent event) {
                    // On animation start the camera turns top-down with heading zero, and unless
                    // isNeedUse is true, the route bounds are fitted into the chosen rect.
                    if (event.getEvent() == MapAnimationEventType.START) {
                        com.ellaza.android.intermediate.map.MapController2.getInstance().setElevation(90.0F);
                        com.ellaza.android.intermediate.map.MapController2.getInstance().setHeading(0.0F);
                        if (!isNeedUse()) {
                            com.ellaza.android.intermediate.map.MapController2.getInstance().fitAreaToRect(
                                    RouteHelper.getInstance().routeManager.getRouteBounds(), area);
                        }
                    }
                }
            });
        }
    }

    /**
     * 没有指定区域时，在整个可见窗口内展示路线
     */
    private Rect getValidMapArea() {
        // Example: with a visible window of 1080 by 1920, the route is fitted into Rect(0, 0,
        // 1080, 1920).
        return new Rect(0, 0, getWindowVisibleWidth(), getWindowVisibleHeight());
    }

    public RectProvider getRectProvider() {
        return rectProvider;
    }

    public void setRectProvider(RectProvider rectProvider) {
        this.rectProvider = rectProvider;
    }

    /**
     * Highlights the tapped item; if it is among the stored selected items, the POI at the same
     * index goes to the annotation panel with it, and an index of -1 is ignored.
     */
    private PoiLayerManager.PoiClickListener poiItemListener = new PoiLayerManager.PoiClickListener() {
        @Override
        public void onPoiClicked2(PoiItem item) {
            PoiLayerManager.getInstance().showSelected(item);
            int index = PoiDataStore.getInstance().indexOfSelectedItem(item);
            if (index >= 0) {
                Poi poi = PoiDataStore.getInstance().getSelectedPois().get(index);
                AnnotationPanelController.InstanceHolder.instance.setEnroutePoi(poi, item);
            }
        }
    };

    /**
     * closeDrawer runs first and the action is stored afterwards; onDrawerClosed later runs it
     * once and clears it, and a second call before then replaces the earlier action.
     */
    public void runAfterClose(Runnable action) {
        closeDrawer();
        pendingAction = action;
    }

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {

        // Becomes true once the drawer leaves idle, so the next return to idle can be treated as
        // the end of a drag or animation.
        private boolean stateChanged = false;

        @Override
        public void onDrawerStateChanged(int newState) {
            // On that return to idle the content is hidden and the closed state reported, but
            // pendingAction is not run here, since only onDrawerClosed runs it.
            if (newState != DrawerLayout.STATE_IDLE) {
                stateChanged = true;
            } else if (stateChanged) {
                // 动画完成
                getContentView().setVisibility(View.GONE);
                drawerOpened = false;
                panelClosed = true;
                if (stateListener != null) {
                    stateListener.onToggled(panelClosed);
                }
                stateChanged = false;
            }
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // Clearing stateChanged here stops the idle state that follows a finished open from
            // being taken as a close and hiding the panel.
            drawerOpened = true;
            stateChanged = false;
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // The queued action runs only after the panel is hidden and the flags reset, so it
            // sees a closed drawer.
            getContentView().setVisibility(View.GONE);
            drawerOpened = false;
            stateChanged = false;
            panelClosed = true;
            if (stateListener != null) {
                stateListener.onToggled(panelClosed);
            }

            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        }
    };

    /**
     * Used while navigating in place of opening the safety call page.
     */
    public interface SafetyCallListener {
        void onSafetyCall();
    }

    /**
     * Used while navigating in place of opening the report page.
     */
    public interface ReportListener {
        void onReport();
    }

    /**
     * Receives true only after results are shown, and false for a non-RESP_NONE status or an empty
     * POI list.
     */
    public interface SearchStateListener {
        void onSearchFinished(boolean success);
    }

    public interface RectProvider {
        Rect getRect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this viewer's POI click listener from the shared layer manager.
        PoiLayerManager.getInstance().setSelectedClickListener((PoiLayerManager.PoiClickListener) null);
    }

    public boolean closeIfVisible() {
        // The return value tells the caller whether a visible panel was closed.
        if (getContentView().getVisibility() == View.VISIBLE) {
            closeDrawer();
            return true;
        }
        return false;
    }
}
