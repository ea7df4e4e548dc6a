package com.fenmerex.navi.viewer.report;

import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoJam;
import com.ellaza.android.report.ReportManage;

/**
 * 拥堵上报详情
 */
public class JamDetailViewer extends ReportInfoDetailViewer {

    @Override
    protected ReportInfoBase loadReportInfo(int id) {
        return ReportManage.nativeGetTotalJamDataDetail(id);
    }

    @Override
    protected String getTypeText(ReportInfoBase info) {
        return ((ReportInfoJam) info).getTypeString();
    }

    @Override
    protected int getReportType() {
        return 202;
    }
}
