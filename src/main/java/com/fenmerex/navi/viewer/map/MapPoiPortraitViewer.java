/*
 * Shows one point of interest in a portrait sliding panel over the map. appear binds views and
 * listeners, and on forward navigation loadPoi reads the page's Poi, binds it to the views,
 * requests fuller details and sizes the panel. The collapsed panel height is the measured top
 * section and the expanded height is top plus bottom; computeRatios turns both into vertical
 * map-center offsets that onPanelSlide applies while the panel moves. bindPoi runs again when the
 * detail query answers and when a sub-POI is picked, and each run starts a restriction query whose
 * answer sets the limit button and currentPoi's limit flag, which the routing actions read.
 */
package com.fenmerex.navi.viewer.map;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmerex.navi.page.map.MapPoiContentPage;
import com.fenmerex.navi.page.report.ReportErrorPage;
import com.fenmerex.navi.page.search.SearchCategoryPage;
import com.fenmerex.navi.util.TelephoneCaller;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.util.slidinguppanel.PanelSlideListener;
import com.fenmerex.navi.util.slidinguppanel.SlidingUpPanelLayout;
import com.fenmerex.navi.util.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.fenmerex.navi.utils.FavoriteManager;
import com.fenmerex.navi.utils.LocationShare;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.RestrictionManager;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.widget.ControlExplainInsidehor;
import com.fenmerex.navi.viewer.widget.SubPoiView;
import com.fenmerex.sdk.ProjectConfig;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.RegulationQueryController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.logic.RegulationInquire;
import com.ellaza.android.logic.SAllRestrictinfo;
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
import com.ellaza.android.query.poisearch.response.RespMapper;
import com.ellaza.android.query.util.Tool;
import com.ellaza.mapdal.DateTime;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.navi.VehicleInfo;
import com.ellaza.poiquery.PoiDetailFetcher;
import com.ellaza.poiquery.PoiDetailRequest;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Every button is routed through the single onClick below by view id; view injection is delegated
 * to an aspect-created listener.
 */
public class MapPoiPortraitViewer extends MapBaseViewer implements View.OnClickListener ,InjectViewListener {
	
	private TextView poiNameText;
	private TextView poiAddressText;
	private TextView poiTypeText;
	private Button limitButton;
	private Button goThereButton;
	private TextView addressText;
	private TextView distanceText;
	private TextView telephoneText;
	private LinearLayout telephoneLayout;
	private SubPoiView subPoiView;
	
	/**
	 * The injected sub-viewers are dereferenced directly by appear and the layout helpers, so they
	 * are expected to be set before appear runs.
	 */
	@ViewerInject
	TrafficToggleViewer tmcViewer;
	@ViewerInject
	MapTruckLimitDetailViewer bottomBarViewer;
	@ViewerInject
	ZoomViewer zoomViewer;
	@ViewerInject
	MapScaleViewer scaleViewer;
	@ViewerInject
	LocationButtonViewer locationViewer;
	
	private LinearLayout slideContainer;
	private LinearLayout favoriteBottomLayout;
	private View favoriteLine;
	private ControlExplainInsidehor favoriteButton;
	private ControlExplainInsidehor categoryButton;
	private ControlExplainInsidehor middleButton;
	private ViewGroup reportButton;
	private LinearLayout shareButton;
	private LinearLayout shareGroup;
	private RelativeLayout titleGroup;
	private RelativeLayout backButton;
	private RelativeLayout backButton2;
	private RelativeLayout slidingTopLayout;
	private LinearLayout slidingBottomLayout;
	private SlidingUpPanelLayout slidingPanel;
	/**
	 * Used only by the log line in computeRatios.
	 */
	private String logTag = "MapPoiContentPorViewer";
    
