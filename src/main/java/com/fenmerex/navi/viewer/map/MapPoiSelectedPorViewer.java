/*
 * Shows the map screen for picking a point. On appear, the detail panel is filled from one of two
 * sources: the POI passed in the page data, with the map centred on it, or, when none was passed,
 * the last known location delivered by callback. Event handlers registered by
 * MapPoiSelectedPorViewerAspect replace the held poi with the annotation panel's current point,
 * re-query restrictions for it, and show or hide the detail panel. The ok button hands the held
 * poi back to the previous page as RESULT_OK page data; when its limit flag is 1, a restriction
 * dialog must be confirmed first. The poi field is the state shared by appear, the callbacks,
 * onDismiss and onClick. onResume and onStop switch the annotation panel's map-move select-point
 * mode on and off.
 */
package com.fenmerex.navi.viewer.map;

import com.ellaza.android.controller.LocationController;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.map.MapPoiSelectedPage;
import com.fenmerex.navi.page.route.RouteManagerPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.RestrictionManager;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.widget.routepanel.RoutePlanWidget;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.RegulationQueryController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.logic.RegulationInquire;
import com.ellaza.android.logic.SAllRestrictinfo;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.overlay.cursor.MapCursorHelper;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.mapdal.DateTime;
import com.ellaza.navi.VehicleInfo;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Also serves as the click listener for back, ok, close and the search key text, with onClick
 * dispatching by view id.
 */
public class MapPoiSelectedPorViewer extends MapBaseViewer implements View.OnClickListener {
    public static final int REQUEST_POI_SELECT = 1001;

    /**
     * Join-point descriptor built once in the static block for this class's constructor
     * initialization; the constructor passes it to the aspect through Factory.makeJP.
     */
    private static JoinPoint.StaticPart initStaticPart = null;

    static {
        Factory factory = new Factory("MapPoiSelectedPorViewer.java", MapPoiSelectedPorViewer.class);
        initStaticPart = factory.makeSJP("initialization", factory.makeConstructorSig("1",
                "com.fenmerex.navi.viewer.map.MapPoiSelectedPorViewer", "", "", ""), 140);
    }

    private boolean initialized = false;

    /**
     * 当前选中的poi
     */
    private Poi poi;
    /**
     * The bottom bar. 底部操作栏
     */
    private RelativeLayout bottomBar;
    /**
     * The poi detail layout. 显示poi详细信息布局
     */
    private RelativeLayout poiDetailLayout;
    /**
     * The back layout. 返回按钮
     */
    private RelativeLayout backLayout;
    /**
     * The input layout. 关键词搜索框布局
     */
    private RelativeLayout inputLayout;

    /**
     * 关闭按钮
     */
    private ImageView closeButton;

    /**
     * The search key text. 关键字搜索poi包含的关键字
     */
    private TextView searchKeyText;
    /**
     * The title text. 点图标识
     */
    private TextView titleText;

    /**
     * The limit button. 城市限行提醒
     */
    private Button limitButton;

    /**
     * The poi name text. poi名称
     */
    private TextView poiNameText;
    /**
     * The poi address text. poi地址
     */
    private TextView poiAddressText;
    /**
     * The ok button. 确定
     */
    private Button okButton;


    /**
     * 地图底部状态栏Viewer
     */
    @ViewerInject
    MapGuideBottomBarViewer bottomBarViewer;
    /**
     * The traffic toggle viewer. （实时交通）拥堵按钮VIEWER
     */
    @ViewerInject
    TrafficToggleViewer tmcViewer;

    /**
     * The zoom viewer. 放缩按钮
     */
    @ViewerInject
    ZoomViewer zoomViewer;

    /**
     * The map scale viewer. 比例尺
     */
    @ViewerInject
    MapScaleViewer scaleViewer;


    /**
     * The map location viewer. 定位按钮
     */
    @ViewerInject
    MapLocationViewer locationViewer;

