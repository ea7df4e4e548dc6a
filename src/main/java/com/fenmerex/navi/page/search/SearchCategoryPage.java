/*
 * Category search page, shown with SearchNearbyViewer in portrait unless a route is highlighted.
 * It first passes every result to MainFragmentPage. A route-manager result is then rebuilt to
 * carry only the selected POI, set as the result of the page the back stack reports as current,
 * and followed by going back. Its page data keeps the page type and the nearby flag in the bundle.
 */
package com.fenmerex.navi.page.search;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.map.MapPoiSelectedPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.search.SearchNearbyViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

import java.lang.annotation.Annotation;

/**
 * 搜索分类页面
 */
@PageSetting(
		value = SearchNearbyViewer.class,
		flag = 2,
		orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
		transparent = true)
public class SearchCategoryPage extends MainFragmentPage implements AnnotationMixin {
	/**
	 * Page-type values stored by SearchCategoryData.setPageType. They differ from SearchMainPage's
	 * constants with the same names: team is 2 here but 3 there.
	 */
	public static final int PAGE_TYPE_SEARCH_MAIN = 0;
	public static final int PAGE_TYPE_ROUTEMANAGER = 1;
	public static final int PAGE_TYPE_TEAM = 2;
	/**
	 * Request code for results coming back from route management; the main and city-distribution
	 * search pages also match on it.
	 */
	public static final int RESULT_ROUTEMANAGER = 1001;

	private AnnotationMixin annotationMixin;

	@Override
	public Annotation getAnnotation(Class annotationClass) {
		// The mixin is created on the first annotation lookup and reused for every later call.
		if (annotationMixin == null) {
			annotationMixin = SearchCategoryPageAspect.getAspect().createAnnotationMixin(this);
		}
		return annotationMixin.getAnnotation(annotationClass);
	}

	@Override
	public void onPageResult(int requestCode, int resultCode, PageData data) {
		super.onPageResult(requestCode, resultCode, data);
		// Only the route-manager branch needs data, so a null result stops here, after the
		// superclass has already seen it.
		if (data == null) return;
		if (requestCode == RESULT_ROUTEMANAGER) {
			MapPoiSelectedPage.MapPoiSelectedPageData tempData = (MapPoiSelectedPage.MapPoiSelectedPageData) data;
			Poi selectedPoi = tempData.getSelectedPoi();
			// A fresh MapPoiSelectedPageData carries just the selected POI, so no other field of
			// the incoming data is passed on.
			MapPoiSelectedPage.MapPoiSelectedPageData mapPoiSelectedPageData = new MapPoiSelectedPage.MapPoiSelectedPageData();
			mapPoiSelectedPageData.setSelectedPoi(selectedPoi);
			BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, mapPoiSelectedPageData);
			PageManager.back();
		}
	}

	@Override
	public SearchCategoryPage.SearchCategoryData getPageData() {
		return (SearchCategoryPage.SearchCategoryData) super.getPageData();
	}

	@Override
	public int getPageOrientation() {
		//高亮下强制横屏
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return super.getPageOrientation();
	}

	/**
	 * Values live in the shared bundle under fixed keys. A missing page type reads as
	 * PAGE_TYPE_SEARCH_MAIN (0), and a missing nearby flag reads as false.
	 */
	public static class SearchCategoryData extends SearchPageData {
		private final String pageTypeKey = "search_page_type";
		private final String nearbyKey = "search_is_nearby";

		public SearchCategoryData() {
		}

		@Override
		public int getPageType() {
			return this.getBundle().getInt(pageTypeKey, PAGE_TYPE_SEARCH_MAIN);
		}

		@Override
		public void setPageType(int pageType) {
			this.getBundle().putInt(pageTypeKey, pageType);
		}

		public void setNearby(boolean isNearby) {
			this.getBundle().putBoolean(nearbyKey, isNearby);
		}

		public boolean isNearby() {
			return this.getBundle().getBoolean(nearbyKey);
		}
	}
}
