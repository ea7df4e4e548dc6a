/*
 * Page for filing an accident report, drawn by AccidentReportViewer. It opens other pages with the
 * two request codes below and routes their results to the viewer in onPageResult: a chosen point
 * goes to showPoi, and a finished photo request goes to onDismiss. Its page data keeps a POI in
 * the bundle under a key that the check point, construction and danger report pages also use.
 */
package com.fenmerex.navi.page.report;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.report.AccidentReportViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

import java.lang.annotation.Annotation;

/**
 * 功能说明：泛报
 */
@PageSetting(value = AccidentReportViewer.class, transparent = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = true)
public class ReportAccidentPage extends MainFragmentPage  implements AnnotationMixin{

	/**
	 * Request code for picking a point; its result must carry ReportChoosePointPageData.
	 */
	public static final int REQUEST_POI_FROM_REPORT_ACCIDENT = 1;
	
	public static final int REQUEST_PHOTO_FROM_REPORT_ACCIDENT = 2;
	private AnnotationMixin annotationMixin; 
	@Override
	public Annotation getAnnotation(@SuppressWarnings("rawtypes") Class annotationType) {
		if (annotationMixin == null) {
			// Built once, on the first lookup, then reused.
			annotationMixin = ReportAccidentPageAspect.aspectOf().createMixin(this);
		}
		return annotationMixin.getAnnotation(annotationType);
	}
	
	@Override
	public ReportAccidentPageData getPageData() {
		return (ReportAccidentPageData) super.getPageData();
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
	public void setTheme() {
		setFullScreen(false);
		StatusBarUtil.applyStatusBarMode(GlobalUtil.getMainActivity(), MapManager.getInstance().isNightStyle());
	}
	
	@Override
	public void onPageResult(int requestCode, int resultCode, PageData backPage) {
		super.onPageResult(requestCode, resultCode, backPage);
		// With no page data, only the photo request matters: for example, code 2 with RESULT_OK
		// dismisses the viewer, and every other null result is dropped.
		if (backPage == null) {
			if (requestCode == REQUEST_PHOTO_FROM_REPORT_ACCIDENT
					&& resultCode == Activity.RESULT_OK) {
				((AccidentReportViewer) getViewer()).onDismiss();
			}
			return;
		}
		if (requestCode == REQUEST_POI_FROM_REPORT_ACCIDENT
				&& resultCode == Activity.RESULT_OK) {
			// A point result from any page whose data is not ReportChoosePointPageData throws
			// ClassCastException here.
			ReportChoosePointPage.ReportChoosePointPageData pageData = (ReportChoosePointPage.ReportChoosePointPageData) backPage;
			Poi poi = pageData.getPoiReturn();
			// A missing POI leaves the viewer as it was.
			if (poi != null) {
				((AccidentReportViewer) getViewer()).showPoi(poi);
			}
		}
	}

	/**
	 * 页面数据对象
	 */
	public static class ReportAccidentPageData extends PageData {

		public Poi getPoi() {
			return (Poi) getBundle().getSerializable(
					"report_choose_point_result_for_poi");
		}

		public void setPoi(Poi poi) {
			getBundle().putSerializable(
					"report_choose_point_result_for_poi", poi);
		}
	}
}
