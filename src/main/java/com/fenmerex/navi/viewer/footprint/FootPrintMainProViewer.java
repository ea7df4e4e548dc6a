/*
 * Drives a footprint map page: it places the zoom, scale and location controls, shows totals of
 * places visited and planned, and reacts to the trip overlay. When the overlay reports new bounds,
 * the map is fitted between the title and bottom bars, unless the page was returned to. A tap on a
 * city or road circle opens a popup. A click on that popup recounts the places in the circle into
 * the shared centerPoint, then recenters and zooms the map. The overlay listener and popup
 * container are attached in onStart and released in onStop or exitPage, and the follow-car mode
 * switched off on entry is restored in onDestroy.
 */
package com.fenmerex.navi.viewer.footprint;

import com.ellaza.android.controller.MapController2;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fenmerex.navi.page.schedule.FootPrintInfoPage;
import com.fenmerex.navi.page.schedule.FootPrintListPage;
import com.fenmerex.navi.util.MapPopupController;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.tripcircle2.TripOverlayManager;
import com.fenmerex.navi.util.tripcircle.TripDestCircleList;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.listener.MapAnimationEventType;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.overlay.CarPositionOverlayManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.tripplan.TripDestCircleInfo;
import com.ellaza.android.tripplan.TripDestType;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.stTripDest;
import com.ellaza.android.util.GeometryUtil;
import com.ellaza.mapdal.NativeEnv;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 足迹地图页
 */
public class FootPrintMainProViewer extends MapBaseViewer implements View.OnClickListener, InjectViewListener {

    /**
     * 地图缩放
     */
    @ViewerInject
    ZoomViewer zoomViewer;

    /**
     * 比例尺
     */
    @ViewerInject
    MapScaleViewer scaleViewer;

    /**
     * 地图回到当前位置
     */
    @ViewerInject
    LocationButtonViewer locationViewer;

    /**
     * 返回
     */
    private ViewGroup backButtonLayout;

    /**
     * 底部文字层
     */
    private ViewGroup bottomInfoLayout;

    /**
     * 列表
     */
    private Button listButton;

    /**
     * 圈信息弹窗的容器
     */
    private ViewGroup footPrintLayout;

    /**
     * 选中城市或道路外包容器
     */
    private ViewGroup footPrintLocationLayout;

    /**
     * 选中的城市或道路名称
     */
    private TextView locationText;

    /**
     * 已经去过多少城市（地点）
     */
    private TextView goText;

    /**
     * 将要去多少城市（地点）
     */
    private TextView willGoText;

    /**
     * 标题
     */
    private ViewGroup titleLayout;

    /**
     * 中心点
     */
    private Point centerPoint = new Point();

    /**
     * 返回本页时为 true，此时不再调整地图可见区域
     */
    private boolean suspended = false;

    /**
     * Describes the constructor's initialization join point once for the class, so each new
     * instance only has to pair it with itself before passing it to the aspect.
     */
    private static final JoinPoint.StaticPart initializationPart = new Factory("FootPrintMainProViewer.java", FootPrintMainProViewer.class)
            .makeSJP("initialization", new Factory("FootPrintMainProViewer.java", FootPrintMainProViewer.class)
                    .makeConstructorSig("1", "com.fenmerex.navi.viewer.schedule.FootPrintMainProViewer", "", "", ""), 0);

    /**
     * Hands a join point to the paired aspect, which creates the zoom, scale and location viewers
     * still null; appear relies on them.
     */
    public FootPrintMainProViewer() {
        super();
        // Runs after super(), so the aspect sees the constructed object; unless getInstance
        // throws, the three injected viewer fields are non-null from here on.
        FootPrintMainProViewerAspect.getInstance().injectDependencies(Factory.makeJP(initializationPart, this, this));
    }

    /**
     * 城市圈或道路圈弹窗的点击
     */
    private class DestClickListener implements View.OnClickListener {

        /**
         * Set through setDestInfo after construction; a click that arrives before that is ignored
         * by the null check.
         */
        private TripDestCircleInfo destInfo;

        public DestClickListener() {
        }

