/*
 * POI detail page shown with SearchPoiDetailViewer, in portrait unless a route is highlighted;
 * result handling is inherited unchanged from AbsSearchPage. Its page data keeps the selected
 * index, type mode and POI type in the bundle, and the tag in a field.
 */
package com.fenmerex.navi.page.search;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.search.SearchPoiDetailViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;

import java.lang.annotation.Annotation;

@PageSetting(
        value = SearchPoiDetailViewer.class,
        through = true, transparent = true,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
public class SearchPoiDetailPage extends AbsSearchPage implements AnnotationMixin {
	/**
	 * Values for the POI type stored in the page data; SEARCH_POI_TYPE_NORMAL is also the default
	 * when the entry is missing.
	 */
	public static final int SEARCH_POI_TYPE_NORMAL = 0;
	public static final int SEARCH_POI_TYPE_FOOD = 1;

	private AnnotationMixin annotationMixin;

	@Override
	public Annotation getAnnotation(Class annotationClass) {
		if (annotationMixin == null) {
			// The mixin is created on first use and cached for later lookups.
			annotationMixin = SearchPoiDetailPageAspect.getAspect().createAnnotationMixin(this);
		}
		return annotationMixin.getAnnotation(annotationClass);
	}

	@Override
	public SearchPoiDetailData getPageData() {
		return (SearchPoiDetailData) super.getPageData();
	}

	@Override
	public int getPageOrientation() {
		//高亮下强制横屏
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return super.getPageOrientation();
	}

	public static class SearchPoiDetailData extends SearchPageData {
		private final String poiTypeKey = "search_poi_type";
		private String tag = "";

		public SearchPoiDetailData() {
		}

		@Override
		public int getSelectedIndex() {
			return getBundle().getInt("selectedIndex");
		}

		@Override
		public void setSelectedIndex(int selectedIndex) {
			getBundle().putInt("selectedIndex", selectedIndex);
		}

		public int getTypeMode() {
			// The type mode is read from the bundle and is 0 when absent.
			return getBundle().getInt("typeMode");
		}

		public void setTypeMode(int typeMode) {
			getBundle().putInt("typeMode", typeMode);
		}

		public String getTag() {
			// The tag lives in a field that starts as an empty string and is not part of the
			// bundle.
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public int getPoiType() {
			// An unset POI type yields SEARCH_POI_TYPE_NORMAL (0).
			return this.getBundle().getInt(poiTypeKey, SEARCH_POI_TYPE_NORMAL);
		}

		public void setPoiType(int poiType) {
			this.getBundle().putInt(poiTypeKey, poiType);
		}
	}
}