	/**
	 * The point that favorite, route, category, report and share act on; replaced when a sub-POI
	 * is picked, and updateRestriction writes its limit flag.
	 */
	private Poi currentPoi;
	/**
	 * Reset to an empty Poi before each detail query and replaced by the mapped result on success.
	 */
	private Poi detailPoi;
	/**
	 * openChildPoi indexes this list with positions 0 to 3, one per child button id.
	 */
	ArrayList<Poi> childPois = new ArrayList<Poi>();
	Button[] childButtons = new Button[4];
	/**
	 * Three divider images; updateLineImages shows the first amount-1 of them.
	 */
	ImageView[] lineImages = new ImageView[3];
	private ScrollView scrollView;
	/**
	 * Both specs are UNSPECIFIED with size 0, so measure() yields each section's natural size with
	 * no parent limit.
	 */
	int measureWidthSpec;
	int measureHeightSpec;
	/**
	 * Zero until measured; collapsed is the top section's height, expanded is top plus bottom.
	 */
	private int expandedPanelHeight = 0;
	private int collapsedPanelHeight = 0;
	/**
	 * Fractions of screen height rounded to two decimals, used as the map's vertical off-center
	 * ratio for each panel state.
	 */
	private float ratioBelowCenterClose = 0;
	private float ratioBelowCenterExpand = 0;

	/**
	 * While true, bindPoi leaves the sub-POI list untouched, so picking a sub-POI keeps the
	 * parent's list on screen; onStop resets it.
	 */
	private boolean subPoiClicked = false;
 
	/**
	 * Both branches use the same portrait layout; only the highlight-route branch also sets a
	 * landscape content id and a layout count of 2.
	 */
	@Override
	protected void setMyViewerParam() {
		boolean isHighlightRoute = NaviStateManager.getInstance()
				.isHighlightRoute();
		if (isHighlightRoute) {
			myViewerParam.value = R.layout.fdnavi_fdmap_poi_content_portrait;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_poi_content_portrait;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdmap_poi_content_portrait;
			myViewerParam.layoutCount = 1;
		}
	}
	
	@Override
	public void appear() {
		if (isInitViewer()) {
			// Binds the traffic and location sub-viewers to their buttons inside this layout, once
			// per viewer init.
			finderViewer(tmcViewer, R.id.btn_map_tmc);
			finderViewer(locationViewer, R.id.btn_map_location);
		}
		if (isInitView()) {
			View contentView = getContentView();
			favoriteBottomLayout = (LinearLayout) contentView.findViewById(R.id.ll_favorite_bottom);
			favoriteLine = contentView.findViewById(R.id.line_favorite);
			slideContainer = (LinearLayout) contentView.findViewById(R.id.ll_slide);
			shareGroup = (LinearLayout) contentView.findViewById(R.id.group_share);
			titleGroup = (RelativeLayout) contentView.findViewById(R.id.group_title);

			backButton = (RelativeLayout) contentView.findViewById(R.id.btn_back);
			backButton2 = (RelativeLayout) contentView.findViewById(R.id.btn_back2);
			slidingTopLayout = (RelativeLayout) contentView.findViewById(R.id.sliding_top);
			slidingBottomLayout = (LinearLayout) contentView.findViewById(R.id.sliding_bottom);
			scrollView = (ScrollView) contentView.findViewById(R.id.scrollview);
			slidingPanel = (SlidingUpPanelLayout) contentView.findViewById(R.id.sliding_layout);
			poiNameText = (TextView) contentView.findViewById(R.id.txt_poi_detail_name);
			poiAddressText = (TextView) contentView.findViewById(R.id.txt_poi_detail_address);
			poiTypeText = (TextView) contentView.findViewById(R.id.txt_poi_detail_type);
			limitButton = (Button) contentView.findViewById(R.id.btn_poi_detail_limit);
			goThereButton = (Button) contentView.findViewById(R.id.btn_poi_detail_go_there);
			addressText = (TextView) contentView.findViewById(R.id.tv_address);
			distanceText = (TextView) contentView.findViewById(R.id.tv_distance);
			telephoneText = (TextView) contentView.findViewById(R.id.tv_telephone);
			telephoneLayout = (LinearLayout) contentView.findViewById(R.id.ll_telephone);
			subPoiView = (SubPoiView)contentView.findViewById(R.id.subPoiView);
			lineImages[0] = (ImageView) contentView.findViewById(R.id.img_line1);
			lineImages[1] = (ImageView) contentView.findViewById(R.id.img_line2);
			lineImages[2] = (ImageView) contentView.findViewById(R.id.img_line3);

			favoriteButton = (ControlExplainInsidehor) contentView.findViewById(R.id.btn_poi_detail_right);
			categoryButton = (ControlExplainInsidehor) contentView.findViewById(R.id.btn_poi_detail_left);
			middleButton = (ControlExplainInsidehor) contentView.findViewById(R.id.btn_poi_detail_middle);
			reportButton = (ViewGroup) contentView.findViewById(R.id.btn_report);
			shareButton = (LinearLayout)contentView.findViewById(R.id.btn_share);
			backButton.setOnClickListener(this);
			backButton2.setOnClickListener(this);
			favoriteButton.setOnClickListener(this);
			categoryButton.setOnClickListener(this);
			middleButton.setOnClickListener(this);
			goThereButton.setOnClickListener(this);
			telephoneText.setOnClickListener(this);
			reportButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);

			// The report button appears only when local data is ready; the share button is hidden
			// in every case here.
			if (ProjectConfig.getInstance().isLocalDataReady()){
				reportButton.setVisibility(View.VISIBLE);
			} else {
				reportButton.setVisibility(View.GONE);
			}
			shareButton.setVisibility(View.GONE);
		}
		// Set outside the init guards so updatePanelHeights has valid specs on every appear.
		measureWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Name text is one line at or below half offset and up to two lines above it; the offset
		// is then forwarded to onPanelSlide for map centering and the share group fade.
		slidingPanel.setSlidingUpPanelListener(new PanelSlideListener() {

			@Override
			public void onPanelSlide(float slideOffset) {
				if (slideOffset <= 0.5) {
					poiNameText.setSingleLine(true);
					poiNameText.setMaxLines(1);
				} else {
					poiNameText.setSingleLine(false);
					poiNameText.setMaxLines(2);
				}
				MapPoiPortraitViewer.this.onPanelSlide(slideOffset);
			}
        });
		// Reacts only to final states: EXPANDED recenters the map and hides zoom, traffic, title
		// and address; COLLAPSED restores them. Other states leave visibility as it is.
		slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {}

