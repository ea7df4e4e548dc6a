/*
 * Shows one recorded trip on the map with its date range, start, via and end names, distance,
 * duration, speeds and over-speed count, and lets the user expand details, restore the route,
 * start experience navigation, generate a share code or save a shared trip. Each appear() runs
 * showTrackDetails() first, which loads the TrailInfo chosen by the page type and draws its
 * overlay; the later visibility and button updates all read that trailInfo, viewType and endCount.
 * After the next global layout the track is fitted into the area left free by the panels. A
 * trip-plan listener is registered in onStart and removed in onStop, and the track overlays are
 * cleared on back, on back press and on destroy.
 */
package com.fenmerex.navi.viewer.footprint;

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
import android.widget.TextView;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.share.ShareApi;
import com.fenmerex.navi.model.AddTrackModel;
import com.fenmerex.navi.model.ShareCodeModel;
import com.fenmerex.navi.page.route.RouteMethodPage;
import com.fenmerex.navi.page.schedule.TrackDetailsInfoPage;
import com.fenmerex.navi.page.system.SystemGuideHelpPage;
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
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.tripplan.TripPlanDelegateBackInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.enNetModule;
import com.ellaza.android.tripplan.enNetResultCode;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.navi.VehicleInfo;
import com.ellaza.trail.TrailInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 轨迹信息页面
 */
public class TrackDetailsInfoViewer extends MapOverlayViewer implements View.OnClickListener, InjectViewListener {
    private ViewGroup titleLayout;
    private TextView dateTimeText;
    private TextView startText;
    private TextView endText;

    private ViewGroup backButton; // 返回
    private ViewGroup editButton; // 编辑
    private ViewGroup expandLayout; // 展开控制
    private Context context;
    /**
     * Created on the first call to injectView or injectViewToSubViewer through the aspect, then
     * reused by both.
     */
    private InjectViewListener injectViewListener;

    //经过点1
    private ViewGroup passLayout1;
    private TextView passText1;
    //经过点2
    private ViewGroup passLayout2;
    private TextView passText2;
    //经过点3
    private ViewGroup passLayout3;
    private TextView passText3;

    private ViewGroup infoLayout2;
    //起点和终点之间的 竖排 线条和点
    private ImageView line1;
    private ImageView line2;
    private ImageView line3;
    private ImageView line4;
    //单行时的点
    private ImageView listPointIcon;

    private LinearLayout bottomLayout;
    private ViewGroup bottomInfoLayout;
    private ViewGroup overSpeedLayout;
    private TextView overSpeedCountText;
    //底部的 里程 时间 平均速度 信息
    private TextView totalLengthText;
    private TextView totalLengthUnitText;
    private TextView totalTimeText;
    private TextView totalTimeUnitText;
    //平均速度 高速
    private TextView averSpeedText;
    private TextView highSpeedText;

    /**
     * Set to true when the expand control shows the bottom panel and to false when it hides it
     * again; onClick reads it to decide which way to toggle.
     */
    private boolean expanded;//是否是展开状态
    // 还原行程
    private ViewGroup navReturnLayout;
    // 前往
    private ViewGroup navGoLayout;
    private ImageView navGoIcon;
    /**
     * Chosen in showTrackDetails from the page type; every click handler and helper reads it, so
     * they rely on appear() having run first.
     */
    private TrailInfo trailInfo;//行程信息
    @ViewerInject
    ZoomViewer mapZoomViewer;//缩放
    @ViewerInject
    MapScaleViewer mapScaleViewer;//比例尺
    @ViewerInject
    LocationButtonViewer mapLocationViewer;//定位
    /**
     * Length of the trail's end-name array: the last entry is the end point and any earlier
     * entries are via points, so 1 to 4 map onto zero to three via rows.
     */
    private int endCount;//终点个数

    /**
     * Opened by the edit button with this trail.
     */
    private TrackActionDialog trackActionDialog = new TrackActionDialog(); // 轨迹管理

    //仅用于拼数据
    private Poi startPoi;//起点
    /**
     * Filled only by resolvePois; a slot that the current endCount does not reach keeps whatever
     * an earlier call stored, or stays null.
     */
    private Poi firstPassPoi;//经过点
    private Poi secondPassPoi;
    private Poi thirdPassPoi;
    private Poi lastPoi;//终点

    //生成分享码
    private Button generateShareCodeButton;
    //分享码
    private TextView shareCodeText;
    /**
     * Read from the page bundle; for page type 2 it falls back to the trail's own share code, and
     * saveTrack sends it when saving a shared trip.
     */
    private String shareCode;
    private ViewGroup shareCodeLayout;

    private TextView truckLengthText;
    private TextView truckWidthText;
    private TextView truckHeightText;
    private TextView truckWeightText;
    private TextView carLicenceText;

    private ImageView vehicleDividerImage;
    private ViewGroup truckInfoLayout;
    private ViewGroup carInfoLayout;
    private ViewGroup vehicleInfoLayout;

