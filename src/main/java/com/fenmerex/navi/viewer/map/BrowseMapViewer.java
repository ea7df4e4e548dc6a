/*
 * Runs the home browse-map screen. It builds the layout, plugs injected sub viewers (zoom, scale,
 * search bar, sliding POI panel, tools, bottom and traffic bars, alerts) into their containers,
 * and keeps buttons, weather, record state and the idle map lock in step with the annotation and
 * traffic panel controllers. appear is the hub: first-time setup runs under isInitViewer, view
 * lookups and sub viewer attachment run under isViewChange, and route, overlay and weather resets
 * run under isGoing or isBacking. The view fields must therefore be found before refreshStatus and
 * the other updaters touch them. Methods marked @Monitor re-run these updaters, and back handling
 * closes the topmost open panel before leaving navigation.
 */
package com.fenmerex.navi.viewer.map;

import android.content.DialogInterface;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.model.CheckUpdateModel;
import com.fenmerex.navi.page.login.LoginPage;
import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.map.WeatherInfoPage;
import com.fenmerex.navi.page.route.RouteManagerPage;
import com.fenmerex.navi.page.schedule.MyScheduleAllPorPage;
import com.fenmerex.navi.page.search.SearchCategoryPage;
import com.fenmerex.navi.page.system.SystemMessagePage;
import com.fenmerex.navi.util.TextDialog;
import com.fenmerex.navi.util.customview.MySpeedView;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.slidinguppanel.SlidingUpPanelLayout;
import com.fenmerex.navi.util.updateapk.ApkUpdateManager2;
import com.fenmerex.navi.util.weather.WeatherInfo;
import com.fenmerex.navi.util.weather.WeatherManager;
import com.fenmerex.navi.util.weather.WeatherManager2;
import com.fenmerex.navi.utils.BitmapUtils;
import com.fenmerex.navi.utils.FavoriteManager;
import com.fenmerex.navi.utils.MessageManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.widget.ControlExplainInsidehor;
import com.fenmerex.navi.viewer.widget.adapter.FootprintDeleter;
import com.fenmerex.navi.viewer.widget.dialog.ContinueNaviDialog;
import com.fenmerex.navi.viewer.widget.dialog.ExitConfirmDialog;
import com.fenmerex.navi.viewer.widget.dialog.GpsCheckDialogHelper;
import com.fenmerex.navi.viewer.widget.dialog.UpdateProgressDialog;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.ProjectConfig;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.account.GuideMapTask;
import com.ellaza.android.account.ViewerRegistry;
import com.ellaza.android.account.ViewerResetTask;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.RoamingMapStyleController;
import com.ellaza.android.controller.RoamingMapStyleController.RoamingMapStyle;
import com.ellaza.android.controller.SoftwareUpdateController;
import com.ellaza.android.controller.TrafficPanelController;
import com.ellaza.android.controller.TrailRecordController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.OnTrafficEventListener;
import com.ellaza.android.listener.RouteCalculateListener;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.manager.RouteHelper;
import com.ellaza.android.manager.overlay.MyPositionManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.tripplan.TripPlanDelegateBackInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.enNetModule;
import com.ellaza.android.tripplan.enNetResultCode;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.ellaza.map.TrafficEventInfo;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.navi.RouteCollection;
import com.ellaza.navi.RouteExplorer;
import com.ellaza.poiquery.PoiSearch;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 首页地图
 */
public class BrowseMapViewer extends MapBaseViewer implements View.OnClickListener, InjectViewListener {
	private String logTag = "BrowseMapViewer";
	private Button routeButton;
	private Button nearbyButton;
	private ImageView nearbyImage;
	private RelativeLayout nearbyLayout;
	private LinearLayout weatherLayout;
	private TextView temperatureText;
	private ImageView weatherImage;
	private Button messageButton;
	/**
	 * Added to RouteHelper on the first appear and removed in onDestroy; of its callbacks only
	 * onFailure does anything.
	 */
	private RouteMethodListener routeListener = new RouteMethodListener();
	private WeatherInfo weatherInfo;
	// 浮层地点信息
	private RelativeLayout poiDetailLayout;
	private TextView poiNameView;
	private TextView poiAddressView;
	private ControlExplainInsidehor poiNearbyButton;
	private ControlExplainInsidehor poiFavoriteButton;

	private RelativeLayout alertLayout;

	/**
	 * Both dialog helpers are fetched once from getInstance when the viewer object is built and
	 * kept for its whole life.
	 */
	private ContinueNaviDialog naviDialog = ContinueNaviDialog.getInstance();
	private GpsCheckDialogHelper tripDialog = GpsCheckDialogHelper.getInstance();
	private ExitConfirmDialog detailWidget;
	/**
	 * Set from the annotation controller's current POI by updatePoiPanels, and only while the
	 * panel is visible and the lock-show-info flag is on. openPoiNearbySearch, toggleFavorite,
	 * refreshFavoriteState and openWeatherPage read it, so it may be null before the first such
	 * update or stale once the panel is hidden.
	 */
	private Poi selectedPoi = null;
	/**
	 * Used to put the map back into LockMapMode.LOCK, both on the first appear and when the idle
	 * timer fires in onRefreshTimeout.
	 */
	private final MapLockManager mapModeManager = MapLockManager.getInstance();
	private TextView timerText;
	private ViewGroup recordButton;
	private RoamingMapStyleController mapStyleController = RoamingMapStyleController.getInstance();
	/**
	 * Holds the last event delivered to trafficListener; onTrafficUpdate shows it only when it is
	 * non-null.
	 */
	private TrafficEventInfo trafficEvent;
	/**
	 * Created lazily through the aspect by whichever of injectView or injectViewToSubViewer runs
	 * first, then shared by both.
	 */
	private InjectViewListener injectViewDelegate;

