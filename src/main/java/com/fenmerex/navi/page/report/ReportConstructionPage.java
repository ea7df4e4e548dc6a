/*
 * Page for reporting road construction, drawn by ConstructionReportViewer. Unlike the detail
 * pages, it extends MainFragmentPage directly, so it sets its theme and orientation itself. In
 * onPageResult, a point chosen under code 1 is passed to showPoi, and a successful photo request
 * under code 2 with no page data calls onDismiss. Its page data holds a POI under the key it
 * shares with the other report pages.
 */
package com.fenmerex.navi.page.report;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.report.ConstructionReportViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

import java.lang.annotation.Annotation;

/**
 * 功能说明：修路举报
 */
@PageSetting(value = ConstructionReportViewer.class, transparent = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = true)
public class ReportConstructionPage extends MainFragmentPage  implements AnnotationMixin{
	
	public static final int REQUEST_POI_FROM_REPORT_CONSTRUCTION = 1;
	
	/**
	 * Photo request code; its success is recognised only when the result brings no page data.
	 */
	public static final int REQUEST_PHOTO_FROM_REPORT_CONSTRUCTION = 2;
	
	private AnnotationMixin annotationMixin; 
	@Override
	public Annotation getAnnotation(@SuppressWarnings("rawtypes") Class annotationType) {
		if (annotationMixin == null) {
			// Obtained here through mixinAnnotation rather than createMixin, and only on the first
			// lookup.
			annotationMixin = ReportConstructionPageAspect.aspectOf().mixinAnnotation(this);
		}
		
		return annotationMixin.getAnnotation(annotationType);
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
	
	@Override
	public void onPageResult(int requestCode, int resultCode, PageData backPage) {
		super.onPageResult(requestCode, resultCode, backPage);
		// For example, code 2 with RESULT_OK and null data dismisses the viewer, while code 1 with
		// null data returns without touching it.
		if (backPage == null) {
			if (requestCode == REQUEST_PHOTO_FROM_REPORT_CONSTRUCTION
					&& resultCode == Activity.RESULT_OK) {
				((ConstructionReportViewer) getViewer()).onDismiss();
			}
			return;
		}
		if (requestCode == REQUEST_POI_FROM_REPORT_CONSTRUCTION
				&& resultCode == Activity.RESULT_OK) {
			// Assumes the point picker answered; page data of any other class throws
			// ClassCastException.
			ReportChoosePointPage.ReportChoosePointPageData pageData = (ReportChoosePointPage.ReportChoosePointPageData) backPage;
			Poi poi = pageData.getPoiReturn();
			if (poi != null) {
				((ConstructionReportViewer) getViewer()).showPoi(poi);
			}
		}
	}

	@Override
	public ReportConstructionPageData getPageData() {
		return (ReportConstructionPageData) super.getPageData();
	}
	
	/**
	 * 页面数据对象
	 * 
	 */
	public static class ReportConstructionPageData extends PageData {

		public Poi getPoi() {
			// Returns null when no POI was stored.
			return (Poi) getBundle().getSerializable(
					"report_choose_point_result_for_poi");
		}

		public void setPoi(Poi poi) {
			getBundle().putSerializable(
					"report_choose_point_result_for_poi", poi);
		}
	}

}
