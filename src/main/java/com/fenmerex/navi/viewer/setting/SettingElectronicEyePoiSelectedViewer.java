/*
 * Lets the user pick a map point for a new electronic eye, shows its name, distance and address,
 * and hands the chosen Poi to SettingElectronicEyeMyLocationPage. appear reads the page type and
 * Poi: for map-point selection or a missing Poi it starts from the last known location and sets
 * selecting, otherwise it shows the given Poi. While selecting, onResume puts the annotation panel
 * into map-move selection mode, map changes schedule a debounced cursor lookup, and the monitored
 * events rerun refreshSelectedPoi from the panel's current Poi. onStop turns the panel's click and
 * long-press handling back on.
 */
package com.fenmerex.navi.viewer.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.search.SearchMainPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyeMyLocationPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyePoiSelectedPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.map.TrafficToggleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.util.Tool;
import com.ellaza.android.util.ToastHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SettingElectronicEyePoiSelectedViewer extends MapBaseViewer
		implements android.view.View.OnClickListener, InjectViewListener {

	// 信息面板
	private ViewGroup backLayout;
	private TextView poiNameText;
	private TextView distanceText;
	private TextView addressText;
	private Button setButton;

	// 标题与搜索栏
	private ViewGroup selectPoiLayout;
	private ImageView closeButton;
	private TextView searchText;
	private TextView titleText;
	private ViewGroup inputTitleLayout;

	// 接受的POI
	private Poi mapPoi;
	private Poi selectedPoi;
	private int pageType;
	/**
	 * True while the chosen point follows the map; read by onResume, onMapChanged and onDismiss.
	 */
	private boolean selecting = false;

	@ViewerInject
	ZoomViewer mapViewer;

	@ViewerInject
	TrafficToggleViewer mapControlViewer;

	@Override
	protected void setMyViewerParam() {
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdsetting_ele_eye_poi_selected_por;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_ele_eye_poi_selected_por;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdsetting_ele_eye_poi_selected_por;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		// The traffic toggle is bound to its button only on first creation.
		if (isInitViewer()) {
			finderViewer(mapControlViewer, R.id.btn_map_tmc);
		}
		if (isViewChange()) {
			initViews();
			pageType = ((SettingElectronicEyePoiSelectedPage) getPage())
					.getPageData().getType();

			// Map-point selection shows a fixed title; other types show the search bar, which
			// holds the Poi name and opens search when tapped.
			if (pageType == SettingElectronicEyePoiSelectedPage.CLICK_MAP_POI_SELECT) {
				titleText.setVisibility(View.VISIBLE);
				inputTitleLayout.setVisibility(View.GONE);
			} else {
				titleText.setVisibility(View.GONE);
				inputTitleLayout.setVisibility(View.VISIBLE);
			}

			mapPoi = ((SettingElectronicEyePoiSelectedPage) getPage())
					.getPageData().getPoi();

			// Text is cleared first so stale details are not shown before the asynchronous
			// location arrives; until then a null selectedPoi keeps refreshSelectedPoi idle and
			// makes the set button show a toast.
			if (mapPoi == null || pageType == SettingElectronicEyePoiSelectedPage.CLICK_MAP_POI_SELECT) {
				clearPoiInfo();
				LocationController.InstanceHolder.instance
						.getLastLocation(new LocationController.PoiCallback() {
							@Override
							public void onPoiReceived(Poi poi) {
								if (isNeedUse()) {
									return;
								}
								mapPoi = poi;
								selectedPoi = Poi.clonePOI(mapPoi);
								showPoi(mapPoi);
							}
						});

				selecting = true;
			} else {
				selecting = false;
				// The annotation panel gets a copy with category 0, so the displayed mapPoi itself
				// is not changed.
				selectedPoi = Poi.clonePOI(mapPoi);
				selectedPoi.setCategory(0);
				showPoi(mapPoi);
				AnnotationPanelController.InstanceHolder.instance
						.setOperation(true);
				AnnotationPanelController.InstanceHolder.instance
						.setPoiObject(selectedPoi);
			}
		}
		if (isViewChange()) {
			attachMapView();
		}
		// On returning to this page the traffic toggle is refreshed.
		if (isBacking()) {
			mapControlViewer.onRegulationChanged();
		}
	}

	private void clearPoiInfo() {
		poiNameText.setText("");
		distanceText.setText("");
		addressText.setText("");
		searchText.setText("");
	}

	private void showPoi(Poi poi) {
		poiNameText.setText(poi.getName());
		// The computed distance is replaced by the Poi's own distance when that is an integer
		// string other than "-1" or "0", e.g. "350" is formatted instead of the computed value.
		int distance = GISUtils.calculateDistance(LocationController.InstanceHolder.instance.getCurrentPoint(),
				poi.getPoint());
		// 优先使用POI自带的距离
		String distanceStr = GISUtils.formatDistance(distance,
				GISUtils.DistanceUnit.CN, false);
		String distanceReal = poi.getDistance();
		if (distanceReal != null && !distanceReal.equals("")
				&& !distanceReal.equals("-1") && !distanceReal.equals("0")
				&& Tool.str2Int(distanceReal) != null) {
			distanceStr = GISUtils.formatDistance(Tool.str2Int(distanceReal),
					GISUtils.DistanceUnit.CN, false);
		}
		distanceText
				.setText(distanceStr);
		addressText.setText(poi.getAddress());
		// Showing a Poi also recentres the map on it.
		MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
		searchText.setText(poi.getName());
	}

	private void initViews() {
		View contentView = getContentView();

		// 信息面板
		backLayout = (ViewGroup) contentView.findViewById(R.id.btn_back);
		poiNameText = (TextView) contentView
				.findViewById(R.id.txt_map_poi_name);
		distanceText = (TextView) contentView
				.findViewById(R.id.txt_map_poi_distance);
		addressText = (TextView) contentView
				.findViewById(R.id.txt_map_poi_address);
		setButton = (Button) contentView.findViewById(R.id.btn_set_ele_eye);

		// 标题与搜索栏
		selectPoiLayout = (ViewGroup) contentView
				.findViewById(R.id.lay_select_poi);
		titleText = (TextView) contentView.findViewById(R.id.txt_title);
		inputTitleLayout = (ViewGroup) contentView
				.findViewById(R.id.lay_input_title);
		closeButton = (ImageView) contentView.findViewById(R.id.btn_close);
		searchText = (TextView) contentView.findViewById(R.id.edt_search);

		backLayout.setOnClickListener(this);
		setButton.setOnClickListener(this);
		selectPoiLayout.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		searchText.setOnClickListener(this);
	}

	/**
	 * Reports whether the viewer is in map-point selection mode.
	 */
	public boolean onDismiss() {
		return selecting;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Operation and map-move selection follow selecting, while long press, Poi clicks and
		// favourite clicks are turned off so taps do not replace the chosen point; onStop turns
		// those three back on.
		AnnotationPanelController.InstanceHolder.instance.setOperation(selecting);
		AnnotationPanelController.InstanceHolder.instance.setLongPressOperation(false);
		AnnotationPanelController.InstanceHolder.instance
				.setMapMoveSelectPointMode(selecting);
		AnnotationPanelController.InstanceHolder.instance.setPoiClickEnabled(false);
		AnnotationPanelController.InstanceHolder.instance.setFavClickEnabled(false);
	}

	@Override
	public void onStop() {
		super.onStop();
		AnnotationPanelController.InstanceHolder.instance.setMapMoveSelectPointMode(false);
		AnnotationPanelController.InstanceHolder.instance.setLongPressOperation(true);
		AnnotationPanelController.InstanceHolder.instance.setPoiClickEnabled(true);
		AnnotationPanelController.InstanceHolder.instance.setFavClickEnabled(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void attachMapView() {
		// The zoom viewer is created with this viewer as owner only the first time.
		if (isInitViewer()) {
			mapViewer.useByCreate(this, null);
		}
		RelativeLayout mMapViewContainer = (RelativeLayout) getContentView()
				.findViewById(R.id.guide_map_content_view);
		View mMapView = mapViewer.getContentView();
		// A View can have only one parent, so it is removed from any earlier container first;
		// otherwise addView throws IllegalStateException when the layout is rebuilt.
		if (mMapView.getParent() != null) {
			((ViewGroup) mMapView.getParent()).removeView(mMapView);
		}

		// The zoom view sits bottom-right in the map container, inset by the right and bottom
		// margin dimensions.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.setMargins(
				0,
				0,
				LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
				LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_bottom_normal_p));
		mMapViewContainer.addView(mMapView, lp);
	}

	/**
	 * Updates only after a Poi has been chosen once (selectedPoi non-null), copying the panel's
	 * current Poi so later panel changes do not alter it; the distance here is always computed
	 * from the current point.
	 */
	@Monitor({ 100040, 100041 })
	public void refreshSelectedPoi() {
		Poi poi = AnnotationPanelController.InstanceHolder.instance.getCurrentPoi();

		if (poi != null
				&& selectedPoi != null) {

			selectedPoi = Poi.clonePOI(poi);
			int distance = GISUtils.calculateDistance(LocationController.InstanceHolder.instance.getCurrentPoint(),
					selectedPoi.getPoint());
			poiNameText.setText(selectedPoi.getFitName());
			distanceText.setText(GISUtils.formatDistance(distance,
					GISUtils.DistanceUnit.CN, false));
			addressText.setText(selectedPoi.getAddress());
			// 选点名称仍为占位文字时禁用设置按钮
			if (selectedPoi.getFitName().equals(
					GlobalUtil.getContext()
							.getResources()
							.getString(R.string.fdnavi_search_map_choice))) {
				// Set stays disabled with grey text while the name equals the map-choice
				// placeholder string, and is enabled otherwise.
				setButton.setEnabled(false);
				setButton.setTextColor(GlobalUtil.getContext().getResources()
						.getColor(R.color.fdnavi_route_gray));
			} else {
				setButton.setEnabled(true);
				setButton.setTextColor(GlobalUtil.getContext().getResources()
						.getColor(R.color.fdnavi_setting_color_212121));
			}
		}
	}

	/**
	 * Map changes matter only in selection mode.
	 */
	@Monitor(100022)
	public void onMapChanged() {
		if (selecting) {
			postRefresh();
		}
	}

	private void postRefresh() {
		// Removing any pending run first debounces the lookup: a burst of map changes yields one
		// run 500 ms after the last.
		GlobalUtil.getHandler().removeCallbacks(refreshTask);
		GlobalUtil.getHandler().postDelayed(refreshTask, 500);
	}

	/**
	 * Created in the constructor; it asks the annotation panel for the Poi under the cursor point
	 * and ignores the return value, since refreshSelectedPoi reads the panel's current Poi.
	 */
	private Runnable refreshTask;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			PageManager.back();
		} else if (v.getId() == R.id.btn_set_ele_eye) {
			// selectedPoi is null until a Poi was given or the location callback ran.
			if (selectedPoi == null) {
				ToastHelper.show(R.string.fdnavi_fd_map_select_poi_load);
				return;
			}
			SettingElectronicEyeMyLocationPage mypage = new SettingElectronicEyeMyLocationPage();
			mypage.getPageData().setPoi(selectedPoi);
			mypage.getPageData().setType(SettingElectronicEyeMyLocationPage.CLICK_MAP_POI);
			// Opens the detail form with request code 2 in CLICK_MAP_POI mode, so the form copies
			// name, address and point from selectedPoi.
			PageManager.goForResult(mypage, 2);
		} else if (v.getId() == R.id.lay_select_poi) {
			// 点击面板本身不处理
		} else if (v.getId() == R.id.btn_close) {
			PageManager.go(new BrowseMapPage());
		} else if (v.getId() == R.id.edt_search) {
			// Search opens with the currently shown name as its keyword.
			SearchMainPage mPage = new SearchMainPage();
			mPage.getPageData().setKeyword(searchText.getText().toString());
			PageManager.go(mPage);
		}

	}

    static {
        initFactory();
    }

    /**
     * Builds the constructor join point once when the class loads, before any constructor uses it;
     * initJoinPoint is declared without an initializer, so its later declaration does not reset
     * the value set here.
     */
    private static void initFactory() {
        Factory factory =  new Factory("SettingElectronicEyePoiSelectedViewer.java",
                SettingElectronicEyePoiSelectedViewer.class);
		initJoinPoint = factory.makeSJP("initialization", factory.makeConstructorSig("1",
                "com.fenmerex.navi.viewer.setting.SettingElectronicEyePoiSelectedViewer",
                "", "", ""), 86);
    }

    private InjectViewListener injectDelegate;

    @Override
    public void injectView() {
        // Both inject methods share one delegate, created from the aspect on first use.
        if (this.injectDelegate == null) {
            this.injectDelegate = SettingElectronicEyePoiSelectedViewerAspect.getAspect().createViewListener(this);
        }
        this.injectDelegate.injectView();
    }

    @Override
    public void injectViewToSubViewer() {
        if (this.injectDelegate == null) {
            this.injectDelegate = SettingElectronicEyePoiSelectedViewerAspect.getAspect().createViewListener(this);
        }
        this.injectDelegate.injectViewToSubViewer();
    }

	private static JoinPoint.StaticPart initJoinPoint;

    public SettingElectronicEyePoiSelectedViewer() {
        // The aspect is told about the new viewer in finally, so onViewerCreated runs even if
        // field setup throws.
        JoinPoint joinPoint =  Factory.makeJP(initJoinPoint, this, this);
        try {
			selecting = false;
			refreshTask = new Runnable() {

				@Override
				public void run() {
					AnnotationPanelController.InstanceHolder.instance.getCursorPointPoiObject();
				}
			};
        } finally {
            SettingElectronicEyePoiSelectedViewerAspect.getAspect().onViewerCreated(joinPoint);
        }
    }

}