	private Button originButton;

	/**
	 * Sub viewers filled in by the aspect (see the constructor). Each add method calls useByCreate
	 * on its viewer only on first init, then re-parents the viewer's content view on every layout
	 * change.
	 */
	@ViewerInject
	ZoomViewer zoomViewer;
	@ViewerInject
	MapScaleViewer scaleViewer;
	@ViewerInject
	MapSearchBarViewer searchBarViewer;
	@ViewerInject
	PoiDetailViewer slidingPanelViewer;
	@ViewerInject
	MapExtendToolsViewer fullScreenViewer;
	@ViewerInject
	MapTools2Viewer mapToolsViewer;
	@ViewerInject
	MapLocationViewer locationViewer;
	@ViewerInject
	MapCompassViewer compassViewer;
	@ViewerInject
	MapTruckLimitDetailViewer bottomBarViewer;
	@ViewerInject
	TrafficInfoDetailViewer trafficViewer;
	@ViewerInject
	MapTipViewer alertViewer;

	/**
	 * A static join point for this class's constructor, built once with AspectJ's Factory; the
	 * constructor turns it into a runtime JoinPoint bound to this instance.
	 */
	private static final JoinPoint.StaticPart initializationJoinPoint = new Factory("BrowseMapViewer.java", BrowseMapViewer.class)
			.makeSJP("initialization", new Factory("BrowseMapViewer.java", BrowseMapViewer.class)
					.makeConstructorSig("1", "com.fenmerex.navi.viewer.map.BrowseMapViewer", "", "", ""), 0);

	/**
	 * Hands a join point to the aspect, which creates the sub viewers and registers the event
	 * handlers; appear relies on the sub viewers being set.
	 */
	public BrowseMapViewer() {
		BrowseMapViewerAspect.getAspect().onViewerInitialized(Factory.makeJP(initializationJoinPoint, this, this));
	}

