/*
 * Drives the portrait map screen where the user picks a point to save as a favorite, home or
 * company. On appear it reads the type and an optional POI from the page data. With a POI it shows
 * it at once; without one it clears the panel, asks LocationController for the last location and
 * lets the annotation panel select by moving the map. Map events delivered through the aspect's
 * receivers either refresh the chosen POI (onPoiChanged) or schedule a cursor lookup
 * (onResumeRefresh). The OK button hands the POI to FavoriteManager by type, and on confirm or
 * finish returnToPrevious picks the page to return to.
 */
package com.fenmerex.navi.viewer.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.map.MapPoiSelectedFavoritePage;
import com.fenmerex.navi.page.route.RouteManagerPage;
import com.fenmerex.navi.page.search.SearchMainPage;
import com.fenmerex.navi.page.setting.ChoosePointPage;
import com.fenmerex.navi.page.setting.FavoritePage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.FavoriteManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.util.Tool;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.fenmerex.uds.UDSEventManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 地图模式 - 选择地图POI 收藏家，公司的页面对应的viewer
 * 
 */
public class MapPoiSelectedFavoritePorViewer extends MapBaseViewer implements View.OnClickListener, InjectViewListener {
	/**
	 * Static join point describing this class's constructor. It is built once in the static block
	 * and passed to the aspect on every construction.
	 */
	private static JoinPoint.StaticPart initStaticPart = null;

	static {
		createStaticPart();
	}

	// 缩放
	@ViewerInject
	ZoomViewer zoomControlViewer;
	// 比例尺
	@ViewerInject
	MapScaleViewer scaleControlViewer;
	@ViewerInject
	LocationButtonViewer locateButtonViewer;
	@ViewerInject
	TrafficToggleViewer tmcButtonViewer;

	/**
	 * Listener from the aspect's createViewListener, created on first use by either inject method
	 * and reused afterwards.
	 */
	private InjectViewListener injectViewDelegate;

	private static void createStaticPart() {
		Factory factory = new Factory("MapPoiSelectedFavoritePorViewer.java", MapPoiSelectedFavoritePorViewer.class);
		initStaticPart = factory.makeSJP("initialization", factory.makeConstructorSig("1",
				"com.fenmerex.navi.viewer.map.MapPoiSelectedFavoritePorViewer", "", "", ""), 76);
	}

	@Override
	public void injectView() {
		// Lazy creation; getInstance throws NoAspectBoundException if the aspect failed to
		// initialize.
		if (injectViewDelegate == null) {
			injectViewDelegate = MapPoiSelectedFavoritePorViewerAspect.getInstance()
					.createViewListener(MapPoiSelectedFavoritePorViewer.this);
		}
		injectViewDelegate.injectView();
	}

	@Override
	public void injectViewToSubViewer() {
		if (injectViewDelegate == null) {
			injectViewDelegate = MapPoiSelectedFavoritePorViewerAspect.getInstance()
					.createViewListener(MapPoiSelectedFavoritePorViewer.this);
		}
		injectViewDelegate.injectViewToSubViewer();
	}

	public MapPoiSelectedFavoritePorViewer() {
		// Instance field initializers, including refreshTask and lockModeManager, have already run
		// here even though they are declared below. The aspect then fills any null sub-viewer
		// fields and registers this instance's event receivers.
		JoinPoint jp = Factory.makeJP(initStaticPart, this, this);
		// 构造完成后由切面补全子viewer并注册事件监听
		MapPoiSelectedFavoritePorViewerAspect.getInstance().registerMonitorEvents(jp);
	}

	private boolean pendingFlag = false;
	private LinearLayout bottomBar;
	private RelativeLayout mapContentLayout;
	private RelativeLayout backButton;
	private ImageView closeButton;
	private TextView searchEdit;
	private TextView poiNameView;
	private TextView poiTypeView;
	private TextView poiAddressView;
	private TextView poiDistanceView;
	private TextView okButton;
	private LinearLayout okContainer;
	private RelativeLayout titleLayout;
	private TextView titleView;
	private ImageView iconView;
	/**
	 * True while the screen waits for a POI from the last location. It drives operation and
	 * move-select mode in onResume, gates onResumeRefresh and is returned by onDismiss.
	 */
	private boolean loadingPoi = false;
	/**
	 * 0 is favorite, 1 and 3 home, 2 and 4 company, going by the icons and labels set in appear.
	 * onOkClicked handles 100002 like home and 100003 like company, and returnToPrevious sends
	 * both back to RouteManagerPage.
	 */
	private int favoriteType;
	private Poi poi;
	private final MapLockManager lockModeManager = MapLockManager.getInstance();

