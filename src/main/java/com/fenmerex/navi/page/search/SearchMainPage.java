/*
 * Main search page, shown with SearchMainViewer in portrait unless a route is highlighted, with a
 * non-fullscreen light status bar. It handles results itself, without calling AbsSearchPage's
 * handler, and picks a branch by request code. A chosen city updates both the viewer and the page
 * data. A route-manager result sends only the selected POI to the current back-stack page and goes
 * back. A ChoosePointPage result hands its POI to the viewer's favorites methods. Its page data
 * keeps the selected city, page type and nearby flag in the bundle, and the keyword in a field.
 */
package com.fenmerex.navi.page.search;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.map.MapPoiSelectedPage;
import com.fenmerex.navi.page.setting.ChoosePointPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.viewer.search.SearchMainViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.PoiCity;

import java.lang.annotation.Annotation;

@PageSetting(
        value = SearchMainViewer.class,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
        transparent = true)
public class SearchMainPage extends AbsSearchPage implements AnnotationMixin {

	/**
	 * Page-type values for SearchMainData. They differ from SearchCategoryPage's constants with
	 * the same names: route manager is 2 here but 1 there, and team is 3 here but 2 there.
	 */
	public static final int PAGE_TYPE_SEARCH_MAIN = 0;
	public static final int PAGE_TYPE_SEARCH_CATEGORY = 1;
	public static final int PAGE_TYPE_ROUTEMANAGER = 2;
	public static final int PAGE_TYPE_TEAM = 3;

	/**
	 * Request codes sent when opening other pages. REQUEST_HOME_FROM_SEARCH_MAIN equals
	 * AbsSearchPage.REQUEST_POI_FROM_SEARCH_CENTER (both 2), but because this class never calls
	 * the base handler, code 2 reaches only the ChoosePointPage branch below.
	 */
	public static final int REQUEST_CITY_FROM_SEARCH_MAIN = 0x1;
	public static final int REQUEST_HOME_FROM_SEARCH_MAIN = 0x2;
	public static final int REQUEST_COMPANY_FROM_SEARCH_MAIN = 0x3;

	/**
	 * 切换城市key
	 */
	public static final int DATA_KEY_CHANGE_CITY = 1;

	private AnnotationMixin annotationMixin;

	@Override
	public Annotation getAnnotation(Class annotationClass) {
		if (annotationMixin == null) {
			annotationMixin = SearchMainPageAspect.getAspect().createAnnotationMixin(this);
		}
		return annotationMixin.getAnnotation(annotationClass);
	}

	@Override
	public void onPageResult(int requestCode, int resultCode, PageData data) {
		// A null result is ignored for every request code.
		if (data == null) return;
		if (requestCode == REQUEST_CITY_FROM_SEARCH_MAIN && resultCode == Activity.RESULT_OK) {
			// For the city request, the data is cast to SearchMainData, so the city page must
			// return that type.
			PoiCity poiCity = ((SearchMainData) data).getSelectedCity();

			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> cityObject = " + poiCity + "cityObject.class = " + (poiCity == null ? "null" : poiCity.getClass().getSimpleName()));
			}

			if (poiCity != null && poiCity instanceof PoiCity) {
				// The viewer gets the city first, then the page data stores it; setSelectedCity
				// also signals DATA_KEY_CHANGE_CITY.
				SearchMainViewer searchMainViewer = (SearchMainViewer) this.getViewer();

				searchMainViewer.setCity(poiCity);

				SearchMainData mainData = getPageData();
				mainData.setSelectedCity(poiCity);
			}
		} else if (requestCode == SearchCategoryPage.RESULT_ROUTEMANAGER) {
			MapPoiSelectedPage.MapPoiSelectedPageData tempData = (MapPoiSelectedPage.MapPoiSelectedPageData) data;
			Poi selectedPoi = tempData.getSelectedPoi();
			MapPoiSelectedPage.MapPoiSelectedPageData mapPoiSelectedPageData = new MapPoiSelectedPage.MapPoiSelectedPageData();
			mapPoiSelectedPageData.setSelectedPoi(selectedPoi);
			BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, mapPoiSelectedPageData);
			PageManager.back();
		} else if (data instanceof ChoosePointPage.ChoosePointPageData) {
			ChoosePointPage.ChoosePointPageData pointPageData = (ChoosePointPage.ChoosePointPageData) data;
			Poi poi = pointPageData.getPoi();
			if (requestCode == REQUEST_HOME_FROM_SEARCH_MAIN) {
				((SearchMainViewer) getViewer()).addToFavorites(poi);
			} else if (requestCode == REQUEST_COMPANY_FROM_SEARCH_MAIN) {
				((SearchMainViewer) getViewer()).removeFromFavorites(poi);
			}
		}
	}

	@Override
	public SearchMainData getPageData() {
		return (SearchMainData) super.getPageData();
	}

	@Override
	public void setTheme() {
		// Leaves full-screen mode and applies the light status-bar style to the main activity.
		setFullScreen(false);
		StatusBarUtil.setLightStatusBarStyle(GlobalUtil.getMainActivity());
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
	 * Keeps the city, page type and nearby flag in the bundle, while the keyword is a plain field
	 * that starts empty.
	 */
	public static class SearchMainData extends SearchPageData {
		private final String pageTypeKey = "search_page_type";
		private final String nearbyKey = "search_is_nearby";
		private String keyword = "";

		public SearchMainData() {
		}

		public PoiCity getSelectedCity() {
			// Reads the entry written by setSelectedCity under the same key; it is null if no city
			// was stored.
			return (PoiCity) getBundle().getSerializable("select_city_viewer_result_for_city");
		}

		public void setSelectedCity(PoiCity poiCity) {
			getBundle().putSerializable("select_city_viewer_result_for_city", poiCity);
			// This runs after the put, so the new city is already in the bundle when
			// partChange(DATA_KEY_CHANGE_CITY) is called.
			partChange(DATA_KEY_CHANGE_CITY);
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		@Override
		public int getPageType() {
			// A missing page type reads as PAGE_TYPE_SEARCH_MAIN (0); a missing nearby flag reads
			// as false.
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
