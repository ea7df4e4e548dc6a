/*
 * Shows MapPoiSelectedPorViewer over the map, in portrait unless a route is highlighted. Its page
 * data keeps two separate POIs in the bundle: the one being displayed under "POI", and the one the
 * user selected under RESULT_KEY. Both setters store the value and then call change().
 */
package com.fenmerex.navi.page.map;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.map.MapPoiSelectedPorViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

/**
 * 地面POI详情列表
 */
@PageSetting(value = MapPoiSelectedPorViewer.class, // 配置对应的Viewer
        transparent = true, // 设置是否透明，如果设为true，则透出下面的地图，背后一个页面藏起
        through = true, // 如果设置为true，则直接穿透到mMapBarMap窗口
        flag = 1, // 配置这个页面是否是可以被打断的
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 配置这个页面显示时屏幕的方向
public class MapPoiSelectedPage extends MainFragmentPage {

	@Override
	public int getPageOrientation() {
		// Evaluated on each call, so rotation opens up only while a route is highlighted.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		} else {
			return super.getPageOrientation();
		}
	}

	@Override
	public MapPoiSelectedPageData getPageData() {
		return (MapPoiSelectedPageData) super.getPageData();
	}

	public static class MapPoiSelectedPageData extends SearchPageData {

		/**
		 * Package-private, so other classes in this package can use the same key to reach the
		 * selected POI.
		 */
		static final String RESULT_KEY = "result_select_poi";

		/**
		 * 获取选中的POI数据
		 */
		public Poi getSelectedPoi() {
			// Returns null until setSelectedPoi has stored a value.
			return (Poi) getBundle().getSerializable(RESULT_KEY);
		}

		/**
		 * 设置已经选中的POI数据
		 */
		public void setSelectedPoi(Poi selectedPoi) {
			getBundle().putSerializable(RESULT_KEY, selectedPoi);
			change();
		}

		/**
		 * 获取用于显示的POI数据
		 */
		public Poi getPoi() {
			return (Poi) getBundle().getSerializable("POI");
		}

		public void setPoi(Poi poi) {
			getBundle().putSerializable("POI", poi);
			change();
		}
	}
}
