/*
 * Shows the detail of one food Poi in a sliding-up panel over the map and keeps the map, markers
 * and route actions in step with it. appear() finds and wires the views on a view change, reads
 * the Poi, keyword, index and list from page data when going forward, then attaches the zoom,
 * scale, bottom-bar and traffic sub-viewers. refreshPoiViews() turns the current poi field into
 * name, address, distance, phone, price, rating and taste texts and recenters the map. It runs
 * again whenever poi is replaced by a map tap, a sub-POI tap or a monitored event. A regulation
 * query reports restriction state asynchronously and sets the Poi's limit flag, which goThere()
 * and addWayPoint() read to decide whether to confirm first.
 */
package com.fenmerex.navi.viewer.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.search.SearchCategoryPage;
import com.fenmerex.navi.page.search.SearchMainPage;
import com.fenmerex.navi.page.search.SearchPoiDetailForFoodPage;
import com.fenmerex.navi.page.search.SearchPoiDetailPage;
import com.fenmerex.navi.util.slidinguppanel.SlidingUpPanelLayout;
import com.fenmerex.navi.util.TelephoneCaller;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiDataStore;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.utils.FavoriteManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.RestrictionManager;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer;
import com.fenmerex.navi.viewer.map.TrafficInfoDetailViewer;
import com.fenmerex.navi.viewer.map.TrafficToggleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.fenmerex.navi.viewer.widget.ControlExplainInsidehor;
import com.fenmerex.navi.viewer.widget.SubPoiView;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.TrafficPanelController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.RegulationQueryController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.OnTrafficEventListener;
import com.ellaza.android.logic.RegulationInquire;
import com.ellaza.android.logic.SAllRestrictinfo;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.manager.overlay.MyPositionManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.util.Tool;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.ellaza.map.TrafficEventInfo;
import com.ellaza.mapdal.DateTime;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.navi.VehicleInfo;
import com.ellaza.poiquery.PoiDetailFetcher;
import com.ellaza.poiquery.PoiDetailRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles every button click itself, dispatching by view id in onClick. Both InjectViewListener
 * calls are passed on to one listener that the aspect class creates on first use.
 */
public class SearchPoiDetailForFoodViewer extends MapBaseViewer implements View.OnClickListener , InjectViewListener{

	private Context context;
	private ViewGroup topLayout;
	private ViewGroup bottomBarLayout;
	private ViewGroup backgroundLayout;
	private ViewGroup backButton;
	private ViewGroup inputButton;
	private TextView searchKeyText;
	private TextView searchKeyCompactText;	
	private ImageView closeButton;
	private ViewGroup mapCenterLayout;
	private Button limitButton;
	private ControlExplainInsidehor leftButton;
	private ControlExplainInsidehor rightButton;
	private ControlExplainInsidehor middleButton;
	private LinearLayout addressInfoLayout;
	private TextView nameText;
	private TextView addressText;
	private TextView typeText;
	private TextView detailAddressText;
	private TextView distanceText;
	private TextView telephone1Text;
	private TextView telephone2Text;
	private TextView telephone3Text;
	private TextView telephone4Text;
	private LinearLayout telephoneLayout;
	private LinearLayout telephone1Layout;
	private ViewGroup ratingLayout;
	private TextView priceText;
	private RatingBar ratingBar;
	private LinearLayout bottomLayout;
	private View line;
	private TextView tasteText;
	private TextView environmentText;
	private TextView serviceText;
	private TextView recommendText;
	private ViewGroup recommendGroup;
	private View topLine;
	private ViewGroup poiDetailLayout;
	private Button goThereButton;
	private RelativeLayout slidingTopLayout;
	private RelativeLayout slidingLeftLayout;
	private LinearLayout slidingBottomLayout;
	private ScrollView scrollView;
	private SlidingUpPanelLayout slidingLayout;
	private SubPoiView subPoiView;
	private Button originButton;
	private final int choiceFirst=0, choiceSecond=1, choiceThird=2;
	/** LOG标志符 */
	private String logTag = "SearchPoiDetailViewer";
	/**
	 * Keyword of the search that led here. It is shown in both keyword texts and passed on by
	 * openSearch and openChildPoi.
	 */
	private String searchKey;
	/** 标志当前点位于列表中的位置 */
	private int poiIndex;
	/** 前一页中所选POI */
	private Poi poi = null;
	/** POI List */
	private ArrayList<Poi> pois = new ArrayList<Poi>();
	/**
	 * Read by openChildPoi at positions 0 to 3, which come from the four child button ids.
	 */
	ArrayList<Poi> childPois = new ArrayList<Poi>();
	Button[] childButtons = new Button[4];
	ImageView[] lineImages = new ImageView[3];
	/**
	 * Filled in findViews so that showTelephones can address the four phone views by index.
	 */
	TextView[] telephoneTexts = new TextView[4];
	/**
	 * Last parsed phone list. It is set to an empty array rather than null when there is no phone,
	 * so joinTelephones can test its length.
	 */
	private String[] telephones = {};

	/**
	 * Pixel height of the collect icon bitmap, used as the rating bar height. It stays 0 if
	 * decoding throws before the first success.
	 */
	private int iconHeight;
	/**
	 * Pixel top position of the panel at the 0.3 anchor, taken after the first layout. It feeds
	 * the expanded ratio in updateRatios.
	 */
	private int anchorOffset = 0;
	/**
	 * Measured collapsed panel height from measurePanel, used for the collapsed ratio.
	 */
	private int topPanelHeight = 0;
	/**
	 * Vertical off-center ratios for the map, used when the panel is collapsed or opened further.
	 * Both are rounded to two decimals.
	 */
	private float ratioBelowCenterClose = 0;
	private float ratioBelowCenterExpand = 0;
	private int pendingIndex = 0;
	/**
	 * Mirrors the sliding panel state. It starts as COLLAPSED, so the map control viewers are
	 * shown before any state callback arrives.
	 */
	SlidingUpPanelLayout.PanelState panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
	/**
	 * Becomes true once a sub-POI is picked. Later refreshes then leave the sub-POI strip as it is
	 * instead of reloading it from the chosen sub-POI. onDestroy resets it.
	 */
	private boolean subPoiSelected = false;
	/**
	 * Injected sub-viewers. They are created on first init, and their content views are moved into
	 * this viewer's layout.
	 */
	@ViewerInject
	ZoomViewer zoomViewer;
	@ViewerInject
	MapScaleViewer scaleViewer;
	@ViewerInject
	LocationButtonViewer locationViewer;
	@ViewerInject
	TrafficToggleViewer tmcViewer;
	@ViewerInject
	MapTruckLimitDetailViewer bottomBarViewer;
	@ViewerInject
	TrafficInfoDetailViewer trafficViewer;
	/**
	 * measurePanel passes these as measure specs. While they hold the int default 0, MeasureSpec
	 * reads them as UNSPECIFIED, so the top section is measured at its wanted size.
	 */
	int widthSpec;
	int heightSpec;
	/**
	 * Newest event stored by trafficListener. showTrafficInfo does nothing while it is null.
	 */
	private TrafficEventInfo trafficEventInfo;
	/**
	 * Set to 0 by default and to 1 or 2 by onPoiChanged. When the Poi has no address,
	 * refreshPoiViews uses it to choose what the two address lines show.
	 */
	private int limitMode = 0;
	
	
	
