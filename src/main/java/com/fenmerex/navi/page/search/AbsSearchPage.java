/*
 * Base for the search pages that take a POI back from the search center. On a successful return,
 * it copies the returned POI and its purpose into this page's own data, sets that data as this
 * page's result and goes back. A cancelled return is only logged. Subclasses narrow getPageData to
 * their own SearchPageData subtype.
 */
package com.fenmerex.navi.page.search;

import android.app.Activity;

import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.page.MainFragmentPage;

public abstract class AbsSearchPage extends MainFragmentPage {

	/**
	 * 点选搜索中心poi值
	 */
	public static final int REQUEST_POI_FROM_SEARCH_CENTER = 0x2;

	@Override
	public void onPageResult(int requestCode, int resultCode, PageData data) {
		if (Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
			Log.d(LogTag.FRAMEWORK_PAGE, " -->> onPageResult被调用，class = " + this.getClass());
		}
		// The returned data is cast to SearchPageData, so the page that answers this request code
		// must return that type.
		if (requestCode == REQUEST_POI_FROM_SEARCH_CENTER && resultCode == Activity.RESULT_OK) {
			SearchPageData searchPageData = this.getPageData();
			SearchPageData selectPoiSpecifiedPageData = (SearchPageData) data;
			searchPageData.setPoiReturn(selectPoiSpecifiedPageData.getPoiReturn());
			searchPageData.setSpecifyPoiPurpose(selectPoiSpecifiedPageData.getSpecifyPoiPurpose());
			// The result is set before PageManager.back(), so it is already in place when this
			// page is popped.
			setResult(Activity.RESULT_OK, searchPageData);
			PageManager.back();
		} else if (requestCode == REQUEST_POI_FROM_SEARCH_CENTER && resultCode == Activity.RESULT_CANCELED) {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> 传递poi被取消");
			}
		}
	}

	@Override
	public SearchPageData getPageData() {
		return (SearchPageData) super.getPageData();
	}
}
