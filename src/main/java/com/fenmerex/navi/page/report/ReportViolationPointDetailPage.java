/*
 * Declares the violation-point detail page: a BaseReportDetailPage shown in portrait with
 * ViolationPointDetailViewer, transparent and through set, and nothing added to its parent.
 */
package com.fenmerex.navi.page.report;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.report.ViolationPointDetailViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;

@PageSetting(value = ViolationPointDetailViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = true, transparent = true)
public class ReportViolationPointDetailPage extends BaseReportDetailPage {
	/**
	 * 违章点详情页
	 */
	public ReportViolationPointDetailPage() {
		super();
	}


}