	  /**
	   * Created by whichever inject method runs first, then shared by both.
	   */
	  private InjectViewListener viewInjector;

      @Override
      public void injectViewToSubViewer() {
          if (viewInjector == null) {
              viewInjector = SearchPoiDetailForFoodViewerAspect.getInstance().createViewListener(this);
          }
          viewInjector.injectViewToSubViewer();
      }

      @Override
      public void injectView() {
          if (viewInjector == null) {
              viewInjector = SearchPoiDetailForFoodViewerAspect.getInstance().createViewListener(this);
          }
          viewInjector.injectView();
      }
      

	@Override
	public PageData getPageData() {
		return onDismiss();
	}

	@Override
	protected void setMyViewerParam() {
		if (NaviStateManager.getInstance().isNightMode()) {
			myViewerParam.value = R.layout.fdnavi_fdsearch_poi_info_detail_food_portrait;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsearch_poi_info_detail_food_portrait;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdsearch_poi_info_detail_food_portrait;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void preSubUse() {
		MapManager.getInstance().getMapRenderer().closeSingleCityIcon();
		MapManager.getInstance().enableTrafficEventLayer(true);
	}

	@Override
	public void appear() {

		if (isInitViewer()) {
			// The location and traffic toggle viewers are bound to buttons in this layout only on
			// first init.
			finderViewer(locationViewer, R.id.btn_map_location);
			finderViewer(tmcViewer, R.id.btn_map_tmc);
		}
		if (isViewChange()) {
			initLayout();
		}
		if (isGoing()) {
			loadPoiData();
		}
		if (isViewChange()) {
			attachMapViewers();
			attachTrafficViewer();
		}
		if (isGoing()) {
			//将地图锁为2D模式
			MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(LockMapMode.UNLOCK_2D, false);
			// When the index from the page data points into the stored search items, the matching
			// marker is removed from the search layer. Otherwise the detail is fetched. For
			// example, with 5 items and poiIndex 2, item 2 is removed and poiIndex becomes -1.
			// With poiIndex -1 or no items, a detail query runs instead.
			if (PoiDataStore.getInstance().getSearchItems() != null && PoiDataStore.getInstance().getSearchItems().size() > 0
					&& poiIndex >= 0 && poiIndex < PoiDataStore.getInstance().getSearchItems().size()) {
				PoiItem item = PoiDataStore.getInstance().getSearchItems().get(poiIndex);
				if (item != null) {
					PoiLayerManager.getInstance().removeSearchItemSynced(item);
				}
				poiIndex = -1;
			}else{
				  // On success the fetched PoiItem replaces whatever the detail layer held.
				  // onDestroy removes this listener.
				  PoiDetailFetcher.getInstance().addPoiDetailListener(new PoiDetailFetcher.PoiDetailListener() {
				@Override
				public void onSuccess(PoiItem poiItem) {
					if (poiItem != null) {
						PoiLayerManager.getInstance().clearDetail(); // 移除上一个poi并替换成最新一个poi
						PoiLayerManager.getInstance().showDetail(poiItem, false);
					}
				}
				@Override
				public void onFail() {
					// The fallback converts the poi held when the callback runs, not the request's
					// values.
					PoiItem poiItem = Poi.change2PoiItem(poi);

					if (poiItem != null) {
						PoiLayerManager.getInstance().clearDetail(); // 移除上一个poi并替换成最新一个poi
						PoiLayerManager.getInstance().showDetail(poiItem, false);
					}
				}
			});
			// The request identifies the place by its display point, its navigation entry point
			// and its name.
			PoiDetailRequest request = new PoiDetailRequest();
			request.setPosition(poi.getPoint());
			request.setEntryPoint(poi.getNaviPoint());
			request.setPoiName(poi.getName());
			PoiDetailFetcher.getInstance().query(request);
		}
		}
		// While this page shows, annotation panel operation is on and click operation is off.
		AnnotationPanelController.InstanceHolder.instance.setOperation(true);
		AnnotationPanelController.InstanceHolder.instance.setClickOperation(false);
		// An offset of 0 is below 0.29, so every appear starts the map with the collapsed
		// off-center ratio.
		adjustMapByPanelOffset(0);
		updateMapViewersVisibility();
		if (isViewChange()) {
			// A new layout starts from limitMode 0, the default address rule.
			limitMode = 0;
			refreshPoiViews();
		}
		// Coming back from another page refreshes the traffic toggle's regulation state.
		if (isBacking()) {
			tmcViewer.onRegulationChanged();
		}
	}

	/** 初始化UI */
	private void initLayout() {
		// measurePanel reads slidingTopLayout and slidingLayout, which findViews assigns, so this
		// order must stay.
		findViews();
		measurePanel();
		attachBottomBarViewer();
	}

	/**
	 * All later methods use these view fields without null checks, so this must run before any
	 * refresh or click. It also hooks the panel callbacks and a one-shot layout listener, and
	 * sizes the rating bar.
	 */
	private void findViews() {
		View contentView = getContentView();
		// view
		backButton = (ViewGroup) contentView.findViewById(R.id.btn_back);
		topLayout = (ViewGroup) contentView.findViewById(R.id.ll_top);
		searchKeyText = (TextView) contentView.findViewById(R.id.txt_searchKey);
		searchKeyCompactText = (TextView) contentView.findViewById(R.id.txt_searchKey1);
		inputButton = (ViewGroup) contentView.findViewById(R.id.btn_input);
		closeButton = (ImageView) contentView.findViewById(R.id.btn_close);
		mapCenterLayout = (ViewGroup) contentView.findViewById(R.id.rel_search_map_center);
		limitButton = (Button) contentView.findViewById(R.id.btn_poi_detail_limit);
		leftButton = (ControlExplainInsidehor) contentView.findViewById(R.id.btn_poi_detail_left);
		middleButton =  (ControlExplainInsidehor) contentView.findViewById(R.id.btn_poi_detail_middle);
		rightButton = (ControlExplainInsidehor) contentView.findViewById(R.id.btn_poi_detail_right);
		// 上半部分
		addressInfoLayout = (LinearLayout) contentView.findViewById(R.id.ll_address_info);
		nameText = (TextView) contentView.findViewById(R.id.txt_poi_detail_name);
		addressText = (TextView) contentView.findViewById(R.id.tv_address);
		typeText = (TextView) contentView.findViewById(R.id.txt_poi_detail_type);
		detailAddressText = (TextView) contentView.findViewById(R.id.txt_poi_detail_address);
		distanceText = (TextView) contentView.findViewById(R.id.tv_distance);
		telephone1Text = (TextView) contentView.findViewById(R.id.tv_telephone_1);
		telephone2Text = (TextView) contentView.findViewById(R.id.tv_telephone_2);
		telephone3Text = (TextView) contentView.findViewById(R.id.tv_telephone_3);
		telephone4Text = (TextView) contentView.findViewById(R.id.tv_telephone_4);
		telephoneLayout = (LinearLayout) contentView.findViewById(R.id.ll_telephone);
		telephone1Layout = (LinearLayout) contentView.findViewById(R.id.ll_telephone_1);
		ratingLayout = (ViewGroup) contentView.findViewById(R.id.ll_rating);
		priceText = (TextView) contentView.findViewById(R.id.txt_price);
		ratingBar = (RatingBar) contentView.findViewById(R.id.ratingBar);
		// 下半部分
		bottomLayout = (LinearLayout) contentView.findViewById(R.id.ll_bottom);
		line = contentView.findViewById(R.id.view_line);
		tasteText = (TextView) contentView.findViewById(R.id.tv_taste);
		environmentText = (TextView) contentView.findViewById(R.id.tv_environment);
		serviceText = (TextView) contentView.findViewById(R.id.tv_service);
		recommendText = (TextView) contentView.findViewById(R.id.tv_recommend);
		recommendGroup = (ViewGroup) contentView.findViewById(R.id.group_recommend);
		topLine = contentView.findViewById(R.id.view_line_top);

		
		bottomBarLayout = (ViewGroup) contentView.findViewById(R.id.rel_browse_bottom_bar);
		backgroundLayout = (ViewGroup) contentView.findViewById(R.id.view_bg);
		poiDetailLayout = (ViewGroup) contentView.findViewById(R.id.ll_poi_detail);
		goThereButton = (Button) contentView.findViewById(R.id.btn_poi_detail_go_there);
		slidingTopLayout = (RelativeLayout) contentView.findViewById(R.id.sliding_top);
		slidingLeftLayout = (RelativeLayout) contentView.findViewById(R.id.sliding_left);
		slidingBottomLayout = (LinearLayout) contentView.findViewById(R.id.sliding_bottom);
		scrollView = (ScrollView) contentView.findViewById(R.id.scrollview);
		slidingLayout = (SlidingUpPanelLayout) contentView.findViewById(R.id.sliding_layout);
		subPoiView = (SubPoiView) contentView.findViewById(R.id.subPoiView);
		originButton = (Button) contentView.findViewById(R.id.btn_origin);
		
		// These three separators are what showLineImages toggles.
		lineImages[0] = (ImageView) contentView.findViewById(R.id.img_line1);
		lineImages[1] = (ImageView) contentView.findViewById(R.id.img_line2);
		lineImages[2] = (ImageView) contentView.findViewById(R.id.img_line3);
		
		telephoneTexts[0] = telephone1Text;
		telephoneTexts[1] = telephone2Text;
		telephoneTexts[2] = telephone3Text;
		telephoneTexts[3] = telephone4Text;
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		goThereButton.setOnClickListener(this);
		searchKeyText.setOnClickListener(this);
		telephone1Text.setOnClickListener(this);
		telephone2Text.setOnClickListener(this);
		telephone3Text.setOnClickListener(this);
		telephone4Text.setOnClickListener(this);
		bottomBarLayout.setOnClickListener(this);
		backgroundLayout.setOnClickListener(this);
		originButton.setOnClickListener(this);
		// The origin button shows only while an origin is being set. Tapping it makes the map
		// center the new origin.
		if (NaviStateManager.getInstance().isSetOrigin()) {
			originButton.setVisibility(View.VISIBLE);
		} else {
			originButton.setVisibility(View.GONE);
		}
		slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
				// The state is stored first so that updateMapViewersVisibility sees the new value.
				panelState = newState;
				updateMapViewersVisibility();
				// Expanded: the address line, input box and go button are hidden, the compact
				// keyword and top line are shown, and the name may wrap to two lines. The left
				// column takes the top section's current height, and the map recenters on the Poi.
				if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
					detailAddressText.setVisibility(View.GONE);
					inputButton.setVisibility(View.GONE);
					searchKeyCompactText.setVisibility(View.VISIBLE);
					goThereButton.setVisibility(View.GONE);
					topLine.setVisibility(View.VISIBLE);
					nameText.setSingleLine(false);
					nameText.setMaxLines(2);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slidingLeftLayout
							.getLayoutParams();
					params.height = slidingTopLayout.getHeight();
					slidingLeftLayout.setLayoutParams(params);
					centerMapOnPoi();
				} else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
					detailAddressText.setVisibility(View.VISIBLE);
					inputButton.setVisibility(View.VISIBLE);
					searchKeyCompactText.setVisibility(View.GONE);
					goThereButton.setVisibility(View.VISIBLE);
					topLine.setVisibility(View.GONE);
					nameText.setSingleLine(true);
					nameText.setMaxLines(1);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slidingLeftLayout
							.getLayoutParams();
					params.height = GlobalUtil.getResources().getDimensionPixelOffset(
							R.dimen.fdnavi_space_110);
					slidingLeftLayout.setLayoutParams(params);
				} else if (panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
					detailAddressText.setVisibility(View.GONE);
					inputButton.setVisibility(View.VISIBLE);
					searchKeyCompactText.setVisibility(View.GONE);
					goThereButton.setVisibility(View.VISIBLE);
					topLine.setVisibility(View.GONE);
					nameText.setSingleLine(false);
					nameText.setMaxLines(2);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slidingLeftLayout
							.getLayoutParams();
					params.height = GlobalUtil.getResources().getDimensionPixelOffset(
							R.dimen.fdnavi_space_110);
					slidingLeftLayout.setLayoutParams(params);
					centerMapOnPoi();
				}
			}
			
