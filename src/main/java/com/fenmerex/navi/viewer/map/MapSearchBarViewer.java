/*
 * Search bar overlay on the map, with a user button, a search button and a back area.
 * setMyViewerParam picks one or two layouts depending on whether a route is highlighted. appear
 * binds the buttons once, then applies onRegulationChanged, which hides the whole bar while
 * navigating and hides the user button and its divider when the device type asks for it. Clicks
 * open the search page centred on the current map position, open the settings page, or call the
 * back listener supplied by the owner.
 */
package com.fenmerex.navi.viewer.map;

import android.graphics.Point;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenmerex.navi.page.search.SearchMainPage;
import com.fenmerex.navi.page.setting.SettingMainPage;
import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.CircleImageView;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.fenmerex.uds.UDSEventManager;

/**
 * 搜索条
 *
 */
public class MapSearchBarViewer extends MapOverlayViewer implements
		View.OnClickListener {

	private String tag = "MapSearchBarViewer";

	// 头像按钮
	private CircleImageView userButton;
	// 搜索按钮
	private Button searchButton;
	// 返回按钮
	private RelativeLayout backLayout;
	private View rightLine;
	
	private View.OnClickListener backClickListener;

	@Override
	protected void setMyViewerParam() {

		// When a highlighted route is shown, a separate landscape layout is registered and
		// layoutCount is 2; otherwise only the portrait layout is used.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdmap_widget_search_bar_portrait;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_widget_search_bar_land;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdmap_widget_search_bar_portrait;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		// Views and click listeners are bound only for the initial view; later calls reuse the
		// stored fields.
		if (isInitView()) {
			View view = getContentView();
			userButton = (CircleImageView) view.findViewById(R.id.btn_user);
			searchButton = (Button) view.findViewById(R.id.btn_search_title);

			backLayout = (RelativeLayout) view.findViewById(R.id.btn_back);
			rightLine = view.findViewById(R.id.line_right);
			
			userButton.setOnClickListener(this);
			searchButton.setOnClickListener(this);
			backLayout.setOnClickListener(this);
			setInitState(true);
		} else {
			setInitState(false);
		}
		// Runs on every appear so visibility follows the current navigation state and device type.
		// It needs userButton and rightLine, which are set in the branch above.
		onRegulationChanged();

	}

	private void setInitState(boolean isInit) {
	}

	public void onRegulationChanged() {
		// Uses GONE rather than INVISIBLE, so the bar takes no layout space while navigating.
		if (NaviStatus.NAVIGATING.isActive()) {
			setContentShown(false);
		} else {
			setContentShown(true);
		}		
		if (DeviceTypeHelper.isUserButtonHidden()) {
			userButton.setVisibility(View.GONE);	
			rightLine.setVisibility(View.GONE);
		} else {
			userButton.setVisibility(View.VISIBLE);
			rightLine.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_search_title) {
			UDSEventManager.getInstance().addBrowseSearch();
			SearchMainPage page = new SearchMainPage();
			// The map centre is copied into a new Poi, with y as latitude and x as longitude, so
			// the search page knows which point to search around.
			Poi poi = new Poi();
			Point point = MapController2.InstanceHolder.INSTANCE.getMapCenter();
			poi.setLat(point.y);
			poi.setLon(point.x);
			page.getPageData().setPoiReturn(poi);		
		
			PageManager.go(page);
		} else if (id == R.id.btn_user) {
			PageManager.go(new SettingMainPage());
		} else if (id == R.id.btn_back) {
			// Back does nothing unless the owner has set a listener through setBackClickListener;
			// the back layout is passed in as the clicked view.
			if(backClickListener != null)
			backClickListener.onClick(backLayout);
		}
	}
	
	public void setBackClickListener(View.OnClickListener backClickListener){
		this.backClickListener = backClickListener;
	}

	private void setContentShown(boolean shown) {
		if (shown) {
			getContentView().setVisibility(View.VISIBLE);
		} else {
			getContentView().setVisibility(View.GONE);
		}
	}
	
	public void hideSearchTitle() {
		// INVISIBLE keeps the button's space in the layout, unlike the GONE used elsewhere. appear
		// must have run first so searchButton is set.
		searchButton.setVisibility(View.INVISIBLE);
	}

}
