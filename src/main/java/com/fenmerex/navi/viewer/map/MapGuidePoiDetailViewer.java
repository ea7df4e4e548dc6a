/*
 * Shows a detail panel for the point picked on the map and offers buttons to start guidance to it,
 * add it as a via point, or open more actions. appear binds the views once and then calls
 * loadSelectedPoi, which the aspect also registers to run on events 100040 and 100041.
 * loadSelectedPoi reads the point from the annotation panel controller and, while event 100040 is
 * held, sends it to an asynchronous regulation query. The query result drives the restriction
 * button and sets the stored point's limit flag, which the go and via handlers read to decide
 * whether to show a restriction dialog first. Showing or hiding the panel posts a map-centre
 * adjustment to the global handler.
 */
package com.fenmerex.navi.viewer.map;

import com.ellaza.android.controller.MapController2;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.RestrictionManager;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.ControlExplainInsidehor;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MoreActionController;
import com.ellaza.android.controller.RegulationQueryController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.controller.TruckOnRoutePanelController;
import com.ellaza.android.logic.RegulationInquire;
import com.ellaza.android.logic.SAllRestrictinfo;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.ellaza.mapdal.DateTime;
import com.ellaza.navi.VehicleInfo;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**地图选点Viewer
 */
public class MapGuidePoiDetailViewer extends MapOverlayViewer implements OnClickListener {
	private String viewerTag = "MapPoiDetailViewer";
	
	private Button limitButton;
	private ControlExplainInsidehor leftButton, rightButton, middleButton;
	private TextView nameView, addressView, distanceView;
	
	/**
	 * Copy of the annotation panel's current point, or null until a load runs while that panel is
	 * visible; updateRestriction sets its limit flag to 1 or 0, and the click handlers read it.
	 */
	private Poi poi = null;
	private RouteManager panelManager;
	private NaviManager guideManager;
	
	/**
	 * Static join point describing this constructor, handed to the aspect at the end of
	 * construction so the advice can reach the new instance through getThis.
	 */
	private static final JoinPoint.StaticPart initializationJoinPoint = new Factory("MapGuidePoiDetailViewer.java", MapGuidePoiDetailViewer.class)
			.makeSJP("initialization", new Factory("MapGuidePoiDetailViewer.java", MapGuidePoiDetailViewer.class)
					.makeConstructorSig("1", "com.fenmerex.navi.viewer.map.MapGuidePoiDetailViewer", "", "", ""), 0);

	/**
	 * Caches the route and navigation manager singletons before the aspect call, so they are set
	 * before the viewer is registered for events.
	 */
	public MapGuidePoiDetailViewer(){
		panelManager = RouteManager.getInstance();
		guideManager = NaviManager.getInstance();
		// The aspect sets up the sub viewers and event handlers once construction has finished.
		MapGuidePoiDetailViewerAspect.getInstance().onInitialization(Factory.makeJP(initializationJoinPoint, this, this));
	}

	@Override
	protected void setMyViewerParam() {
		// One portrait layout is used for this panel; adjustMapCenter still checks orientation for
		// the map offset.
		myViewerParam.value = R.layout.fdnavi_fdmap_widget_guide_poi_info_portrait;
		myViewerParam.layoutCount = 1;
	}

