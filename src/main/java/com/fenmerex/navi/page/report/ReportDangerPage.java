/*
 * Page for reporting dangerous driving, drawn by DangerReportViewer. It handles the results of the
 * point picker and the photo request in onPageResult. A returned POI goes to the viewer's setPoi,
 * and a successful photo request that returns no page data calls onDismiss. Its theme, orientation
 * and page data match the other report pages, with the POI kept under the shared bundle key.
 */
package com.fenmerex.navi.page.report;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.report.DangerReportViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

import java.lang.annotation.Annotation;

/**
 * 功能说明：危险驾驶举报
 */
@PageSetting(value = DangerReportViewer.class, transparent = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = true)
public class ReportDangerPage extends MainFragmentPage  implements AnnotationMixin{

	public static final int REQUEST_POI_FROM_REPORT_DANGER = 1;

	public static final int REQUEST_PHOTO_FROM_REPORT_DANGER = 2;
	private AnnotationMixin annotationMixin; 
	@Override
	public Annotation getAnnotation(@SuppressWarnings("rawtypes") Class annotationType) {
		if (annotationMixin == null) {
			// Created once, on first use, through mixinAnnotation.
			annotationMixin = ReportDangerPageAspect.aspectOf().mixinAnnotation(this);
		}
		return annotationMixin.getAnnotation(annotationType);
	}
	@Override
	public ReportDangerPageData getPageData() {
		return (ReportDangerPageData) super.getPageData();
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
		// Null data is acted on only for code 2 with RESULT_OK, and the return keeps getPoiReturn
		// below from being called on null.
		if (backPage == null) {
			if (requestCode == REQUEST_PHOTO_FROM_REPORT_DANGER
					&& resultCode == Activity.RESULT_OK) {
				((DangerReportViewer) getViewer()).onDismiss();
			}
			return;
		}
		if (requestCode == REQUEST_POI_FROM_REPORT_DANGER
				&& resultCode == Activity.RESULT_OK) {
			// A code 1 RESULT_OK answer from any page other than the point picker throws
			// ClassCastException.
			ReportChoosePointPage.ReportChoosePointPageData pageData = (ReportChoosePointPage.ReportChoosePointPageData) backPage;
			Poi poi = pageData.getPoiReturn();
			// The viewer is not updated when the picker stored no point.
			if (poi != null) {
				((DangerReportViewer) getViewer()).setPoi(poi);
			}
		}
	}
	
	/**
	 * 页面数据对象
	 * 
	 */
	public static class ReportDangerPageData extends PageData {

		public Poi getPoi() {
			// Returns null when nothing was stored under the shared key.
			return (Poi) getBundle().getSerializable(
					"report_choose_point_result_for_poi");
		}

		public void setPoi(Poi poi) {
			getBundle().putSerializable(
					"report_choose_point_result_for_poi", poi);
		}
	}

}