			@Override
			public void onPanelSlide(View panel, float offset) {
				// Each slide step picks the map's off-center ratio again from the current offset.
				adjustMapByPanelOffset(offset);
			}
		});
		
	
		// The first layout is the earliest point where real heights exist. The listener removes
		// itself so it runs once. It then sets the 0.3 anchor, stores its top position, and moves
		// the map center layout up. The bottom margin is twice the half-height dimen plus a 10
		// dimen.
		slidingTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				slidingTopLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// The listener is already removed at this point. If this returns, the anchor,
				// anchorOffset and ratios are not set from this layout.
				if (isNeedUse()) {
					return;
				}
				int decorViewHeight = getContext().getResources().getDisplayMetrics().heightPixels;
				int topHeight = topLayout.getHeight();
				int bottomHeight = bottomLayout.getHeight();
				int bottomPanelHeight = slidingTopLayout.getHeight();
				int addressHeight = addressInfoLayout.getHeight();
				int panelHeight = slidingLayout.getHeight();
				int panelAvailableHeight = slidingLayout.getHeight();
				slidingLayout.setAnchorPoint(0.3f);
				// Gives the panel's pixel top at slide offset 0.3. updateRatios uses it as the
				// expanded panel edge.
				anchorOffset = slidingLayout.computePanelTopPosition(0.3f);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					params.setMargins(0, 0, 0, GlobalUtil.getContext().getResources().getDimensionPixelOffset(
							R.dimen.fdnavi_map_poi_info_detail_view_half_height_p)
							* 2
							+ GlobalUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_10));
				mapCenterLayout.setLayoutParams(params);
				updateRatios();
			}
		});
		// The icon is decoded only to read its height, and recycle frees the bitmap straight away.
		// If decoding fails, the stack trace is printed and iconHeight keeps its previous value.
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(GlobalUtil.getContext().getResources(),
					R.drawable.fdnavi_ic_search_collect1);
			iconHeight = bitmap.getHeight();
			bitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Pins the rating bar to the icon's height, so the stars match the icon size.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ratingBar.getLayoutParams();
		params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.height = iconHeight;
		ratingBar.setLayoutParams(params);
	}

	/**
	 * For the collapsed and anchored panel, works out the share of the viewer height below the
	 * center of the visible map. For example, with viewer height 1000 and topPanelHeight 200, 800
	 * px stay visible, half is 400, and the ratio is 0.40. With anchorOffset 700, 300 px give 150
	 * and 0.15.
	 */
	private void updateRatios() {
		int bottomPanelHeight = getViewerHeight();
		int heightUpperCenterClose = bottomPanelHeight - topPanelHeight;
		float heightBelowCenterClose = heightUpperCenterClose / 2.f;
		ratioBelowCenterClose = heightBelowCenterClose / bottomPanelHeight;
		// Keeps two decimals. For example, 0.4166 becomes round(41.66) = 42, then 42 / 100f =
		// 0.42.
		ratioBelowCenterClose = Math.round(ratioBelowCenterClose * 100) / 100f;
		float heightUpperCenterExpand = bottomPanelHeight - anchorOffset;
		float heightBelowCenterExpand = heightUpperCenterExpand / 2.f;
		ratioBelowCenterExpand = heightBelowCenterExpand / bottomPanelHeight;
		ratioBelowCenterExpand = Math.round(ratioBelowCenterExpand * 100) / 100f;
		Log.i(logTag, "ratioBelowCenterClose = " + ratioBelowCenterClose + " ,ratioBelowCenterExpand = "
				+ ratioBelowCenterExpand);
	}

	/**
	 * The truck limit detail viewer is created only on first init. Later view changes reuse its
	 * content view.
	 */
	private void attachBottomBarViewer() {
		if (isInitViewer()) {
			bottomBarViewer.useByCreate(this, null);
		}
		RelativeLayout viewGroup = (RelativeLayout) getContentView().findViewById(R.id.rel_browse_bottom_bar);
		View content = bottomBarViewer.getContentView();
		// A view can have only one parent, and addView throws for a view that still has one. The
		// old parent is therefore detached first.
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		// The content is added full width with wrapped height and a white background.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		content.setBackgroundColor(MainActivity.getInstance().getResources().getColor(R.color.fdnavi_white));
		viewGroup.addView(content, lp);
	}

	/**
	 * Reads the poi, keyword, index and list from the page data and fills the views. It then
	 * starts a regulation query for the Poi's point and installs a map tap listener that swaps in
	 * another search result.
	 */
	private void loadPoiData() {
		// context must be set before refreshFavoriteButton, which reads resources through it.
		context = GlobalUtil.getContext();
		SearchPoiDetailForFoodPage.SearchPoiDetailForFoodData data = onDismiss();
		poi = data.getPoiReturn();
		searchKey = data.getTag();
		poiIndex = data.getSelectedIndex();
		pois = data.getPoiReturnList();
		limitMode = 0;
		refreshPoiViews();
		refreshFavoriteButton();
		// The clone fixes the point sent in the query, so the callback compares against that point
		// even after poi is replaced.
		final Poi poiCopy = Poi.clonePOI(poi);
		DateTime currentDateTime = new DateTime();
		VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
		// The limit button stays hidden until showRestrictionState decides from the result.
		limitButton.setVisibility(View.GONE);
		RegulationQueryController.getInstance().queryPointInRegulation(
				new RegulationInquire.RegulationInquireListener() {
					@Override
					public void onRegulationResult(boolean isLimit, int errorCode, int x, int y) {
						if (poiCopy == null) {
							return;
						}
						// A result is applied only when its x and y both equal the cloned point's
						// coordinates.
						if (poiCopy.getPoint().x == x && poiCopy.getPoint().y == y) {
							// Nearby restrictions are looked up for the poi field as it is now,
							// not for the clone.
							ArrayList<SAllRestrictinfo> list = RestrictionManager.getInstance().getNearbyRestrictions(errorCode, poi); 
							showRestrictionState(isLimit, list);
						}
					}
				}, poiCopy.getPoint(), vehicleInfo, currentDateTime);
		// Taps on search markers are ignored while isNeedUse() is true or while this page is not
		// the current one.
		PoiLayerManager.getInstance().setSearchClickListener(new PoiLayerManager.PoiClickListener() {
			@Override
			public void onPoiClicked2(PoiItem poiItem) {
				if (isNeedUse() || !BackStackManager.getInstance().isCurrentPage(getPage())) {
					return;
				}
				int index = PoiDataStore.getInstance().indexOfSearchItem(poiItem);
				// A negative index means the tapped item is not among the stored search items, so
				// nothing changes. Otherwise that entry becomes poi, the views refresh, and its
				// marker leaves the search layer.
				if (index >= 0) {
					poiIndex = index;
					poi = PoiDataStore.getInstance().getSearchPois().get(poiIndex);
					refreshPoiViews();
					PoiLayerManager.getInstance().removeSearchItemSynced(poiItem);
				}
			}
		});
	}

	/**
	 * Uses the same reparenting as attachBottomBarViewer into the same bottom bar container.
	 * Because it is added later, it draws above the limit detail view in the RelativeLayout.
	 */
	private void attachTrafficViewer() {
		if (isInitViewer()) {
			trafficViewer.useByCreate(this, null);
		}
		RelativeLayout viewGroup = (RelativeLayout) getContentView().findViewById(R.id.rel_browse_bottom_bar);
		View content = trafficViewer.getContentView();
		content.setBackgroundColor(MainActivity.getInstance().getResources().getColor(R.color.fdnavi_white));
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		viewGroup.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Rebuilds every field from poi. When poi is null it returns at once and leaves the old texts
	 * in place.
	 */
	private void refreshPoiViews() {
		if (poi == null) {
			return;
		}
		searchKeyText.setText(searchKey);
		searchKeyCompactText.setText(searchKey);

		nameText.setText(poi.getName());
		// This first address choice is overwritten below, once the distance and limitMode are
		// known.
		if (TextUtils.isEmpty(poi.getAddress())) {
			addressText.setText(poi.getName());
		} else {
			addressText.setText(poi.getAddress());
		}
		detailAddressText.setText(poi.getAddress());
		// An empty type code hides the type view.
		if (!StringUtil.isEmpty(poi.getTypeCode())) {
			typeText.setText(poi.getTypeCode());
		} else {
			typeText.setVisibility(View.GONE);
		}
		
		// The distance is first computed from the current location to the Poi point and formatted
		// with the CN unit setting.
		Point currentPoint = LocationController.InstanceHolder.instance.getCurrentPoint();
		int disincePointToPoi = GISUtils.calculateDistance(currentPoint, poi.getPoint());
		String disince = GISUtils.formatDistance(disincePointToPoi, GISUtils.DistanceUnit.CN, false);
			String distanceStr = poi.getDistance();
			// The Poi's own distance string wins only when it is non-empty, not "-1" or "0", and
			// parses as an int. For example, "1250" is formatted in place of the computed value,
			// while "abc" keeps the computed one.
			if (distanceStr != null && !distanceStr.equals("") && !distanceStr.equals("-1") && !distanceStr.equals("0")
					&& Tool.str2Int(distanceStr) != null) {
				disince = GISUtils.formatDistance(Tool.str2Int(distanceStr).intValue(), GISUtils.DistanceUnit.CN, false);
			}
		distanceText.setText(disince);
		// With no address, limitMode 0 or 2 shows the name and the distance in the two address
		// lines. limitMode 1 writes the empty address into both.
		if (TextUtils.isEmpty(poi.getAddress())) {
			if (limitMode == 0 || limitMode == 2) {
				addressText.setText(poi.getName());
				detailAddressText.setText(disince);
			} else {
				addressText.setText(poi.getAddress());
				detailAddressText.setText(poi.getAddress());
			}
		} else {
			addressText.setText(poi.getAddress());
			detailAddressText.setText(poi.getAddress());
		}
		// An empty main phone falls back to the sale phone.
		String phoneString = poi.getPhone();
		if (StringUtil.isEmpty(phoneString)) {
			phoneString = poi.getSalePhone();
		}

		if (!StringUtil.isNull(phoneString)) {
			// A comma list wins over a bar list. For example, "a,b|c" splits into "a" and "b|c".
			// The bar is escaped because split takes a regular expression.
			if (phoneString.contains(",")) {
				telephones = phoneString.split(",");
			} else if (phoneString.contains("|")) {
				telephones = phoneString.split("\\|");
			} else {
				telephones = new String[] { phoneString };
			}
			telephoneLayout.setVisibility(View.VISIBLE);
			// The second phone row shows only for three or more numbers, so two numbers keep it
			// hidden.
			if (telephones.length > 2) {
				telephone1Layout.setVisibility(View.VISIBLE);
			} else {
				telephone1Layout.setVisibility(View.GONE);
			}
			showTelephones(telephones);
		} else {
			telephones = new String[] {};
			telephoneLayout.setVisibility(View.GONE);
			telephone1Layout.setVisibility(View.GONE);
		}
		
		
		// The sub-POI strip is loaded only until a sub-POI is chosen. A pick makes it the shown
		// poi and refreshes the views with it.
		if (!subPoiSelected) {
			List<PoiItem> subPoiList = poi.getSubPoiItemList();
			if (subPoiList != null && subPoiList.size() > 0) {
				subPoiView.setVisibility(View.VISIBLE);
				subPoiView.setData(subPoiList);
				subPoiView.setOnSubPoiClickListener(new SubPoiView.OnSubPoiClickListener() {
					@Override
					public void onSubPoiClick(Poi subPoi) {
						subPoiSelected = true;
						poi = subPoi;
						refreshPoiViews();
					}
				});
				
			} else {
				subPoiView.setVisibility(View.GONE);
			}
		}
		
		// The price row, which also holds the rating bar, shows only for a non-empty price text.
		String priceString = poi.getPriceText();
		if (priceString != null && !StringUtil.isEmpty(priceString)) {
			ratingLayout.setVisibility(View.VISIBLE);
			priceText.setText(priceString);
		} else {
			ratingLayout.setVisibility(View.GONE);
		}
		String rankString = poi.getRank();
		
	
		// Repeats the icon measurement from findViews on each refresh.
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(GlobalUtil.getContext().getResources(),
					R.drawable.fdnavi_ic_search_collect1);
			iconHeight = bitmap.getHeight();
			bitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ratingBar.getLayoutParams();
		params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.height = iconHeight;
		ratingBar.setLayoutParams(params);
		
		// The rank is parsed as a double, truncated to an int and divided by 10. For example,
		// "45.7" gives 45 and a rating of 4.5. A rank that fails to parse, or is 0 or less, keeps
		// the previous rating.
		if (rankString != null && !StringUtil.isEmpty(rankString)) {
			int rank;
			try {
				rank = (int) Double.parseDouble(rankString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				rank = 0;
			}
			if (rank > 0) {
				ratingBar.setRating(rank / 10.0f);
			}
		} else {
			ratingBar.setVisibility(View.GONE);
		}
		
		String taste = poi.getTaste();
		String environment = poi.getEnvironment();
		String service = poi.getService();
		// Taste, environment and service each show as a localized label followed by the value.
		// Each is hidden when its value is empty.
		if (!TextUtils.isEmpty(taste)) {
			String tasteString = GlobalUtil.getResources().getString(R.string.fdnavi_fd_search_food_taste)
					+ taste;
			tasteText.setVisibility(View.VISIBLE);
			tasteText.setText(tasteString);
		} else {
			tasteText.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(environment)) {
			String environmentString = GlobalUtil.getResources().getString(
					R.string.fdnavi_fd_search_food_environment)
					+ environment;
			environmentText.setVisibility(View.VISIBLE);
			environmentText.setText(environmentString);
		} else {
			environmentText.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(service)) {
			String serviceString = GlobalUtil.getResources().getString(R.string.fdnavi_fd_search_food_service)
					+ service;
			serviceText.setVisibility(View.VISIBLE);
			serviceText.setText(serviceString);
		} else {
			serviceText.setVisibility(View.GONE);
		}
		// Commas in the recommendation list become the enumeration comma used in Chinese text.
		String recommandString = poi.getRecommend().replace(",", "、");
		if (recommandString != null && !StringUtil.isEmpty(recommandString)) {
			recommendGroup.setVisibility(View.VISIBLE);
			recommendText.setText(recommandString);
		} else {
			recommendGroup.setVisibility(View.GONE);
		}
		// Every refresh recenters the map on the Poi and updates the favorite button for it.
		MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
		refreshFavoriteButton();
	}

	/**
	 * Writes at most four numbers into the phone views in order. For example, five numbers fill
	 * views 0 to 3 and the fifth is dropped.
	 */
	private void showTelephones(String[] telephones) {
		for (int index = 0; index < telephones.length; index++) {
			if (index > 3) {
				return;
			}
			telephoneTexts[index].setText(telephones[index]);
		}
	}
	
	
	
	/**
	 * Returns the base page data cast to the food detail data type. Any other data type makes the
	 * cast throw ClassCastException.
	 */
	public SearchPoiDetailForFoodPage.SearchPoiDetailForFoodData onDismiss() {
		return (SearchPoiDetailForFoodPage.SearchPoiDetailForFoodData) super.getPageData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			setKeepCenter(false);
			BasePage prevPage = getPage().getPrev();
			if (prevPage instanceof SearchMainPage) {
				((SearchMainPage) prevPage).getPageData().setKeyword("");
			}
			PoiLayerManager.getInstance().clearDetail();
			PageManager.back();
		} else if (v.getId() == R.id.txt_searchKey) {
			openSearch();
		} else if (v.getId() == R.id.btn_close) {
			openMap();
		} else if (v.getId() == R.id.btn_poi_detail_left) {
			UDSEventManager.getInstance().addSearchResultDetailNearby();
			openNearby();
		} else if (v.getId() == R.id.btn_poi_detail_right) {
			UDSEventManager.getInstance().addSearchResultDetailFavorite();
			toggleFavorite();
		} else if (v.getId() == R.id.btn_poi_detail_middle) {
			UDSEventManager.getInstance().addSearchResultDetailNavi();
			addWayPoint();
		} else if (v.getId() == R.id.btn_poi_detail_go_there) {
			UDSEventManager.getInstance().addSearchResultDetailGo();
			goThere();
		} else if (v.getId() == R.id.btn_poi_child1) {
			openChildPoi(0);
		} else if (v.getId() == R.id.btn_poi_child2) {
			openChildPoi(1);
		} else if (v.getId() == R.id.btn_poi_child3) {
			openChildPoi(2);
		} else if (v.getId() == R.id.btn_poi_child4) {
			openChildPoi(3);
		} else if (v.getId() == R.id.tv_telephone_1) {
			dialPhone(telephone1Text.getText().toString());
		} else if (v.getId() == R.id.tv_telephone_2) {
			dialPhone(telephone2Text.getText().toString());
		} else if (v.getId() == R.id.tv_telephone_3) {
			dialPhone(telephone3Text.getText().toString());
		} else if (v.getId() == R.id.tv_telephone_4) {
			dialPhone(telephone4Text.getText().toString());
		} else if (v.getId() == R.id.view_bg) {
			hideTrafficInfo();
		} else if (v.getId() == R.id.btn_origin) {
			setOriginAtCenter();
		}
	}
	
	
	/**
	 * Uses the current map center as the new origin, both in the navi state and for the
	 * own-position marker.
	 */
	private void setOriginAtCenter() {
		Point pt = MapController2.InstanceHolder.INSTANCE.getMapCenter();
		NaviStateManager.getInstance().setMapCenter(pt);
		MyPositionManager.getInstance().setMyPoint(pt);
	}

	/**
	 * Returns to a search main page with the current keyword via back2Page.
	 */
	private void openSearch() {
		SearchMainPage searchMainPage = new SearchMainPage();
		searchMainPage.getPageData().setKeyword(searchKey);
		PageManager.back2Page(searchMainPage);
	}

	/** 周边搜索 */
	private void openNearby() {
		// Opens the category search around this Poi by passing it as the new page's return Poi.
		SearchCategoryPage cateNearby = new SearchCategoryPage();
		cateNearby.getPageData().setPoiReturn(poi);
		PageManager.go(cateNearby);
	}

	private void openMap() {
		PageManager.go(new BrowseMapPage());
	}

	/**
	 * A Poi flagged as limited (isLimit 1, set by showRestrictionState) first shows restriction
	 * dialog type 4 and opens the route options only on confirm. Otherwise the options open at
	 * once. In both cases the POI layers are cleared straight away, before any confirmation.
	 */
	private void goThere() {
		if (poi == null) {
			ToastHelper.showToast(R.string.fdnavi_fd_map_select_poi_load);
			return;
		}
		
		if (poi.getIsLimit() == 1) {
			RouteUtils.getInstance().showRestrictionDialog(4, new RouteUtils.ConfirmListener() {
				@Override
				public void onConfirm() {
					RouteUtils.getInstance().openRouteMethod(poi);
					AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
				}
			});
		} else {
			RouteUtils.getInstance().openRouteMethod(poi);
			AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();

		}
		PoiLayerManager.getInstance().clearAllLayers();
	}

	/**
	 * Follows the same flow as goThere, but calculates a route from the map instead of opening the
	 * route options.
	 */
	private void addWayPoint() {
		if (poi == null) {
			ToastHelper.showToast(R.string.fdnavi_fd_map_select_poi_load);
			return;
		}
		if (poi.getIsLimit() == 1) {
			RouteUtils.getInstance().showRestrictionDialog(4, new RouteUtils.ConfirmListener() {
				@Override
				public void onConfirm() {
					RouteUtils.getInstance().calculateRouteFromMap(poi);
					AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
				}
			});
		} else {
			RouteUtils.getInstance().calculateRouteFromMap(poi);
			AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
		}

		PoiLayerManager.getInstance().clearAllLayers();
	}

	/**
	 * Calls removeFavorite for poi, then reads the state back from FavoriteManager to redraw the
	 * button.
	 */
	private void toggleFavorite() {
		FavoriteManager.getInstance().removeFavorite(poi);
		refreshFavoriteButton();
	}

	/**
	 * Selected state, label and color follow isFavorite for the current poi. It needs context,
	 * which loadPoiData sets.
	 */
	private void refreshFavoriteButton() {
		if (FavoriteManager.getInstance().isFavorite(poi)) {
			rightButton.setSelected(true);
			rightButton.setText(context.getResources().getString(R.string.fdnavi_fd_poi_have_fav));
			rightButton.setTextColor(context.getResources().getColor(R.color.fdnavi_map_have_fav_color));
		} else {
			rightButton.setSelected(false);
			rightButton.setText(context.getResources().getString(R.string.fdnavi_fd_poi_fav));
			rightButton.setTextColor(context.getResources().getColor(R.color.fdnavi_FC31));
		}
	}

	/**
	 * The zoom and scale viewers are created only on first init. Their views are then moved into
	 * the map center layout, zoom at bottom right and scale at bottom left.
	 */
	private void attachMapViewers() {
		if (isInitViewer()) {
			zoomViewer.useByCreate(this, null);
			scaleViewer.useByCreate(this, null);
		}
		RelativeLayout viewGroup = (RelativeLayout) getContentView().findViewById(R.id.rel_search_map_center);
		View zoomView = zoomViewer.getContentView();
		View scaleView = scaleViewer.getContentView();
		// Both views are detached here only when both currently have a parent.
		if (zoomView.getParent() != null && scaleView.getParent() != null) {
			((ViewGroup) zoomView.getParent()).removeView(zoomView);
			((ViewGroup) scaleView.getParent()).removeView(scaleView);
		}
		RelativeLayout.LayoutParams  zoomafayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		zoomafayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		zoomafayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// In landscape the zoom bottom margin is the 60 dimen. In portrait it is the
		// zoom-to-bottom dimen.
		if (isLandscape()) {
			// 横屏
			zoomafayout.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
					LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_60));
		} else {
			zoomafayout.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
					LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_bottom_p));
		}
		RelativeLayout.LayoutParams  scalafayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		scalafayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		scalafayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		scalafayout.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p), 0, 0,
					LayoutUtils.getPxByDimens(R.dimen.fdnavi_setting_height_53));
		viewGroup.addView(zoomView, zoomafayout);
		viewGroup.addView(scaleView, scalafayout);
	}

	/**
	 * Shows one separator fewer than linesCount. For example, 3 shows images 0 and 1 and hides 2,
	 * while 0 or 1 hides all three.
	 */
	private void showLineImages(int linesCount) {
		for (int index = 0; index < lineImages.length; index++) {
			if (index < linesCount - 1) {
				lineImages[index].setVisibility(View.VISIBLE);
			} else {
				lineImages[index].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The measured top section height becomes both the collapsed panel height and topPanelHeight
	 * for updateRatios.
	 */
	private void measurePanel() {
		slidingTopLayout.measure(widthSpec, heightSpec);
		int measuredHeight = slidingTopLayout.getMeasuredHeight();
		slidingLayout.setPanelHeight(measuredHeight);
		topPanelHeight = measuredHeight;
	}

	/** 跳转到子POI详情页 */
	private void openChildPoi(int position) {
		SearchPoiDetailPage detail = new SearchPoiDetailPage();
		detail.getPageData().setTag(searchKey);
		detail.getPageData().setPoiReturn(childPois.get(position));
		PageManager.go(detail);
	}

	/**
	 * Joins the numbers with the enumeration comma and deletes the trailing one. For example,
	 * {"1","2"} gives "1、2", and an empty list gives "".
	 */
	private String joinTelephones() {
		if (telephones.length != 0) {
			StringBuilder sb = new StringBuilder();
			for (final String telStr : telephones) {
					sb.append(telStr).append("、");
			}
			sb.delete(sb.length() - 1, sb.length());
			return sb.toString();
		}
		return "";
	}

	/**
	 * Reacts to whichever of 100040 and 100041 EventManager holds, setting limitMode to 1 or 2. 2
	 * wins if both are present. If the annotation panel is visible, its current Poi becomes poi
	 * and the views refresh. For 100040 the restrictions are also queried again.
	 */
	@Monitor( { 100040, 100041 })
	/**当POI发生变化时*/
	public void onPoiChanged() {
		if (EventManager.getInstance().isContains(100040)) {
			limitMode = 1;
		}
		if (EventManager.getInstance().isContains(100041)) {
			limitMode = 2;
		}
		if (AnnotationPanelController.InstanceHolder.instance.isPanelVisible()) {
			final Poi current = AnnotationPanelController.InstanceHolder.instance.getCurrentPoi();
			poi = current;
			// The refresh is posted to the handler, so it runs after this method returns, with poi
			// already replaced.
			GlobalUtil.getHandler().post(new Runnable() {
				@Override
				public void run() {
					refreshPoiViews();
				}
			});
			// The result is matched against current's point, the same way loadPoiData matches
			// against its clone.
			if (EventManager.getInstance().isContains(100040)) {
				//获取该POI限行信息
				limitButton.setVisibility(View.GONE);
				DateTime currentDateTime = new DateTime();
				VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
				RegulationQueryController.getInstance().queryPointInRegulation(
						new RegulationInquire.RegulationInquireListener() {
							@Override
							public void onRegulationResult(boolean isLimit, int errorCode, int x, int y) {
								if (current == null) {
									return;
								}
								if (current.getPoint().x == x && current.getPoint().y == y) {
									ArrayList<SAllRestrictinfo> list = RestrictionManager.getInstance().getNearbyRestrictions(errorCode, poi); 
									showRestrictionState(isLimit, list);
								}
							}
						}, current.getPoint(), vehicleInfo, currentDateTime);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// 监听路况TMC数据的获取
		MapManager.getInstance().addTrafficEventListener(trafficListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (isGoing() || isBacking()) {
			if (AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible()) {
				if (NaviStateManager.getInstance().isRotateMap()) {
					AnnotationPanelController.InstanceHolder.instance.hideTruckAnnotationPanel();
				}
			}
			NaviStateManager.getInstance().setRotateMap(true);
		}
		PoiLayerManager.getInstance().clearDetail();
		RegulationQueryController.getInstance().clearInquireListener();
		// 取消监听路况TMC数据的获取
		MapManager.getInstance().removeTrafficEventListener(trafficListener);
	}
	/**
	 * Keeps the newest event for showTrafficInfo and asks the traffic panel controller to show.
	 */
	private OnTrafficEventListener trafficListener = new OnTrafficEventListener() {
		@Override
		public void onTrafficEvent(final int indexType, final TrafficEventInfo trafficEventInfo) {
			SearchPoiDetailForFoodViewer.this.trafficEventInfo = trafficEventInfo;
			TrafficPanelController.TrafficPanelControllerHolder.INSTANCE.show();
		}
	};

	/** 展示限行信息 */
	private void showRestrictionState(boolean isLimit, final ArrayList<SAllRestrictinfo> restrictioninfos) {
		if (isNeedUse()) {
			return;
		}
		if ((restrictioninfos != null && restrictioninfos.size() > 0)) {
			limitButton.setVisibility(View.VISIBLE);
		} else {
			limitButton.setVisibility(View.GONE);
		}
		if (isLimit) {
			if (poi != null) {
				poi.setIsLimit(1);
			}
			limitButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_city_restriction_content_true));
			limitButton.setBackgroundResource(R.drawable.fdnavi_fdbtn_map_limit2);
		} else {
			if (poi != null) {
				poi.setIsLimit(0);
			}
			limitButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_city_restriction_content_false));
			limitButton.setBackgroundResource(R.drawable.fdnavi_fdbtn_map_limit1);
		}
		// A tap shows the restriction panel and hides the detail sections. The map center bottom
		// margin becomes the 200 dimen plus the 10 dimen until showPanels or restorePanels sets it
		// back.
		limitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (restrictioninfos != null && restrictioninfos.size() > 0) {
					AnnotationPanelController.InstanceHolder.instance.poiRestrictionShow(restrictioninfos);
					bottomLayout.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					poiDetailLayout.setVisibility(View.GONE);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
						params.setMargins(0, 0, 0, GlobalUtil.getContext().getResources().getDimensionPixelOffset(
								R.dimen.fdnavi_space_200)
								+ GlobalUtil.getContext().getResources().getDimensionPixelOffset(
										R.dimen.fdnavi_space_10));
					mapCenterLayout.setLayoutParams(params);
				}
			}
		});
	}

	@Monitor(100303)
	public void showPanels() {
		GlobalUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
				bottomLayout.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				poiDetailLayout.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				params.setMargins(0, 0, 0, GlobalUtil.getContext().getResources().getDimensionPixelOffset(
						R.dimen.fdnavi_map_poi_info_detail_view_half_height_p)
						* 2
						+ GlobalUtil.getContext().getResources().getDimensionPixelOffset(
								R.dimen.fdnavi_space_10));
				mapCenterLayout.setLayoutParams(params);
			}
		});
	}

	@Monitor(100301)
	public void restorePanels() {
		if (!AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible()) {
			bottomLayout.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			poiDetailLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, 0, 0, GlobalUtil.getContext().getResources().getDimensionPixelOffset(
					R.dimen.fdnavi_map_poi_info_detail_view_half_height_p)
					* 2
					+ GlobalUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_10));
			mapCenterLayout.setLayoutParams(params);
		} else {
			slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
	}

	/**
	 * Offsets below 0.29 count as collapsed and use ratioBelowCenterClose. Others use the expanded
	 * ratio, so the 0.3 anchor picks the expanded ratio. For example, 0.1 picks the collapsed
	 * ratio and 0.3 the expanded one, while the horizontal ratio stays 0.5.
	 */
	private void adjustMapByPanelOffset(final float offset) {
		GlobalUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (offset < 0.29) {
					MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, ratioBelowCenterClose);
				} else {
					MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, ratioBelowCenterExpand);
				}
			}
		});
	}

	/**
	 * Recenters only when the lock mode is UNLOCK, so a locked map is left where it is.
	 */
	private void centerMapOnPoi() {
		GlobalUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (MapLockManager.getInstance().getLockMode() == LockMapMode.UNLOCK) {
					MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
				}
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		setKeepCenter(false);
		BasePage prevPage = getPage().getPrev();
		if (prevPage instanceof SearchMainPage) {
			((SearchMainPage) prevPage).getPageData().setKeyword("");
		}
		PageManager.back();
		return true;
	}

	private void dialPhone(final String number) {
		TelephoneCaller.getInstance().dial(number);
	}

	/**
	 * The zoom, scale, location and traffic toggle views show only while the panel is collapsed.
	 */
	private void updateMapViewersVisibility() {
		if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
			zoomViewer.getContentView().setVisibility(View.VISIBLE);
			scaleViewer.getContentView().setVisibility(View.VISIBLE);
			locationViewer.getContentView().setVisibility(View.VISIBLE);
			tmcViewer.getContentView().setVisibility(View.VISIBLE);
		} else {
			zoomViewer.getContentView().setVisibility(View.GONE);
			scaleViewer.getContentView().setVisibility(View.GONE);
			locationViewer.getContentView().setVisibility(View.GONE);
			tmcViewer.getContentView().setVisibility(View.GONE);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		PoiDetailFetcher.getInstance().removePoiDetailListener();
		subPoiSelected = false;
	}

	@Monitor(100401)
	public void showTrafficInfo() {
		if (trafficEventInfo != null) {
			trafficViewer.onRegulationChanged();
			trafficViewer.showTrafficInfo(trafficEventInfo);
			backgroundLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Monitor(100402)
	public void hideTrafficInfo() {
		trafficViewer.hide();
		backgroundLayout.setVisibility(View.GONE);
	}
}