	@Override
	public void appear() {
		// Views are looked up and click listeners attached only when isInitView returns true; on
		// other calls appear only reloads the point.
		if(isInitView()){
			View contentView = getContentView();
			limitButton = (Button) contentView.findViewById(R.id.btn_poi_detail_limit);

			leftButton = (ControlExplainInsidehor) contentView.findViewById(R.id.btn_poi_detail_left);
			rightButton = (ControlExplainInsidehor) contentView.findViewById(R.id.btn_poi_detail_right);
			middleButton = (ControlExplainInsidehor) contentView.findViewById(R.id.btn_poi_detail_middle);

			nameView = (TextView) contentView.findViewById(R.id.txt_poi_detail_name);
			addressView = (TextView) contentView.findViewById(R.id.txt_poi_detail_address);
			distanceView = (TextView) contentView.findViewById(R.id.txt_poi_detail_distance);
			
			leftButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);
			middleButton.setOnClickListener(this);
		}
		// Runs on every appear, so the panel shows the current selection even if no event arrived
		// while it was hidden.
		onRegulationChanged();
	}
	
	/**
	 * Public entry point that reloads the selected point.
	 */
	public void onRegulationChanged(){
		loadSelectedPoi();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Clears the regulation query listener, which loadSelectedPoi sets on each query, after
		// the base class stop handling.
		RegulationQueryController.getInstance().clearInquireListener();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_poi_detail_left){//添加途经点
			onAddViaClick();
		} else if(id == R.id.btn_poi_detail_right){//出发
			onGoClick();
		} else if(id == R.id.btn_poi_detail_middle){//更多
			onMoreClick();
		}
	}
	
	/**
	 * Returns early until appear has bound the views, because leftButton is null before then. If
	 * the annotation panel is visible, this panel is shown, the point is copied and its text
	 * filled in, and while event 100040 is held a regulation query starts with the current vehicle
	 * info and time. Otherwise the panel is hidden. The via button state is refreshed in both
	 * branches.
	 */
	@Monitor({100040, 100041})
	public void loadSelectedPoi(){
		if (leftButton == null) {
			return;
		}
		if (AnnotationPanelController.InstanceHolder.instance.isPanelVisible() == true) {
			setPanelVisible(true);
			
			final Poi panelPoi = AnnotationPanelController.InstanceHolder.instance.getCurrentPoi();
			// Keeps the restriction mark across reloads: if the previous copy was at the same
			// coordinates and marked 1, the new copy starts marked 1 before any query result
			// arrives.
			if(panelPoi.isLatLonEquals(poi) && poi.getIsLimit() == 1){
				panelPoi.setIsLimit(1);
			}
			poi = Poi.clonePOI(panelPoi);
			showPoiInfo(poi);
			if(EventManager.getInstance().isContains(100040) == true){
				DateTime time = new DateTime();
				VehicleInfo info = TruckInformationSettingController.getInstance().getVehicleInfo();
				//点位合理性检查
				limitButton.setVisibility(View.GONE);
				RegulationInquire.RegulationInquireListener RegulationInquireListener = new RegulationInquire.RegulationInquireListener() {	
					@Override
					public void onRegulationResult(boolean isLimited, int regionId, int lon, int lat) {
						if(panelPoi == null) return ;
						// A result is used only when its integer coordinates exactly match this
						// query's point, so an answer for a point selected earlier cannot update
						// the current panel.
						if(panelPoi.getPoint().x == lon
								&& panelPoi.getPoint().y == lat){
							ArrayList<SAllRestrictinfo> restrictions =
									RestrictionManager.getInstance().getNearbyRestrictions(regionId, poi);
							updateRestriction(isLimited, restrictions);
						}
					}
				};			
				RegulationQueryController.getInstance().queryPointInRegulation(RegulationInquireListener,
						panelPoi.getPoint(), info, time);
			}
		}else{
			setPanelVisible(false);
		}
		
		updateViaButtonState();
	}
	
	/**
	 * Does nothing when isNeedUse returns true. The button is shown only if at least one
	 * restriction was found, and its text and background follow isLimited, which is also written
	 * to the stored point as 1 or 0. Example: isLimited true with an empty list marks the point 1,
	 * so later go and via clicks show the dialog, while the button stays hidden.
	 */
	private void updateRestriction(boolean isLimited, final ArrayList<SAllRestrictinfo> restrictions){
		if(isNeedUse()) return ;
		boolean showButton = false;
		if(restrictions != null && restrictions.size() > 0){
			showButton = true;
		}
	    if(showButton){
			limitButton.setVisibility(View.VISIBLE);
		} else{
			limitButton.setVisibility(View.GONE);
		}
		if (isLimited==true) {
			if(poi != null){
				poi.setIsLimit(1);
			}
			limitButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_city_restriction_content_true));
			limitButton.setBackgroundResource(R.drawable.fdnavi_fdbtn_map_limit2);
		} else {
			if(poi != null){
				poi.setIsLimit(0);
			}
			limitButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_city_restriction_content_false));
			limitButton.setBackgroundResource(R.drawable.fdnavi_fdbtn_map_limit1);
		}
		//点击显示限行信息
		limitButton.setOnClickListener(new OnClickListener() {						
			@Override
			public void onClick(View v) {
				// The listener captures this call's list, so each result replaces the previous
				// listener together with its list.
				if (restrictions == null || restrictions.size() <= 0) {
					return;
				}
				AnnotationPanelController.InstanceHolder.instance.poiRestrictionShow(restrictions);
			}
		});
	}
	
	//==================================================
	//			界面说明
	//==================================================
	
	private void showPoiInfo(Poi poi){
		// Leaves the previous texts in place when given null.
		if(poi == null){
			return ;
		}
		nameView.setText(poi.getName());
		addressView.setText(poi.getAddress());
		// Straight-line distance from the current location to the point, formatted with the CN
		// unit option.
		String distance = GISUtils.formatDistance(
				GISUtils.calculateDistance(LocationController.InstanceHolder.instance.getCurrentPoint(), poi.getPoint()),
				GISUtils.DistanceUnit.CN);
		distanceView.setText(distance);
	}
	
	// 出发
	private void onGoClick() {
		if(poi == null){
			ToastHelper.showToast(R.string.fdnavi_fd_map_select_poi_load);
			return;
		}
		if(poi.getIsLimit()==1) {
			RouteUtils.getInstance().showRestrictionDialog(4, new RouteUtils.ConfirmListener() {
				@Override
				public void onConfirm() {
					startGuideToPoi();					
				}
			});
			return ;
		}
		startGuideToPoi();
	}
	
	/**
	 * Records the destination, marks a route calculation as pending on the navigation manager,
	 * asks for a route from the map to the point, and then hides the annotation panel.
	 */
	private void startGuideToPoi(){
		if(poi == null){
			return ;
		}
		UDSEventManager.getInstance().addGuidEnd(poi.getName(), poi.getAddress(), poi.getLon(), poi.getLat());
		guideManager.setRouteCalcPending(true);
		RouteUtils.getInstance().calculateRouteFromMap(poi);
		AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
	}
	
	/**
	 * Same restriction check as onGoClick, using dialog type 2 and adding a via point instead of
	 * starting guidance.
	 */
	private void onAddViaClick() {
		if(poi.getIsLimit()==1) {
			RouteUtils.getInstance().showRestrictionDialog(2, new RouteUtils.ConfirmListener() {
				@Override
				public void onConfirm() {
					addViaPoi();
				}
			});
			return ;
		}
		addViaPoi();
	}
	
	private void addViaPoi(){
		if(poi == null){
			return ;
		}
		UDSEventManager.getInstance().addGuidVia(poi.getName(), poi.getAddress(), poi.getLon(), poi.getLat());
		// Toggles the point as a via point, passing 1 as the second argument, and hides the
		// annotation panel afterwards.
		RouteUtils.getInstance().toggleViaPoint(poi, 1);
		AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
	}

	private void onMoreClick() {
		// Opens the more-actions menu and then hides the annotation panel, so the menu replaces
		// this detail view.
		MoreActionController.InstanceHolder.instance.showMoreActions();
		AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
	}
	
	/**
	 * With three or more via points the add-via button is disabled and shown with the disabled
	 * colour and the "_d" icon; with fewer it is enabled with the normal colour and the "_n" icon.
	 * Example: two via points give an enabled button, and a third disables it.
	 */
	private void updateViaButtonState() {
		if(panelManager.getRoutePoisInfo().getViaPois().size()>=3) {
			leftButton.setEnabled(false);
			leftButton.setTextColor(ResourceUtils.getColorSafe(R.color.fdnavi_map_fav_color_disable));
			leftButton.loadImage(R.drawable.fdnavi_ic_search_way_to_d, "fdnavi_ic_search_way_to_d");
		} else {
			leftButton.setEnabled(true);
			leftButton.setTextColor(ResourceUtils.getColorSafe(R.color.fdnavi_map_navi_setting_btn_color));
			leftButton.loadImage(R.drawable.fdnavi_ic_search_way_to_n, "fdnavi_ic_search_way_to_n");
		}
	}

	//==================================================
	//			动态调整
	//==================================================
	
	// 根据当前状态设定可见性
	private void setPanelVisible(boolean visible) {
		// Returns early when the panel is already in the requested state, so no layout update is
		// posted. Hiding uses GONE, and a view that is INVISIBLE also counts as hidden here.
		if (visible == true && getContentView().getVisibility() == View.VISIBLE) {
			return;
		}
		if (visible == false && getContentView().getVisibility() != View.VISIBLE) {
			return;
		}
		if (visible) {
			getContentView().setVisibility(View.VISIBLE);
		} else {
			getContentView().setVisibility(View.GONE);
		}
		// Runs only after the visibility actually changed.
		postLayoutUpdate();
	}
	
	private void postLayoutUpdate() {
		// Posted to the handler so the map offset is computed later than the visibility change,
		// not during it.
		GlobalUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
				adjustMapCenter();
			}
		});
	}

	/**
	 * When the point panel, the restriction panel or the truck-on-route panel is showing, the map
	 * centre is offset to 0.59375 of the width in landscape and 0.5 in portrait, with 0.5
	 * vertically in both. When none of them is showing, the ratio is left unchanged.
	 */
	private void adjustMapCenter() {
		boolean showPoiPanel = AnnotationPanelController.InstanceHolder.instance.isPanelVisible();
		boolean showRestrictionPanel = AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible();
		boolean showTruckPanel = TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.isShowing();
		if(showPoiPanel || showRestrictionPanel || showTruckPanel) {
			if(isLandscape()) {
				MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.59375f, 0.5f);
			} else {
				MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, 0.5f);
			}
		}
	}
	
}
