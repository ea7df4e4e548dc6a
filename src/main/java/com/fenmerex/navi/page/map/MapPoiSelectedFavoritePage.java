/*
 * The favorite point-picking page: it shows MapPoiSelectedFavoritePorViewer over the map, in
 * portrait unless a route is highlighted. Its page data carries the POI to display and a type
 * drawn from five PAGE_TYPE constants: favorite, home and company picking, plus searching the map
 * for a home or a company point. Both setters store into the data's bundle and then call change(),
 * and the getters read back the same keys.
 */
package com.fenmerex.navi.page.map;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.map.MapPoiSelectedFavoritePorViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

/**
 * 收藏选点界面的Page
 */
@PageSetting(value = MapPoiSelectedFavoritePorViewer.class, // 配置对应的Viewer
		transparent = true, // 设置是否透明，如果设为true，则透出下面的地图，背后一个页面藏起
		through = true, // 如果设置为true，则直接穿透到mMapBarMap窗口
		flag = 1, // 配置这个页面是否是可以被打断的
		orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 配置这个页面显示时屏幕的方向
public class MapPoiSelectedFavoritePage extends MainFragmentPage {

    /**
     * 收藏选点
     */
    public static final int PAGE_TYPE_FAVORITE = 0;
    /**
     * 家选点
     */
    public static final int PAGE_TYPE_HOME = 1;
    /**
     * 公司选点
     */
    public static final int PAGE_TYPE_COMPANY = 2;

    /**
     * 拿家选点到地图找点
     */
    public static final int PAGE_TYPE_HOME_SEARCH = 3;

    /**
     * 拿公司选点到地图找点
     */
    public static final int PAGE_TYPE_COMPANY_SEARCH = 4;

	@Override
	public int getPageOrientation() {
		// Checked every time the orientation is asked for; when no route is highlighted, the base
		// class answers.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		} else {
			return super.getPageOrientation();
		}
	}

	@Override
	public MapPoiSelectedFavoritePageData getPageData() {
		// Throws ClassCastException if the page was opened with page data of a different class.
		return (MapPoiSelectedFavoritePageData) super.getPageData();
	}

	public static class MapPoiSelectedFavoritePageData extends SearchPageData {

		/**
		 * 获取用于显示的POI数据
		 */
		public Poi getPoi() {
			// Gives null when no POI has been stored under "POI".
			return (Poi) getBundle().getSerializable("POI");
		}

		public void setPoi(Poi poi) {
			getBundle().putSerializable("POI", poi);
			change();
		}

        /**
         * 获取type 字段，该字段记录是从家，公司还是收藏点进入
         * {@link #PAGE_TYPE_FAVORITE}, {@link #PAGE_TYPE_HOME}
         * {@link #PAGE_TYPE_COMPANY}
         */
		public int getType() {
			// An unset value reads as PAGE_TYPE_FAVORITE (0). setType stores any int unchecked, so
			// the search variants 3 and 4 use the same "type" key.
			return getBundle().getInt("type", PAGE_TYPE_FAVORITE);
		}

        public void setType(int type) {
			getBundle().putInt("type", type);
			change();
        }
	}
}
