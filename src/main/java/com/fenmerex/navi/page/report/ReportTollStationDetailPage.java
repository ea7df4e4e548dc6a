/*
 * Declares the toll-station detail page: a BaseReportDetailPage shown in portrait with
 * TollStationDetailViewer, with transparent and through set and no code beyond its constructor.
 */
package com.fenmerex.navi.page.report;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.report.TollStationDetailViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;

@PageSetting(value = TollStationDetailViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = true, transparent = true)
public class ReportTollStationDetailPage extends BaseReportDetailPage{
	/**
	 * 收费站详情页
	 */
	public ReportTollStationDetailPage() {
		super();
	}


}