        /**
         * Chooses road or city by whether the circle has a non-empty road name key. The update
         * method runs first because it recomputes centerPoint. A zero x means no entry supplied a
         * center, so the circle's own center is used instead. Roads zoom to 10.1 and cities to 8,
         * so a road is shown closer than a city.
         */
        @Override
        public void onClick(View v) {
            if (destInfo == null) {
                return;
            }
            if (!TextUtils.isEmpty(destInfo.getRoadNameKey())) {
                //点击道路
                updateRoadDest(destInfo);
                if (centerPoint.x != 0) {
                    MapController2.InstanceHolder.INSTANCE.setMapCenter(centerPoint);
                } else {
                    MapController2.InstanceHolder.INSTANCE.setMapCenter(
                            new Point(destInfo.getCircleCenter_lon(), destInfo.getCircleCenter_lat()));
                }
                MapController2.InstanceHolder.INSTANCE.setMapZoomLevel(10.1f);
            } else {
                //点击城市
                updateCityDest(destInfo);
                if (centerPoint.x != 0) {
                    MapController2.InstanceHolder.INSTANCE.setMapCenter(centerPoint);
                } else {
                    MapController2.InstanceHolder.INSTANCE.setMapCenter(
                            new Point(destInfo.getCircleCenter_lon(), destInfo.getCircleCenter_lat()));
                }
                MapController2.InstanceHolder.INSTANCE.setMapZoomLevel(8f);
            }

        }

        public void setDestInfo(TripDestCircleInfo circleInfo) {
            destInfo = circleInfo;
        }
    }

