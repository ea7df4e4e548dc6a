/*
 * Runs the violation-point report screen, whose viewer is ViolationPointReportViewer, and hands
 * results from the pages it starts back to that viewer. A successful place choice under code 1
 * passes the chosen Poi to showPoi. A successful photo result under code 2 that carries no data
 * calls onDismiss. The page data holds a Poi in its bundle, and a highlighted route forces
 * landscape.
 */
package com.fenmerex.navi.page.report;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.viewer.report.ViolationPointReportViewer;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

@PageSetting(value = ViolationPointReportViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = true, transparent = true)
public class ReportViolationPointPage extends MainFragmentPage {
	/**
	 * 违章点上报页
	 */
	public ReportViolationPointPage() {
		super();
	}
	
	/**
	 * 跳转至地点选择界面，请求码<br>
	 */
	public static final int REQUEST_POI_FROM_REPORT_VIOLATION_POINT = 1;
	/**
	 * 跳转至拍照界面，请求码<br>
	 */
	public static final int REQUEST_PHOTO_FROM_REPORT_VIOLATION_POINT = 2;

    @Override
    public void setTheme() {
        setFullScreen(false);
        // Whether the map uses night style decides the status-bar mode applied to the main
        // activity; the full-screen flag is cleared before that.
        boolean light = MapManager.getInstance().isNightStyle();
        StatusBarUtil.applyStatusBarMode(GlobalUtil.getMainActivity(), light);
    }

	@Override
	public void onPageResult(int requestCode, int resultCode, PageData returnData) {
		super.onPageResult(requestCode, resultCode, returnData);
		// The early return covers every null result, so the cast and getPoiReturn below only see
		// real data. For example, code 2 with RESULT_OK and no data dismisses, while code 1 with
		// no data does nothing.
		if (returnData == null) {
			if (requestCode == REQUEST_PHOTO_FROM_REPORT_VIOLATION_POINT && resultCode == Activity.RESULT_OK) {
				((ViolationPointReportViewer) getViewer()).onDismiss();
			}
			return;
		}
		if (requestCode == REQUEST_POI_FROM_REPORT_VIOLATION_POINT && resultCode == Activity.RESULT_OK) {
			// The returned data must be ReportChoosePointPageData or the cast throws. A null Poi
			// skips showPoi.
			Poi poi = ((ReportChoosePointPage.ReportChoosePointPageData) returnData).getPoiReturn();
			if (poi != null) {
				((ViolationPointReportViewer) getViewer()).showPoi(poi);
			}
		}
	}
	
	@Override
	public ReportViolationPointPageData getPageData() {
		// Throws ClassCastException if the page was opened with data of another PageData type.
		return (ReportViolationPointPageData) super.getPageData();
	}
	
	@Override
	public int getPageOrientation() {
		// A highlighted route overrides the portrait orientation declared in @PageSetting with
		// landscape.
		if(NaviStateManager.getInstance().isHighlightRoute()){
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return super.getPageOrientation();
	}
	
	/**
	 * The Poi lives in the bundle under the same key as in ReportTollStationPageData. Reading
	 * before any setPoi returns null.
	 */
	public static class ReportViolationPointPageData extends PageData {
		public ReportViolationPointPageData() {
		}
		public Poi getPoi() {
			Bundle bundle = getBundle();
			return (Poi) bundle.getSerializable("report_choose_point_result_for_poi");
		}
		public void setPoi(Poi poi) {
			Bundle bundle = getBundle();
			bundle.putSerializable("report_choose_point_result_for_poi", poi);
		}
	}
}
