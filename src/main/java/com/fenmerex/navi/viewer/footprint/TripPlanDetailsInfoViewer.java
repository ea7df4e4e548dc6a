/*
 * Shows one saved trip plan over the map: its date, start, up to three pass points and end, with
 * buttons to go back, edit, or open navigation outbound or for the return trip. appear() binds the
 * views when the content view changed, reloads the plan by the page's key, shows the rows that
 * match the pass-point count, docks the zoom and scale sub-viewers, and after the next layout fits
 * the plan onto the visible map area. The constructor builds a delete-result listener that onStart
 * registers and onStop removes. tripPlanInfo and passPointCount, set by refreshTripInfo, are read
 * later by onClick and resolvePoi. TripPlanDetailsInfoViewerAspect fills the sub-viewer fields at
 * construction and supplies the listener that injectView delegates to.
 */
package com.fenmerex.navi.viewer.footprint;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.page.schedule.TripPlanDetailsInfoPage;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.utils.TimeFormatUtil2;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.fenmerex.navi.viewer.widget.dialog.TrackActionDialog;
import com.fenmerex.navi.viewer.widget.multitrip.PoiConverter;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.tripplan.TripPlanDelegateBackInfo;
import com.ellaza.android.tripplan.TripPlanInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.enNetModule;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TripPlanDetailsInfoViewer extends MapOverlayViewer implements View.OnClickListener,
        InjectViewListener {

    // Join point of the constructor, handed to the aspect that creates the sub viewers
    private static JoinPoint.StaticPart constructorJoinPoint = null;

    static {
        // Must run before any constructor, because each constructor passes this static part to
        // Factory.makeJP.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TripPlanDetailsInfoViewer.java", TripPlanDetailsInfoViewer.class);
        constructorJoinPoint = factory.makeSJP("initialization",
                factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.schedule.TripPlanDetailsInfoViewer", "", "",
                        ""), 66);
    }

    /**
     * These three are set by TripPlanDetailsInfoViewerAspect.onViewerCreated when still null after
     * construction, so appear() and attachViewers() use them without null checks.
     */
    @ViewerInject
    ZoomViewer zoomViewer;// 放大缩小按钮
    @ViewerInject
    MapScaleViewer scaleViewer;// 比例尺
    @ViewerInject
    LocationButtonViewer mapLocationViewer; // 定位

    private ViewGroup backButton; // 返回
    private ViewGroup editButton; // 编辑
    private TextView dateTimeText; // 日期、时间
    private TextView startText; // 起点
    private ImageView line1; // 连线一
    private ViewGroup through1Layout;
    private TextView through1Text; // 途经点一
    private ImageView line2; // 连线二
    private ViewGroup through2Layout;
    private TextView through2Text; // 途经点二
    private ImageView line3; // 连线三
    private ViewGroup through3Layout;
    private TextView through3Text; // 途经点三
    private ImageView line4; // 连线四
    private TextView finishText; // 终点
    private ViewGroup navReturnLayout; // 返程导航
    private ViewGroup navGoLayout; // 去程导航
    private ViewGroup titleLayout; // 标题
    private ViewGroup bottomInfoLayout;
    private ImageView listPointImage;

    private Context context;
    /**
     * Created once per viewer and reused for every edit click.
     */
    private TrackActionDialog trackActionDialog = new TrackActionDialog();

    /**
     * Pass-point count from the last refreshTripInfo. Only the values 0 to 3 have a branch there
     * and in resolvePoi; for any other count those branches leave the rows and POIs as they were.
     */
    private int passPointCount = 0;

    /**
     * Built on the first injectView or injectViewToSubViewer call by the aspect's mixin method,
     * then reused by both.
     */
    private InjectViewListener viewListener;

    @Override
    public void injectView() {
        if (viewListener == null) {
            // getAspect throws NoAspectBoundException if the aspect's static setup failed, so
            // injection fails here rather than later.
            viewListener = TripPlanDetailsInfoViewerAspect.getAspect().createViewListener(TripPlanDetailsInfoViewer.this);
        }  viewListener.injectView();
    }

    @Override
    public void  injectViewToSubViewer() {
        if (viewListener == null) {
            viewListener = TripPlanDetailsInfoViewerAspect.getAspect().createViewListener(TripPlanDetailsInfoViewer.this);
        }   viewListener.injectViewToSubViewer();
    }

    /**
     * Stays -1 until refreshTripInfo reads the page key; the map fit in onRegulationChanged sends
     * whatever value is current.
     */
    private int tripPlanId = -1;

    /**
     * The join point wraps this instance. The aspect call sits in finally, so the sub-viewer
     * fields are filled even if building the listener throws.
     */
    public TripPlanDetailsInfoViewer() {
        JoinPoint joinPoint = Factory.makeJP(constructorJoinPoint, this, this);
        try {
            tripPlanListener = new TripPlanManage.OnTripPlanListener() {
                @Override
                public void onNetResultCallback(int netModule, int netErrorType,
                                                TripPlanDelegateBackInfo info) {
                    // Only delete results from the trip-plan module are handled; other modules and
                    // operations are ignored.
                    if (netModule == enNetModule.enNetModule_TripPlan
                            && info.getOperation() == TripPlanDelegateBackInfo.enDelete) {
                        // An error type of 0 counts as success: the plan drawn on the map is
                        // cleared and the page closes. Any other value keeps the page open and
                        // shows the failure hint.
                        if (info.getErrorType() == 0) {
                            LoadingDialogs.dismiss();
                            // 删除成功后，清除
                            FDLogic.getInstance().clearTravelInfo();
                            // Reads the context field, which appear() sets when it binds the
                            // views.
                            ToastHelper.showToast(context.getResources().getString(R.string.fdnavi_fd_report_delete_tip));
                            PageManager.back();
                        } else {
                            LoadingDialogs.dismiss();
                            ToastHelper.showToast(context.getResources().getString(R.string.fdnavi_favorite_delete_hint));
                        }
                    }

                }
            };
        } finally {
            TripPlanDetailsInfoViewerAspect.getAspect().onViewerCreated(joinPoint);
        }
    }

    @Override
    protected void setMyViewerParam() {
        // Both branches use the same layout resource. Only the highlight-route case also sets the
        // landscape content view and reports two layouts.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_tripplan_details_info_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_tripplan_details_info_por;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_tripplan_details_info_por;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        if (isInitViewer()) {
            // The location button is looked up once, on the viewer's first init.
            finderViewer(mapLocationViewer, R.id.btn_map_location);
        }
        if (isViewChange()) {
            // bindViews must run before refreshTripInfo, because the refresh writes into the text
            // and image fields it sets.
            context = getContext();
            bindViews();
        }
        refreshTripInfo();
        if (isViewChange()) {
            attachViewers();
        }
        if (isGoing()) {
            // While isGoing() is true, the map is unlocked to 2D so the plan can be panned; false
            // is passed for the panel argument.
            MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(LockMapMode.UNLOCK_2D, false);
        }
        // Registered on every appearance; the listener removes itself, so at most one fit runs per
        // layout pass.
        onRegulationChanged();

    }

    private void onRegulationChanged() {
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first callback so later layouts do not trigger the fit
                        // again.
                        getContentView().getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        // When isNeedUse() is true, the fit is skipped entirely.
                        if (isNeedUse()) {
                            return;
                        }

                        // The fit runs 300 ms after layout. It takes the content view's on-screen
                        // rectangle, insets it by the dimens below and gives it to fitTravelInfo.
                        // Example: a rect of 0,0,1280,720 with insets 20 left, 100 top, 20 right
                        // and 200 bottom becomes 20,100,1260,520.
                        GlobalUtil.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Rect rect = new Rect();// 图区
                                getContentView().getGlobalVisibleRect(rect);
                                rect.left += LayoutUtils
                                        .getPxByDimens(R.dimen.fdnavi_map_view_valid_area_to_left_p);
                                rect.top += LayoutUtils
                                        .getPxByDimens(R.dimen.fdnavi_map_view_valid_area_to_top_p);
                                rect.right -= LayoutUtils
                                        .getPxByDimens(R.dimen.fdnavi_map_view_valid_area_to_right_p);
                                // The bottom inset uses the landscape dialog width, not a map-area
                                // dimen.
                                rect.bottom -= LayoutUtils
                                        .getPxByDimens(R.dimen.fdnavi_dialog_bottom_landscape_width);
								// 地图适配
                                FDLogic.getInstance().fitTravelInfo(tripPlanId, rect.left, rect.top, rect.right, rect.bottom);
                            }
                        }, 300);
                    }
                });
    }

    private void bindViews() {
        // Each cast must match the element type in the layout, or bindViews throws
        // ClassCastException.
        View contentView = getContentView();
        backButton = (ViewGroup) contentView.findViewById(R.id.btn_back);
        editButton = (ViewGroup) contentView.findViewById(R.id.btn_tripPlan_edit);
        dateTimeText = (TextView) contentView.findViewById(R.id.txt_date_and_time);
        startText = (TextView) contentView.findViewById(R.id.txt_start);
        line1 = (ImageView) contentView.findViewById(R.id.line_1);
        through1Layout = (ViewGroup) contentView.findViewById(R.id.lay_though_1);
        through1Text = (TextView) contentView.findViewById(R.id.txt_through_1);
        line2 = (ImageView) contentView.findViewById(R.id.line_2);
        through2Layout = (ViewGroup) contentView.findViewById(R.id.lay_though_2);
        through2Text = (TextView) contentView.findViewById(R.id.txt_through_2);
        line3 = (ImageView) contentView.findViewById(R.id.line_3);
        through3Layout = (ViewGroup) contentView.findViewById(R.id.lay_though_3);
        through3Text = (TextView) contentView.findViewById(R.id.txt_through_3);
        line4 = (ImageView) contentView.findViewById(R.id.line_4);
        finishText = (TextView) contentView.findViewById(R.id.txt_finish);
        navReturnLayout = (ViewGroup) contentView.findViewById(R.id.lay_nav_return);
        navGoLayout = (ViewGroup) contentView.findViewById(R.id.lay_nav_go);
        titleLayout = (ViewGroup) contentView.findViewById(R.id.tripPlan_detail_title);
        bottomInfoLayout = (ViewGroup) contentView.findViewById(R.id.lay_bottom_info);
        listPointImage = (ImageView) contentView.findViewById(R.id.img_list_point);

        // These six views all route to onClick, which tells them apart by view id.
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        bottomInfoLayout.setOnClickListener(this);
        navReturnLayout.setOnClickListener(this);
        navGoLayout.setOnClickListener(this);
    }

    /**
     * 刷新行程数据
     */
    private void refreshTripInfo() {
        // The page key is the plan id. A null detail shows an error toast and returns early,
        // leaving the old texts and a null tripPlanInfo, so edit and resolvePoi later do nothing.
        tripPlanId = ((TripPlanDetailsInfoPage) getPage()).getPageData().getKey();
        tripPlanInfo = TripPlanManage.nativeGetPlanTripDetail(tripPlanId);
        if (tripPlanInfo == null) {
            ToastHelper.showToast("出错啦！");
            return;
        }
        String date = TimeFormatUtil2.formatDateTime(tripPlanInfo.getPlanDate());
        dateTimeText.setText(date);
        startText.setText(tripPlanInfo.getStartPoint().getName());
        finishText.setText(tripPlanInfo.getEndPoint().getName());
        passPointCount = tripPlanInfo.getPassPoint().size();
        if (passPointCount == 0) { // 途经点为0的情况
            listPointImage.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            through1Layout.setVisibility(View.GONE);
            through2Layout.setVisibility(View.GONE);
            through3Layout.setVisibility(View.GONE);
        } else if (passPointCount == 1) { // 途经点为1的情况
            // Hidden rows keep any text from an earlier refresh; it is just not visible.
            listPointImage.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            through2Layout.setVisibility(View.GONE);
            through3Layout.setVisibility(View.GONE);
            line1.setVisibility(View.VISIBLE);
            through1Layout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            through1Text.setText(tripPlanInfo.getPassPoint().get(0).getName());
        } else if (passPointCount == 2) { // 途经点为2的情况
            listPointImage.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            through3Layout.setVisibility(View.GONE);
            line1.setVisibility(View.VISIBLE);
            through1Layout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            through2Layout.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            through1Text.setText(tripPlanInfo.getPassPoint().get(0).getName());
            through2Text.setText(tripPlanInfo.getPassPoint().get(1).getName());
        } else if (passPointCount == 3) { // 途经点为3的情况
            listPointImage.setVisibility(View.GONE);
            line1.setVisibility(View.VISIBLE);
            through1Layout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            through2Layout.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            through3Layout.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);
            through1Text.setText(tripPlanInfo.getPassPoint().get(0).getName());
            through2Text.setText(tripPlanInfo.getPassPoint().get(1).getName());
            through3Text.setText(tripPlanInfo.getPassPoint().get(2).getName());
        }
        // Draws the plan on the map. It is reached only when the detail loaded, and
        // onRegulationChanged later fits the view to it.
        FDLogic.getInstance().setTravelInfo(tripPlanId);
    }

    /**
     * 把viewer放到ContentView上
     */
    private void attachViewers() {

        // The sub-viewers are created only on first init. Later calls just move their existing
        // content views.
        if (isInitViewer()) {
            zoomViewer.useByCreate(this, null);
            scaleViewer.useByCreate(this, null);
        }

        // Zoom and scale are placed inside the center container, not the root content view.
        RelativeLayout contentView = (RelativeLayout) getContentView()
                .findViewById(R.id.lay_center_info);

        View zoomSubView = zoomViewer.getContentView();
        View scaleSubView = scaleViewer.getContentView();

        // A view can have only one parent, so each is detached first; otherwise addView throws
        // IllegalStateException.
        if (zoomSubView.getParent() != null) {
            ((ViewGroup) zoomSubView.getParent()).removeView(zoomSubView);
        }
        if (scaleSubView.getParent() != null) {
            ((ViewGroup) scaleSubView.getParent()).removeView(scaleSubView);
        }
        // 把放大缩小按钮放在右下角
        RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The zoom control gets a right margin and the scale bar a left margin. Both share the
        // fdnavi_space_8 bottom margin, so they sit on one baseline.
        zoomParams.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8));
        RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        scaleParams.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p), 0, 0,
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8));

        contentView.addView(zoomSubView, zoomParams);
        contentView.addView(scaleSubView, scaleParams);

        // The cast assumes the location button's parent is a RelativeLayout; its existing params
        // are edited in place, then set again so the new margins take effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapLocationViewer.getContentView().getLayoutParams();
        // The left margin reuses the zoom control's right-margin dimen, so the button mirrors the
        // zoom control's edge spacing.
        layoutParams.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                0,
                0,
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8)
        );
        mapLocationViewer.getContentView().setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View clickView) {
        if (clickView.getId() == R.id.btn_back) { // 返回
            // The plan drawn on the map is cleared before leaving, as it is on system back and
            // before navigation.
            FDLogic.getInstance().clearTravelInfo();
            PageManager.back();
        } else if (clickView.getId() == R.id.btn_tripPlan_edit) { // 编辑
            // The dialog needs a loaded plan; nothing happens if the last refresh failed.
            if (tripPlanInfo == null) {
                return;
            }
            trackActionDialog.showTripPlan(0, tripPlanInfo);
            trackActionDialog.show2();
            return;
        } else if (clickView.getId() == R.id.tripPlan_detail_title) {

        } else if (clickView.getId() == R.id.lay_bottom_info) {

        } else if (clickView.getId() == R.id.lay_nav_return) {
            FDLogic.getInstance().clearTravelInfo();
            // 返程导航
            resolvePoi();
            Poi myPoi = LocationManager2.getInstance().getMyPoi();
            RouteUtils.getInstance().openRouteEditorWithPois(myPoi, through3Poi,
                    through2Poi, through1Poi, startPoi, false);
        } else if (clickView.getId() == R.id.lay_nav_go) {
            FDLogic.getInstance().clearTravelInfo();
            // 去程导航
            resolvePoi();
            // Outbound trip: start, through1 to through3 in order, then end, with null for any
            // unused slot.
            RouteUtils.getInstance().openRouteEditorWithPois(startPoi, through1Poi,
                    through2Poi, through3Poi, endPoi, false);
        }
    }

    /**
     * 转Poi
     */
    private void resolvePoi() {
        // Without a loaded plan the POIs keep their previous values, which are null until a
        // successful conversion.
        if (tripPlanInfo == null) {
            return;
        }
        startPoi = PoiConverter.getInstance().toPoi(tripPlanInfo.getStartPoint());
        endPoi = PoiConverter.getInstance().toPoi(tripPlanInfo.getEndPoint());
        // Slots fill left to right, and the rest are set to null. Example: with 2 pass points,
        // through1 and through2 are converted and through3 becomes null.
        if (passPointCount == 0) {
            through1Poi = null;
            through2Poi = null;
            through3Poi = null;
        } else if (passPointCount == 1) {
            through1Poi = PoiConverter.getInstance().toPoi(
                    tripPlanInfo.getPassPoint().get(0));
            through2Poi = null;
            through3Poi = null;
        } else if (passPointCount == 2) {
            through1Poi = PoiConverter.getInstance().toPoi(
                    tripPlanInfo.getPassPoint().get(0));
            through2Poi = PoiConverter.getInstance().toPoi(
                    tripPlanInfo.getPassPoint().get(1));
            through3Poi = null;
        } else if (passPointCount == 3) {
            through1Poi = PoiConverter.getInstance().toPoi(
                    tripPlanInfo.getPassPoint().get(0));
            through2Poi = PoiConverter.getInstance().toPoi(
                    tripPlanInfo.getPassPoint().get(1));
            through3Poi = PoiConverter.getInstance().toPoi(
                    tripPlanInfo.getPassPoint().get(2));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Clears the plan drawn on the map, the same cleanup the back button does, then returns
        // false.
        FDLogic.getInstance().clearTravelInfo();
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Annotation panel operation is switched off while this viewer is started.
        AnnotationPanelController.InstanceHolder.instance.setOperation(false);

        // Registered here and removed in onStop, so delete results reach this viewer only between
        // start and stop.
        TripPlanManage.addOnTripPlanListener(tripPlanListener);

    }


    @Override
    public void onStop() {
        super.onStop();
        TripPlanManage.removeTripPlanListener(tripPlanListener);
    }

    /**
     * The constructor assigns this. The same instance is added in onStart and removed in onStop,
     * which lets the removal match.
     */
    private TripPlanManage.OnTripPlanListener tripPlanListener;

    /**
     * Null until refreshTripInfo loads a plan, and null again if the lookup returns null.
     */
    private TripPlanInfo tripPlanInfo;

    private Poi startPoi; // 出发点POI
    private Poi through1Poi; // 途经点POI一
    private Poi through2Poi; // 途经点POI二
    private Poi through3Poi; // 途经点POI三
    private Poi endPoi; // 目的地POI

}
