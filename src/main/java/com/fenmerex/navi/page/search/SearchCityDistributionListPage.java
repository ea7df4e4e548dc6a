/*
 * Page that lists search results spread over cities, shown with SearchCityDistributionViewer.
 * Results first go through AbsSearchPage's search-center handling. A route-manager result is then
 * rebuilt to carry only the selected POI, set on the current back-stack page, and followed by
 * going back. Its page data wraps query responses in a SearchHelper, which is created from the
 * first response and cleared and refilled on each later one. Reads prefer the helper's current
 * response over the copy kept by SearchPageData. The keyword and the helper are plain fields,
 * while the favorite type is kept in the bundle.
 */
package com.fenmerex.navi.page.search;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.map.MapPoiSelectedPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.search.SearchCityDistributionViewer;
import com.fenmerex.navi.viewer.search.SearchHelper;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.response.NormalQueryResponse;

import java.lang.annotation.Annotation;

@PageSetting(
        value = SearchCityDistributionViewer.class,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
        through = true, transparent = true)
public class SearchCityDistributionListPage extends AbsSearchPage implements AnnotationMixin {

	private AnnotationMixin annotationMixin;

	@Override
	public Annotation getAnnotation(Class annotationClass) {
		if (annotationMixin == null) {
			// The mixin is built on first lookup and cached for later calls.
			annotationMixin = SearchCityDistributionListPageAspect.getAspect().createAnnotationMixin(this);
		}
		return annotationMixin.getAnnotation(annotationClass);
	}

	@Override
	public void onPageResult(int requestCode, int resultCode, PageData data) {
		super.onPageResult(requestCode, resultCode, data);
		// The null check comes after the superclass call, so AbsSearchPage still receives a null
		// result.
		if (data == null) return;
		if (requestCode == SearchCategoryPage.RESULT_ROUTEMANAGER) {
			MapPoiSelectedPage.MapPoiSelectedPageData tempData = (MapPoiSelectedPage.MapPoiSelectedPageData) data;
			Poi selectedPoi = tempData.getSelectedPoi();
			MapPoiSelectedPage.MapPoiSelectedPageData mapPoiSelectedPageData = new MapPoiSelectedPage.MapPoiSelectedPageData();
			mapPoiSelectedPageData.setSelectedPoi(selectedPoi);
			// The selected POI goes to whatever page BackStackManager reports as current, then
			// PageManager.back() pops the stack.
			BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, mapPoiSelectedPageData);
			PageManager.back();
		}
	}

	@Override
	public SearchCityDistributionData getPageData() {
		return (SearchCityDistributionData) super.getPageData();
	}

	@Override
	public int getPageOrientation() {
		//高亮下强制横屏
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return super.getPageOrientation();
	}

	public static class SearchCityDistributionData extends SearchPageData {
		/**
		 * Null until the first setSearchResponse call; while it is null, getSearchResponse falls
		 * back to SearchPageData.
		 */
		private SearchHelper searchHelper;
		private final String helperKey = "search_helper";
		private final String favoriteTypeKey = "search_favorite_type";
		private String keyword = "";

		public SearchCityDistributionData() {
		}

		@Override
		public void setSearchResponse(NormalQueryResponse response, boolean loadMore) {
			super.setSearchResponse(response, loadMore);
			SearchHelper searchHelper = getSearchHelper();
			if (searchHelper == null) {
				// The first response creates the helper directly from it.
				setSearchHelper(new SearchHelper(response));

				if (Log.isLoggable(LogTag.QUERY_DATA, Log.DEBUG)) {
					Log.d(LogTag.QUERY_DATA, " -->> response = " + response.getPoisName());
				}
			} else {
				if (Log.isLoggable(LogTag.QUERY_DATA, Log.DEBUG)) {
					Log.d(LogTag.QUERY_DATA, " -->> response = " + response.getPoisName());
				}

				// An existing helper is reused: clear() runs before addResponse(), so the new
				// response is not added on top of the earlier entries.
				searchHelper.clear();
				searchHelper.addResponse(response);

				if (Log.isLoggable(LogTag.QUERY_DATA, Log.DEBUG)) {
					Log.d(LogTag.QUERY_DATA, " -->> 现有数据：");
					for (NormalQueryResponse normalQueryResponse : searchHelper.getAllResponses()) {
						Log.d(LogTag.QUERY_DATA, normalQueryResponse.getPoisName());
					}
					Log.d(LogTag.QUERY_DATA, "数据打印结束");
				}

				setSearchHelper(searchHelper);
			}
		}

		@Override
		public NormalQueryResponse getSearchResponse() {
			// When a helper exists, its current response takes precedence over the response stored
			// by SearchPageData.
			if (getSearchHelper() != null) {
				return getSearchHelper().getCurrentResponse();
			}
			return super.getSearchResponse();
		}

		public SearchHelper getSearchHelper() {
			return searchHelper;
		}

		public void setSearchHelper(SearchHelper searchHelper) {
			this.searchHelper = searchHelper;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public int getFavoriteType() {
			// A missing favorite type reads as 0.
			return this.getBundle().getInt(favoriteTypeKey, 0);
		}

		public void setFavoriteType(int favoriteType) {
			this.getBundle().putInt(favoriteTypeKey, favoriteType);
		}
	}
}