    public MapPoiSelectedPorViewer() {
        // 构造完成后由切面补全子viewer并注册事件监听
        MapPoiSelectedPorViewerAspect.getInstance().registerMonitors(Factory.makeJP(initStaticPart, this, this));
    }
    /**
     * 延迟点图标刷新任务Runnable
     */
    private Runnable refreshTask = new Runnable() {
        public void run() {
            AnnotationPanelController.InstanceHolder.instance.getCursorPointPoiObject();
        }
    };

    @Override
    protected void setMyViewerParam() {
        // Both branches use the portrait layout. With a highlighted route, the same layout is also
        // registered as the landscape content view and layoutCount becomes 2; otherwise only one
        // layout is declared.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdmap_poi_selected_portrait;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_poi_selected_portrait;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdmap_poi_selected_portrait;
            myViewerParam.layoutCount = 1;
        }

    }

    @Override
    public void appear() {
        // Runs in phases keyed on the base viewer's state flags: sub-viewer lookup, one-time view
        // binding, re-adding the zoom, scale and bottom bar views on a view change, unlocking the
        // map on forward entry, and a traffic viewer update on return.
        if (isInitViewer()) {
            // 定位
            finderViewer(locationViewer, R.id.btn_map_location);
            // 实时路况
            finderViewer(tmcViewer, R.id.btn_map_tmc);
        }

        if (isInitView()) {
            View contentView = getContentView();

        /*
        * bottom bar layout
        */
            bottomBar = (RelativeLayout) contentView.findViewById(R.id.rel_bottom_bar);

        /*
         * poi详细信息Layout
         */
            poiDetailLayout = (RelativeLayout) contentView.findViewById(R.id.rel_poi_detail);
            backLayout = (RelativeLayout) contentView.findViewById(R.id.btn_back);
            inputLayout = (RelativeLayout) contentView.findViewById(R.id.btn_input);
            closeButton = (ImageView) contentView.findViewById(R.id.btn_close);

        /*
         * inputLayout---input search
         */
            searchKeyText = (TextView) contentView.findViewById(R.id.txt_searchKey);
            titleText = (TextView) contentView.findViewById(R.id.tv_title);
            limitButton = (Button) contentView.findViewById(R.id.btn_poi_detail_limit);
            poiNameText = (TextView) contentView.findViewById(R.id.tv_poi_name);
            poiAddressText = (TextView) contentView.findViewById(R.id.tv_poi_address);
            okButton = (Button) contentView.findViewById(R.id.btn_poi_ok);

            // Only these four views use this class as listener; limitButton gets its own listener
            // in updateRestrictionButton.
            backLayout.setOnClickListener(this);
            okButton.setOnClickListener(this);
            searchKeyText.setOnClickListener(this);
            closeButton.setOnClickListener(this);

            // The page data decides the mode: a null poi means the point comes from the last
            // location and map cursor, a non-null one from a keyword search.
            poi = ((MapPoiSelectedPage) getPage()).getPageData().getPoi();
            if (poi == null) {
                // 使用图标界面时
                inputLayout.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.VISIBLE);
                // Texts are cleared so nothing from an earlier use shows until the location
                // callback fills them.
                searchKeyText.setText("");
                poiNameText.setText("");
                poiAddressText.setText("");
                LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
                    @Override
                    public void onPoiReceived(Poi poi) {
                        // The callback can arrive after the viewer is no longer in use; when
                        // isNeedUse is true the result is dropped entirely.
                        if (isNeedUse()) {
                            return;
                        }
                        // Stored before the view check, so a null searchKeyText skips only the
                        // text update while the ok button can still return this point.
                        MapPoiSelectedPorViewer.this.poi = poi;
                        if (searchKeyText == null) {
                            return;
                        }
                        searchKeyText.setText(MapPoiSelectedPorViewer.this.poi.getFitName());
                        poiNameText.setText(MapPoiSelectedPorViewer.this.poi.getFitName());
                        poiAddressText.setText(MapPoiSelectedPorViewer.this.poi.getAddress());
                    }
                });
                // The forced cursor update and delayed icon refresh happen only when the map is
                // unlocked (UNLOCK or UNLOCK_2D), where the cursor need not lie at the location.
                if (isMapUnlocked()) {
                    MapCursorHelper.InstanceHolder.instance.notifyForceUpdate();
                    // 点图标刷新
                    postRefresh();
                }
            } else {
                // 使用关键词界面时
                inputLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.INVISIBLE);
            /*
             * @description put data into view||显示数据
             */
                MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
                searchKeyText.setText(poi.getFitName());
                poiNameText.setText(poi.getFitName());
                poiAddressText.setText(poi.getAddress());

            }
        }

        // Both helpers detach reused sub-viewer views from their old parent before adding them
        // again, because Android's addView throws for a child that already has a parent; this lets
        // them run on every view change.
        if (isViewChange()) {
            addCenterViewers();
            addBottomBar();
        }
        // Only forward entry unlocks the map in 2D mode; returning from another page leaves the
        // lock mode as it is.
        if (isGoing()) {
            MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(LockMapMode.UNLOCK_2D, false);
        }
        // On return from another page, the traffic viewer runs its onRegulationChanged handling.
        if (isBacking()) {
            tmcViewer.onRegulationChanged();
        }
    }


    /**
     * The bottom-bar sub-viewer is created only on first init; later calls move its existing
     * content view. The view is detached from any old parent and reattached full-width into
     * rel_bottom_bar only in portrait, so in landscape it stays detached.
     */
    private void addBottomBar() {
        if (isInitViewer()) {
            bottomBarViewer.useByCreate(this, null);
        }
        RelativeLayout center_container = (RelativeLayout) getContentView().findViewById(R.id.rel_bottom_bar);
        View bottomBar = bottomBarViewer.getContentView();
        bottomBar.setBackgroundColor(getContext().getResources().getColor(R.color.fdnavi_white));
        final ViewGroup bottomBarParent = (ViewGroup) bottomBar.getParent();
        if (bottomBarParent != null) {
            bottomBarParent.removeView(bottomBar);
        }
        if (!isLandscape()) {
            center_container.addView(bottomBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Select-point mode is on only between onResume and onStop, which turns it off again.
        AnnotationPanelController.InstanceHolder.instance.setMapMoveSelectPointMode(true);
    }

    @Override
    public void onStop() {
        super.onStop();

        // On a transition in either direction, a visible restriction panel is hidden when map
        // rotation is on, and rotation is then set on regardless.
        if (isGoing() || isBacking()) {
            if (AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible() && NaviStateManager.getInstance().isRotateMap()) {
                // 隐藏面板
                AnnotationPanelController.InstanceHolder.instance.hideTruckAnnotationPanel();
            }
            // 地图旋转
            NaviStateManager.getInstance().setRotateMap(true);
        }
        AnnotationPanelController.InstanceHolder.instance.setMapMoveSelectPointMode(false);

        // onDismiss registers regulation query listeners on this controller, so they are cleared
        // whenever the viewer stops.
        RegulationQueryController.getInstance().clearInquireListener();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            // Keep-center is turned off before leaving, so the previous page does not keep this
            // page's centring.
            setKeepCenter(false);
            PageManager.back();
        } else if (id == R.id.btn_poi_ok) {
            // poi is null only while a location callback is still pending, so a loading toast is
            // shown instead of returning nothing.
            if (poi == null) {
                ToastHelper.show(R.string.fdnavi_fd_map_select_poi_load);
                return;
            }
            // The overlay listener may be null, in which case the near-destination check is
            // skipped.
            RoutePlanWidget widget = NaviStateManager.getInstance().getOverlayListener();
            //如果已存在终点和当前点十分接近的话,Toast并返回
            if (widget != null && widget.isNearExistingDest(poi.getPoint())) {
                ToastHelper.showToast(R.string.fdnavi_fd_route_plan_widget_poi_same);
                return;
            }
            // A limit flag of 1, set by updateRestrictionButton or carried over in onDismiss,
            // requires confirming the restriction dialog before returning; any other value returns
            // at once. In both paths the result is set on the current back-stack entry before
            // PageManager.back.
            if (poi.getIsLimit() == 1) {
                RouteUtils.getInstance().showRestrictionDialog(Activity.RESULT_OK, new RouteUtils.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The listener reads the poi field when confirm is pressed, so a poi
                        // replaced by onDismiss while the dialog is open is the one returned.
                        MapPoiSelectedPage.MapPoiSelectedPageData pageData = new MapPoiSelectedPage.MapPoiSelectedPageData();
                        pageData.setSelectedPoi(poi);
                        // 返回POI主页结果
                        BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, pageData);
                        PageManager.back();
                    }
                });
            } else {
                MapPoiSelectedPage.MapPoiSelectedPageData pageData = new MapPoiSelectedPage.MapPoiSelectedPageData();
                pageData.setSelectedPoi(poi);
                // 返回POI主页结果
                BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, pageData);
                PageManager.back();
            }
        } else if (id == R.id.btn_close) {
            // 跳转到浏览界面
            PageManager.go(new BrowseMapPage());
        } else if (id == R.id.txt_searchKey) {
            // Tapping the search key text leaves for the route manager page via back2Page rather
            // than opening a new search.
            openRouteManager();
        }
    }

    private void openRouteManager() {
        PageManager.back2Page(new RouteManagerPage());
    }

    /**
     * 向界面底部添加放缩按钮和比例尺Viewer
     */
    private void addCenterViewers() {
        // Sub-viewers are created only on first init; later calls reuse their content views.
        if (isInitViewer()) {
            zoomViewer.useByCreate(this, null);
            scaleViewer.useByCreate(this, null);
        }

        RelativeLayout center_container = (RelativeLayout) getContentView().findViewById(R.id.rel_center);
        View placeHolder_btn_zoom = zoomViewer.getContentView();
        View placeHolder_map_scale = scaleViewer.getContentView();

        final ViewGroup placeHolder_btn_zoomParent = (ViewGroup) placeHolder_btn_zoom.getParent();
        final ViewGroup placeHolder_map_scaleParent = (ViewGroup) placeHolder_map_scale.getParent();
        // The views are detached only when both have a parent. The margins below are dimension
        // resources converted to pixels.
        if (placeHolder_btn_zoomParent != null && placeHolder_map_scaleParent != null) {
            placeHolder_btn_zoomParent.removeView(placeHolder_btn_zoom);
            placeHolder_map_scaleParent.removeView(placeHolder_map_scale);
        }
        // Zoom sits bottom-right and the scale bottom-left, each with fdnavi_space_10 as its
        // bottom margin.
        RelativeLayout.LayoutParams placeHolder_btn_zoomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        placeHolder_btn_zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        placeHolder_btn_zoomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        placeHolder_btn_zoomParams.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_10));

        RelativeLayout.LayoutParams placeHolder_map_scaleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        placeHolder_map_scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        placeHolder_map_scaleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        placeHolder_map_scaleParams.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p), 0,
                0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_10));
        center_container.addView(placeHolder_btn_zoom, placeHolder_btn_zoomParams);
        center_container.addView(placeHolder_map_scale, placeHolder_map_scaleParams);
    }

    /**
     * Acts only while the annotation panel is visible and a poi is held. The panel's current POI
     * replaces the held one. If both have the same coordinates and the held poi was flagged
     * limited, the flag is first copied to the panel's POI so the replacement keeps it.
     */
    @Monitor({100040, 100041})
    public void onDismiss() {
        if (AnnotationPanelController.InstanceHolder.instance.isPanelVisible()) {
            if (poi == null) {
                return;
            }
            Poi currentPoi = AnnotationPanelController.InstanceHolder.instance.getCurrentPoi();
            if (currentPoi.isLatLonEquals(poi)){
                if (poi.getIsLimit() == 1){
                    currentPoi.setIsLimit(1);
                }
            }
            poi = Poi.clonePOI(currentPoi);
            poiNameText.setText(poi.getFitName());
            poiAddressText.setText(poi.getAddress());
            // Only when EventManager.isContains(100040) is true is the restriction button hidden
            // and a new regulation query started for the new point, using the current time and the
            // truck settings' vehicle info.
            if (EventManager.getInstance().isContains(100040)) {
                //隐藏重复限行
                limitButton.setVisibility(View.GONE);
                final DateTime time = new DateTime();
                final VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
                RegulationQueryController.getInstance().queryPointInRegulation(new RegulationInquire.RegulationInquireListener() {
                    @Override
                    public void onRegulationResult(boolean isLimit, int inquireId, int x, int y) {
                        // Replies are matched by coordinates against the current poi field, so a
                        // reply for a point that a later onDismiss has already replaced is
                        // ignored.
                        if (poi == null) return;
                        if (poi.getPoint().x == x && poi.getPoint().y == y) {
                            final ArrayList<SAllRestrictinfo> restrictinfos = RestrictionManager.getInstance().getNearbyRestrictions(inquireId, poi);
                            updateRestrictionButton(isLimit, restrictinfos);
                        }

                    }
                }, poi.getPoint(), vehicleInfo, time);
            }
        }
    }

    /**
     * The button is shown only when nearby restrictions exist, but its text, background and the
     * poi's limit flag follow isLimit either way. For example, isLimit true with an empty list
     * sets the flag to 1 while the button stays hidden, so the ok button still asks for
     * confirmation.
     */
    private void updateRestrictionButton(boolean isLimit, final ArrayList<SAllRestrictinfo> restrictinfos) {
        if (isNeedUse()) {
            return;
        }
        if (restrictinfos == null || restrictinfos.size() <= 0) {
            limitButton.setVisibility(View.GONE);
        } else {
            limitButton.setVisibility(View.VISIBLE);
        }
        if (isLimit) {
            if (poi != null) poi.setIsLimit(1);
            limitButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_city_restriction_content_true));
            limitButton.setBackgroundResource(R.drawable.fdnavi_fdbtn_map_limit2);
        } else {
            if (poi != null) poi.setIsLimit(0);
            limitButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_city_restriction_content_false));
            limitButton.setBackgroundResource(R.drawable.fdnavi_fdbtn_map_limit1);
        }
        // The listener captures this call's list. Tapping it shows the restriction panel and hides
        // the detail layout, which events 100303 or 100301 show again.
        limitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 城市限行规则
                if (restrictinfos != null && restrictinfos.size() > 0) {
                    AnnotationPanelController.InstanceHolder.instance.poiRestrictionShow(restrictinfos);
                    poiDetailLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Monitor(100303)
    public void showPoiDetailLayout() {
        // The visibility change is posted to GlobalUtil's handler rather than applied directly, so
        // it runs in that handler's queue.
        GlobalUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                poiDetailLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Monitor(100301)
    public void showPoiDetailIfNotLimited() {
        // The detail layout stays hidden while the restriction panel is showing.
        if (!AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible()) {
            poiDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 延迟刷新点图标请求
     */
    @Monitor(100022)
    public void onDelayedRefresh() {
        postRefresh();
    }

    private void postRefresh() {
        // Removing before posting debounces the refresh: three requests 100 ms apart lead to a
        // single run of refreshTask, 500 ms after the last one.
        GlobalUtil.getHandler().removeCallbacks(refreshTask);
        GlobalUtil.getHandler().postDelayed(refreshTask, 500);
    }

}
