/*
 * Map error report page, drawn by ReportErrorViewer. Unlike the other report pages, its
 * PageSetting has no through flag, and it overrides neither setTheme nor onPageResult, so it
 * handles no page results itself. Its page data carries the POI being reported and an error type,
 * either PAGE_TYPE_DEFAULT or PAGE_TYPE_ROUTE_ERROR.
 */
package com.fenmerex.navi.page.report;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.report.ReportErrorViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

import java.lang.annotation.Annotation;

/**
 * 功能说明：地图纠错页面.
 */
@PageSetting(value = ReportErrorViewer.class, transparent = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
public class ReportErrorPage extends MainFragmentPage  implements AnnotationMixin{
	/** 普通页面 */
	public static final int PAGE_TYPE_DEFAULT = 0;
	/** 线路纠错页面 */
	public static final int PAGE_TYPE_ROUTE_ERROR = 1;
	private AnnotationMixin annotationMixin; 
	@Override
	public Annotation getAnnotation(@SuppressWarnings("rawtypes")  Class annotationType) {
		if (annotationMixin == null) {
			// Built on the first lookup and reused afterwards.
			annotationMixin = ReportErrorPageAspect.aspectOf().mixinAnnotation(this);
		}
		return annotationMixin.getAnnotation(annotationType);
	}
	
	@Override
	public ReportErrorPageData getPageData() {
		return (ReportErrorPageData) super.getPageData();
	}
	
	/*
	 * 高亮路线时切换页面方向
	 * */
	@Override
	public int getPageOrientation() {
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		}
		return super.getPageOrientation();
	}

	public static class ReportErrorPageData extends PageData {
		/**
		 * Uses its own key, report_poi, rather than the key shared by the other report pages'
		 * data.
		 */
		private final String poiKey = "report_poi";
		private final String errorTypeKey = "report_error_type";

		public Poi getPoi() {
			return (Poi) getBundle().getSerializable(poiKey);
		}

		public void setPoi(Poi poi) {
			getBundle().putSerializable(poiKey, poi);
		}

		public int getErrorType() {
			// Falls back to PAGE_TYPE_DEFAULT (0) when no type was set; any stored int is returned
			// as it is, not only the two named types.
			return getBundle().getInt(errorTypeKey, PAGE_TYPE_DEFAULT);
		}

		public void setErrorType(int errorType) {
			getBundle().putInt(errorTypeKey, errorType);
		}
	}
}
