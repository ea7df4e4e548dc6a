/*
 * Drives the map screen shown during simulated navigation. appear() looks up views and, each time
 * the view changes, re-attaches the child viewers (status bar, guide top bar, highway panel,
 * bottom bar, zoom, scale, tools) into the layout's containers, placing them by orientation. The
 * methods marked with @Monitor re-evaluate widget visibility from the current NaviStatus flags.
 * Overview mode is held in overviewActive plus a cached overview rectangle per orientation, which
 * updateLayout clears. Ending the simulation goes through MapControlAspect.exitNavi, and
 * onSimulationStateChange then either opens the browse page and fires the stored completion
 * listener once, or re-accepts the saved routes and goes back.
 */
package com.fenmerex.navi.viewer.map;

import android.graphics.Rect;

import com.ellaza.android.util.GeometryUtil;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.LaneViewer;
import com.fenmerex.navi.viewer.widget.TmcDrawable;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.MainActivity;
import com.ellaza.android.config.NaviSettings;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.listener.LocationSnapshot;
import com.ellaza.android.controller.MapLayerController;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.controller.TrackNaviController;
import com.ellaza.android.controller.UserSettingController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.navi.RouteBase;
import com.ellaza.navi.RouteCollection;
import com.ellaza.navi.RouteExplorer;
import com.wcl.notchfit.args.NotchProperty;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @file com.fenmerex.navi.viewer.map
 * @brief 模拟导航地图浏览页面
 */
