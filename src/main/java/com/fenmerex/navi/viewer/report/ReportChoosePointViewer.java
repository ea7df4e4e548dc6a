/*
 * Lets the user pick a map point and, in mark mode, a rectangular area around it, then hands the
 * choice back to the previous page. appear finds the child views and loads the page data. The POI
 * comes from the page data, from the session, or from a location lookup. It also attaches zoom and
 * scale controls and unlocks the map to 2D. The limit width and height, in meters, are set by four
 * shortcut buttons, by dragging the MarkSizeView, or by mark-rect events; drags and rect events
 * pass through toMeters. Pressing OK writes the POI and limits to a result object and to
 * SessionState, then goes back. onStop restores map rotation and clears mark mode.
 */
package com.fenmerex.navi.viewer.report;

import com.ellaza.android.controller.LocationController;

import com.ellaza.android.controller.MapController2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.page.report.ReportChoosePointPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.session.SessionState;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapPopViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.fenmerex.navi.viewer.widget.MarkSizeView;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.ReportChoosePointController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.map.MapRenderer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ReportChoosePointViewer extends MapBaseViewer implements
		View.OnClickListener, InjectViewListener {
	/**
	 * Created lazily by whichever of injectView or injectViewToSubViewer runs first, and then
	 * shared by both, so later calls reuse the same listener.
	 */
	private InjectViewListener viewInjector;
	@Override
	public void injectView() {
		if(viewInjector == null)
			viewInjector = ReportChoosePointViewerAspect.getInstance().createInjectListener(ReportChoosePointViewer.this);
		viewInjector.injectView();
	}
	@Override
	public void injectViewToSubViewer() {
		if(viewInjector == null)
			viewInjector = ReportChoosePointViewerAspect.getInstance().createInjectListener(ReportChoosePointViewer.this);
		viewInjector.injectViewToSubViewer();
	}
    public static final String RESULT_KEY = "report_choose_point_result_for_poi";

    /**
     * These four viewers are set by the aspect's registerMonitors, which fills any that are still
     * null. addZoomViews and appear dereference them without null checks.
     */
    @ViewerInject
    ZoomViewer zoomControlViewer;
    @ViewerInject
    MapScaleViewer scaleBarViewer;
    @ViewerInject
    MapPopViewer compassViewer;
    @ViewerInject
    LocationButtonViewer locationViewer;
    private Button backButton;
    private Button poiOkButton;
    private TextView poiNameView;
    private TextView poiAddressView;
    private TextView limitAreaView;

    private MarkSizeView markSizeView;

    private Poi poi;

    /**
     * Width in meters. loadPageData resets it to defaultLimit. Shortcuts, drags or rect events
     * overwrite it, and submitResult sends it as the result width and the session threshold.
     */
    private int limitWidth;
    /**
     * 单位：米
     */
    private int limitHeight;
    /**
     * Equals shortcutDistances[0], so the first shortcut, preselected in mark mode, agrees with
     * the starting limits.
     */
    private final int defaultLimit = 200;
    /**
     * Text shown in limitAreaView in mark mode. loadPageData sets it to the default resource
     * string, shortcut and rect handlers rebuild it, and onStop empties it.
     */
    private String areaText = "";

    /**
     * Copied from the session flag in loadPageData. It decides which views are visible, whether
     * double-touch rotation is disabled, and whether submitResult adds a preview avoid area.
     */
    private boolean markMode = false;

    private ViewGroup bottomBar;
    /**
     * findViews fills this in the same order as shortcutDistances, so index i pairs button i with
     * distance i.
     */
    private Button[] shortcutButtons = new Button[4];
    private GridLayout limitShortcutGroup;
    private Button limitShortcutButton1;
    private Button limitShortcutButton2;
    private Button limitShortcutButton3;
    private Button limitShortcutButton4;

    /** 四个快捷按钮对应的实际范围，单位：米 */
    private int[] shortcutDistances = {200, 500, 1000, 2000};
    /** 标记范围是否是通过缩放级别自动设置的 */
    private boolean zoomDirty = true;

    /**
     * Describes the constructor's initialization join point. It is built once and combined with
     * the new instance in the constructor before being handed to the aspect.
     */
    private static final JoinPoint.StaticPart initializationPart = new Factory("ReportChoosePointViewer.java", ReportChoosePointViewer.class)
            .makeSJP("initialization", new Factory("ReportChoosePointViewer.java", ReportChoosePointViewer.class)
                    .makeConstructorSig("1", "com.fenmerex.navi.viewer.report.ReportChoosePointViewer", "", "", ""), 0);

    /**
     * Hands a join point to the paired aspect, which makes the zoom, scale, compass and location
     * viewers still null and registers the viewer's event receivers; appear relies on them.
     */
    public ReportChoosePointViewer() {
        ReportChoosePointViewerAspect.getInstance().registerMonitors(Factory.makeJP(initializationPart, this, this));
    }

    @Override
    protected void setMyViewerParam() {
        // Both branches use the same layout. Only the highlighted-route case also sets a landscape
        // layout id and a count of 2.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdreport_choose_point_pro;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_choose_point_pro;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdreport_choose_point_pro;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // The location viewer is bound to the location button only on the first initialization.
        if (isInitViewer()) {
            finderViewer(locationViewer, R.id.btn_map_location);
        }
        // viewer是否刷新
        if (isViewChange()) {
            // initViews must run before addZoomViews, because loadPageData writes into views that
            // findViews assigns. Both steps run only when the view has changed.
            initViews();
        }
        if (isViewChange()) {
            addZoomViews();
        }

        // Any preview avoid area is removed when entering or returning to this page. submitResult
        // may add a new one.
        if (isGoing() || isBacking()) {
            FDLogic.getInstance().removePreviewAvoid();
        }
        MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(LockMapMode.UNLOCK_2D, false);

        // Rotation is switched off only in mark mode. onStop restores it from NaviPrefs.rotateMap.
        if (markMode) {
            MapManager.getInstance().getMapRenderer()
                    .enableOptionalGesture(MapRenderer.OptionalGesture.doubleTouchesRotate, false);
        }
    }

    /**
     * The order matters: loadPageData sets text and visibility on the views found here.
     */
    private void initViews() {
        findViews();
        loadPageData();
    }

    private void findViews() {
        View content = getContentView();
        backButton = (Button) content.findViewById(R.id.btn_back);
        markSizeView = (MarkSizeView) content.findViewById(R.id.mark_size);
        poiNameView = (TextView) content.findViewById(R.id.tv_poi_name);
        poiAddressView = (TextView) content.findViewById(R.id.tv_poi_address);
        limitAreaView = (TextView) content.findViewById(R.id.tv_limit_area);
        poiOkButton = (Button) content.findViewById(R.id.btn_poi_ok);
        bottomBar = (ViewGroup) content.findViewById(R.id.rel_bottom_bar);

        limitShortcutGroup = (GridLayout) content
                .findViewById(R.id.group_limit_area_shortcut);
        limitShortcutButton1 = (Button) content
                .findViewById(R.id.btn_limit_shortcut_1);
        limitShortcutButton2 = (Button) content
                .findViewById(R.id.btn_limit_shortcut_2);
        limitShortcutButton3 = (Button) content
                .findViewById(R.id.btn_limit_shortcut_3);
        limitShortcutButton4 = (Button) content
                .findViewById(R.id.btn_limit_shortcut_4);
        // / add listener
        backButton.setOnClickListener(this);
        poiOkButton.setOnClickListener(this);

        limitShortcutButton1.setOnClickListener(this);
        limitShortcutButton2.setOnClickListener(this);
        limitShortcutButton3.setOnClickListener(this);
        limitShortcutButton4.setOnClickListener(this);

        // Keep this order aligned with shortcutDistances and with the indices passed to
        // selectShortcut in onClick.
        shortcutButtons[0] = limitShortcutButton1;
        shortcutButtons[1] = limitShortcutButton2;
        shortcutButtons[2] = limitShortcutButton3;
        shortcutButtons[3] = limitShortcutButton4;
    }

    /**
     * With no page data it returns at once, leaving markMode, poi, the limits and the views
     * unchanged.
     */
    private void loadPageData() {
        ReportChoosePointPage.ReportChoosePointPageData data = (ReportChoosePointPage.ReportChoosePointPageData) this
                .getPageData();
        if (data == null) {
            return;
        }
        markMode = SessionState.getInstance().isFlag();

        // The POI returned in the page data wins, then the session POI. If neither exists, poi
        // keeps whatever the field already held, possibly null.
        if (data.getPoiReturn() != null) {
            poi = data.getPoiReturn();
        } else if (SessionState.getInstance().getPoi() != null) {
            poi = SessionState.getInstance().getPoi();
        }
        limitWidth = defaultLimit;
        limitHeight = defaultLimit;
        areaText = GlobalUtil.getResources().getString(
                R.string.fdnavi_fd_report_area_default);

        if (poi == null) {
            poiNameView.setText("");
            poiAddressView.setText("");

            // 没有传入的POI时，等待当前位置的POI
            LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
                        @Override
                        public void onPoiReceived(Poi poi) {
                            if (isNeedUse()) {
                                return;
                            }
                            ReportChoosePointViewer.this.poi = poi;
                            showPoi(ReportChoosePointViewer.this.poi);
                        }
                    });
        } else {
            // The offset ratio is set before the map is centered on the POI's point.
            MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, 0.35f);
            MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
            showPoi(poi);
        }

        if (markMode) {
            markSizeView.setVisibility(View.VISIBLE);
            markSizeView.setIsMarkRect(true);
            markSizeView.setOnMoveListener(new MarkSizeView.OnMoveListener() {
                @Override
                public void onMove(int w, int h) {
                    // A zero width or height is ignored, so the limits never become 0 meters from
                    // a collapsed drag.
                    if (w == 0 || h == 0) {
                        return;
                    }
                    // A drag overrides the shortcuts: all buttons are deselected and the pixel
                    // sizes are converted to meters. The text is refreshed only when a POI is
                    // known.
                    clearShortcutSelection();
                    limitWidth = toMeters(w);
                    limitHeight = toMeters(h);
                    if (poi != null) {
                        showPoi(poi);
                    }
                }
            });
            limitShortcutGroup.setVisibility(View.VISIBLE);
            // The first button (200 m) is preselected to match defaultLimit.
            shortcutButtons[0].setSelected(true);
        } else {
            markSizeView.setVisibility(View.GONE);
            limitShortcutGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Child viewers are created once. Their views are detached from any earlier parent, then
     * re-added: zoom at bottom-right and scale at bottom-left of the map-center layout.
     */
    private void addZoomViews() {
        if (isInitViewer()) {
            zoomControlViewer.useByCreate(this, null);
            scaleBarViewer.useByCreate(this, null);
        }
        RelativeLayout rlMapCenter = (RelativeLayout) getContentView()
                .findViewById(R.id.rel_search_map_center);
        View zoomView = zoomControlViewer.getContentView();
        View scaleView = scaleBarViewer.getContentView();
        // Both views are detached only when both have a parent. Android refuses to add a view that
        // is still attached elsewhere.
        if (null != zoomView.getParent() && null != scaleView.getParent()) {
            ((ViewGroup) zoomView.getParent()).removeView(zoomView);
            ((ViewGroup) scaleView.getParent()).removeView(scaleView);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // Portrait and landscape differ only in the bottom margin.
        if (!isLandscape()) {
                lp.setMargins(0, 0,
                        LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                        LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_bottom_p));
        } else {
            lp.setMargins(0, 0,
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                    LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_60));
        }
        RelativeLayout.LayoutParams lpScaleView = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpScaleView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpScaleView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpScaleView.setMargins(
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p),
                0,
                0,
                LayoutUtils
                        .getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_bottom_p));
        rlMapCenter.addView(zoomView, lp);
        rlMapCenter.addView(scaleView, lpScaleView);
    }

    /** 地图中心 */
    private void addScaleView() {
        if (isInitViewer()) {
            compassViewer.useByCreate(this, null);
        }
        RelativeLayout rlMapCenter = (RelativeLayout) getContentView()
                .findViewById(R.id.rel_search_map_center);
        View compassView = compassViewer.getContentView();
        if (null != compassView.getParent()) {
            ((ViewGroup) compassView.getParent()).removeView(compassView);
        }

        // The compass view is centered horizontally. In mark mode it sits at the parent's bottom;
        // otherwise it sits above middleView with a bottom margin.
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lay.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if(markMode){
            lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            lay.addRule(RelativeLayout.ABOVE, R.id.middleView);
            lay.setMargins(0, 0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_25));
        }
        rlMapCenter.addView(compassView, lay);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The four shortcut ids map to indices 0 to 3.
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (v.getId() == R.id.btn_poi_ok) {
            onOkClicked();
        } else if (v.getId() == R.id.btn_limit_shortcut_1) {
            selectShortcut(0);
        } else if (v.getId() == R.id.btn_limit_shortcut_2) {
            selectShortcut(1);
        } else if (v.getId() == R.id.btn_limit_shortcut_3) {
            selectShortcut(2);
        } else if (v.getId() == R.id.btn_limit_shortcut_4) {
            selectShortcut(3);
        }
    }

    /**
     * 高亮选中的快捷按钮
     *
     * @param index 按钮索引 0..3
     */
    private void selectShortcut(int index) {
        // The chosen index sets both limits to the same distance, so the area is square, and
        // rebuilds the text. For example, index 2 gives 1000 x 1000 m, and applyZoomForLimit picks
        // level 12 because 1000 > 500.
        for (int i = 0; i < shortcutButtons.length; ++i) {
            if (i == index) {
                shortcutButtons[i].setSelected(true);
                limitWidth = shortcutDistances[i];
                limitHeight = shortcutDistances[i];
                areaText = "长" + GISUtils.formatDistance(limitWidth, GISUtils.DistanceUnit.CN, false) +
                        ",宽" + GISUtils.formatDistance(limitHeight, GISUtils.DistanceUnit.CN, false);
                limitAreaView.setText(areaText);
                applyZoomForLimit();
            } else {
                shortcutButtons[i].setSelected(false);
            }
        }
        // This runs after applyZoomForLimit, which may have set the flag true, so rect events are
        // honored again after any shortcut pick.
        zoomDirty = false;
    }

    /**
     * 清除所有快捷按钮的选中状态
     */
    private void clearShortcutSelection() {
        for (int i = 0; i < shortcutButtons.length; ++i) {
            shortcutButtons[i].setSelected(false);
        }
    }

    /**
     * 根据限行范围自动缩放地图并应用阴影区域
     */
    private void applyZoomForLimit() {
        // 200 and 500 m map to zoom level 13; 1000 and 2000 m map to 12. The level is set, and the
        // flag raised, only when it differs. The mark size is then updated with the width in
        // meters.
        if (limitWidth <= 500) {
            if (MapManager.getInstance().getMapView().getMapRenderer().getZoomLevel() != 13) {
                zoomDirty = true;
                MapManager.getInstance().getMapView().getMapRenderer().setZoomLevel(13);
            }
        } else {
            if (MapManager.getInstance().getMapView().getMapRenderer().getZoomLevel() != 12f) {
                zoomDirty = true;
                MapManager.getInstance().getMapView().getMapRenderer().setZoomLevel(12);
            }
        }
        markSizeView.updateMarkSize(limitWidth);
    }

    private void onOkClicked() {
        // Without a POI, a toast is shown and nothing is submitted.
        if (poi == null) {
            ToastHelper.showToast(R.string.fdnavi_fd_map_select_poi_load);
            return;
        }
        submitResult();
    }

    private void submitResult() {
        // The avoid area is added only in mark mode, at the POI's lon/lat with width and height in
        // meters. appear removes it when the page is entered or returned to.
        if (markMode) {
            FDLogic.getInstance().addPreviewAvoid(poi.getLon(), poi.getLat(),
                    limitWidth, limitHeight);
        }

        ReportChoosePointPage.ReportChoosePointPageData data = new ReportChoosePointPage.ReportChoosePointPageData();
        data.setPoiReturn(poi);
        data.setLimitAreaWidth(limitWidth);
        data.setLimitAreaHeight(limitHeight);

        // The session mirrors the result: the threshold holds the width and the limit holds the
        // height.
        SessionState.getInstance().setPoi(poi);
        SessionState.getInstance().setThreshold(limitWidth);
        SessionState.getInstance().setLimit(limitHeight);

        // The result is set on the current back-stack entry before PageManager.back(), so it is in
        // place when the page is left.
        BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, data);
        setKeepCenter(false);
        PageManager.back();
    }

    /**
     * Reached through the aspect's receiver for event 100022.
     */
    @Monitor(100022)
    public void onDismiss() {
        scheduleRefresh2();
    }

    private Runnable refreshTask3 = new Runnable() {
        @Override
        public void run() {
            ReportChoosePointController.InstanceHolder.instance.getCursorPointPoiObject();
        }
    };

    /**
     * Removing any pending task before posting means a burst of dismiss events within 500 ms
     * yields one lookup, 500 ms after the last event.
     */
    private void scheduleRefresh2() {
        GlobalUtil.getHandler().removeCallbacks(refreshTask3);
        GlobalUtil.getHandler().postDelayed(refreshTask3, 500);
    }

    /**
     * Reached for events 100340 and 100341. A null cursor POI leaves the current selection and
     * text as they are.
     */
    @Monitor({100340, 100341})
    public void onPoiChosen() {
        Poi cursorPoi = ReportChoosePointController.InstanceHolder.instance.getCursorPoi();
        if (cursorPoi == null) {
            return;
        }
        // The field holds the result of Poi.clonePOI, not the controller's own instance.
        poi = Poi.clonePOI(cursorPoi);
        showPoi(poi);
    }

    /**
     * In mark mode the area text replaces the address. areaText is rebuilt only when both limits
     * differ from 200; for example, after a drag to 300 x 200 m the earlier text stays.
     */
    private void showPoi(Poi p) {
        poiNameView.setText(p.getFitName());
        if(markMode){
            if(limitWidth != defaultLimit && limitHeight != defaultLimit){
                areaText = "长" + GISUtils.formatDistance(limitWidth, GISUtils.DistanceUnit.CN, false) +
                        ",宽" + GISUtils.formatDistance(limitHeight, GISUtils.DistanceUnit.CN, false);
            }

            poiAddressView.setVisibility(View.GONE);
            limitAreaView.setVisibility(View.VISIBLE);

            limitAreaView.setText(areaText);
        }else{
            poiAddressView.setVisibility(View.VISIBLE);
            limitAreaView.setVisibility(View.GONE);

            poiAddressView.setText(p.getAddress());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnnotationPanelController.InstanceHolder.instance
                .setOperation(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets the text, restores rotation from prefs, and clears both markMode and the session
     * flag, so the next entry is not in mark mode unless the flag is set again.
     */
    @Override
    public void onStop() {
        areaText = "";
        if (markMode) {
            MapManager.getInstance()
                    .getMapRenderer()
                    .enableOptionalGesture(MapRenderer.OptionalGesture.doubleTouchesRotate,
                            NaviPrefs.rotateMap.get());
        }
        markMode = false;
        SessionState.getInstance().setFlag(false);
        super.onStop();
    }

    @Monitor({100023, 100024})
    public void onMarkRectChanged() {
        if (zoomDirty) {
            return; // 由缩放级别自动设置的范围不更新文本
        }
        clearShortcutSelection();
        Rect rect = markSizeView.getRect();
        limitWidth = toMeters(rect.right - rect.left);
        limitHeight = toMeters(rect.bottom - rect.top);

        areaText = "长" + GISUtils.formatDistance(limitWidth, GISUtils.DistanceUnit.CN, false) +
                ",宽" + GISUtils.formatDistance(limitHeight, GISUtils.DistanceUnit.CN, false);
        limitAreaView.setText(areaText);
    }

    /**
     * Converts a pixel length to meters: divide by 50, divide by the DPI factor, multiply by the
     * map scale. For example, 100 px at factor 2 and scale 50 gives 100/50 = 2, 2/2 = 1, 1*50 = 50
     * m.
     */
    private int toMeters(int len) {
        float scale = MapManager.getInstance().getMapView().getMapRenderer()
                .getScale();
        float scalebar = len / 50f;
        float density = MapManager.getInstance().getMapRenderer().getDpiFactor();
        float meters = scalebar / density * scale;

        // The int cast drops the fraction, so 49.9 becomes 49.
        return (int) meters;
    }
}