	private TripPlanManage.OnTripPlanListener tripPlanListener = new TripPlanManage.OnTripPlanListener() {
		@Override
		public void onNetResultCallback(int module, int result, TripPlanDelegateBackInfo info) {
			if (module == enNetModule.enNetModule_TripDest && info.getOperation() == TripPlanDelegateBackInfo.enAdd) {
				info.getErrorType();
			}
			// For trip-judge results, success shows the success toast, and an error or a timeout
			// shows the failure toast. Any other result shows nothing.
			if (module == enNetModule.enNetModule_TripJudge && result == enNetResultCode.enNetCode_Success) {
				ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_route_judge_success));
			} else if (module == enNetModule.enNetModule_TripJudge && (result == enNetResultCode.enNetCode_Error || result == enNetResultCode.enNetCode_TimeOut)) {
				ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_route_judge_fail));
			}
		}
	};

	@Override
	public void injectView() {
		// Because both inject methods create the delegate on demand, they can be called in either
		// order.
		if (injectViewDelegate == null) {
			injectViewDelegate = BrowseMapViewerAspect.getAspect().createViewListener(this);
		}
		injectViewDelegate.injectView();
	}

	@Override
	public void injectViewToSubViewer() {
		if (injectViewDelegate == null) {
			injectViewDelegate = BrowseMapViewerAspect.getAspect().createViewListener(this);
		}
		injectViewDelegate.injectViewToSubViewer();
	}

	@Override
	protected void setMyViewerParam() {
		// With a highlighted route, the portrait and landscape slots both use the same portrait
		// layout and layoutCount is 2. Otherwise only the portrait value is set and layoutCount is
		// 1.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdmap_browse_portrait;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_browse_portrait;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdmap_browse_portrait;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void preSubUse() {
		// Turns on the single-city icon and the traffic event layer on the shared map before the
		// sub viewers are used.
		MapManager.getInstance().getMapRenderer().openSingleCityIcon();
		MapManager.getInstance().enableTrafficEventLayer(true);
	}

	@Override
	public void appear() {
		// First-time setup: the location and compass viewers are bound to their ids, the route
		// listener is added, and the idle refresh timer is armed.
		if (isInitViewer()) {
			finderViewer(locationViewer, R.id.btn_map_location);
			finderViewer(compassViewer, R.id.map_compass_layout);

			RouteHelper.getInstance().addListener(routeListener);
			setTimerEnabled(true);
			// 闲置无操作时间, 30s
			setRefreshInterval(30);
			// The lock is posted to the global handler rather than set inline, so it takes effect
			// after the current appear call has returned.
			GlobalUtil.getHandler().post(new Runnable() {
				@Override
				public void run() {
					mapModeManager.setLockMode(LockMapMode.LOCK);
				}
			});
		}
		// These lookups have to come before refreshStatus, updateMessageButton and
		// updateRouteButton further down, which use the fields without null checks.
		if (isViewChange()) {
			UDSEventManager.getInstance().addPage("P1001");
				View content = getContentView();
			routeButton = (Button) content.findViewById(R.id.btn_route);
			nearbyButton = (Button) content.findViewById(R.id.btn_location_nearby);
			nearbyLayout = (RelativeLayout) content.findViewById(R.id.rel_location_nearby);
			weatherLayout = (LinearLayout) content.findViewById(R.id.ll_weather);
			temperatureText = (TextView) content.findViewById(R.id.txt_temperature);
			weatherImage = (ImageView) content.findViewById(R.id.image_weather);
			messageButton = (Button) content.findViewById(R.id.btn_message);
			poiDetailLayout = (RelativeLayout) content.findViewById(R.id.rel_poi_detail);
			poiNameView = (TextView) content.findViewById(R.id.txt_poi_detail_name);
			poiAddressView = (TextView) content.findViewById(R.id.txt_poi_detail_address);
			poiNearbyButton = (ControlExplainInsidehor) content.findViewById(R.id.btn_poi_detail_nearby);
			poiFavoriteButton = (ControlExplainInsidehor) content.findViewById(R.id.btn_poi_detail_favorite);
			nearbyImage = (ImageView) content.findViewById(R.id.image_nearby);
			originButton = (Button) content.findViewById(R.id.btn_origin);
			alertLayout = (RelativeLayout) content.findViewById(R.id.ll_alert_view);
			detailWidget = new ExitConfirmDialog(false);
			recordButton = (ViewGroup) content.findViewById(R.id.btn_REC);
			timerText = (TextView) content.findViewById(R.id.txt_timer);

			routeButton.setOnClickListener(this);
			nearbyButton.setOnClickListener(this);
			poiNearbyButton.setOnClickListener(this);
			poiFavoriteButton.setOnClickListener(this);
			messageButton.setOnClickListener(this);
			nearbyImage.setOnClickListener(this);
			recordButton.setOnClickListener(this);
			weatherLayout.setOnClickListener(this);
			poiDetailLayout.setClickable(true);
			originButton.setOnClickListener(this);
			// When the network is not ready the message button is hidden, although
			// updateMessageButton still sets its background.
			if (!ProjectConfig.getInstance().isNetworkReady()) {
				messageButton.setVisibility(View.GONE);
			}
		}

		if (isBacking() || isGoing()) {
			MapControlAspect.InstanceHolder.INSTANCE.onEnterBrowse();
		}

		// Each add method detaches its sub viewer's content view from any previous parent before
		// adding it, because an Android view can have only one parent. That is what lets a layout
		// change re-attach the same view objects.
		if (isViewChange()) {
			addMapCenterViews();
			addMapToolsView();
			// 滑动面板
			addSlidingPanel();
			addFullScreenView();
			addSearchBar();
			addBottomBar();
			addTrafficBar();
			addAlertView();
		}
		// Weather and the origin button are refreshed only when navigating to or back to this
		// page. The origin button is shown only while NaviStateManager reports that an origin is
		// set.
		if (isGoing() || isBacking()) {
			refreshWeatherView();

			if (NaviStateManager.getInstance().isSetOrigin()){
				originButton.setVisibility(View.VISIBLE);
			}else {
				originButton.setVisibility(View.GONE);
			}
		}
		// 地图重置成功，清理启动页
	if (isInitViewer()) {
			finishDisplayMapTask();
		}

		// Runs on every appear, after the views are found and the sub viewers attached, because it
		// touches nearbyLayout, poiDetailLayout and recordButton.
		refreshStatus();
		if (isViewChange()) {
			// navListener is registered only when the page is reached by going forward and the
			// layout has changed.
			if (isGoing()) {
				registerNavListener();
			}

			// A forced update that is already pending when the page appears opens the update
			// dialog here; checkUpdate does the same on its monitored id later.
			if (SoftwareUpdateController.SoftwareUpdateControllerHolder.INSTANCE.isForceUpdate()) {
				showUpdateDialog();
			}
			if (NaviManager.getInstance().isGpsDebugLoaded()) {
				MapControlAspect.InstanceHolder.INSTANCE.startGpsDebug();
			}
			TripPlanManage.addOnTripPlanListener(tripPlanListener);
		}
		NetStatusManager.getInstance().updateNetStatusFlags();
		// These refreshes run on every appear, however the page was reached: navi style off,
		// message icon, zoom placement and route button visibility.
		MapManager.getInstance().setNaviStyle(false);
		updateMessageButton();
		layoutZoomView();
		updateRouteButton();
		// Going to or backing into the browse page drops any computed routes and the stored route
		// collection and releases POI searches, so the next route starts from an empty state.
		if (isBacking() || isGoing()) {
			// 清除路线
			RouteExplorer.getInstance().removeRoutes();
			NaviStateManager.getInstance().setRouteCollection((RouteCollection) null);
			PoiSearch.releaseAll();
		}
		if (isBacking() || isGoing()) {
			// 隐藏拥堵攻略、恢复正常地图
			FDLogic.getInstance().hideExpOverlay(true);
			// 清除数据汇总里的超速数据
			FDLogic.getInstance().clearTrackOverSpeed();
			// 清除轨迹
			FDLogic.getInstance().clearTrackOverlay();
		}

		// Sound and traffic flags in NaviStateManager are switched off on every appear, and the
		// content is made visible again after onStop hid it.
		NaviStateManager.getInstance().setSoundEnabled(false);
		NaviStateManager.getInstance().setTrafficEnabled(false);
		setContentVisible(true);
		// When the page is reached going forward with a "poi" entry in its bundle, a route to that
		// POI is calculated at once. A missing entry gives null and is skipped.
		if (isGoing()) {
			 Poi poi = (Poi) getPageData().getBundle().getSerializable("poi");
			 if (poi != null) {
			 RouteUtils.getInstance().calculateRouteFromMap(poi);
			 }
			 }
	}

	private void layoutZoomView() {
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT for width and height. Both branches pin the
		// zoom view to the bottom-right; only the bottom margin changes, using fdnavi_space_10
		// while the restriction panel is visible and the usual zoom bottom spacing otherwise.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
		if (AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible()) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p), LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_10));
		} else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p), LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_bottom_p));
		}
		// Replaces the params that addMapCenterViews gave the zoom view. It runs on every appear
		// and again from refreshPanelLayout.
		zoomViewer.getContentView().setLayoutParams(params);
	}

	
	private void finishDisplayMapTask() {
		// Marks the GuideMapTask held by ViewerRegistry as finished once the first appear has
		// built the map.
		ViewerRegistry.getInstance().getTask(GuideMapTask.class).finish();
		Log.e(logTag, "DisplayMapTask complate");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the removal in onStop, so traffic events reach this viewer only between
		// start and stop.
		MapManager.getInstance().addTrafficEventListener(trafficListener);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// If the page was entered by going or backing, a visible truck restriction panel is hidden
		// when map rotation is on, and rotation is then set back on in either case.
		if(isGoing()||isBacking()){
			if(AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible()&&NaviStateManager.getInstance().isRotateMap()){
				AnnotationPanelController.InstanceHolder.instance.hideTruckAnnotationPanel();
			}
			NaviStateManager.getInstance().setRotateMap(true);
		}
		setContentVisible(false);
		MapManager.getInstance().removeTrafficEventListener(trafficListener);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps, as judged by BitmapUtils.isFastClick, are dropped before any button
		// handler runs.
		if (BitmapUtils.isFastClick()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.btn_route) {
			openRouteManager();
		} else if (id == R.id.btn_location_nearby || id == R.id.image_nearby) {
			openNearbySearch();
		} else if (id == R.id.btn_poi_detail_nearby) {
			openPoiNearbySearch();
		} else if (id == R.id.btn_poi_detail_favorite) {
			toggleFavorite();
		} else if (id == R.id.btn_message) {
			openSystemMessage();
		} else if (id == R.id.btn_REC) {
			// Ends the trail recording. On success a toast shows and the schedule page opens; on
			// failure only the failure toast shows.
			TrailRecordController.InstanceHolder.instance.endRecord(new TrailRecordController.RecordCallback() {
				@Override
				public void onSuccess() {
					ToastHelper.show(R.string.fdnavi_fd_track_save_success);
					PageManager.go(new MyScheduleAllPorPage());
				}

				@Override
				public void onFailure() {
					ToastHelper.show(R.string.fdnavi_fd_track_save_fail);
				}
			}, false);
		} else if (id == R.id.ll_weather) {
			openWeatherPage();
		}else if (id == R.id.btn_origin) {
			//设置定位点
			setOriginPoint();
			}
	}

	/**
	 * 初始化提示信息
	 */
	private void addAlertView() {
		if (isInitViewer()) {
			// alertViewer is created once, and its content is moved into alertLayout on every
			// layout change.
			alertViewer.useByCreate(this, null);
		}
		View contentView = alertViewer.getContentView();
		if (contentView.getParent() != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			parent.removeView(contentView);
		}
		alertLayout.addView(contentView);

	}

	/**
	 * 添加地图中心按钮
	 **/
	private void addMapCenterViews() {
		if (isInitViewer()) {
			zoomViewer.useByCreate(this, null);
			scaleViewer.useByCreate(this, null);
		}
		RelativeLayout centerViewffLayout = (RelativeLayout) getContentView().findViewById(R.id.rel_browse_map_center);
		View zoomViewLayout = zoomViewer.getContentView();
		View scaleViewLayout = scaleViewer.getContentView();
		// Old parents are removed only when both views have one. The params below place zoom at
		// the bottom-right and scale at the bottom-left of the shared center container.
		if (zoomViewLayout.getParent() != null && scaleViewLayout.getParent() != null) {
			ViewGroup parent = (ViewGroup) zoomViewLayout.getParent();
			parent.removeView(zoomViewLayout);
			parent = (ViewGroup) scaleViewLayout.getParent();
			parent.removeView(scaleViewLayout);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p), LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_bottom_p));
		RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		scaleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		scaleParams.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p), 0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_bottom_p));
		centerViewffLayout.addView(zoomViewLayout, params);
		centerViewffLayout.addView(scaleViewLayout, scaleParams);
	}

	/**
	 * 添加滑动面板
	 */
	private void addSlidingPanel() {
		if (isInitViewer()) {
			slidingPanelViewer.useByCreate(this, null);
			// The panel ratio reported by the sliding panel feeds applyPanelAlpha, which fades the
			// overlay controls as the panel is pulled up.
			slidingPanelViewer.setListener(new PoiDetailViewer.PanelRatioListener() {

				@Override
				public void onPanelRatioChanged(float panelRatio) {
					applyPanelAlpha(panelRatio);

				}
			});
		}
		View panelLayout = slidingPanelViewer.getContentView();
		if (panelLayout.getParent() != null) {
			ViewGroup parent = (ViewGroup) panelLayout.getParent();
			parent.removeView(panelLayout);
		}
		// The panel's take-position height is updated before the panel is attached to the viewer's
		// own root through attachView, at full width and wrapped height.
		slidingPanelViewer.updateTakePosHeight();
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		attachView(panelLayout, panelParams);
	}

	/**
	 * 添加底部状态栏
	 */
	private void addBottomBar() {
		if (isInitViewer()) {
			bottomBarViewer.useByCreate(this, null);
		}
		RelativeLayout bottomView = (RelativeLayout) getContentView().findViewById(R.id.rel_browse_bottom_bar);
		View bottomLayout = bottomBarViewer.getContentView();
		// Both the bottom bar and the traffic bar get a white background and are added to the same
		// rel_browse_bottom_bar container, the bottom bar first.
		bottomLayout.setBackgroundColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_white));
		if (bottomLayout.getParent() != null) {
			ViewGroup parent = (ViewGroup) bottomLayout.getParent();
			parent.removeView(bottomLayout);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomView.addView(bottomLayout, params);
	}
	
	private void addTrafficBar() {
		if (isInitViewer()) {
			trafficViewer.useByCreate(this, null);
		}
		RelativeLayout bottomView = (RelativeLayout) getContentView().findViewById(R.id.rel_browse_bottom_bar);
		View trafficLayout = trafficViewer.getContentView();
		trafficLayout.setBackgroundColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_white));
		if (trafficLayout.getParent() != null) {
			ViewGroup parent = (ViewGroup) trafficLayout.getParent();
			parent.removeView(trafficLayout);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomView.addView(trafficLayout, params);
	}

	// 添加更多Action view
	private void addFullScreenView() {
		if (isInitViewer()) {
			fullScreenViewer.useByCreate(this, null);
		}
		// Unlike the other add methods, this one does not detach the view from an earlier parent.
		// It attaches the content filling its parent in both directions.
		View actionbarView = fullScreenViewer.getContentView();
		RelativeLayout.LayoutParams actionbarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		attachView(actionbarView, actionbarParams);
	}

	/**
	 * 添加头部搜索框
	 */
	private void addSearchBar() {
		if (isInitViewer()) {
			searchBarViewer.useByCreate(this, null);
			// A back tap in the search bar goes through the same handleBack chain as the hardware
			// back key.
			searchBarViewer.setBackClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleBack();
				}
			});
		}
		RelativeLayout headerLayout = (RelativeLayout) getContentView().findViewById(R.id.rel_browse_search_bar);
		View searchBarLayout = searchBarViewer.getContentView();
		if (searchBarLayout.getParent() != null) {
			ViewGroup parent = (ViewGroup) searchBarLayout.getParent();
			parent.removeView(searchBarLayout);
		}
		RelativeLayout.LayoutParams searchBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headerLayout.addView(searchBarLayout, searchBarParams);
	}

	/**
	 * 添加地图栏选项
	 */
	private void addMapToolsView() {
		if (isInitViewer()) {
			mapToolsViewer.useByCreate(this, null);
			// Weather in the tools viewer is hidden at creation; this page shows weather in its
			// own weatherLayout.
			mapToolsViewer.setWeatherVisibility(View.GONE);
			mapToolsViewer.onRegulationChanged();
		}
		RelativeLayout layout = (RelativeLayout) getContentView().findViewById(R.id.rel_browse_map_center);
		View zoomViewLayout = mapToolsViewer.getContentView();
		if (zoomViewLayout.getParent() != null) {
			ViewGroup parent = (ViewGroup) zoomViewLayout.getParent();
			parent.removeView(zoomViewLayout);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0,  LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_tools_view_to_top_p), LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_tools_view_to_right_p), 0);
		layout.addView(zoomViewLayout, params);
		// The tools listener is set again on each layout change; a tools click only asks the
		// full-screen viewer to re-apply its regulation state.
		mapToolsViewer.setToolsListener(new MapTools2Viewer.ToolsListener() {
			@Override
			public void onToolsClick() {
				refreshFullScreenView();
			}
		});
	}

	/**
	 * 刷新导航信息
	 */
	private void refreshStatus() {
		// Re-reads map state, then refreshes the nearby label, the POI panels (which also drive
		// the route button and idle timer), the map style and the record button, in that order.
		MapControlAspect.InstanceHolder.INSTANCE.refreshMapState();
		setNearbyText();
		updatePoiPanels();
		syncMapStyle();
		updateRecordState();
	}

	private void syncMapStyle() {
		RoamingMapStyle computeRoamingMapStyle = mapStyleController.computeRoamingMapStyle();
		RoamingMapStyle roamingMapStyle = mapStyleController.getRoamingMapStyle();
		// The style is written only when the stored style is not SATELLITE and the computed one
		// is. In that case the stored style's own ordinal is set back, so a stored style X with
		// computed SATELLITE re-applies X. A stored SATELLITE, or a computed non-SATELLITE style,
		// leaves everything unchanged.
		if (roamingMapStyle != computeRoamingMapStyle && roamingMapStyle != RoamingMapStyle.SATELLITE
				&& computeRoamingMapStyle == RoamingMapStyle.SATELLITE) {
			mapStyleController.setRoamingMapStyle(roamingMapStyle.ordinal());
		}
	}

	private void refreshFullScreenView() {
		fullScreenViewer.onRegulationChanged();
	}

	/**
	 * 打开路线管理页面
	 */
	private void openRouteManager() {
		// uds
		UDSEventManager.getInstance().addBrowseRoute();

		RouteManagerPage page = new RouteManagerPage();
		// The route manager page is opened with page type 1.
		page.getPageData().setPageType(1);

		PageManager.go(page);
	}

	private void openNearbySearch() {
		// uds
		UDSEventManager.getInstance().addBrowseNearby();
			// The category page opens only after LocationController delivers the last location as
			// a Poi, with nearby mode on and that Poi as the return point.
			LocationController.getInstance().getLastLocation2(new LocationController.PoiCallback() {
				@Override
				public void onPoiReceived(Poi poi) {
					SearchCategoryPage page = new SearchCategoryPage();
					page.getPageData().setNearby(true);
					page.getPageData().setPoiReturn(poi);
					PageManager.go(page);
				}
			});
	}

	private void openPoiNearbySearch() {
			// Uses selectedPoi as the anchor and, unlike openNearbySearch, does not set the nearby
			// flag.
			SearchCategoryPage page = new SearchCategoryPage();
			page.getPageData().setPoiReturn(selectedPoi);
			PageManager.go(page);
	}

	private void toggleFavorite() {
			// Removes selectedPoi from favorites, then redraws the button from FavoriteManager's
			// answer rather than from the local action.
			FavoriteManager.getInstance().removeFavorite(selectedPoi);
		refreshFavoriteState();
	}

	private void refreshFavoriteState() {
		// A non-favorite shows the unselected button with the favorite label and FC31 colour; a
		// favorite shows it selected with the already-favorited label and colour.
		if (!FavoriteManager.getInstance().isFavorite(selectedPoi)) {
			poiFavoriteButton.setSelected(false);
			poiFavoriteButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_poi_fav));
			poiFavoriteButton.setTextColor(GlobalUtil.getResources().getColor(R.color.fdnavi_FC31));
		} else {
			poiFavoriteButton.setSelected(true);
			poiFavoriteButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_poi_have_fav));
			poiFavoriteButton.setTextColor(GlobalUtil.getResources().getColor(R.color.fdnavi_map_have_fav_color));
		}
	}
	
	private void refreshWeatherView(){
		// Weather is looked up for the current point. The layout is enabled only when info exists
		// and the temperature view has been found. The label is weatherInfo.humidity followed by
		// "°C", so a value of 25 shows "25°C".
		weatherInfo = WeatherManager2.getInstance().getWeatherAt(
				LocationController.getInstance().getCurrentPoint());
		if (weatherInfo != null) {
			String temperature = weatherInfo.humidity + "°C";
			if(temperatureText!=null){
				temperatureText.setText(temperature);
				weatherImage.setBackgroundResource(WeatherManager.getInstance().getWeatherIconRes(weatherInfo.weatherCode));
				weatherLayout.setEnabled(true);
			}else{
				weatherLayout.setEnabled(false);
			}
		}else{
			weatherLayout.setEnabled(false);
		}
	}

	public void setNearbyText() {
		if (nearbyButton != null) {
			nearbyButton.setText("探索周边");
		}
	}

	/**
	 * 刷新互斥导航
	 */
	private void updateRouteButton() {
		// The button shows when neither the annotation nor the truck panel is visible, or when the
		// annotation panel is visible with lock-show-info active. For example, a truck panel alone
		// hides it, while an annotation panel with lock-show-info keeps it visible even alongside
		// a truck panel.
		boolean isPoi = AnnotationPanelController.InstanceHolder.instance.isLockShowInfoActive();
		boolean isAnnotation = AnnotationPanelController.InstanceHolder.instance.isPanelVisible();
		boolean isTruck = AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible();
		if (!isAnnotation && !isTruck || (isPoi && isAnnotation)) {
			routeButton.setVisibility(View.VISIBLE);
		} else {
			routeButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 刷新POI浮层
	 */
	@Monitor({ 100040, 100041 })
	public void updatePoiPanels() {
		// nearbyLayout and poiDetailLayout always take opposite visibility: the detail layout
		// shows exactly while the annotation panel is visible.
		if (AnnotationPanelController.InstanceHolder.instance.isPanelVisible()) {
			nearbyLayout.setVisibility(View.GONE);
		} else {
			nearbyLayout.setVisibility(View.VISIBLE);
		}
		if (AnnotationPanelController.InstanceHolder.instance.isPanelVisible()) {
			poiDetailLayout.setVisibility(View.VISIBLE);
		} else {
			poiDetailLayout.setVisibility(View.GONE);
		}
		updateBottomButtonsState();
		updateRouteButton();
		// selectedPoi is replaced only when the panel is visible and lock-show-info is active;
		// otherwise it keeps its previous value.
		boolean isPoi = AnnotationPanelController.InstanceHolder.instance.isLockShowInfoActive();
		if (AnnotationPanelController.InstanceHolder.instance.isPanelVisible() && isPoi) {
			selectedPoi = AnnotationPanelController.InstanceHolder.instance.getCurrentPoi();
			showSelectedPoi(selectedPoi);
			refreshFavoriteState();
		}
	}

	private void showSelectedPoi(Poi poi) {
		// A null POI leaves the old labels in place. Otherwise the name gets a fixed label, and
		// the address is rewritten only when it is non-null and differs from the text already
		// shown.
		if (poi == null) {
			return;
		}
		poiNameView.setText("我的位置");
		if (poi.getAddress() != null && !poiAddressView.getText().equals(poi.getAddress())) {
			poiAddressView.setText(poi.getAddress());
		}
	}

	public void showContinueNaviDialog() {
		Log.e(logTag, "showContinueNaviDialog");
		// Shows the continue-navigation dialog through the helper fetched at field initialisation.
		naviDialog.show2();
	}

	@Monitor({ 100301, 100302 })
	public void refreshPanelLayout() {
		// Re-runs the layout-dependent updates: zoom placement, route button visibility and idle
		// timer state.
		layoutZoomView();
		updateRouteButton();
		updateBottomButtonsState();
	}

	/**
	 * 打开最新推送消息页面
	 */
	private void openSystemMessage() {
		PageManager.go(new SystemMessagePage());
	}

	private void openWeatherPage(){
		WeatherInfoPage page = new WeatherInfoPage();
		page.getPageData().setPoiReturn(selectedPoi);
		PageManager.go(page);
	}

	@Monitor(100050)
	public void onDismiss() {
		// Re-reads weather for the current point and redraws the weather views.
		refreshWeatherView();
	}

	@Monitor(100330)
	public void onWeatherPush() {
		// The returned weather and warning are not kept here; the views change only when
		// refreshWeatherView runs.
		WeatherManager2.getInstance().getWeatherAt(LocationController.getInstance().getCurrentPoint());
		WeatherManager2.getInstance().getWarningAt(LocationController.getInstance().getCurrentPoint());
	}

	@Monitor(100331)
	public void onWeatherRefresh() {
		WeatherManager2.getInstance().getWeatherAt(LocationController.getInstance().getCurrentPoint());
		WeatherManager2.getInstance().getWarningAt(LocationController.getInstance().getCurrentPoint());
	}

	@Monitor(100333)
	public void checkUpdate() {
		if (SoftwareUpdateController.SoftwareUpdateControllerHolder.INSTANCE.isForceUpdate()) {
			showUpdateDialog();
		}
	}

	/**
	 * 显示版本更新弹窗
	 */
	private void showUpdateDialog() {
		try {
			// Returns silently when there is no update model, or when ApkUpdateManager2 reports
			// that it has already handled a downloaded package.
			CheckUpdateModel checkUpdateModel = SoftwareUpdateController.SoftwareUpdateControllerHolder.INSTANCE.getCheckUpdateModel();
			if (checkUpdateModel == null) {
				return;
			}
			// 如果安装包下载完成，则弹窗提示安装，否则弹窗询问是否下载
			boolean isDownloaded = ApkUpdateManager2.getInstance().showDialogIfDownloaded(checkUpdateModel);
			if (isDownloaded) {
				return;
			}
			// The description stays empty if any getter in the chain throws, so the dialog still
			// opens.
			String description = "";
			try {
				description += checkUpdateModel.getData().getVersionInfo().getVersionDescrtiption();
			} catch (Exception e) {
			}
			TextDialog.Builder builder = new TextDialog.Builder(GlobalUtil.getMainActivity());
			builder.setTitle(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_update_info_version))
					.setNegativeText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_update_txt)).setMessage(description).setNegativeListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							UpdateProgressDialog progressDialog = new UpdateProgressDialog(GlobalUtil.getMainActivity());
							progressDialog.setType(1);
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.setCancelable(false);
							progressDialog.show();
						}
					});
			TextDialog textDialog = builder.create();
			// The update dialog cannot be cancelled. Any exception in this method is caught by the
			// outer block, and no dialog shows in that case.
			textDialog.setCancelable(false);
			textDialog.show();
		} catch (Exception e) {
		}
	}

	public void showTripDialog() {
		if (tripDialog != null) {
			// tripDialog comes from getInstance at field initialisation. The reset-task branch
			// runs only if that returned null. checkStatus prompts only while GPS is off, and the
			// reset task finishes either way.
			tripDialog.checkStatus();
		} else {
			ViewerRegistry.getInstance().getTask(ViewerResetTask.class).finish();
		}
	}

	public void showPoi(PoiItem poiItem) {
		// Passes the item to the annotation controller; the panels on this page change when
		// updatePoiPanels next runs.
		AnnotationPanelController.InstanceHolder.instance.setPoiItem(poiItem);
	}

	private void registerNavListener() {
		LocationManager2.getInstance().addPoiListener(navListener);
	}

	private Listener.SuccinctListener navListener = new Listener.SuccinctListener() {
		@Override
		public void onEvent() {
			// Every event from this location listener deletes all stored footprints.
			FootprintDeleter.deleteAll();
		}
	};

	@Monitor(100350)
	public void onMessageUpdated() {
		updateMessageButton();
	}

	@Monitor({ 100360, 100361 })
	public void updateRecordState() {
		// When called with id 100360 present, the button's visibility and timer follow the
		// recording state. With 100361 present only the timer text is updated. With neither
		// present, as when called from refreshStatus, it behaves like the 100360 case.
		if (EventManager.getInstance().isContains(100360)) {
			if (TrailRecordController.InstanceHolder.instance.isRecording()) {
				recordButton.setVisibility(View.VISIBLE);
				timerText.setText(TrailRecordController.InstanceHolder.instance.getElapsedText());
			} else {
				recordButton.setVisibility(View.GONE);
			}
		} else if (EventManager.getInstance().isContains(100361)) {
			timerText.setText(TrailRecordController.InstanceHolder.instance.getElapsedText());
		} else {
			if (TrailRecordController.InstanceHolder.instance.isRecording()) {
				recordButton.setVisibility(View.VISIBLE);
				timerText.setText(TrailRecordController.InstanceHolder.instance.getElapsedText());
			} else {
				recordButton.setVisibility(View.GONE);
			}
		}
	}

	private void updateMessageButton() {
		// Any unread count above zero selects the unread icon; zero selects the read icon.
		if (MessageManager.getInstance().getUnreadMessageCount() > 0) {
			messageButton.setBackgroundDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_fdsystem_btn_news_unread));
		} else {
			messageButton.setBackgroundDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_fdsystem_btn_news_read));
		}
	}

	@Override
	public void onMsg(int what, int arg, Object obj) {
		super.onMsg(what, arg, obj);
		// Message what 0 opens the login page; other values are handled only by the superclass.
		if (what == 0) {
			PageManager.go(new LoginPage());
		}
	}

	@Override
	public boolean onBackPressed() {
		Log.i("PageManager", "browse onBackPressed");
		// Always reports the back press as consumed, even when handleBack ends by exiting
		// navigation.
		handleBack();
        return true;
    }

    private void handleBack(){
		Log.i("PageManager", "back0");
		// Back closes one thing at a time, in priority order: the full-screen tools, the truck
		// restriction panel, a visible sliding panel that is not collapsed, and the annotation
		// panel. Only when none is open does it exit navigation.
		if (fullScreenViewer != null && fullScreenViewer.closeIfVisible()) {
			return;
        }
		Log.i("PageManager", "back1");
        if (AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible()) {
            AnnotationPanelController.InstanceHolder.instance.hideTruckAnnotationPanel();
        } else if (slidingPanelViewer != null && slidingPanelViewer.getContentView() != null &&
                slidingPanelViewer.getContentView().getVisibility() == View.VISIBLE &&
                slidingPanelViewer.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
			slidingPanelViewer.onBackPressed();
        }else if(AnnotationPanelController.InstanceHolder.instance.isPanelVisible()){
            AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
        }else{
			Log.i("PageManager", "back2");
			FDNaviController.getInstance().exitNavi();
		}
    }

	private class RouteMethodListener implements RouteCalculateListener {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onFailure() {
			// 判断线路规划是否在当前页面运行
			if (!((BrowseMapPage) getPage()).isCurPage()){
				return;
			}
			ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_method_fail));
		}

	}

	private OnTrafficEventListener trafficListener = new OnTrafficEventListener() {
		@Override
		public void onTrafficEvent(int type, TrafficEventInfo info) {
			// The event is kept so that onTrafficUpdate can render it once the traffic panel
			// controller reports the change.
			trafficEvent = info;
			TrafficPanelController.TrafficPanelControllerHolder.INSTANCE.show();
		}
	};
	
	@Monitor(100401)
	public void onTrafficUpdate() {
		// Re-applies regulation and shows the stored event when there is one, then re-evaluates
		// the idle timer because the traffic panel may now be showing.
		if (trafficEvent != null) {
			trafficViewer.onRegulationChanged();
			trafficViewer.showTrafficInfo(trafficEvent);
		}
		updateBottomButtonsState();
	}
	
	@Monitor(100402)
	public void onTrafficClear() {
		// Hides the traffic bar, then re-evaluates the idle timer now that one panel is gone.
		trafficViewer.hide();
		updateBottomButtonsState();
	}

	@Override
	public void onDestroy() {
		// Bitmaps are recycled and the route listener removed before the superclass tears the
		// viewer down.
		MySpeedView.recycleBitmaps();
		RouteHelper.getInstance().removeListener(routeListener);
		super.onDestroy();
	}
	
	@Override
	protected void onRefreshTimeout(){
		super.onRefreshTimeout();
		// When the map is still locked there is nothing to restore. When any annotation,
		// restriction or traffic panel is showing, the map is also left unlocked so the panel
		// stays in view.
		if (!isMapUnlocked()) {
			return;
		}
		if (AnnotationPanelController.InstanceHolder.instance.isPanelVisible() || AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible() || TrafficPanelController.TrafficPanelControllerHolder.INSTANCE.isPanelShowing()) {
			return;
		}
		mapModeManager.setLockMode(LockMapMode.LOCK);
	}
	
	private void updateBottomButtonsState() {
			// Uses the same panel test as onRefreshTimeout: any open panel cancels the idle
			// refresh, and with no panel open the timer is scheduled only while the map is
			// unlocked.
			if (AnnotationPanelController.InstanceHolder.instance.isPanelVisible() || AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible() || TrafficPanelController.TrafficPanelControllerHolder.INSTANCE.isPanelShowing()) {
				cancelRefresh();
			} else if (isMapUnlocked()) {
				scheduleRefresh();
			} else {
				cancelRefresh();
			}
	}
	
	private void applyPanelAlpha(float panelRatio) {
		// The ratio falls linearly from 1 at panelRatio 0, to 0.5 at 0.25 and 0 at 0.5. The
		// controls stay visible only at exactly 0, so any pull of the panel makes them invisible.
		float ratio = (float) ((0.5 - panelRatio) / 0.5);
		mapToolsViewer.getContentView().setAlpha(ratio);
		searchBarViewer.getContentView().setAlpha(ratio);
		zoomViewer.getContentView().setAlpha(ratio);
		messageButton.setAlpha(ratio);
		mapToolsViewer.getContentView().setVisibility(panelRatio==0?View.VISIBLE:View.INVISIBLE);
		searchBarViewer.getContentView().setVisibility(panelRatio==0?View.VISIBLE:View.INVISIBLE);
		zoomViewer.getContentView().setVisibility(panelRatio==0?View.VISIBLE:View.INVISIBLE);
		alertLayout.setVisibility(panelRatio==0?View.VISIBLE:View.INVISIBLE);
		messageButton.setVisibility(panelRatio==0?View.VISIBLE:View.INVISIBLE);
	}
	
	private void setOriginPoint(){
		// The current map center becomes both the navigation state's map center and the
		// my-position marker point.
		Point pocon = MapController2.InstanceHolder.INSTANCE.getMapCenter();
		NaviStateManager.getInstance().setMapCenter(pocon);
		MyPositionManager.getInstance().setMyPoint(pocon);
	}

}
