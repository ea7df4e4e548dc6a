/*
 * Result list page for searches. Its SearchResultData keeps the query responses in a SearchHelper
 * stored in the page bundle, along with flags for nearby, 4S, favorite type, page type and an
 * earlier city id. When a page opened with REQUESTCODE_SELECT_POI or REQUESTCODE_FAVORITE_POI
 * returns, onPageResult wraps the chosen Poi in a MapPoiSelectedPageData or ChoosePointPageData,
 * sets it as the current page's result and goes back. Page settings come through an
 * AnnotationMixin from SearchResultListPageAspect, built on first request.
 */
package com.fenmerex.navi.page.search;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.map.MapPoiSelectedPage;
import com.fenmerex.navi.page.setting.ChoosePointPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.search.SearchHelper;
import com.fenmerex.navi.viewer.search.SearchPoiResultListViewer;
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

/**
 * Static settings are flag 2, through, transparent and portrait; getPageOrientation replaces
 * portrait while a route is highlighted.
 */
@PageSetting(value = SearchPoiResultListViewer.class,flag = 2,through = true,transparent = true,orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
public class SearchResultListPage extends AbsSearchPage implements AnnotationMixin {
	/**
	 * Holds the result list's data; responses live in a SearchHelper under HELPER_KEY, and
	 * getSearchResponse reads from it before using the bundle entry kept by SearchPageData.
	 */
	public static class SearchResultData extends SearchPageData {
		private final String KEYWORD_KEY = "search_keyword";
		private final String RESPONSE_CHANGE_KEY = "search_response_change";

		private final String HELPER_KEY = "search_helper";
		private final String RESULT_CHANGE_KEY = "search_result_change";
		/**
		 * This is the same string as the base class page type key, so the overrides below share
		 * one bundle entry with it.
		 */
		private final String SEARCH_PAGE_TYPE_KEY = "search_page_type";
		private final String FAVORITE_TYPE_KEY = "search_favorite_type";
		private final String IS_NEARBY_KEY = "search_is_nearby";
		private final String IS_4S_KEY = "search_is_4s";
		private final String OLD_CITY_KEY = "search_current_old_city";

		@Override
		public void setSearchResponse(NormalQueryResponse searchResponse, boolean notify) {
			// This runs first, so the base bundle entry is written, and any part change is raised,
			// before the helper holds the new response.
			super.setSearchResponse(searchResponse, notify);
			SearchHelper helper = getHelper();
			if (helper == null) {
				// For the first response on this page, a new helper is built around it and stored.
				helper = new SearchHelper(searchResponse);
				setHelper(helper);
				if(Log.isLoggable(LogTag.QUERY_DATA, Log.DEBUG)){
					Log.d(LogTag.QUERY_DATA," -->> response = "+searchResponse.getPoisName());
				}
			} else {
				if(Log.isLoggable(LogTag.QUERY_DATA, Log.DEBUG)){
					Log.d(LogTag.QUERY_DATA," -->> response = "+searchResponse.getPoisName());
				}
				// A later response replaces the helper's contents instead of being added, so only
				// the latest response remains.
				helper.clear();
				helper.addResponse(searchResponse);
				if(Log.isLoggable(LogTag.QUERY_DATA, Log.DEBUG)){
					Log.d(LogTag.QUERY_DATA," -->> 现有数据：");
					for (NormalQueryResponse r : helper.getAllResponses()) {
						Log.d(LogTag.QUERY_DATA, r.getPoisName());
					}
					Log.d(LogTag.QUERY_DATA,"数据打印结束");
				}
				// The helper here is the stored object, so setHelper takes its else branch and
				// passes the helper its own responses.
				setHelper(helper);
			}
			
		}
		
		@Override
		public NormalQueryResponse getSearchResponse() {
			if (getHelper() != null) {
				// Once a helper exists, its current response wins over the bundle entry and the
				// previous-page fallback.
				return getHelper().getCurrentResponse();
			}
			return super.getSearchResponse();
		}
		
		public SearchHelper getHelper() {
			return (SearchHelper) getBundle().getSerializable(HELPER_KEY);
		}
		
		public void setHelper(SearchHelper helper) {
			// The first helper is stored as it is; later calls keep the stored object and copy the
			// given helper's responses into it.
			if (getHelper() == null) {
				getBundle().putSerializable(HELPER_KEY, helper);
			} else {
				getHelper().replaceAllResponse(helper.getAllResponses());
			}
		}

		public boolean isResultChanged() {
			// getBoolean returns false when the key is unset; the same holds for the nearby and 4S
			// flags below.
			return getBundle().getBoolean(RESULT_CHANGE_KEY);
		}
		
		public void setResultChanged(boolean isChanged) {
			getBundle().putBoolean(RESULT_CHANGE_KEY, isChanged);
		}
		
		public boolean isNearby() {
			return getBundle().getBoolean(IS_NEARBY_KEY);
		}

		public void setIs4s(boolean is4sData) {
			getBundle().putBoolean(IS_4S_KEY, is4sData);
		}

		public boolean isIs4s() {
			return getBundle().getBoolean(IS_4S_KEY);
		}

		/**
		 * 配置数据是否是周边搜索
		 * @param isNearby
		 */
		public void setNearby(boolean isNearby) {
			getBundle().putBoolean(IS_NEARBY_KEY, isNearby);
		}

		@Override
		public int getPageType() {
			return getBundle().getInt(SEARCH_PAGE_TYPE_KEY, SearchPageData.PAGE_TYPE_SEARCH_MAIN);
		}

		@Override
		public void setPageType(int pageType) {
			getBundle().putInt(SEARCH_PAGE_TYPE_KEY, pageType);
		}

		/**
		 * 获得收藏类型
		 */
		public int getFavoriteType() {
			// Returns FAVORITE_TYPE_NORMAL when no type has been stored.
			return getBundle().getInt(FAVORITE_TYPE_KEY, SearchResultListPage.FAVORITE_TYPE_NORMAL);
		}

		/**
		 * 设置收藏类型
		 *
		 * @param type
		 */
		public void setFavoriteType(int type) {
			getBundle().putInt(FAVORITE_TYPE_KEY, type);
		}

		/**
		 * 获取旧城市id
		 */
		public String getOldCity() {
			// Returns null when no city id has been stored.
			return getBundle().getString(OLD_CITY_KEY);
		}

		/**
		 * 设置旧城市id
		 * @param oldCityId
		 */
		public void setOldCity(String oldCityId) {
			getBundle().putString(OLD_CITY_KEY, oldCityId);
		}
	}
	public static final int FAVORITE_TYPE_NORMAL = 0;
	public static final int FAVORITE_TYPE_HOME = 1;
	public static final int FAVORITE_TYPE_COMPANY = 2;
	/**
	 * These have the same values as the page type constants in SearchPageData.
	 */
	public static final int PAGE_TYPE_SEARCH_MAIN = 0;
	public static final int PAGE_TYPE_SEARCH_CATEGORY = 1;
	public static final int PAGE_TYPE_ROUTEMANAGER = 2;
	public static final int PAGE_TYPE_FAVORITE = 3;
	public static final int PAGE_TYPE_ELECTRONIC = 4;
	public static final int PAGE_TYPE_TEAM = 5;
	/**
	 * onPageResult branches on REQUESTCODE_SELECT_POI and REQUESTCODE_FAVORITE_POI.
	 */
	public static final int REQUESTCODE_SELECT_POI = 1001;
	public static final int REQUESTCODE_FAVORITE_POI = 1002;
	public static final int REQUESTCODE_ELECTRONIC_POI = 1003;

	@Override
	public SearchResultData getPageData() {
		return (SearchResultData) super.getPageData();
	}

	@Override
	public int getPageOrientation() {
		// While a route is highlighted, the page follows the user's rotation instead of its
		// portrait setting.
		if(NaviStateManager.getInstance().isHighlightRoute()){
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		}
		return super.getPageOrientation();
	}

	@Override
	public void onPageResult(int requestCode, int resultCode, PageData data) {
		// super runs first for every result, including null data, before this page checks its own
		// request codes.
		super.onPageResult(requestCode, resultCode, data);
		if(data==null){
			return;
		}
		// The returned data must be MapPoiSelectedPageData or the cast throws. The Poi is set as
		// result RESULT_OK on the current page, and back() pops this page so the result reaches the page
		// below.
		if (requestCode == REQUESTCODE_SELECT_POI) {
			//搜索地图选点
			// 页面返回时，把选中的Poi
			// setResult给上一页
			Poi poi = ((MapPoiSelectedPage.MapPoiSelectedPageData) data).getSelectedPoi();
			// A new data object carries only the selected Poi back, not the rest of the returned
			// data.
			MapPoiSelectedPage.MapPoiSelectedPageData mapPoiSelectedPageData = new MapPoiSelectedPage.MapPoiSelectedPageData();
			mapPoiSelectedPageData.setSelectedPoi(poi);
			BackStackManager.getInstance().getCurrent().setResult(
					Activity.RESULT_OK, mapPoiSelectedPageData);
			// Pops this page once the result has been set on the current page.
			PageManager.back();
		}else if(requestCode==REQUESTCODE_FAVORITE_POI){
			//收藏夹地图选点
			Poi selectedPoi = ((SearchResultData)data).getPoiReturn();
			ChoosePointPage.ChoosePointPageData d = new ChoosePointPage.ChoosePointPageData();
			d.setPoi(selectedPoi);
			BackStackManager.getInstance().getCurrent()
					.setResult(Activity.RESULT_OK, d);
			PageManager.back();
		}

	}

	private AnnotationMixin annotationMixin;

	@Override
	public Annotation getAnnotation(final Class type) {
		// The mixin is built once and cached; getAspect throws NoAspectBoundException if the
		// aspect failed to initialize.
		if (annotationMixin == null) {
			annotationMixin = SearchResultListPageAspect.getAspect().createAnnotationMixin(this);
		}
		return annotationMixin.getAnnotation(type);
	}
}