			@Override
			public void onPanelStateChanged(View panel, PanelState previousState,
			PanelState newState) {
				if (newState == PanelState.EXPANDED) {
					centerMapOnPoi();
					zoomViewer.getContentView().setVisibility(View.GONE);
					tmcViewer.getContentView().setVisibility(View.GONE);
					titleGroup.setVisibility(View.GONE);
					poiAddressText.setVisibility(View.GONE);
				} else if (newState == PanelState.COLLAPSED) {
					zoomViewer.getContentView().setVisibility(View.VISIBLE);
					tmcViewer.getContentView().setVisibility(View.VISIBLE);
					titleGroup.setVisibility(View.VISIBLE);
					poiAddressText.setVisibility(View.VISIBLE);
				}
			}
        });
		// One-shot: the listener removes itself, then sizes the scroll view to the laid-out bottom
		// height and the panel to top plus bottom, e.g. top 200 px and bottom 600 px give a panel
		// and expandedPanelHeight of 800.
		slidingBottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				slidingBottomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int bottomHeight = slidingBottomLayout.getHeight();
				LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
				scrollParams.height = bottomHeight;
				scrollView.setLayoutParams(scrollParams);
				int topHeight = slidingTopLayout.getHeight();
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slidingPanel.getLayoutParams();
				params.height = topHeight+bottomHeight;

				MapPoiPortraitViewer.this.expandedPanelHeight = params.height;
				slidingPanel.setLayoutParams(params);
			}
		});

		// Both arriving and returning unlock the map to 2D; only a forward arrival reloads the
		// point, while a return just refreshes the traffic viewer's regulation state.
		if (isGoing() || isBacking()) {
			MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(LockMapMode.UNLOCK_2D, false);
		}

		if(isGoing()){
			loadPoi();
		}

		if (isBacking()) {
			tmcViewer.onRegulationChanged();
		}

	}

	/**
	 * Order matters: the point is bound before measuring so the sections have content, heights are
	 * measured before computeRatios reads them, and the bottom bar and zoom views are placed last.
	 */
	private void loadPoi() {
		currentPoi = ((MapPoiContentPage) getPage()).getPageData().getPoi();

		bindPoi(currentPoi);
		fetchPoiDetail(currentPoi);
		refreshFavorite();

		updatePanelHeights();
		computeRatios();

		layoutBottomBar();
		layoutZoomViews();
	}

	/**
	 * Measures both sections unconstrained, makes the top height the panel's collapsed peek height
	 * with no shadow, and sizes the scroll view to the bottom height. The panel's new total is
	 * written into its existing LayoutParams object and kept in expandedPanelHeight.
	 */
	private void updatePanelHeights() {
		slidingTopLayout.measure(measureWidthSpec, measureHeightSpec);
		int topHeight = slidingTopLayout.getMeasuredHeight();
		MapPoiPortraitViewer.this.collapsedPanelHeight = topHeight;
		slidingPanel.setPanelHeight(topHeight);
		slidingPanel.setShadowHeight(0);
		slidingBottomLayout.measure(measureWidthSpec, measureHeightSpec);
		int bottomHeight = slidingBottomLayout.getMeasuredHeight();
		LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
		scrollParams.height = bottomHeight;
		scrollView.setLayoutParams(scrollParams);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slidingPanel.getLayoutParams();
		params.height = topHeight+bottomHeight;
		MapPoiPortraitViewer.this.expandedPanelHeight = params.height;
	}

	/**
	 * Registers the result listener before sending the query. On success the item is mapped, given
	 * a direction and an English-unit distance from the current location, bound and remeasured; on
	 * failure the original point is bound again.
	 */
	private void fetchPoiDetail(final Poi poi) {
		detailPoi = new Poi();
		PoiDetailFetcher.getInstance().addPoiDetailListener(new PoiDetailFetcher.PoiDetailListener() {

			@Override
			public void onSuccess(PoiItem poiItem) {
				detailPoi = RespMapper.mapPoiItem(poiItem, 0);
				detailPoi.setDirection(GISUtils.calculateDirection(LocationManager2.getInstance().getMyPoi().getPoint(), poiItem.position));
				detailPoi.setDistance(GISUtils.formatDistance(GISUtils.calculateDistance(LocationManager2.getInstance().getMyPoi().getPoint(), poiItem.position), GISUtils.DistanceUnit.EN));
				bindPoi(detailPoi);
				updatePanelHeights();
			}

			@Override
			public void onFail() {
				bindPoi(poi);
				updatePanelHeights();
			}
		});
		PoiDetailRequest request = new PoiDetailRequest();
		request.setPosition(poi.getPoint());
		request.setEntryPoint(poi.getNaviPoint());
		request.setPoiName(poi.getName());
		PoiDetailFetcher.getInstance().query(request);
	}

	/**
	 * Null input changes nothing. The limit button is hidden until the asynchronous regulation
	 * answer arrives; the map is then centered on the point, annotation operation is turned off
	 * and the point's detail marker is shown.
	 */
	private void bindPoi(final Poi poi) {
		if(poi!=null) {
			DateTime dateTime = new DateTime();
			VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
			limitButton.setVisibility(View.GONE);
			RegulationQueryController.getInstance().queryPointInRegulation(new RegulationInquire.RegulationInquireListener() {
				@Override
				public void onRegulationResult(boolean isInRegulation, int layerId, int x, int y) {
					if(poi == null) return;
					// Answers are matched by coordinates, so an answer for another point, e.g. an
					// earlier one at a different x or y, is ignored.
					if (poi.getPoint().x == x && poi.getPoint().y == y) {
						ArrayList<SAllRestrictinfo> sAllRestrictinfo = null;
						sAllRestrictinfo = RestrictionManager.getInstance().getNearbyRestrictions(layerId, poi);
						updateRestriction(isInRegulation, sAllRestrictinfo);
					}
				}
			}, poi.getPoint(), vehicleInfo, dateTime);
	
			MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
			AnnotationPanelController.InstanceHolder.instance.setOperation(false);
	
			PoiItem poiItem = Poi.change2PoiItem(poi);
			if (poiItem != null) {
				PoiLayerManager.getInstance().showDetail(poiItem, true);
			}
			poiNameText.setText(poi.getFitName());
			poiAddressText.setText(poi.getAddress());
			poiTypeText.setText(poi.getTypeCode());
			// A type code both shows the type label and switches the address color; an empty code
			// hides the label.
			poiTypeText.setVisibility(StringUtil.isEmpty(poi.getTypeCode()) ? View.GONE : View.VISIBLE);
			if(StringUtil.isEmpty(poi.getTypeCode())){
				poiAddressText.setTextColor(ResourceUtils.getColorSafe(R.color.fdnavi_LC5));
			}else{
				poiAddressText.setTextColor(ResourceUtils.getColorSafe(R.color.fdnavi_FD_C7));
			}
			addressText.setText(poi.getAddress());
			// Starts from the distance to the current location; a stored distance string wins only
			// if it is non-empty, not "-1" or "0", and parses as an integer, e.g. "1500" is
			// formatted from 1500 while "0" keeps the computed value.
			String distanceString = GISUtils.formatDistance(GISUtils.calculateDistance(LocationController.getInstance().getCurrentPoint(), poi.getPoint()), GISUtils.DistanceUnit.CN, false);
			String distanceStr = poi.getDistance();
			if (distanceStr != null && !distanceStr.equals("") && !distanceStr.equals("-1") && !distanceStr.equals("0") && Tool.str2Int(distanceStr) != null) {
				distanceString = GISUtils.formatDistance(Tool.str2Int(distanceStr).intValue(), GISUtils.DistanceUnit.CN, false);
			}
			distanceText.setText(distanceString);

			if (StringUtil.isEmpty(poi.getPhone())) {
				// INVISIBLE, not GONE, so the row keeps its space in the measured layout.
				telephoneLayout.setVisibility(View.INVISIBLE);
			} else {
				telephoneText.setText(poi.getPhone());
				telephoneLayout.setVisibility(View.VISIBLE);
			}

			if(!subPoiClicked) {
				List<PoiItem> subPoiItemList = poi.getSubPoiItemList();
	
				if (subPoiItemList != null && subPoiItemList.size() > 0) {
					
					subPoiView.setVisibility(View.VISIBLE);
					subPoiView.setData(subPoiItemList);
					// The parameter shadows the outer poi: the picked sub-POI becomes currentPoi,
					// is bound and remeasured, and the favorite state is redrawn for it.
					subPoiView.setOnSubPoiClickListener(new SubPoiView.OnSubPoiClickListener() {
						@Override
						public void onSubPoiClick(Poi poi) {
							MapPoiPortraitViewer.this.subPoiClicked = true;
							MapPoiPortraitViewer.this.currentPoi = poi;
							bindPoi(MapPoiPortraitViewer.this.currentPoi);
							updatePanelHeights();
							refreshFavorite();
						}
					});
				} else {
					subPoiView.setVisibility(View.GONE);
				}
			}
		}
		
	}

	/**
	 * Creates the zoom and scale viewers on first init, then moves their views into this page's
	 * map-center container: zoom bottom-right, scale bottom-left, and landscape uses a smaller
	 * zoom bottom margin.
	 */
	private void layoutZoomViews() {
		if (isInitViewer()) {
			zoomViewer.useByCreate(this, null);
			scaleViewer.useByCreate(this, null);
		}
		RelativeLayout root = (RelativeLayout) getContentView().findViewById(R.id.rel_search_map_center);
		View zoomView = zoomViewer.getContentView();
		View scaleView = scaleViewer.getContentView();
		// detach the shared zoom and scale views from their previous parent before adding them here
		if (zoomView.getParent() != null && scaleView.getParent() != null) {
			((ViewGroup)zoomView.getParent()).removeView(zoomView);
			((ViewGroup)scaleView.getParent()).removeView(scaleView);
		}
		RelativeLayout.LayoutParams zoomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		zoomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		zoomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		if (!isLandscape()) {
			zoomLayoutParams.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p), LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_bottom_p));
		} else {
			zoomLayoutParams.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p), LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_15));
		}

		RelativeLayout.LayoutParams scaleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		scaleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		scaleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		scaleLayoutParams.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p), 0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_bottom_p));

		root.addView(zoomView, zoomLayoutParams);
		root.addView(scaleView, scaleLayoutParams);

		// The location button reuses the zoom right-margin dimension as its left margin and the
		// scale bottom-margin dimension as its bottom margin.
		RelativeLayout.LayoutParams locationLayoutParms = (RelativeLayout.LayoutParams) locationViewer.getContentView().getLayoutParams();
		locationLayoutParms.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p), 0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_bottom_p));
		locationViewer.getContentView().setLayoutParams(locationLayoutParms);
	}

	/**
	 * The bar view is detached from any previous parent first, since Android's addView throws
	 * IllegalStateException for a child that already has one.
	 */
	private void layoutBottomBar() {
		if (isInitViewer()) {
			bottomBarViewer.useByCreate(this, null);
		}
		RelativeLayout root = (RelativeLayout) getContentView().findViewById(R.id.rel_browse_bottom_bar);
		View tempBottom = bottomBarViewer.getContentView();
		tempBottom.setBackgroundColor(MainActivity.getInstance().getResources().getColor(R.color.fdnavi_white));
		if(tempBottom.getParent() != null) {
			((ViewGroup)tempBottom.getParent()).removeView(tempBottom);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		root.addView(tempBottom, layoutParams);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Annotation operation is turned off on every start, not just when a point is bound.
		AnnotationPanelController.InstanceHolder.instance.setOperation(false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Drops the regulation listeners registered by bindPoi and resets subPoiClicked so the
		// next load rebuilds the sub-POI list.
		RegulationQueryController.getInstance().clearInquireListener();
		subPoiClicked = false;
	}

	/**
	 * Each ratio is half the screen left uncovered by the panel, as a fraction of screen height.
	 * Example: screen 1920, collapsed 320 gives 800/1920 = 0.4167, rounded to 0.42; expanded 1120
	 * gives 400/1920 = 0.2083, rounded to 0.21.
	 */
	private void computeRatios() {
		int screenHeight = getScreenHeight();
		float yDef = (screenHeight - collapsedPanelHeight) / 2.0f;
		ratioBelowCenterClose = yDef / screenHeight;
		ratioBelowCenterClose = Math.round(ratioBelowCenterClose * 100) / 100.0f;

		yDef = (screenHeight - expandedPanelHeight) / 2.0f;
		ratioBelowCenterExpand = yDef / screenHeight;
		ratioBelowCenterExpand = Math.round(ratioBelowCenterExpand * 100) / 100.0f;

		Log.i(logTag, "ratioBelowCenterClose = " + ratioBelowCenterClose + " ,ratioBelowCenterExpand = " + ratioBelowCenterExpand);
	}

	@Override
	public void onClick(View v) {
		// Both back buttons lead to the same goBack.
		int id = v.getId();
		if (id == R.id.btn_back) {
			goBack();
		} else if (id == R.id.btn_back2) {
			goBack();
		} else if (id == R.id.btn_poi_detail_right) {
			// removeFavorite toggles: it removes a favorite (or home / company) the point is, and
			// adds the point as a favorite otherwise. refreshFavorite then redraws its selected
			// state and label.
			FavoriteManager.getInstance().removeFavorite(currentPoi);
			refreshFavorite();
		} else if (id == R.id.btn_poi_detail_middle) {
			avoidRoute();
		} else if (id == R.id.btn_poi_detail_left) {
			searchCategory();
		} else if (id == R.id.btn_poi_detail_go_there) {
			routeToPoi();
		}else if (id == R.id.btn_poi_child1) {
			openChildPoi(0);
		} else if (id == R.id.btn_poi_child2) {
			openChildPoi(1);
		} else if (id == R.id.btn_poi_child3) {
			openChildPoi(2);
		} else if (id == R.id.btn_poi_child4) {
			openChildPoi(3);
		} else if (id == R.id.tv_telephone) {
			callPhone(telephoneText.getText().toString());
		} else if (id == R.id.btn_report) {
			reportError();
		} else if (id == R.id.btn_share) {
			LocationShare.openPoiInMap(currentPoi);
		}

	}

	/**
	 * onDismiss first posts the restore of the sections a limit click hid, then the report page
	 * opens with currentPoi.
	 */
	private void reportError() {
		onDismiss();
		ReportErrorPage page = new ReportErrorPage();
		page.getPageData().setPoi(currentPoi);
		PageManager.go(page);
	}

	/**
	 * Opens a new content page for the child, which runs loadPoi for it on arrival.
	 */
	private void openChildPoi(int i){
		MapPoiContentPage page = new MapPoiContentPage();
		page.getPageData().setPoi(childPois.get(i));
		PageManager.go(page);
	}

	private void updateLineImages(int amount){
		for (int i = 0; i < lineImages.length; i++) {
			if(i < amount-1){
				lineImages[i].setVisibility(View.VISIBLE);
			}else{
				lineImages[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Pops the page first, then locks the map mode.
	 */
	private void goBack() {
		PageManager.back();
		MapController2.InstanceHolder.INSTANCE.lockMapMode(LockMapMode.LOCK);
	}

	private void searchCategory() {
		SearchCategoryPage page = new SearchCategoryPage();
		page.getPageData().setPoiReturn(currentPoi);
		PageManager.go(page);
	}

	/**
	 * A limit flag of 1, set by updateRestriction, puts a confirmation dialog first, and routing
	 * starts only from onConfirm; otherwise routing starts at once. Both paths hide the annotation
	 * panel afterwards.
	 */
	private void routeToPoi() {
		if (currentPoi.getIsLimit() == 1)
		{
			RouteUtils.getInstance().showRestrictionDialog(4,new RouteUtils.ConfirmListener() {
				@Override
				public void onConfirm() {
					RouteUtils.getInstance().openRouteMethod(currentPoi);
					AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
				}
			});
		}
		else
		{
			RouteUtils.getInstance().openRouteMethod(currentPoi);
			AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
		}

	}

	/**
	 * Same confirmation pattern as routeToPoi, but it calls calculateRouteFromMap instead of
	 * openRouteMethod.
	 */
	private void avoidRoute() {
		//判断是否为限行区域
		if(currentPoi.getIsLimit()==1)
		{
			//为限行区域，判断是否仍要导航
			RouteUtils.getInstance().showRestrictionDialog(4,new RouteUtils.ConfirmListener() {
				@Override
				public void onConfirm() {
					RouteUtils.getInstance().calculateRouteFromMap(currentPoi);
					AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
				}
			});
		}
		else
		{
			RouteUtils.getInstance().calculateRouteFromMap(currentPoi);
			AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
		}

	}

	/**
	 * Acts only when isNeedUse() is false. The button shows only if nearby restrictions exist, its
	 * text and background follow isInRegulation, and the flag is written to currentPoi rather than
	 * to the Poi passed to bindPoi.
	 */
	private void updateRestriction(boolean isInRegulation, final ArrayList<SAllRestrictinfo> restrictions) {
		if (!isNeedUse())
		{
			if(null!=restrictions&&restrictions.size()>0)
			{
				limitButton.setVisibility(View.VISIBLE);
			}
			else
			{
				limitButton.setVisibility(View.GONE);
	        }

			if (isInRegulation) {
				if (currentPoi != null) {
					currentPoi.setIsLimit(1);
				}
				limitButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_city_restriction_content_true));
				limitButton.setBackgroundResource(R.drawable.fdnavi_fdbtn_map_limit2);
			} else {
				if (currentPoi != null) {
					currentPoi.setIsLimit(0);
				}
				limitButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_city_restriction_content_false));
				limitButton.setBackgroundResource(R.drawable.fdnavi_fdbtn_map_limit1);
	        }

			// With restrictions present, a click shows the restriction panel and hides the
			// favorite bar, its line and the slide container; onDismiss brings them back.
			limitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null==restrictions||restrictions.size()<=0)
					{
						return;
					}
					AnnotationPanelController.InstanceHolder.instance.poiRestrictionShow(restrictions);
					favoriteBottomLayout.setVisibility(View.GONE);
					favoriteLine.setVisibility(View.GONE);
					slideContainer.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Posted to the global handler, so the three sections reappear on a later handler pass rather
	 * than during this call.
	 */
	@Monitor(100303)
	public void onDismiss() {
		GlobalUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
				favoriteBottomLayout.setVisibility(View.VISIBLE);
				favoriteLine.setVisibility(View.VISIBLE);
				slideContainer.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Selected state, label and color all follow FavoriteManager's current answer for currentPoi.
	 */
	private void refreshFavorite() {
		if (FavoriteManager.getInstance().isFavorite(currentPoi)) {
			favoriteButton.setSelected(true);
			favoriteButton.setText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_poi_have_fav));
			favoriteButton.setTextColor(GlobalUtil.getResources().getColor(R.color.fdnavi_map_have_fav_color));
		} else {
			favoriteButton.setSelected(false);
			favoriteButton.setText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_poi_fav));
			favoriteButton.setTextColor(GlobalUtil.getResources().getColor(R.color.fdnavi_FC31));
		}
	}

	/**
	 * Returning true marks the back press as consumed after goBack runs.
	 */
	@Override
	public boolean onBackPressed() {
		goBack();
		return true;
	}

	/**
	 * The horizontal center stays at 0.5 while the vertical ratio switches at half offset. The
	 * share group fades in over the upper half, e.g. offset 0.75 gives alpha 0.5 and 1.0 gives 1,
	 * and is invisible at or below 0.5.
	 */
	private void onPanelSlide(final float slideOffset) {
		GlobalUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (slideOffset <= 0.5) {
					MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, ratioBelowCenterClose);
				} else {
					MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, ratioBelowCenterExpand);
				}
			}
		});
		if (slideOffset > 0.5) {
			shareGroup.setAlpha((float) ((slideOffset - 0.5) / 0.5));
		} else {
			shareGroup.setAlpha(0.f);
		}
		if (slideOffset <= 0.5) {
			shareGroup.setVisibility(View.INVISIBLE);
		} else {
			shareGroup.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posted to the handler and skipped unless the lock mode is exactly UNLOCK at run time.
	 */
	private void centerMapOnPoi() {
		GlobalUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (MapLockManager.getInstance().getLockMode() == LockMapMode.UNLOCK) {
					MapController2.InstanceHolder.INSTANCE.setMapCenter(currentPoi.getPoint());
				}
			}
		});
	}

	private void callPhone(String number) {
		TelephoneCaller.getInstance().dial(number);
	}

    /**
     * Removes the detail marker that bindPoi shows through PoiLayerManager.
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	PoiLayerManager.getInstance().clearDetail();
    }

	/**
	 * Built once by the static initializer and used by every constructor call to describe that
	 * instance's creation.
	 */
	private static JoinPoint.StaticPart ctorJoinPoint = null;
	/**
	 * Created lazily by whichever inject method runs first, then shared by both.
	 */
	private InjectViewListener viewInjector;
	/**
	 * Describes constructor initialization of this class for the aspect's join point.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("MapPoiContentPorViewer.java", MapPoiPortraitViewer.class);
		ctorJoinPoint = factory.makeSJP("initialization", factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.map.MapPoiContentPorViewer", "", "", ""), 80);
	}

	@Override
	public void injectView() {
		if (viewInjector == null) {
			viewInjector = MapPoiViewerAspect.aspectOf().createInjectViewListener(this);
		}
		viewInjector.injectView();
	}

	@Override
	public void injectViewToSubViewer() {
		if (viewInjector == null) {
			viewInjector = MapPoiViewerAspect.aspectOf().createInjectViewListener(this);
		}
		viewInjector.injectViewToSubViewer();
	}

	static {
		// The static initializer runs before any constructor, so ctorJoinPoint is set when the
		// constructor reads it.
		initJoinPoints();
	}

	/**
	 * The finally block reports every construction to the aspect's onViewerCreated with a join
	 * point for this instance.
	 */
	public MapPoiPortraitViewer() {
		JoinPoint joinPoint = Factory.makeJP(ctorJoinPoint, this, this);
		try {
		} finally {
			MapPoiViewerAspect.aspectOf().onViewerCreated(joinPoint);
		}
	}
}