public class SimulationMapViewer extends LaneViewer implements
		View.OnClickListener ,
		MapControlAspect.MapControlMode,
		InjectViewListener{

	/**
	 * AspectJ static part describing this class's constructor initialization; the static
	 * initializer fills it before any constructor runs, and each constructor turns it into a
	 * JoinPoint.
	 */
	private static JoinPoint.StaticPart ctorJoinPoint = null;

	/**
	 * Child viewers marked for injection; this class never assigns them itself, but calls
	 * useByCreate on them on first init and reuses their content views on later layout changes.
	 */
	@ViewerInject
	MapStatusBarViewer statusBarViewer;
	@ViewerInject
	MapGuideInfoViewer topBarViewer;
	@ViewerInject
	MapGuideBottomBarViewer bottomBarViewer;
	@ViewerInject
	SmallMapViewer smallMapViewer;
	@ViewerInject
	MapHighWayViewer highWayViewer;
	@ViewerInject
	ZoomViewer zoomViewer;
	@ViewerInject
	MapScaleViewer scaleViewer;
	@ViewerInject
	MapTools2Viewer toolsViewer;
	/**
	 * Rebuilt from the current route's RouteBase on each updateTmcRouteLine call and set as the
	 * background of tmcRouteLine.
	 */
	private TmcDrawable tmcRouteDrawable;
	/**
	 * These view references are looked up in appear() whenever the view changes, so they point
	 * into the layout for the current orientation.
	 */
	private View tmcRouteLine;
	private View smallMapView;
	private Button currentRoadButton;
	private Button carSpeedButton;
	/**
	 * Looked up only when not in landscape, so it stays null until a portrait layout has been
	 * shown; updateVoiceButton returns early on null.
	 */
	private Button voiceButton;
	private Button overviewButton;
	private Button overviewCancelButton;

	/**
	 * 横屏时的全览区域
	 */
	private Rect landscapeRect;
	/**
	 * 竖屏时的全览区域
	 */
	private Rect portraitRect;
	private String viewerName;

	/**
	 * 是否处于全览状态
	 */
	private boolean overviewActive;
	/**
	 * 模拟导航结束时, 需要执行的监听器
	 */
	BaseViewer.CommonListener completeListener;
	/**
	 * Guide map content container whose left and right margins fitNotch moves in landscape.
	 */
	private RelativeLayout contentLayout11;
	/**
	 * Created lazily by whichever inject method runs first, and shared by both.
	 */
	private InjectViewListener injectDelegate;

	static {
		initJoinPointStatics();
	}

	/**
	 * Uses AspectJ's Factory to build the "initialization" join point static part with this
	 * class's constructor signature.
	 */
	private static void initJoinPointStatics() {
		Factory factory = new Factory("SimulationMapViewer.java",
				SimulationMapViewer.class);
		ctorJoinPoint = factory.makeSJP(
				"initialization",
				factory.makeConstructorSig("1",
						"com.fenmerex.navi.viewer.map.SimulationMapViewer",
						"", "", ""), 61);
	}

	/** {@inheritDoc} */
	@Override
	public void injectView() {
		// Creates the delegate on first use, so injectView and injectViewToSubViewer work in
		// either order.
		if(injectDelegate == null) injectDelegate = SimulationMapViewerAspect.getInstance().createViewInjectListener(this);
		injectDelegate.injectView();
	}

	/** {@inheritDoc} */
	@Override
	public void injectViewToSubViewer() {
		if(injectDelegate == null) injectDelegate = SimulationMapViewerAspect.getInstance().createViewInjectListener(this);
		injectDelegate.injectViewToSubViewer();
	}

	/**
	 * @category 无参构造
	 */
	public SimulationMapViewer() {
		// The join point is created before the fields are set, and the finally block makes sure
		// the aspect's after-init hook runs even if field setup throws.
		JoinPoint jp = Factory.makeJP(ctorJoinPoint, this, this);
		try {
			viewerName = "SimulationMapViewer";
			overviewActive = false;
		} finally {
			SimulationMapViewerAspect aspectOf = SimulationMapViewerAspect.getInstance();
			aspectOf.afterSimulationMapViewerInit(jp);
		}
	}
	/**
	 * @category 设置Viewer参数
	 */
	@Override
	protected void setMyViewerParam() {
		// Portrait layout goes in value and landscape layout in landContentViewId; layoutCount is
		// 2 because the viewer has these two layouts.
		this.myViewerParam.value = R.layout.fdnavi_fdmap_simulation_portrait;
		this.myViewerParam.landContentViewId=R.layout.fdnavi_fdmap_simulation_land;
		this.myViewerParam.layoutCount=2;
	}

	@Override
	public void preSubUse() {
		// Before sub-use, the renderer shows single-city icons and the traffic event layer is
		// turned off.
		MapManager.getInstance().getMapRenderer()
				.openSingleCityIcon();
		MapManager.getInstance().enableTrafficEventLayer(false);
	}



	@Override
	public void appear(){
		// One-time setup: binds the small map viewer to its view, applies the aspect's lock mode,
		// starts the timer, and registers for map control callbacks (unregistered in onDestroy).
		if (this.isInitViewer()) {
			finderViewer(smallMapViewer, R.id.view_small_map);
			LockMapMode mode = MapControlAspect.InstanceHolder.INSTANCE.getLockMapMode();
			MapLockManager.getInstance().setLockMode(mode);
			setTimerEnabled(true);
			MapControlAspect.InstanceHolder.INSTANCE.registerListener(this);
		}


		// View lookups must come before the attach and update steps below, because
		// updateTmcRouteLine, onDismiss and the update methods read these fields.
		if(this.isViewChange()){
			View contentView = this.getContentView();
			currentRoadButton = (Button) contentView.findViewById(R.id.btn_current_road);
			carSpeedButton = (Button) contentView.findViewById(R.id.btn_car_speed);
			tmcRouteLine = contentView.findViewById(R.id.view_tmc_route_line);
			overviewButton = (Button) contentView.findViewById(R.id.btn_map_overview);
			overviewCancelButton = (Button) contentView.findViewById(R.id.btn_map_overview_cancel);
			smallMapView = contentView.findViewById(R.id.view_small_map);
			contentLayout11 = (RelativeLayout) contentView.findViewById(R.id.guide_map_content_view);
			// The speed button stays hidden in this viewer, though its text is still kept current
			// by updateCarSpeed.
			carSpeedButton.setVisibility(View.GONE);
			carSpeedButton.setOnClickListener(this);
			overviewButton.setOnClickListener(this);
			overviewCancelButton.setOnClickListener(this);
			smallMapView.setOnClickListener(this);
			// The voice button exists only in the portrait layout, so it is looked up only there.
			if (!isLandscape()) {
				voiceButton = (Button) contentView.findViewById(R.id.btn_map_voice);
				voiceButton.setOnClickListener(this);
			}
			setupLaneView(contentView);
		}

		if(this.isViewChange()){
			attachTopBar();
			attachHighWayView();
			attachBottomBar();
			updateTmcRouteLine();
		}

		if(this.isViewChange()){
			attachStatusBar();
			attachCenterViews();
			attachToolsView();
		}

	    // Runs on every appear, not only on view change; updateOverviewButtons inside it uses
	    // smallMapView, tmcRouteLine and the overview buttons without null checks, so the lookups
	    // above must already have run.
	    onDismiss();
		// Navi map style is switched on here and turned off in onStop only when the page is going
		// back.
		MapManager.getInstance().setNaviStyle(true);
		if(this.isViewChange()){
			fitNotch();
		}
		if(this.isViewChange()){
			// Clears the cached overview rectangles so the next overview recomputes them for the
			// new layout.
			updateLayout();
		}
		// Map touch stays disabled while this viewer is shown; onDestroy enables it again.
		MapManager.getInstance().setEnrouteTouchEnabled(false);//关闭地图触摸事件	
	}

    @Override
    public void fitNotch() {
        // Returns early when there is no notch or the rotation is 0; rotation 180 matches no case
        // and also does nothing. At 90 or 270 it waits for the next layout pass, removes the
        // listener so it runs once, skips when isNeedUse() is true, and otherwise sets left and
        // right margins to notchHeight plus 5, for example 85 and 85 for a notch height of 80. The
        // cast requires the container's layout params to be FrameLayout params.
        NotchProperty mNotchProperty = NaviStateManager.getInstance().getNotchProperty();
        if (mNotchProperty == null || !mNotchProperty.isNotchEnable()) {
            return;
        }
        final int notchHeight = mNotchProperty.getNotchHeight();
        int rotation = LayoutUtils.getDisplayRotation(MainActivity.getInstance());
        if (rotation == 0) {
            return;
        }
        switch (rotation) {
            case 90:
            case 270:
                //横屏需要适配留海
                contentLayout11.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        contentLayout11.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (isNeedUse()) {
                            return;
                        }
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout11.getLayoutParams();
                        if (params != null) {
                            params.setMargins(notchHeight + 5, 0, notchHeight + 5, 0);
                            contentLayout11.setLayoutParams(params);
                        }
                    }
                });
                break;
        }

    }

	@Override
	public void onDestroy() {
		// Undoes the touch lock and listener registration made in appear() before the base class
		// tears down.
		MapManager.getInstance().setEnrouteTouchEnabled(true);//允许地图触摸事件	
        MapControlAspect.InstanceHolder.INSTANCE.unregisterListener(this);
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		AnnotationPanelController.InstanceHolder.instance.setOperation(false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void onStop() {
        // The map is reset only when leaving by going back, before the base stop; the navi style
        // is turned off after it, so a plain stop keeps both.
        if (this.isBacking()) {
            MapController2.InstanceHolder.INSTANCE.resetMap();
        }
        super.onStop();

        if (this.isBacking()) {
            MapManager.getInstance().setNaviStyle(false);
        }
    }

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The overview button and the small map both open the overview; ids with no branch here
		// are ignored.
		int id = v.getId();
		if (id == R.id.btn_map_overview) {
			showOverview();
		} else if (id == R.id.btn_map_overview_cancel) {
			cancelOverview();
		} else if (id == R.id.view_small_map) {
			showOverview();
		} else if (id == R.id.btn_map_voice) {
			toggleVoice();
		}
	}

	/**
	 * Pattern shared by the attach methods: create the child viewer on first init, detach its
	 * content view from any old parent (a View can have only one parent, so addView would throw
	 * otherwise), then add it to this layout's container.
	 */
	private void attachStatusBar() {
		if (isInitViewer()) {
			statusBarViewer.useByCreate(this, null);
		}
		RelativeLayout statusLay = (RelativeLayout) getContentView().findViewById(
				R.id.rel_guide_map_status_bar);
		View statusView = statusBarViewer.getContentView();
		if (statusView.getParent() != null) {
			ViewGroup p = (ViewGroup) statusView.getParent();
			p.removeView(statusView);
		}
		statusLay.addView(statusView, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	private void attachCenterViews() {
		if (isInitViewer()) {
			zoomViewer.useByCreate(this, null);
			scaleViewer.useByCreate(this, null);
		}
		RelativeLayout centerLay = (RelativeLayout) getContentView().findViewById(
				R.id.rel_guide_map_center);
		View zoomView = zoomViewer.getContentView();
		View scaleView = scaleViewer.getContentView();
		// Both views are detached only when both already have a parent, each from its own parent.
		if (!(zoomView.getParent() == null || scaleView.getParent() == null)) {
			ViewGroup p = (ViewGroup) zoomView.getParent();
			p.removeView(zoomView);
			p = (ViewGroup) scaleView.getParent();
			p.removeView(scaleView);
			
		}
		/**
		 * 定位缩放按钮视图。
		 */
		RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The zoom control sits at the bottom right of the center container.
		zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		zoomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		if (isLandscape()) {
			zoomParams.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
					LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_bottom_l));
		}else {
			zoomParams.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
					LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_bottom_l));
		}
		/**
		 * 比例尺视图
		 */
		RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		scaleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// In landscape the scale uses the highway panel's left margin, since both go into the same
		// top container there.
		if (isLandscape()) {
			scaleParams.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_high_way_simple_view_margin_left_p),
					0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_bottom_p));
		}else {
			scaleParams.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p), 0, 0,
					LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_bottom_p));
		}
		centerLay.addView(zoomView, zoomParams);
		// Landscape puts the scale into the center-top container, while portrait keeps it in the
		// center container with the zoom control.
		if (isLandscape()) {
			((RelativeLayout) this.getContentView().findViewById(R.id.rel_guide_map_center_top))
					.addView(scaleView, scaleParams);
		}else {
			centerLay.addView(scaleView, scaleParams);
		}
		// Applies the current navi status to the scale right after it is attached.
		updateScaleView();
	}

	private void attachToolsView() {
		if (isInitViewer()) {
			// On first creation the weather and tool entries are hidden and the viewer re-reads
			// its regulation state.
			toolsViewer.useByCreate(this, null);
			toolsViewer.setWeatherVisibility(View.GONE);
			toolsViewer.setToolsVisibility(View.GONE);
			toolsViewer.onRegulationChanged();
		}
		RelativeLayout centerLay = (RelativeLayout) getContentView().findViewById(
				R.id.rel_guide_map_center);
		View toolsView = toolsViewer.getContentView();
		if (toolsView.getParent() != null) {
			ViewGroup p = (ViewGroup) toolsView.getParent();
			p.removeView(toolsView);
		}

		RelativeLayout.LayoutParams toolsParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Tools are pinned to the top right of the center container.
		toolsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		toolsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		toolsParams.setMargins(0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_tools_view_to_top_p),
				LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_tools_view_to_right_p), 0);
		centerLay.addView(toolsView, toolsParams);
		updateToolsVisibility();
	}

	private void attachTopBar() {
		if (isInitViewer()) {
			topBarViewer.useByCreate(this, null);
		}
		RelativeLayout topLay = (RelativeLayout) getContentView().findViewById(
				R.id.rel_guide_map_top_bar);
		View topBarView = topBarViewer.getContentView();
		if (topBarView.getParent() != null) {
			ViewGroup p = (ViewGroup) topBarView.getParent();
			p.removeView(topBarView);
		}
		// Landscape gives the top bar full height with wrap width and small left and bottom
		// margins; portrait gives it full width.
		if (isLandscape()) {
			RelativeLayout.LayoutParams topParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			topParam.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_10), 0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_10));
			topLay.addView(topBarView, topParam);
		}else {
			RelativeLayout.LayoutParams topParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			NotchProperty mNotchProperty = NaviStateManager.getInstance().getNotchProperty();
			if (mNotchProperty != null && mNotchProperty.isNotchEnable()) {
				int notchHeight = mNotchProperty.getNotchHeight();
				// Top margin is notchHeight minus the status view height plus 5 dp. For example, a
				// notch of 100 px, a status height of 60 px and 5 dp = 15 px give 55 px; a notch
				// shorter than the status height minus 5 dp gives a negative margin.
				topParam.setMargins(
						LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_guide_view_to_parent_p),
						notchHeight - LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_guide_status_view_height_p) + (LayoutUtils.dp2px(5f)),
						LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_guide_view_to_parent_p), 0);
			} else {
				topParam.setMargins(
						LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_guide_view_to_parent_p),
						0,
						LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_guide_view_to_parent_p), 0);
			}
			topLay.addView(topBarView, topParam);
		}
	}
	
	private void attachHighWayView(){
		if (isInitViewer()) {
			highWayViewer.useByCreate(this, null);
		}
		
		RelativeLayout centerLay = (RelativeLayout) getContentView().findViewById(
				R.id.rel_guide_map_center);
		
		// In landscape the highway panel moves to the center-top container, like the scale view.
		if (isLandscape()) {
			centerLay = (RelativeLayout) getContentView().findViewById(
					R.id.rel_guide_map_center_top);
		}
		
		View hwView = highWayViewer.getContentView();
		if (hwView.getParent() != null) {
			ViewGroup p = (ViewGroup) hwView.getParent();
			p.removeView(hwView);
		}
		RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Both orientations use the same left margin; landscape takes its bottom margin from the
		// scale's bottom dimension.
		if (isLandscape()) {
			zoomParams.setMargins(
					LayoutUtils.getPxByDimens(R.dimen.fdnavi_high_way_simple_view_margin_left_p), 
					0, 0, 
					LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_bottom_p));
		}else {
			zoomParams.setMargins(
					LayoutUtils.getPxByDimens(R.dimen.fdnavi_high_way_simple_view_margin_left_p), 
					0,
					0,
					LayoutUtils.getPxByDimens(R.dimen.fdnavi_high_way_simple_view_margin_bottom_p));
		}
		centerLay.addView(hwView, zoomParams);
	}

	private void attachBottomBar() {
		if (isInitViewer()) {
			bottomBarViewer.useByCreate(this, null);
		}
		RelativeLayout bottomLay = (RelativeLayout) getContentView().findViewById(
				R.id.rel_guide_bottom_bar);
		View bottomBarView = bottomBarViewer.getContentView();
		if (bottomBarView.getParent() != null) {
			ViewGroup p = (ViewGroup) bottomBarView.getParent();
			p.removeView(bottomBarView);
		}
		bottomLay.addView(bottomBarView, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		if (isViewChange()) {
			// Middle action restarts the refresh countdown, back ends the simulation, and settings
			// does nothing here.
			bottomBarViewer.setActionListener(new MapGuideBottomBarViewer.GuideActionListener() {
				@Override
				public void onMiddleAction() {
					handleMiddleAction();
				}

				@Override
				public void onBack() {
					stopSimulation();
				}

				@Override
				public void onSettings() {
				}
			});
		}
	}

	private void updateTmcRouteLine() {
		// Returns when the line view has not been looked up yet; otherwise it draws the current
		// route's traffic as a vertical bar.
		if (tmcRouteLine == null) {
			return;
		}
		RouteBase routeBase = NaviController.Holder.INSTANCE.getRouteInfo().getRouteBase();
		tmcRouteDrawable = new TmcDrawable(routeBase, true);
		tmcRouteDrawable.setHorizontal(false);
		tmcRouteLine.setBackgroundDrawable(tmcRouteDrawable);
	}

    /** 恢复地图状态并刷新按钮与导航信息 */
	public void onDismiss() {
        MapControlAspect.InstanceHolder.INSTANCE.restoreLockMode();
		updateVoiceButton();
		updateOverviewButtons();
		refreshNaviInfo();
	}

	private void stopSimulation() {
		// Exits navigation only while a simulation is active; otherwise nothing happens.
		if (NaviStatus.SIMULATING.isActive()) {
            MapControlAspect.InstanceHolder.INSTANCE.exitNavi(false);
		}
	}

	private void showOverview() {
		// The map is reset in every state, but overview is entered only during track navigation.
		// There it fits the current route's rectangle into a copy of the cached overview bounds;
		// elsewhere updateOverviewButtons clears the flag and hides the overview controls.
		MapController2.InstanceHolder.INSTANCE.resetMap();
		if (NaviStatus.TRACK_NAVI.isActive()) {
			overviewActive = true;
			MapController2.InstanceHolder.INSTANCE.highlightRoute();
			MapController2.InstanceHolder.INSTANCE.fitWorldAreaToRect(RouteManager.getInstance().getCurrentRoute().getRect(),
					getOverviewBounds());
		}
		updateOverviewButtons();
	}

	private void cancelOverview() {
		// Outside track navigation only the buttons are refreshed, and the aspect is not asked to
		// leave overview.
		if (NaviStatus.TRACK_NAVI.isActive()) {
			overviewActive = false;
            MapControlAspect.InstanceHolder.INSTANCE.exitOverview();
		}
		updateOverviewButtons();
	}

	/**
	 * Outside track navigation the overview flag is cleared before visibility is computed, so the
	 * cancel button stays hidden in that state, as do the route line, the overview button and the
	 * small map.
	 */
	private void updateOverviewButtons() {
		if (!NaviStatus.TRACK_NAVI.isActive()) {
			overviewActive = false;
		}
		if (NaviStatus.TRACK_NAVI.isActive()) {
			// With tracking on, the small map shows unless in overview and the route line stays
			// hidden; with tracking off, the route line shows and the overview button shows unless
			// in overview.
			if (TrackNaviController.TrackNaviControllerHolder.INSTANCE.isTrackEnabled()) {
				smallMapView.setVisibility(overviewActive ? View.INVISIBLE : View.VISIBLE);
				tmcRouteLine.setVisibility(View.INVISIBLE);
				overviewButton.setVisibility(View.INVISIBLE);
			} else {
				smallMapView.setVisibility(View.INVISIBLE);
				tmcRouteLine.setVisibility(View.VISIBLE);
				overviewButton.setVisibility(overviewActive ? View.INVISIBLE : View.VISIBLE);
			}
		} else {
			tmcRouteLine.setVisibility(View.INVISIBLE);
			overviewButton.setVisibility(View.INVISIBLE);
			smallMapView.setVisibility(View.INVISIBLE);
		}
		// The cancel button is the mirror of overviewActive in every branch.
		overviewCancelButton.setVisibility(overviewActive ? View.VISIBLE : View.INVISIBLE);
	}

	private void toggleVoice() {
		// Flips the stored voice setting and pushes the same new value to the user settings
		// controller, e.g. true becomes false and the button then shows the silent icon.
		boolean play = NaviSettings.realRoadPlay.get();
		NaviSettings.realRoadPlay.set(!play);
		UserSettingController.getInstance().setNaviVoicePlayState(!play);
		updateVoiceButton();
	}

	private void updateVoiceButton() {
		if (voiceButton == null) {
			return;
		}
		// During track navigation the button is hidden; otherwise its icon follows realRoadPlay.
		if (NaviStatus.TRACK_NAVI.isActive()) {
			voiceButton.setVisibility(View.INVISIBLE);
		} else {
			voiceButton.setVisibility(View.VISIBLE);
			boolean play = NaviSettings.realRoadPlay.get();
			if (play) {
				voiceButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_sound);
			} else {
				voiceButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_silent);
			}
		}
	}

	/** 导航状态变化监听器 */
	@Monitor(value = 100098)
	public void refreshUi() {
		// Re-evaluates every status-dependent widget in one pass.
		updateOverviewButtons();
		updateVoiceButton();
		updateScaleView();
		updateToolsVisibility();
		updateHighWayView();
	}
	
	private void updateToolsVisibility() {
		// Track navigation hides the whole tools view. Otherwise the tools show, and along-search
		// is visible only when navigating, not simulating and FDLogic reports restrictions
		// visible; every other case sets it GONE.
		final boolean recordMode = NaviStatus.TRACK_NAVI.isActive();
		final boolean navingMode = NaviStatus.NAVIGATING.isActive();
		final boolean simulationMode = NaviStatus.SIMULATING.isActive();
		if (!recordMode) {
			toolsViewer.getContentView().setVisibility(View.VISIBLE);
			if (navingMode) {
				if (!simulationMode && FDLogic.getInstance().getRestrictionVisibility()) {
					toolsViewer.setAlongSearchVisibility(View.VISIBLE);
				} else {
					toolsViewer.setAlongSearchVisibility(View.GONE);
				}
			} else {
				toolsViewer.setAlongSearchVisibility(View.GONE);
			}
		} else {
			toolsViewer.getContentView().setVisibility(View.GONE);
		}
	}

	/** 导航信息监听器 */
	@Monitor(value = 100090)
	public void refreshNaviInfo() {
		// Refreshes road name and speed from the same navi info source.
		updateCurrentRoad();
		updateCarSpeed();
	}

	/**
	 * Speed of the car as shown on the speed button, whole km/h. No navi info reads "0".
	 */
	private static String formatCarSpeed(LocationSnapshot info) {
		// Math.round gives a whole number, e.g. a speed of 59.6 becomes "60".
		if (info == null) {
			return "0";
		}
		return String.valueOf(Math.round(info.getSpeed()));
	}

	/**
	 * Name of the road the car is on, or null when there is none to show.
	 */
	private static String getCurrentRoadName(LocationSnapshot info) {
		// An empty road name is treated the same as a missing one.
		if (info == null) {
			return null;
		}
		String name = info.getCurrentRoadName();
		if (name == null || name.length() == 0) {
			return null;
		}
		return name;
	}

	private void updateCarSpeed() {
		if (carSpeedButton == null) {
			return;
		}
		String text = formatCarSpeed(NaviController.Holder.INSTANCE.getNaviInfo());
		// The text is set only when it differs from what is shown.
		if (!text.equals(carSpeedButton.getText())) {
			carSpeedButton.setText(text);
		}
	}

	private void updateCurrentRoad() {
		if (currentRoadButton == null) {
			return;
		}
		String road = getCurrentRoadName(NaviController.Holder.INSTANCE.getNaviInfo());
		// The road button is visible only in track navigation, but its text is still kept current
		// while hidden, so it is right when shown.
		if (road != null) {
			if (NaviStatus.TRACK_NAVI.isActive()) {
				currentRoadButton.setVisibility(View.VISIBLE);
			} else {
				currentRoadButton.setVisibility(View.INVISIBLE);
			}
			if (!currentRoadButton.getText().equals(road)) {
				currentRoadButton.setText(road);
			}
		} else {
			currentRoadButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 全览时地图可用的区域：除去状态栏、顶部导航信息栏与底部栏
	 */
	private Rect computeOverviewRect() {
		// Subtracts the status bar, top bar and bottom bar views from the content view for the
		// current orientation; the fourth argument is passed as null.
		return new Rect(GeometryUtil.getVisibleRectWithInset(getContentView(), statusBarViewer.getContentView(),
				topBarViewer.getContentView(), null, bottomBarViewer.getContentView(), isLandscape()));
	}

	/**
	 * 布局切换后，缓存的全览区域作废，下次使用时重新计算
	 */
	private void updateLayout() {
		landscapeRect = null;
		portraitRect = null;
	}

	/**
	 * Each orientation's rectangle is computed once and cached until updateLayout clears it; a
	 * copy is returned so the caller cannot change the cached one.
	 */
	private Rect getOverviewBounds() {
		Rect bounds;
		if (isLandscape()) {
			if (landscapeRect == null) {
				landscapeRect = computeOverviewRect();
			}
			bounds = landscapeRect;
		} else {
			if (portraitRect == null) {
				portraitRect = computeOverviewRect();
			}
			bounds = portraitRect;
		}
		return new Rect(bounds);
	}

	@Override
	public boolean onBackPressed() {
		// While simulating, back ends the simulation and is consumed; otherwise false is returned
		// so the press is not handled here.
		if (NaviStatus.SIMULATING.isActive()) {
            MapControlAspect.InstanceHolder.INSTANCE.exitNavi(false);
			return true;
		} else {
			return false;
		}
	}

	private void updateScaleView() {
		// Acts only when the scale viewer exists and isNeedUse() is false; the scale is hidden
		// during track navigation and shown otherwise.
		if (scaleViewer != null && !scaleViewer.isNeedUse()) {
			if (NaviStatus.TRACK_NAVI.isActive()) {
				scaleViewer.setVisible(false);
			} else {
				scaleViewer.setVisible(true);
			}
		}
	}

	private void updateHighWayView() {
		// During track navigation the highway panel re-reads its regulation state; otherwise its
		// panel is hidden.
		if (highWayViewer != null && !highWayViewer.isNeedUse()) {
			if (NaviStatus.TRACK_NAVI.isActive()) {
				highWayViewer.onRegulationChanged();
			} else {
				highWayViewer.setPanelVisible(false);
			}
		}
	}

	@Override
	public void onOutNavi(BaseViewer.CommonListener listener) {
		// The listener is stored before the exit so onSimulationStateChange can find it; when not
		// simulating it stays stored and no exit is issued.
		completeListener = listener;
		if (NaviStatus.SIMULATING.isActive()) {
            MapControlAspect.InstanceHolder.INSTANCE.exitNavi(false);
		}
	}

	/** 控制是否显示路况 */
	@Monitor(value = 100098)
	public void updateNaviMode() {
		// The traffic layer is off only when navigating outside track navigation, and on in every
		// other state.
		if (NaviStatus.NAVIGATING.isActive() && !NaviStatus.TRACK_NAVI.isActive()) {
			MapLayerController.getInstance().setTrafficLayer(false);
		} else {
			MapLayerController.getInstance().setTrafficLayer(true);
		}
	}

	/** The bottom bar's middle button restarts the back-to-car countdown, as on the guide page. */
	private void handleMiddleAction() {
		scheduleRefresh();
	}

	/**
	 * Shows the text that came with a simulation-finished message (msg 1). arg is not used.
	 */
	private void handleFinishMessage(int arg, String text) {
		// Shows nothing when isNeedUse() is true or the text is null or empty.
		if (isNeedUse()) {
			return;
		}
		if (text != null && text.length() > 0) {
			ToastHelper.show(text);
		}
	}

	@Override
	public void onMsg(int what, final int arg, Object obj) {
		// Message 0 goes to the base class. Message 1 exits navigation at once and shows its text
		// 500 ms later; obj must be a String or null. Other values are ignored.
		if (what == 0) {
			super.onMsg(what, arg, obj);
		} else if (what == 1) {
            MapControlAspect.InstanceHolder.INSTANCE.exitNavi(false);

			final String text = (String) obj;
			GlobalUtil.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					handleFinishMessage(arg, text);
				}
			}, 500L);
		}
	}

	@Override
	protected void restoreMapLock() {
		// After the base restore, the aspect's current lock mode is written to the lock manager
		// and then applied.
		super.restoreMapLock();

        LockMapMode mode = MapControlAspect.InstanceHolder.INSTANCE.getLockMapMode();
		MapLockManager.getInstance().setLockMode(mode);
        MapControlAspect.InstanceHolder.INSTANCE.applyLockMode();
	}

	/** 模拟导航状态改变。 */
	public void onSimulationStateChange() {
		// Acts only on the transition out of simulation. With a stored listener it opens the
		// browse page, calls onComplete(null) and clears the listener so it fires once. Without
		// one it re-accepts any saved route collection and goes back a page.
		if (NaviStatus.SIMULATING.isChange() && !NaviStatus.SIMULATING.isActive()) {
			if (completeListener != null) {
				PageManager.go(new BrowseMapPage());
				completeListener.onComplete(null);
				completeListener = null;
			} else {
				// 模拟结束时重新接受保存的路线集合
				RouteCollection collection=NaviStateManager.getInstance().getRouteCollection();
				if (collection != null) {
					RouteExplorer.getInstance().acceptRoutes(collection);
				}
				PageManager.back();
			}
		}
	}

}
