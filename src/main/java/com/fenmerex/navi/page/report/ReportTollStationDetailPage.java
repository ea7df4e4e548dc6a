package com.fenmerex.navi.page.report;

import android.content.res.Configuration;

import com.fenmerex.navi.viewer.report.TollStationDetailViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;

/**
 * Detail page settings: portrait, transparent and through; all behaviour comes from
 * BaseReportDetailPage.
 */
@PageSetting(value = TollStationDetailViewer.class, orientation = Configuration.ORIENTATION_PORTRAIT, through = true, transparent = true)
public class ReportTollStationDetailPage extends BaseReportDetailPage{
	/**
	 * 收费站详情页
	 */
	public ReportTollStationDetailPage() {
		super();
	}


}