    @Override
    protected void setMyViewerParam() {
        // With route highlighting on, the same layout is registered as both the portrait and the
        // landscape view and layoutCount is 2; otherwise only one layout is registered.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdschedule_footprint_main_pro;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdschedule_footprint_main_pro;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdschedule_footprint_main_pro;
            myViewerParam.layoutCount = 1;
        }
    }

    /**
     * View binding and control placement rerun only when the view changed, but updateCountText
     * runs on every call and relies on the fields bindViews fills. It also resets the texts to the
     * overall totals after a circle was selected.
     */
    @Override
    public void appear() {
        if (isInitViewer()) {
            // Only the location button is found by id here; the zoom and scale viewers are created
            // in layoutMapControls instead.
            finderViewer(locationViewer, R.id.btn_map_location);
        }
        if (isViewChange()) {
            bindViews();
        }
        if (isViewChange()) {
            layoutMapControls();
        }
        if (isGoing()) {
            // On entry the map is unlocked into free 2D mode and car following is switched off, so
            // the user can pan over the footprints; onDestroy turns following back on.
            MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(LockMapMode.UNLOCK_2D, false);
        }
        // 更新去过多少城市和将要去过多少城市的文字信息
        updateCountText();
        if (isGoing()) {
            com.ellaza.android.manager.overlay.CarPositionOverlayManager.getInstance().setFollowCar(false);
        }
        // Loading starts both on entering and on returning, the same condition under which onStop
        // stops it.
        if (isGoing() || isBacking()) {
            TripOverlayManager.getInstance().startLoading();
        }
        // suspended is true only after a return, which keeps onBoundsChanged from refitting a map
        // the user may have moved; any other appear clears it.
        if (isBacking()) {
            suspended = true;
        } else {
            suspended = false;
        }
    }

    /**
     * 进入轨迹详情页
     *
     * @param hash　节点hash值
     */
    private void showFootPrintInfo(int hash) {
        // The hash comes from onDestClick for the tapped destination.
        FootPrintInfoPage footPrintInfoPage = new FootPrintInfoPage();
        footPrintInfoPage.getPageData().setHashId(hash);
        PageManager.go(footPrintInfoPage);
    }

    /**
     * Moves the zoom and scale controls into lay_center_info at its bottom corners, zoom on the
     * right and scale on the left, then sets the location button's margins. useByCreate runs only
     * on first init, but the re-parenting repeats on each view change because a new content view
     * brings a new container.
     */
    private void layoutMapControls() {
        if (isInitViewer()) {
            zoomViewer.useByCreate(this, null);
            scaleViewer.useByCreate(this, null);
        }
        RelativeLayout  centerInfoLayout = (RelativeLayout) getContentView().findViewById(R.id.lay_center_info);
        View zoomBarView = zoomViewer.getContentView();
        View scaleView = scaleViewer.getContentView();

        // A view can have only one parent, so addView below would throw unless the zoom bar and
        // the scale view are detached from their old containers first.
        if (zoomBarView.getParent() != null) {
            ViewGroup parent = (ViewGroup) zoomBarView.getParent();
            parent.removeView(zoomBarView);
        }
        if (scaleView.getParent() != null) {
            ((ViewGroup) scaleView.getParent()).removeView(scaleView);
        }

        // Both controls sit fdnavi_space_8 above the bottom edge; only the side margin differs.
        LayoutParams rightLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rightLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rightLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLayoutParam.setMargins(
                0,
                0,
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8));

        LayoutParams leftLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        leftLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLayoutParam.setMargins(
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p),
                0,
                0,
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8));

        centerInfoLayout.addView(zoomBarView, rightLayoutParam);
        centerInfoLayout.addView(scaleView, leftLayoutParam);
        // The cast needs the location button's parent to be a RelativeLayout. Its left margin
        // reuses the zoom's right-side dimension, so both sit the same distance from their edges.
        LayoutParams locateParam = (LayoutParams) locationViewer.getContentView().getLayoutParams();
        locateParam.setMargins(
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                0,
                0,
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8));
        locationViewer.getContentView().setLayoutParams(locateParam);
    }

    /**
     * Must run before updateCountText, onStart's attachContainer and the circle updates, all of
     * which read these fields. Only the back and list buttons get this click listener here;
     * lay_bottom_info gets none.
     */
    private void bindViews() {
        View contentView = getContentView();
        backButtonLayout = (ViewGroup) contentView.findViewById(R.id.btn_back);
        bottomInfoLayout = (ViewGroup) contentView.findViewById(R.id.lay_bottom_info);
        listButton = (Button) contentView.findViewById(R.id.btn_list);
        footPrintLocationLayout = (ViewGroup) contentView.findViewById(R.id.lay_footprint_location);
        locationText = (TextView) contentView.findViewById(R.id.txt_location);
        goText = (TextView) contentView.findViewById(R.id.txt_go);
        willGoText = (TextView) contentView.findViewById(R.id.txt_will_go);
        footPrintLayout = (ViewGroup) contentView.findViewById(R.id.lay_my_foot_print);
        titleLayout = (ViewGroup) contentView.findViewById(R.id.group_title);

        backButtonLayout.setOnClickListener(this);
        listButton.setOnClickListener(this);
    }

    /**
     * The list button locks the map before opening the list page, the same lock exitPage applies
     * on leaving; the bottom-info branch does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            //返回键
            exitPage();
        } else if (v.getId() == R.id.btn_list) {
            //底部列表
            MapController2.InstanceHolder.INSTANCE.lockMapMode(
                    LockMapMode.LOCK);
            PageManager.go(new FootPrintListPage());
        } else if (v.getId() == R.id.lay_bottom_info) {
            //底部信息区域不做处理
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Circles are made visible here, and the circle click handlers return early while they are
        // hidden. footPrintLayout is whatever bindViews last found, so the popup is drawn into
        // this page's container.
        MapPopupController.getInstance().setCircleVisible(true);
        MapPopupController.getInstance().attachContainer(footPrintLayout);
        AnnotationPanelController.InstanceHolder.instance.setOperation(false);
        // Registering here and clearing the listener first in onStop limits bounds and click
        // callbacks to the started period.
        TripOverlayManager.getInstance().setListener(tripDestListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        TripOverlayManager.getInstance().setListener(null);
        if (isGoing() || isBacking()) {
            TripOverlayManager.getInstance().stopLoading();
        }
        MapPopupController.getInstance().attachContainer(null);
        MapPopupController.getInstance().setCircleVisible(false);
        MapPopupController.getInstance().hideAll();
    }

    /**
     * 设置已去过和将要去的城市、地点数量
     */
    private void updateCountText() {
        // Hiding the selected-place row returns the page to its summary state. The first line
        // shows the visited city count and the visited list size, and the second line shows the
        // same pair for planned places. For example, 3 and 12 give 已去过3个城市，12个地点。
        footPrintLocationLayout.setVisibility(View.GONE);
        int willGoCount, haveGoCount;

        willGoCount = TripPlanManage.nativeDestCitys(TripDestType.emHaveGo);
        haveGoCount = TripPlanManage.nativeGetHaveGoListSize();

        goText.setText("已去过" + willGoCount + "个城市，" + haveGoCount + "个地点。");
        willGoCount = TripPlanManage.nativeDestCitys(TripDestType.emWillGo);
        haveGoCount = TripPlanManage.nativeGetWillGoListSize();
        willGoText.setText("将要去" + willGoCount + "个城市，" + haveGoCount + "个地点。");
    }

    /**
     * Shows the city name at the circle's center and counts the circles of the group matched to
     * it, with emHaveGo as visited and every other type as planned. If the city lookup throws, the
     * name stays empty. If no group matches, it returns with the count texts unchanged and
     * centerPoint at (0,0), so DestClickListener falls back to the circle center.
     */
    private void updateCityDest(TripDestCircleInfo circleInfo) {
        footPrintLocationLayout.setVisibility(View.VISIBLE);
        int haveGoCount = 0, willGoCount = 0;
        String cityName = "";
        try {
            cityName = CityManager.getInstance().getCityObjByPoint(
                    new Point(circleInfo.getCircleCenter_lon(), circleInfo.getCircleCenter_lat())).getName();
        } catch (CityManager.CityNoExistException e) {
            e.printStackTrace();
        }

        locationText.setText(cityName);
        centerPoint.set(0, 0);
        TripDestCircleList cityList = null;
        // The native lock is held while the overlay's shared lists are read, and it is released on
        // both the early return and the normal path.
        NativeEnv.lockSync();
        ArrayList<TripDestCircleList> tripDestList = TripOverlayManager.getInstance().roadGroups;

        for (int i = 0; i < tripDestList.size(); i++) {
            TripDestCircleList circle = tripDestList.get(i);
            // A group matches when its count field equals the circle's city id; the first match
            // wins.
            if (circle != null && circle.count == circleInfo.getCityID()) {
                cityList = circle;
                break;
            }
        }
        if (cityList == null) {
            NativeEnv.unlockSync();
            return;
        }
        for (int i = 0; i < cityList.circles.size(); i++) {

            // Example: circles [visited, planned, visited] give 2 visited and 1 planned, with
            // centerPoint taken from the first circle.
            if (i == 0) {
                centerPoint.set(cityList.circles.get(i).getCircleCenter_lon(), cityList.circles.get(i).getCircleCenter_lat());
            }

            if (cityList.circles.get(i).getType() == TripDestType.emHaveGo) {
                haveGoCount++;
            } else {
                willGoCount++;
            }
        }
        NativeEnv.unlockSync();


        goText.setText("已去过" + haveGoCount + "个地点。");
        willGoText.setText("将要去" + willGoCount + "个地点。");
    }

    // 更新选中道路圈的信息
    private void updateRoadDest(TripDestCircleInfo circleInfo) {
        // Counts every destination whose road name equals the key, skipping null entries and null
        // names. centerPoint is set only when index 0 of destList matches; otherwise it stays
        // (0,0) and the caller uses the circle center. For example, matches at indexes 2 and 5,
        // one of each type, give 1 and 1 with no center set.
        footPrintLocationLayout.setVisibility(View.VISIBLE);
        int haveGoCount = 0, willGoCount = 0;
        String roadName = circleInfo.getRoadNameKey();

        locationText.setText(roadName);
        centerPoint.set(0, 0);
        NativeEnv.lockSync();
        ArrayList<stTripDest> list = TripOverlayManager.getInstance().destList;
        for (int i = 0; i < list.size(); i++) {
            stTripDest dest = list.get(i);

            if (dest == null || dest.getRoadName() == null)
                continue;

            if (dest.getRoadName().equals(circleInfo.getRoadNameKey())) {
                if (i == 0) {
                    centerPoint.set(dest.getLon(), dest.getLat());
                }

                if (dest.getType() == TripDestType.emHaveGo) {
                    haveGoCount++;
                } else {
                    willGoCount++;
                }
            }
        }

        NativeEnv.unlockSync();
        goText.setText("已去过" + haveGoCount + "个地点。");
        willGoText.setText("将要去" + willGoCount + "个地点。");
    }


    private TripOverlayManager.TripOverlayListener tripDestListener
            = new TripOverlayManager.TripOverlayListener() {

        // Skipped before the content view exists and after a return to the page. Otherwise the
        // visible rect of the content view is computed with the title and bottom info layouts
        // passed as insets, and the destinations' bounds are fitted into it.
        @Override
        public void onBoundsChanged(Rect destBounds) {
            if (getContentView() == null) {
                return;
            }
            if (suspended) {
                return;
            }
            Rect rect = GeometryUtil
                    .getVisibleRectWithInset(getContentView(), null, titleLayout,
                            null, bottomInfoLayout, isLandscape());
            MapController2.InstanceHolder.INSTANCE.fitWorldAreaToRect(destBounds, rect);
        }

        @Override
        public void onDestClick(stTripDest dest) {
            // Tapping a single destination opens its detail page by hash.
            if (dest == null) {
                return;
            }
            //点击车标信息
            showFootPrintInfo(dest.getHash());
        }

        @Override
        public void onCityCircleClick(TripDestCircleInfo circleInfo) {
            if (circleInfo == null) {
                return;
            }
            if (!MapPopupController.getInstance().isCircleVisible()) {
                return;
            }
            DestClickListener listener = new DestClickListener();
            listener.setDestInfo(circleInfo);
            MapPopupController.getInstance().showCircle(circleInfo, listener);
            MapController2.InstanceHolder.INSTANCE.doAnimations(new Listener.GenericListener() {
                @Override
                public void onEvent(BaseEventInfo eventInfo) {
                    handleAnimationEvent((AnimationEvent) eventInfo);
                }

                public void handleAnimationEvent(AnimationEvent animEvent) {
                    if (animEvent.getEvent() == MapAnimationEventType.START) {
                        MapController2.InstanceHolder.INSTANCE.setMapCenter(
                                new Point(circleInfo.getCircleCenter_lon(), circleInfo.getCircleCenter_lat()));
                    }
                }
            });
        }

        @Override
        public void onRoadCircleClick(TripDestCircleInfo circleInfo) {
            if (circleInfo == null) {
                return;
            }
            // 是否可见
            if (!MapPopupController.getInstance().isCircleVisible()) {
                return;
            }
            DestClickListener listener = new DestClickListener();
            listener.setDestInfo(circleInfo);

            MapPopupController.getInstance().showCircle(circleInfo, listener);
            MapController2.InstanceHolder.INSTANCE.doAnimations(new Listener.GenericListener() {
                @Override
                public void onEvent(BaseEventInfo eventInfo) {
                    handleAnimationEvent((AnimationEvent) eventInfo);
                }

                public void handleAnimationEvent(AnimationEvent animEvent) {
                    if (animEvent.getEvent() == MapAnimationEventType.START) {
                        MapController2.InstanceHolder.INSTANCE.setMapCenter(
                                new Point(circleInfo.getCircleCenter_lon(), circleInfo.getCircleCenter_lat()));
                    }
                }
            });
        }
    };

    /**
     * Tears down the popup in the same order as onStop, locks the map as the list button does,
     * then navigates back.
     */
    private void exitPage() {
        MapPopupController.getInstance().attachContainer(null);
        MapPopupController.getInstance().setCircleVisible(false);
        MapPopupController.getInstance().hideAll();
        MapController2.InstanceHolder.INSTANCE.lockMapMode(
                LockMapMode.LOCK);
        PageManager.back();
    }

    @Override
    public boolean onBackPressed() {
        exitPage();
        // Reports the press as handled, because exitPage has already navigated back.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the follow-car switch-off that appear applies when entering.
        CarPositionOverlayManager.getInstance().setFollowCar(true);
    }

    /**
     * Created on first use by either inject method and shared by both.
     */
    private InjectViewListener mixinListener;

    @Override
    public void injectView() {
        if (mixinListener == null) {
            mixinListener = FootPrintMainProViewerAspect.getInstance().createMixinListener(this);
        }
        mixinListener.injectView();
    }

    @Override
    public void injectViewToSubViewer() {
        if (mixinListener == null) {
            mixinListener = FootPrintMainProViewerAspect.getInstance().createMixinListener(this);
        }
        mixinListener.injectViewToSubViewer();
    }

}
