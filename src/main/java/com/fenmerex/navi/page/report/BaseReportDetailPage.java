/*
 * Shared base for the report detail pages: it narrows the page data to ReportDetailPageData, turns
 * full-screen off and styles the status bar by the map's night mode, and lets the orientation
 * follow the user while a route is highlighted.
 */
package com.fenmerex.navi.page.report;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.report.ReportInfoBase;

public class BaseReportDetailPage extends MainFragmentPage {
	@Override
	public ReportDetailPageData getPageData() {
		// Throws ClassCastException if the page was opened with page data of another class.
		return (ReportDetailPageData) super.getPageData();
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
	 */
	public static class ReportDetailPageData extends PageData {

		/** Bundle存放key */
		private final String reportTypeKey = "report_type";

		public ReportInfoBase getReportType() {
			// Returns null when no report was stored under report_type, and a stored value that is
			// not a ReportInfoBase fails the cast.
			return (ReportInfoBase) getBundle().getSerializable(reportTypeKey);
		}

		public void setReportType(ReportInfoBase reportType) {
			getBundle().putSerializable(reportTypeKey, reportType);
		}
	}
}
