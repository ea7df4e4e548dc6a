package com.fenmerex.navi.viewer.report;

import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoViolationPoint;
import com.ellaza.android.report.ReportManage;

/**
 * 违章高发点上报详情
 */
public class ViolationPointDetailViewer extends ReportInfoDetailViewer {

    @Override
    protected ReportInfoBase loadReportInfo(int id) {
        return ReportManage.nativeGetTotalViolationPointDataDetail(id);
    }

    @Override
    protected String getTypeText(ReportInfoBase info) {
        return ((ReportInfoViolationPoint) info).getViolationReasonString();
    }

    @Override
    protected int getReportType() {
        return 106;
    }
}