	@Override
	protected void setMyViewerParam() {
		// With a highlighted route the same portrait layout is also set as the landscape layout
		// and two layouts are declared; otherwise only one is declared.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdmap_poi_selected_favorite_portrait;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_poi_selected_favorite_portrait;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdmap_poi_selected_favorite_portrait;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		// Both values are read on every appear, before the init checks, so they follow the page
		// data each time the page is shown.
		this.favoriteType = ((MapPoiSelectedFavoritePage) getPage()).getPageData().getType();
		this.poi = ((MapPoiSelectedFavoritePage) getPage()).getPageData().getPoi();

		// Sub-viewers are bound to their layout buttons only on first viewer init.
		if (isInitViewer()) {
			finderViewer(locateButtonViewer, R.id.btn_map_location);
			finderViewer(tmcButtonViewer, R.id.btn_map_tmc);
		}

		// Views are looked up, listeners attached and the POI panel filled only on first view
		// init. On later appears only the lock and traffic steps at the end run.
		if (isInitView()) {
			View contentView = getContentView();
			bottomBar = (LinearLayout) contentView.findViewById(R.id.rel_bottom_bar);
			mapContentLayout = (RelativeLayout) contentView.findViewById(R.id.guide_map_content_view);
			backButton = (RelativeLayout) contentView.findViewById(R.id.btn_back);
			closeButton = (ImageView) contentView.findViewById(R.id.btn_close);
			poiNameView = (TextView) contentView.findViewById(R.id.tv_poi_name);
			searchEdit = (TextView) contentView.findViewById(R.id.edt_search);
			poiAddressView = (TextView) contentView.findViewById(R.id.tv_poi_address);
			poiDistanceView = (TextView) contentView.findViewById(R.id.tv_poi_distance);
			iconView = (ImageView) contentView.findViewById(R.id.iv_icon);
			poiTypeView = (TextView) contentView.findViewById(R.id.tv_poi_type);
			okButton = (TextView) contentView.findViewById(R.id.tv_poi_ok);
			okContainer = (LinearLayout) contentView.findViewById(R.id.btn_poi_ok);
			titleLayout = (RelativeLayout) contentView.findViewById(R.id.rl_title);
			titleView = (TextView) contentView.findViewById(R.id.tv_title);

			backButton.setOnClickListener(this);
			okContainer.setOnClickListener(this);
			closeButton.setOnClickListener(this);
			searchEdit.setOnClickListener(this);
			layoutViewers();

			if (poi == null) {
				clearPoiViews();

				// The callback drops the result while isNeedUse() is true; otherwise it stores the
				// POI and fills the panel. loadingPoi is set after the request and is not reset by
				// the callback.
				LocationController.InstanceHolder.instance.getLastLocation(new LocationController.PoiCallback() {
					@Override
					public void onPoiReceived(Poi poi) {
						if (isNeedUse()) {
							return;
						}
						MapPoiSelectedFavoritePorViewer.this.poi = poi;
						bindPoi(MapPoiSelectedFavoritePorViewer.this.poi);
					}
				});
				loadingPoi = true;
				// While loading, the title bar is hidden and the plain title text is shown
				// instead; the POI branch does the reverse.
				titleLayout.setVisibility(View.INVISIBLE);
				titleView.setVisibility(View.VISIBLE);
			} else {
				loadingPoi = false;
				// The annotation panel gets the result of Poi.clonePOI together with operation
				// mode, while the panel text is bound from the page's own poi.
				Poi clonedPoi = Poi.clonePOI(poi);
				AnnotationPanelController.InstanceHolder.instance.setOperation(true);
				AnnotationPanelController.InstanceHolder.instance.setPoiObject(clonedPoi);
				titleLayout.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.INVISIBLE);
				bindPoi(this.poi);
			}

			// Types 0, 1/3 and 2/4 set the enabled icon and OK label. Any other value, including
			// 100002 and 100003, keeps the layout defaults.
			switch (favoriteType) {
			case 0:
				iconView.setImageResource(R.drawable.fdnavi_ic_search_collection_portrait_02);
				okButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_select_poi_set_favorite));
				break;
			case 1:
			case 3:
				iconView.setImageResource(R.drawable.fdnavi_ic_search_home_small_n_portrait);
				okButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_select_poi_set_home));
				break;
			case 2:
			case 4:
				iconView.setImageResource(R.drawable.fdnavi_ic_search_company_small_n_portrait);
				okButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_select_poi_set_company));
				break;
			}

		}
		// On forward navigation the map is set to UNLOCK_2D. On back navigation the traffic button
		// re-reads its state instead.
		if (isGoing()) {
			MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(LockMapMode.UNLOCK_2D, false);
		}
		if (isBacking()) {
			tmcButtonViewer.onRegulationChanged();
		}
	}

	private void clearPoiViews() {
		poiNameView.setText("");
		poiAddressView.setText("");
		poiDistanceView.setText("");
		poiTypeView.setVisibility(View.GONE);
		searchEdit.setText("");
	}

	private void bindPoi(Poi poi) {
		// Returns without touching anything when the views have not been looked up yet.
		if (poiNameView == null) {
			return;
		}
		poiNameView.setText(poi.getName());
		poiAddressView.setText(poi.getAddress());
		// The distance defaults to the straight-line distance from the current location. A POI
		// distance string other than null, "", "-1" or "0" that Tool.str2Int parses replaces it.
		// For example, "1200" is parsed and formatted, while "0" or a non-number keeps the
		// computed value.
		String distance = GISUtils.formatDistance(
				GISUtils.calculateDistance(LocationController.InstanceHolder.instance.getCurrentPoint(), poi.getPoint()),
				GISUtils.DistanceUnit.CN, false);
		if (poi.getDistance() != null && !poi.getDistance().equals("") && !poi.getDistance().equals("-1")
				&& !poi.getDistance().equals("0")) {
			if (Tool.str2Int(poi.getDistance()) != null) {
				distance = GISUtils.formatDistance(Tool.str2Int(poi.getDistance()), GISUtils.DistanceUnit.CN, false);
			}
		}
		poiDistanceView.setText(distance);
		// An empty type name hides the type view. Otherwise only its text is set, and its
		// visibility is left as it was.
		if (StringUtil.isEmpty(poi.getTypeName())) {
			poiTypeView.setVisibility(View.GONE);
		} else {
			poiTypeView.setText(poi.getTypeName());
		}
		searchEdit.setText(poi.getName());
		// The map is recentered on every bind, including the one made from the location callback.
		MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());

	}

	/**
	 * Reports whether the screen is still waiting for a location POI.
	 */
	public boolean onDismiss() {
		return loadingPoi;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Operation and map-move selection follow loadingPoi, so dragging the map picks a point
		// only in wait mode. Long-press, POI clicks and favorite clicks are off while this page is
		// active and are turned back on in onStop.
		AnnotationPanelController.InstanceHolder.instance.setOperation(loadingPoi);
		AnnotationPanelController.InstanceHolder.instance.setLongPressOperation(false);
		AnnotationPanelController.InstanceHolder.instance.setMapMoveSelectPointMode(loadingPoi);
		AnnotationPanelController.InstanceHolder.instance.setPoiClickEnabled(false);
		AnnotationPanelController.InstanceHolder.instance.setFavClickEnabled(false);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Restores the panel flags changed in onResume; operation mode is not reset here.
		AnnotationPanelController.InstanceHolder.instance.setLongPressOperation(true);
		AnnotationPanelController.InstanceHolder.instance.setMapMoveSelectPointMode(false);
		AnnotationPanelController.InstanceHolder.instance.setPoiClickEnabled(true);
		AnnotationPanelController.InstanceHolder.instance.setFavClickEnabled(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.btn_back) {
			// Back clears keep-center before popping the page.
			setKeepCenter(false);
			PageManager.back();
		} else if (viewId == R.id.btn_poi_ok) {
			// Pressing OK before any POI has arrived only shows a loading toast.
			if (poi == null) {
				ToastHelper.showToast(R.string.fdnavi_fd_map_select_poi_load);
				return;
			}
			Poi selected = poi;
			onOkClicked(selected);
		} else if (viewId == R.id.btn_close) {// 关闭按钮
			// Close jumps straight to a new browse map page rather than going back.
			PageManager.go(new BrowseMapPage());
		} else if (viewId == R.id.edt_search) {// 点具体poi进入输入页
			// Opens ChoosePointPage with the field's current text as key. Type 0 uses request 1001
			// and type 1 uses 1002. Every other type, including 3, 4 and 100002, is sent as type 2
			// with request 1003.
			ChoosePointPage page = new ChoosePointPage();
			page.getPageData().setKey(searchEdit.getText().toString());
			switch (favoriteType) {
			case 0:
				page.getPageData().setType(0);
				PageManager.goForResult(page, 1001);
				break;
			case 1:
				page.getPageData().setType(1);
				PageManager.goForResult(page, 1002);
				break;
			default:
				page.getPageData().setType(2);
				PageManager.goForResult(page, 1003);
				break;
			}
		}
	}

	private void onOkClicked(final Poi target) {
		// Type 0 checks capacity first and calls addFavorite with the context. 100002, 1 and 3
		// call addFavoriteOfType and report the home address to UDSEventManager. 100003, 2 and 4
		// call addSpecialFavorite and report the company address. In every case onConfirm and
		// onFinish act the same and onCancel does nothing; any other type does nothing at all.
		switch (favoriteType) {
		case 0:// 添加收藏夹
			if (FavoriteManager.getInstance().isFavoriteFull()) {
				ToastHelper.showToast(R.string.fdnavi_fd_favorite_add_full);
				return;
			}
			FavoriteManager.getInstance().addFavorite(getContext(), target, new FavoriteManager.FavoriteCallback() {

				@Override
				public void onConfirm() {
					returnToPrevious();
				}

				@Override
				public void onFinish() {
					returnToPrevious();
				}

				@Override
				public void onCancel() {
				}
			});
			break;
		case 100002:
		case 1:
		case 3:// 添加家
			FavoriteManager.getInstance().addFavoriteOfType(target, new FavoriteManager.FavoriteCallback() {

				@Override
				public void onConfirm() {
					returnToPrevious();
					UDSEventManager.getInstance().addFavoriteHome(target.getAddress());
				}

				@Override
				public void onFinish() {
					returnToPrevious();
					UDSEventManager.getInstance().addFavoriteHome(target.getAddress());
				}

				@Override
				public void onCancel() {
				}
			});
			break;
		case 100003:
		case 2:
		case 4:// 添加公司
			FavoriteManager.getInstance().addSpecialFavorite(target, new FavoriteManager.FavoriteCallback() {
				@Override
				public void onConfirm() {
					returnToPrevious();
					UDSEventManager.getInstance().addFavoriteCompany(target.getAddress());
				}

				@Override
				public void onFinish() {
					returnToPrevious();
					UDSEventManager.getInstance().addFavoriteCompany(target.getAddress());
				}

				@Override
				public void onCancel() {
				}
			});
			break;
		}

	}

	private void returnToPrevious() {
		// 100002/100003 go back to RouteManagerPage and 3/4 go back to SearchMainPage with
		// back2Page. 0, 1, 2 and any other type go forward to a new FavoritePage.
		if (favoriteType == 100002 || favoriteType == 100003) {// 我的路线过来的
			PageManager.back2Page(new RouteManagerPage());
		} else if (favoriteType == 3 || favoriteType == 4) {// 搜索过来的
			PageManager.back2Page(new SearchMainPage());
		} else {
			PageManager.go(new FavoritePage());
		}
	}

	/**
	 * 添加布局
	 */
	private void layoutViewers() {
		// The zoom and scale sub-viewers are created only on first init; afterwards their existing
		// content views are moved into this layout.
		if (isInitViewer()) {
			zoomControlViewer.useByCreate(this, null);
			scaleControlViewer.useByCreate(this, null);
		}
		// 地图中部容器
		RelativeLayout centerLayout = (RelativeLayout) getContentView().findViewById(R.id.rel_center);

		// 地图右侧放大、缩小按钮
		View zoomView = zoomControlViewer.getContentView();
		// 地图左侧比例尺
		View scaleView = scaleControlViewer.getContentView();

		// A View can have only one parent, so both are detached first; this branch runs only when
		// both views already have one.
		if (zoomView.getParent() != null && scaleView.getParent() != null) {
			((ViewGroup) zoomView.getParent()).removeView(zoomView);
			((ViewGroup) scaleView.getParent()).removeView(scaleView);

		}

		// -2 is WRAP_CONTENT. Zoom is pinned to the bottom-right and scale to the bottom-left of
		// the center container, with margins taken from dimension resources.
		RelativeLayout.LayoutParams zoomlp = new RelativeLayout.LayoutParams(-2, -2);
		zoomlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		zoomlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		zoomlp.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
				LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_30));

		RelativeLayout.LayoutParams scalelp = new RelativeLayout.LayoutParams(-2, -2);
		scalelp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		scalelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		scalelp.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p), 0, 0,
				LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_10));

		centerLayout.addView(zoomView, zoomlp);
		centerLayout.addView(scaleView, scalelp);

	}

	/**
	 * Unlike onOkClicked, passes no callback and does no navigation or event reporting.
	 */
	public void addToFavorites(Poi poi) {
		FavoriteManager.getInstance().addFavoriteOfType(poi, null);
	}

	public void addToSpecialFavorites(Poi poi) {
		FavoriteManager.getInstance().addSpecialFavorite(poi, null);
	}

	/**
	 * Runs for codes 100040/100041 through the aspect's receiver. It takes the annotation panel's
	 * current POI and ignores null. In LOCK mode it uses LocationManager2's own POI instead.
	 * Unlike bindPoi, the distance here is always the computed straight-line value and the map is
	 * not recentered.
	 */
	@Monitor({ 100040, 100041 })
	public void onPoiChanged() {
		Poi tempPoi = AnnotationPanelController.InstanceHolder.instance.getCurrentPoi();
		if (tempPoi == null) {
			return;
		}
		poi = Poi.clonePOI(tempPoi);
		// 锁定模式下直接使用当前位置点
		if (lockModeManager.getLockMode() == LockMapMode.LOCK) {
			poi = LocationManager2.getInstance().getMyPoi();
		}
		poiNameView.setText(poi.getName());
		poiAddressView.setText(poi.getAddress());

		int distance = GISUtils.calculateDistance(LocationController.InstanceHolder.instance.getCurrentPoint(), poi.getPoint());
		poiDistanceView.setText(GISUtils.formatDistance(distance, GISUtils.DistanceUnit.CN, false));
		updateOkButtonState();
	}

	private void updateOkButtonState() {
		// A POI whose name equals the fdnavi_search_map_choice string counts as no real point: OK
		// is disabled, the text turns gray and the type gets the disabled icon. Any other name
		// enables OK with the normal icon.
		if (poi.getName().equals(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_search_map_choice))) {// 无效点
			okContainer.setEnabled(false);
			okButton.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_route_gray));
			switch (favoriteType) {
			case 0:
				iconView.setImageResource(R.drawable.fdnavi_ic_search_collection_portrait_02_d);
				break;
			case 1:
			case 3:
				iconView.setImageResource(R.drawable.fdnavi_ic_search_home_small_d_portrait);
				break;
			case 2:
			case 4:
				iconView.setImageResource(R.drawable.fdnavi_ic_search_company_small_d_portrait);
				break;
			}
		} else {
			okContainer.setEnabled(true);
			okButton.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FD_C5));
			switch (favoriteType) {
			case 0:
				iconView.setImageResource(R.drawable.fdnavi_ic_search_collection_portrait_02);
				break;
			case 1:
			case 3:
				iconView.setImageResource(R.drawable.fdnavi_ic_search_home_small_n_portrait);
				break;
			case 2:
			case 4:
				iconView.setImageResource(R.drawable.fdnavi_ic_search_company_small_n_portrait);
				break;
			}
		}
	}

	/**
	 * Asks the annotation panel for the POI under the map cursor; its return value is not used
	 * here.
	 */
	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			AnnotationPanelController.InstanceHolder.instance.getCursorPointPoiObject();
		}
	};

	/**
	 * Runs for code 100022 and acts only while loadingPoi is true.
	 */
	@Monitor(100022)
	public void onResumeRefresh() {
		if (loadingPoi) {
			scheduleLookup();
		}
	}

	private void scheduleLookup() {
		// Removing before posting debounces the lookup. Events at 0, 200 and 400 ms lead to a
		// single lookup at 900 ms.
		GlobalUtil.getHandler().removeCallbacks(refreshTask);
		GlobalUtil.getHandler().postDelayed(refreshTask, 500L);
	}

}