    /**
     * Page type from the page data: 2 and 3 count as shared trips (see isSharedTrack), and any
     * other value loads the user's own record by key.
     */
    private int viewType;

    private ViewGroup saveLayout;

    private TextView expNaviText;

    /**
     * Join point describing this viewer's construction; the constructor passes it to the aspect on
     * every new instance.
     */
    private static final JoinPoint.StaticPart initStaticPart;

    static {
        // Built once when the class loads, so each constructor call reuses the same static part.
        Factory factory = new Factory("TrackDetailsInfoViewer.java", TrackDetailsInfoViewer.class);
        initStaticPart = factory.makeSJP("initialization",
                factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.schedule.TrackDetailsInfoViewer", "", "", ""), 89);
    }

    @Override
    public void injectView() {
        // The listener is created on demand so it exists whichever of the two inject methods is
        // called first.
        if (null == injectViewListener) {
            injectViewListener = TrackDetailsInfoViewerAspect.getAspect().createViewListener(this);
        }
        injectViewListener.injectView();
    }

    @Override
    public void injectViewToSubViewer() {
        if (null == injectViewListener) {
            injectViewListener = TrackDetailsInfoViewerAspect.getAspect().createViewListener(this);
        }
        injectViewListener.injectViewToSubViewer();
    }

    /**
     * Hands the construction join point to the aspect, which sets up the injection for this
     * viewer.
     */
    public TrackDetailsInfoViewer() {
        JoinPoint joinPoint = Factory.makeJP(initStaticPart, this, this);
        TrackDetailsInfoViewerAspect.getAspect().onViewerCreated(joinPoint);
    }

    @Override
    protected void setMyViewerParam() {
        // Both branches use the portrait track-details layout; in highlight-route state it is also
        // registered as the landscape layout and the count becomes 2.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_track_details_info_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_track_details_info_por;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_track_details_info_por;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Step order matters: views are bound before showTrackDetails fills them, map widgets are
        // placed after binding, and the init-only updates after that read the trailInfo just
        // loaded.
        if (isInitViewer()) {
            // The location button is found only when the viewer is first initialised;
            // layoutMapWidgets later edits its layout params.
            finderViewer(mapLocationViewer, R.id.btn_map_location);
        }
        // A changed content view means a new view tree, so every view field and click listener is
        // rebound and the context refreshed.
        if (isViewChange()) {
            this.context = getContext();
            bindViews();
        }
        // Runs on every appear, so the trail is reloaded from page data and the detail panel is
        // reset to its collapsed state.
        showTrackDetails();

        if (isViewChange()) {
            layoutMapWidgets();
        }
        // While a route is in progress the map is put into unlocked 2D mode with the panel shown.
        if (isGoing()) {
            MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(LockMapMode.UNLOCK_2D, false);
        }
        listenGlobalLayout();
        // Share, edit/save and the experience toast are set only on first init, so later appears
        // keep whatever state clicks left them in.
        if (isInitViewer()) {
            updateShareVisibility();
            updateEditButtons();
            showExperienceTips();
        }
    }

    private void updateShareVisibility() {
        // Without a file URL the trip has no synced data to share, and shared trips (types 2 and
        // 3) cannot be re-shared, so the whole share row is hidden; otherwise the generate button
        // shows and the code text waits for a result.
        if (TextUtils.isEmpty(trailInfo.getFileUrl()) || viewType == 2 || viewType == 3) {
            shareCodeLayout.setVisibility(View.GONE);
        } else {
            shareCodeLayout.setVisibility(View.VISIBLE);
            generateShareCodeButton.setVisibility(View.VISIBLE);
            shareCodeText.setVisibility(View.GONE);
        }
    }

    private void updateEditButtons() {
        // Type 2 shows save instead of edit, type 3 shows neither, and any other type shows edit
        // only.
        if (viewType == 2) {
            saveLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
        } else if (viewType == 3) {
            saveLayout.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        } else {
            saveLayout.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
        }
    }

    private void listenGlobalLayout() {
        // The listener removes itself on its first call, so the fit runs once per appear rather
        // than after every layout pass.
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // When the viewer is flagged by isNeedUse the fit is skipped here, and
                // fitTrackToView checks the same flag again after the delay.
                if (isNeedUse()) {
                    return;
                }
                // Waits 300 ms after layout before fitting the track to the visible area.
                GlobalUtil.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fitTrackToView();
                    }
                }, 300);
            }
        });
    }

    /**
     * Fits the trail overlay into this viewer's on-screen rectangle minus margins, so the track is
     * not hidden behind the panels; does nothing without a trail.
     */
    private void fitTrackToView() {
        if (isNeedUse() || trailInfo == null) {
            return;
        }
        Rect rect = new Rect();
        getContentView().getGlobalVisibleRect(rect);

        // Left, top and right are pulled in by map valid-area dimens; the bottom uses the
        // landscape bottom-dialog width dimen.
        rect.left += LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_view_valid_area_to_left_p);
        rect.top += LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_view_valid_area_to_top_p);
        rect.right -= LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_view_valid_area_to_right_p);
        rect.bottom -= LayoutUtils.getPxByDimens(R.dimen.fdnavi_dialog_bottom_landscape_width);

        // The map fits the overlay with this trail id into the shrunk rectangle.
        FDLogic.getInstance()
                .fitTrackOverlay(trailInfo.getTrail_id(),rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Must run before any method that touches the view fields, since they are all null until it
     * does.
     */
    private void bindViews() {
        View v = getContentView();
        this.backButton = (ViewGroup) v.findViewById(R.id.btn_back);
        this.editButton = (ViewGroup) v.findViewById(R.id.btn_edit);
        this.expandLayout = (ViewGroup) v.findViewById(R.id.lay_expand);
        this.dateTimeText = (TextView) v.findViewById(R.id.txt_date_and_time);
        this.startText = (TextView) v.findViewById(R.id.txt_start);
        this.line1 = (ImageView) v.findViewById(R.id.line_1);
        this.passLayout1 = (ViewGroup) v.findViewById(R.id.lay_though_1);
        this.passText1 = (TextView) v.findViewById(R.id.txt_through_1);
        this.line2 = (ImageView) v.findViewById(R.id.line_2);
        this.passLayout2 = (ViewGroup) v.findViewById(R.id.lay_though_2);
        this.passText2 = (TextView) v.findViewById(R.id.txt_through_2);
        this.line3 = (ImageView) v.findViewById(R.id.line_3);
        this.passLayout3 = (ViewGroup) v.findViewById(R.id.lay_though_3);
        this.passText3 = (TextView) v.findViewById(R.id.txt_through_3);
        this.line4 = (ImageView) v.findViewById(R.id.line_4);
        this.endText = (TextView) v.findViewById(R.id.txt_end);
        this.navReturnLayout = (ViewGroup) v.findViewById(R.id.lay_nav_return);
        this.navGoLayout = (ViewGroup) v.findViewById(R.id.lay_nav_go);
        this.bottomLayout = (LinearLayout) v.findViewById(R.id.lay_bottom);
        this.totalLengthText = (TextView) v.findViewById(R.id.txt_total_length);
        this.totalLengthUnitText = (TextView) v.findViewById(R.id.txt_total_length_unit);
        this.totalTimeText = (TextView) v.findViewById(R.id.txt_total_time);
        this.totalTimeUnitText = (TextView) v.findViewById(R.id.txt_total_time_unit);
        this.averSpeedText = (TextView) v.findViewById(R.id.txt_aver_speed);
        this.listPointIcon = (ImageView) v.findViewById(R.id.img_list_point);
        this.bottomInfoLayout = (ViewGroup) v.findViewById(R.id.lay_bottom_info);
        this.overSpeedLayout = (ViewGroup) v.findViewById(R.id.lay_over_speed_count);
        this.overSpeedCountText = (TextView) v.findViewById(R.id.txt_over_speed_count);
        this.highSpeedText = (TextView) v.findViewById(R.id.txt_high_speed);
        this.infoLayout2 = (ViewGroup) v.findViewById(R.id.lay_info2);
        this.titleLayout = (ViewGroup) v.findViewById(R.id.track_detail_title);
        this.generateShareCodeButton = (Button) v.findViewById(R.id.btn_generate_share_code);
        this.shareCodeText = (TextView) v.findViewById(R.id.txt_share_code);
        this.shareCodeLayout = (ViewGroup) v.findViewById(R.id.lay_share_code);

        this.vehicleDividerImage = (ImageView) v.findViewById(R.id.img_line);
        this.truckInfoLayout = (ViewGroup) v.findViewById(R.id.lay_truck_info);
        this.truckLengthText = (TextView) v.findViewById(R.id.txt_truck_length);
        this.truckWidthText = (TextView) v.findViewById(R.id.txt_truck_width);
        this.truckHeightText = (TextView) v.findViewById(R.id.txt_truck_height);
        this.truckWeightText = (TextView) v.findViewById(R.id.txt_truck_current_weight);

        this.carInfoLayout = (ViewGroup) v.findViewById(R.id.lay_car_info);
        this.vehicleInfoLayout = (ViewGroup) v.findViewById(R.id.lay_vehicle_info);
        this.carLicenceText = (TextView) v.findViewById(R.id.txt_car_licence);

        this.saveLayout = (ViewGroup) v.findViewById(R.id.btn_save);
        this.expNaviText = (TextView) v.findViewById(R.id.txt_expnavi);
        this.navGoIcon = (ImageView) v.findViewById(R.id.img_go);
        // A color state list lets updateNavButtons grey the experience-navigation text just by
        // changing its enabled flag.
        this.expNaviText.setTextColor(GlobalUtil.getResources().getColorStateList(R.color.fdnavi_bottomselecor));

        // Every listener is this viewer, so onClick sorts the clicks by view id.
        this.backButton.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        this.expandLayout.setOnClickListener(this);
        this.overSpeedLayout.setOnClickListener(this);
        this.infoLayout2.setOnClickListener(this);
        this.titleLayout.setOnClickListener(this);
        this.navReturnLayout.setOnClickListener(this);
        this.navGoLayout.setOnClickListener(this);
        this.generateShareCodeButton.setOnClickListener(this);
        this.shareCodeLayout.setOnClickListener(this);
        this.saveLayout.setOnClickListener(this);
    }

    private void layoutMapWidgets() {
        // The zoom and scale viewers are created only on first init; on later view changes their
        // existing views are moved into the new layout.
        if (isInitViewer()) {
            mapZoomViewer.useByCreate(this, null);
            mapScaleViewer.useByCreate(this, null);
        }
        // Both widgets go into the centre info area, zoom in its bottom-right corner and scale in
        // its bottom-left.
        RelativeLayout infoLayout = (RelativeLayout) getContentView().findViewById(R.id.lay_center_info);
        View mapZoomView = mapZoomViewer.getContentView();
        View mapScaleView = mapScaleViewer.getContentView();

        // A View can have only one parent. addView below throws IllegalStateException if the zoom
        // or scale view is still attached to the previous layout.
        if (mapZoomView.getParent() != null) {
            ((ViewGroup) mapZoomView.getParent()).removeView(mapZoomView);
        }
        if (mapScaleView.getParent() != null) {
            ((ViewGroup) mapScaleView.getParent()).removeView(mapScaleView);
        }
        // Bottom-right, with a right margin from the zoom dimen and an 8-space bottom margin.
        RelativeLayout.LayoutParams mapZoomLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mapZoomLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mapZoomLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mapZoomLP.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p), LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8));

        // Bottom-left, with a left margin from the scale dimen and the same 8-space bottom margin.
        RelativeLayout.LayoutParams mapScaleLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mapScaleLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mapScaleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mapScaleLP.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p), 0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8));

        infoLayout.addView(mapZoomView, mapZoomLP);
        infoLayout.addView(mapScaleView, mapScaleLP);

        // The location button keeps its own layout params; the cast requires its parent to be a
        // RelativeLayout, and only its left and bottom margins are changed.
        RelativeLayout.LayoutParams mapLocationLP = (RelativeLayout.LayoutParams) mapLocationViewer.getContentView().getLayoutParams();
        mapLocationLP.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p), 0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8));
        mapLocationViewer.getContentView().setLayoutParams(mapLocationLP);
    }

    private void showTrackDetails() {
        // Loads the trail that this page type names, draws it, fills every text field, and leaves
        // the detail panel collapsed.
        TrackDetailsInfoPage.TrackDetailsPageData data = ((TrackDetailsInfoPage) getPage()).getPageData();
        shareCode = data.getBundle().getString("shareCode");
        viewType = data.getPageType();
        int i = data.getKey();
        // Type 2 takes the shared trail from native memory, type 3 takes the TrailInfo carried in
        // the page data, and any other type loads the user's own trail at index key.
        if (viewType == 2) {
            trailInfo = TripPlanManage.nativeGetShareTrailInfo();
            // An empty share code from the bundle is replaced by the shared trail's own code, so
            // saveTrack always has one to send.
            if (TextUtils.isEmpty(shareCode)) {
                shareCode = trailInfo.getShareCode();
            }
        } else if (viewType == 3) {
            trailInfo = data.getTrailInfo();
        } else {
            trailInfo = TripPlanManage.nativeGetCurTrailInfo(i);
        }

        // Needs the new trailInfo, since go-navigation is enabled only when it has a file URL.
        updateNavButtons();

        FDLogic.getInstance()
                .drawTrackOverlay(trailInfo.getTrail_id());
        // Decides which of the via rows and the end text get names, both here and in onClick and
        // resolvePois.
        endCount = trailInfo.getEndName().length;

        // Start and end timestamps are formatted separately and joined with a tilde.
        String dateTime = TimeFormatUtil2.formatDateTime(trailInfo.getStartTime().getTimestamp()) + "~" + TimeFormatUtil2.formatDateTime(trailInfo.getEndTime().getTimestamp());
        dateTimeText.setText(dateTime);

        startText.setText(trailInfo.getStartName().getName());
        // The last entry always goes to the end text; earlier ones fill via rows 1 to 3 in order,
        // e.g. three entries fill via 1, via 2 and the end.
        if (endCount == 1) {
            endText.setText(trailInfo.getEndName()[0].getName());
        } else if (endCount == 2) {
            passText1.setText(trailInfo.getEndName()[0].getName());
            endText.setText(trailInfo.getEndName()[1].getName());
        } else if (endCount == 3) {
            passText1.setText(trailInfo.getEndName()[0].getName());
            passText2.setText(trailInfo.getEndName()[1].getName());
            endText.setText(trailInfo.getEndName()[2].getName());
        } else if (endCount == 4) {
            passText1.setText(trailInfo.getEndName()[0].getName());
            passText2.setText(trailInfo.getEndName()[1].getName());
            passText3.setText(trailInfo.getEndName()[2].getName());
            endText.setText(trailInfo.getEndName()[3].getName());
        }
        // Metres are turned into kilometres with one decimal, and a trailing ".0" is cut: 12340 m
        // gives "12.3", 5000 m gives "5.0" and then "5".
        double m = trailInfo.getTotalLength();
        m /= 1000;
        DecimalFormat df = new DecimalFormat("#.0");
        String length = df.format(m);
        if (length.contains(".0")) {
            length = length.substring(0, length.indexOf("."));

        }
        totalLengthText.setText(length);
        totalLengthUnitText.setText("km");
        // Duration is in minutes and is shown as min under an hour, as whole hours when there are
        // no leftover minutes, and otherwise as hours to one decimal.
        int totalMinutes = trailInfo.getTotalTime();
        // Integer division already truncates, so hour is the number of whole hours, e.g. 125
        // minutes gives 2.
        int hour = (int) Math.floor(totalMinutes / 60);
        int minute = totalMinutes % 60;//分钟
        if (hour == 0) {
            totalTimeText.setText(minute + "");
            totalTimeUnitText.setText("min");
        } else if (minute == 0) {
            totalTimeText.setText(hour + "");
            totalTimeUnitText.setText("h");
        } else {
            // Rounded half-up to one decimal: 125 minutes gives 2.0833 and shows 2.1 h, while 61
            // minutes gives 1.0167, rounds to "1.0" and shows 1 h.
            BigDecimal b = new BigDecimal((double) totalMinutes / 60);
            String totalMinutesString = b.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            if (totalMinutesString.contains(".0")) {
                totalMinutesString = totalMinutesString.substring(0, totalMinutesString.indexOf("."));
            }
            totalTimeText.setText(totalMinutesString);
            totalTimeUnitText.setText("h");
        }

        // Average and top speed are shown as plain numbers; the unit comes from the layout.
        averSpeedText.setText(trailInfo.getAverSpeed() + "");
        highSpeedText.setText(trailInfo.getHighSpeed() + "");
        // The over-speed row is shown, and so can be clicked, only when the trail has at least one
        // over-speed event.
        if (trailInfo.getOverSpeedCount() == 0) {
            overSpeedLayout.setVisibility(View.GONE);
        } else {
            overSpeedLayout.setVisibility(View.VISIBLE);
            overSpeedCountText.setText(trailInfo.getOverSpeedCount() + "");
        }
        // 默认 隐藏
        bottomLayout.setVisibility(View.GONE);
        passLayout3.setVisibility(View.GONE);
        passLayout2.setVisibility(View.GONE);
        passLayout1.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);

        // Vehicle info stays hidden until an expand click calls onRegulationChanged.
        vehicleInfoLayout.setVisibility(View.GONE);
        vehicleDividerImage.setVisibility(View.GONE);
    }

    private void updateNavButtons() {
        // Experience navigation needs a synced file URL and vehicle type 2; otherwise the row, its
        // text and its icon are all disabled.
        if (TextUtils.isEmpty(trailInfo.getFileUrl()) || NaviStateManager.getInstance().getVehicleType() != 2) {
            navGoLayout.setEnabled(false);
            expNaviText.setEnabled(false);
            navGoIcon.setEnabled(false);
        } else {
            navGoLayout.setEnabled(true);
            expNaviText.setEnabled(true);
            navGoIcon.setEnabled(true);
        }
    }

    private void showExperienceTips() {
        // Vehicle type is checked first, so at most one of the two toasts is shown.
        if (NaviStateManager.getInstance().getVehicleType() != 2) {
            ToastHelper.show("小车模式不支持经验导航！");
        } else if (TextUtils.isEmpty(trailInfo.getFileUrl())) {
            ToastHelper.show("此记录未同步，不支持经验导航！");
        }
    }

    @Override
    public void onClick(View v) {
        // Back clears both track overlays before leaving, so nothing from this trip stays on the
        // map.
        if (v.getId() == R.id.btn_back) {
            FDLogic.getInstance().clearTrackOverlay();
            FDLogic.getInstance().clearTrackOverSpeed();
            PageManager.back();
        } else if (v.getId() == R.id.btn_edit) {
            // Opens the action dialog in mode 1 for this trail.
            trackActionDialog.showTrail(1, trailInfo);
            trackActionDialog.show2();
        } else if (v.getId() == R.id.lay_over_speed_count) {
            // The row's selected state records whether the over-speed overlay is drawn: each click
            // flips it and then draws or clears that overlay.
            boolean present = overSpeedLayout.isSelected();
            present = !present;
            overSpeedLayout.setSelected(present);
            if (overSpeedLayout.isSelected()) {
                FDLogic.getInstance().drawTrackOverSpeed(trailInfo.getTrail_id());
            } else {
                FDLogic.getInstance().clearTrackOverSpeed();
            }
        } else if (v.getId() == R.id.lay_expand) {
            // Collapsing hides the bottom panel, every via row, connector line and the vehicle
            // info, and shows the single-line point icon again.
            if (expanded) {
                bottomLayout.setVisibility(View.GONE);
                passLayout3.setVisibility(View.GONE);
                passLayout2.setVisibility(View.GONE);
                passLayout1.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);

                listPointIcon.setVisibility(View.VISIBLE);

                vehicleInfoLayout.setVisibility(View.GONE);
                vehicleDividerImage.setVisibility(View.GONE);
                expanded = false;
            } else {
                if (endCount == 1 || endCount == 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    passLayout3.setVisibility(View.GONE);
                    passLayout2.setVisibility(View.GONE);
                    passLayout1.setVisibility(View.GONE);
                    line4.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);

                    listPointIcon.setVisibility(View.VISIBLE);

                    expanded = true;
                } else if (endCount == 2) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    passLayout1.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);

                    listPointIcon.setVisibility(View.GONE);
                    expanded = true;
                } else if (endCount == 3) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    passLayout1.setVisibility(View.VISIBLE);
                    passLayout2.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.VISIBLE);
                    listPointIcon.setVisibility(View.GONE);
                    expanded = true;
                } else if (endCount == 4) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    passLayout3.setVisibility(View.VISIBLE);
                    passLayout2.setVisibility(View.VISIBLE);
                    passLayout1.setVisibility(View.VISIBLE);
                    line4.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);

                    listPointIcon.setVisibility(View.GONE);
                    expanded = true;
                }

                // Runs on every expand to show the vehicle info of the trail.
                onRegulationChanged();
            }
        } else if (v.getId() == R.id.lay_info2 || v.getId() == R.id.lay_share_code) {
        } else if (v.getId() == R.id.track_detail_title) {
        } else if (v.getId() == R.id.lay_nav_return) {//						还原
            // Clears the track overlays and opens the route editor; the arguments are the current
            // position, via 3, via 2, via 1 and then the trip's start, so the via points go in
            // reverse order.
            FDLogic.getInstance().clearTrackOverlay();
            FDLogic.getInstance().clearTrackOverSpeed();
            resolvePois();
            Poi myPoi = LocationManager2.getInstance().getMyPoi();
            //规划路线  用的poi
            RouteUtils.getInstance().openRouteEditorWithPois(myPoi, thirdPassPoi, secondPassPoi, firstPassPoi, startPoi, false);
        } else if (v.getId() == R.id.lay_nav_go) {//						导航

            // Experience navigation needs both a network connection and the trail's file URL, and
            // stops quietly if the URL is missing.
            if (!NetStatusManager.getInstance().isConnected()) {
                ToastHelper.show(R.string.fdnavi_network_failed);
                return;
            }

            if (TextUtils.isEmpty(trailInfo.getFileUrl())) {
                return;
            }

            // Turns sound on and clears the overlays before the route pages take over the map.
            NaviStateManager.getInstance().setSoundEnabled(true);
            FDLogic.getInstance().clearTrackOverlay();
            FDLogic.getInstance().clearTrackOverSpeed();
            resolvePois();

            // The shared route-POI info is marked to use experience data from this trail's file
            // URL.
            RoutePoisInfo routePoisInfo = RouteManager.getInstance().getRoutePoisInfo();
            routePoisInfo.setConsiderExp(true);
            routePoisInfo.setExpUrl(trailInfo.getFileUrl());

            Poi myPoi = LocationManager2.getInstance().getMyPoi();
            // Always five entries in the order current position, via 1, via 2, via 3, end; slots
            // the trip does not fill are added as null.
            ArrayList<Poi> list = new ArrayList<>();
            list.add(myPoi);
            list.add(firstPassPoi);
            list.add(secondPassPoi);
            list.add(thirdPassPoi);
            list.add(lastPoi);

            // The first experience navigation from a shared trip opens the guide page instead, and
            // the preference is cleared first so the guide is shown only once.
            if (AppPreferences.firstStartExpRoute.get() && isSharedTrack()) {
                AppPreferences.firstStartExpRoute.set(false);

                SystemGuideHelpPage page = new SystemGuideHelpPage();
                page.getPageData().setPageType(4);
                page.getPageData().setPoiList(list);
                page.getPageData().setTrialId(trailInfo.getTrail_id());
                PageManager.goForResult(page, 4);
            } else {
                // Otherwise the route-method page opens directly with the same list and trail id.
                RouteMethodPage routeMethodPage = new RouteMethodPage();
                routeMethodPage.getPageData().setPageType(3);
                routeMethodPage.getPageData().setPoiList(list);
                routeMethodPage.getPageData().setTrialId(trailInfo.getTrail_id());
                PageManager.go(routeMethodPage);
            }
        } else if (v.getId() == R.id.btn_generate_share_code) {//						生成分享码
            // Offline, only a toast is shown and the button stays; online, the button is swapped
            // for the code text before the request returns.
            if (!NetStatusManager.getInstance().isConnected()) {
                ToastHelper.show(R.string.fdnavi_network_failed);
            } else {
                generateShareCodeButton.setVisibility(View.GONE);
                shareCodeText.setVisibility(View.VISIBLE);
                ShareApi shareApi = new ShareApi();
                // onFail leaves the code text as it is; on success the code is shown with an "RT"
                // prefix.
                shareApi.requestGpsTrackShareLink(trailInfo.getTrail_id(), new ResultCallback() {
                    @Override
                    public void onComplete(Object object) {
                        showShareCode((ShareCodeModel) object);
                    }

                    @Override
                    public void onFail(Object object) {
                        onShareFailed((ShareCodeModel) object);
                    }

                    public void showShareCode(ShareCodeModel track) {
                        shareCodeText.setText("分享码：RT" + track.getShareCode());
                    }

                    public void onShareFailed(ShareCodeModel track) {

                    }
                });
            }
        } else if (v.getId() == R.id.btn_save) {
            saveTrack();
        }
    }

    /**
     * Saves the shared trip named by shareCode; code 1063 means already saved when it comes back
     * on success, and means the trip is the user's own when it comes back on failure.
     */
    private void saveTrack() {
        ShareApi shareApi = new ShareApi();
        shareApi.addTrackShare(shareCode, new ResultCallback() {
            @Override
            public void onComplete(Object object) {
                showSaveResult((AddTrackModel) object);
            }

            @Override
            public void onFail(Object object) {
                showSaveError((AddTrackModel) object);
            }

            public void showSaveResult(AddTrackModel track) {
                if (track != null && track.getCode() == 1063) {
                    ToastHelper.show("已保存！");
                } else {
                    ToastHelper.show("保存成功！");
                }
            }

            public void showSaveError(AddTrackModel track) {
                if (track != null && track.getCode() == 1063) {
                    ToastHelper.show("不能保存自己的经验行程！");
                    return;
                }

                ToastHelper.show("保存失败！");
            }
        });
    }

    /**
     * Shows the vehicle info stored with the trail: truck sizes when purpose is 1, otherwise the
     * plate number, and hides the whole block when there is none.
     */
    public void onRegulationChanged() {
        VehicleInfo info = TripPlanManage.nativeGetcSharedVehicleInfo(trailInfo.getTrail_id());
        if (info != null) {
            vehicleInfoLayout.setVisibility(View.VISIBLE);
            vehicleDividerImage.setVisibility(View.VISIBLE);
            if (info.purpose == 1) { //卡车
                truckInfoLayout.setVisibility(View.VISIBLE);
                carInfoLayout.setVisibility(View.GONE);
                String length = formatFloat(info.length);
                String width = formatFloat(info.width);
                String height = formatFloat(info.height);
                // Weight is divided by 1000 before display, e.g. 25000 becomes 25.0 and shows as
                // 25.
                String weight = formatFloat(info.weight / 1000.0F);
                truckLengthText.setText(length);
                truckWidthText.setText(width);
                truckHeightText.setText(height);
                truckWeightText.setText(weight);
            } else { //小车模式
                truckInfoLayout.setVisibility(View.GONE);
                // With an empty plate the car row and the divider are hidden, which leaves the
                // vehicle block without any visible rows.
                if (info.plateNumber.equals("")) {
                    carInfoLayout.setVisibility(View.GONE);
                    vehicleDividerImage.setVisibility(View.GONE);
                } else {
                    carInfoLayout.setVisibility(View.VISIBLE);
                    carLicenceText.setText(info.plateNumber);
                }
            }
        } else {
            vehicleInfoLayout.setVisibility(View.GONE);
            vehicleDividerImage.setVisibility(View.GONE);
        }
    }

    //sdk返回的是float 有可能带 .0 需要去掉.0
    private String formatFloat(float f) {
        // Cuts the decimal part only when it is a single "0": 3.0 gives "3", while 3.05 keeps its
        // three characters after the point and 12.5 has no ".0", so both stay as they are.
        String str = String.valueOf(f);
        int pointIndex = str.indexOf(".");
        int dec = str.substring(0, pointIndex + 1).length();
        if (str.contains(".0") && str.length() - dec == 1) {
            return str.substring(0, pointIndex);
        } else
            return str;
    }

    /**
     * Turns the trail's start and end names into Poi objects for the route pages, with the same
     * slot mapping showTrackDetails uses for the text.
     */
    private void resolvePois() { //处理

        startPoi = PoiConverter.getInstance().convert(trailInfo.getStartName());
        if (endCount == 1) {
            lastPoi = PoiConverter.getInstance().convert(trailInfo.getEndName()[0]);
        } else if (endCount == 2) {
            firstPassPoi = PoiConverter.getInstance().convert(trailInfo.getEndName()[0]);
            lastPoi = PoiConverter.getInstance().convert(trailInfo.getEndName()[1]);
        } else if (endCount == 3) {
            firstPassPoi = PoiConverter.getInstance().convert(trailInfo.getEndName()[0]);
            secondPassPoi = PoiConverter.getInstance().convert(trailInfo.getEndName()[1]);
            lastPoi = PoiConverter.getInstance().convert(trailInfo.getEndName()[2]);
        } else if (endCount == 4) {
            firstPassPoi = PoiConverter.getInstance().convert(trailInfo.getEndName()[0]);
            secondPassPoi = PoiConverter.getInstance().convert(trailInfo.getEndName()[1]);
            thirdPassPoi = PoiConverter.getInstance().convert(trailInfo.getEndName()[2]);
            lastPoi = PoiConverter.getInstance().convert(trailInfo.getEndName()[3]);
        } else if (endCount == 0) {
            //没有终点名称时，用分享轨迹的终点坐标作为终点
            Point point = TripPlanManage.nativeGetPointFromShareTrailInfo();
            // With no end names and no point from the shared trail, lastPoi keeps its earlier
            // value.
            if (point != null) {
                lastPoi = new Poi();
                lastPoi.setName("终点");
                lastPoi.setLocation(point);
            }
        }
    }

    /**
     * Clears the track overlay and returns false, so the normal back handling still runs.
     */
    @Override
    public boolean onBackPressed() {
        FDLogic.getInstance().clearTrackOverlay();
        return false;
    }

    /**
     * Annotation-panel operations are turned off while this viewer shows, and trip-plan network
     * results are listened for only between onStart and onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        AnnotationPanelController.InstanceHolder.instance.setOperation(false);
        TripPlanManage.addOnTripPlanListener(tripPlanListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        TripPlanManage.removeTripPlanListener(tripPlanListener);
    }

    /**
     * Hides the experience overlay and clears both track overlays, so nothing stays drawn after
     * the viewer is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FDLogic.getInstance().hideExpOverlay(true);
        FDLogic.getInstance().clearTrackOverSpeed();
        FDLogic.getInstance().clearTrackOverlay();
    }

    /**
     * Page types 2 and 3 are the two shared-trip sources set up in showTrackDetails.
     */
    private boolean isSharedTrack() {
        return viewType == 2 || viewType == 3;
    }

    /**
     * Reacts to trip-plan network results: refits and redraws when the trail file download
     * finishes, refits when shared data arrives, and closes the page after a successful delete.
     */
    private TripPlanManage.OnTripPlanListener tripPlanListener = new TripPlanManage.OnTripPlanListener() {
        @Override
        public void onNetResultCallback(int netModule, int resultCode, TripPlanDelegateBackInfo tripPlanDelegateBackInfo) {
            Log.e("TrailServer", "i = " + netModule + " j = " + resultCode);
            // The file download may finish after the first fit, so the track is fitted and drawn
            // again with the full data.
            if (netModule == enNetModule.enNetModule_Trail
                    && resultCode == enNetResultCode.enNetCode_FileDown
                    && tripPlanDelegateBackInfo.getTrailOperation() == TripPlanDelegateBackInfo.GET_TRAIL_DATA) {
                fitTrackToView();
                FDLogic.getInstance().drawTrackOverlay(trailInfo.getTrail_id());
            } else if (netModule == enNetModule.enNetModule_Trail
                    && resultCode == enNetResultCode.enNetCode_DataSuccess
                    && tripPlanDelegateBackInfo.getTrailOperation() == TripPlanDelegateBackInfo.GET_SHARE_LIST) {
                // Only the first trail of the fetched share list is read, and only for logging.
                TrailInfo info = TripPlanManage.nativeGetMoreTrailInfo().get(0);
                Log.e("TrailServer", "i = " + info.getTrail_id() + " name:" + info.getStartName().getName());
            } else if (netModule == enNetModule.enNetModule_Trail
                    && resultCode == enNetResultCode.enNetCode_DataSuccess
                    && tripPlanDelegateBackInfo.getTrailOperation() == TripPlanDelegateBackInfo.GET_SHARE_DATA) {
                fitTrackToView();
                Log.e("TrailServer", "start draw");
            } else if (netModule == enNetModule.enNetModule_TripPlan
                    && tripPlanDelegateBackInfo.getOperation() == TripPlanDelegateBackInfo.enDelete) {
                if (tripPlanDelegateBackInfo.getErrorType() == 0) {
                    LoadingDialogs.dismiss();
                    FDLogic.getInstance()
                            .clearTrackOverlay();
                    ToastHelper.show(context.getResources().getString(R.string.fdnavi_fd_report_delete_tip));
                    PageManager.back();
                } else {
                    LoadingDialogs.dismiss();
                    ToastHelper.show(context.getResources().getString(R.string.fdnavi_favorite_delete_hint));
                }
            }

        }
    };
}
