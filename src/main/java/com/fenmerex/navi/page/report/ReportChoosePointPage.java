/*
 * Map point picker used by the report pages. Callers open it with a request code and read the
 * chosen point back through ReportChoosePointPageData.getPoiReturn in their onPageResult. The page
 * data also carries an optional limit area, stored in the page bundle as a flag plus a width and a
 * height.
 */
package com.fenmerex.navi.page.report;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.report.ReportChoosePointViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

import java.lang.annotation.Annotation;

/**
 * 功能说明：地图选点.
 */
@PageSetting(value = ReportChoosePointViewer.class, transparent = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = true)
public class ReportChoosePointPage extends MainFragmentPage  implements AnnotationMixin{
	
	private AnnotationMixin annotationMixin; 
	@Override
	public Annotation getAnnotation(@SuppressWarnings("rawtypes") Class annotationType) {
		if (annotationMixin == null) {
			// Created on the first annotation request and reused afterwards.
			annotationMixin = ReportChoosePointPageAspect.aspectOf().createMixin(this);
		}
		return annotationMixin.getAnnotation(annotationType);
	}
	
	@Override
	public ReportChoosePointPageData getPageData() {
		return (ReportChoosePointPageData) super.getPageData();
	}
	@Override
	public void setTheme() {
		setFullScreen(false);
		StatusBarUtil.applyStatusBarMode(GlobalUtil.getMainActivity(), MapManager.getInstance().isNightStyle());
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
	
	/**
	 * 页面数据对象
	 * 
	 */
	public static class ReportChoosePointPageData extends PageData {
		/**
		 * Differs from the report_choose_point_result_for_poi key used by the report pages' own
		 * data, so the result is read only through getPoiReturn.
		 */
		private static final String POI_RETURN_KEY = "report_poi_return";
		private static final String LIMIT_AREA_WIDTH_KEY = "report_limit_area_width";
		private static final String LIMIT_AREA_HEIGHT_KEY = "report_limit_area_height";
		private final String isLimitAreaKey = "report_is_limit_area";

		/**
		 * Bundle.getBoolean yields false when the flag was never set, so isLimitArea is false by
		 * default.
		 */
		public boolean isLimitArea() {
			return Boolean.valueOf(getBundle().getBoolean(isLimitAreaKey));
		}

		public void setLimitArea(boolean isLimitArea) {
			getBundle().putBoolean(isLimitAreaKey, isLimitArea);
		}

		public Poi getPoiReturn() {
			return (Poi) getBundle().getSerializable(POI_RETURN_KEY);
		}

		public void setPoiReturn(Poi poi) {
			getBundle().putSerializable(POI_RETURN_KEY, poi);
			// Only this setter calls change(); the flag and size setters store their values
			// without it.
			change();
		}

		public void setLimitAreaWidth(int width) {
			getBundle().putInt(LIMIT_AREA_WIDTH_KEY, width);
		}

		public int getLimitAreaWidth() {
			// Returns 0 when unset, and the same holds for getLimitAreaHeight; no check ties
			// either value to isLimitArea.
			return getBundle().getInt(LIMIT_AREA_WIDTH_KEY);
		}

		public void setLimitAreaHeight(int height) {
			getBundle().putInt(LIMIT_AREA_HEIGHT_KEY, height);
		}

		public int getLimitAreaHeight() {
			return getBundle().getInt(LIMIT_AREA_HEIGHT_KEY);
		}
	}

}
