package com.fenmerex.navi.viewer.report;

import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoAccident;
import com.ellaza.android.report.ReportManage;

/**
 * 事故上报详情
 */
public class AccidentDetailViewer extends ReportInfoDetailViewer {

    @Override
    protected ReportInfoBase loadReportInfo(int id) {
        return ReportManage.nativeGetTotalAccidentDataDetail(id);
    }

    @Override
    protected String getTypeText(ReportInfoBase info) {
        return ((ReportInfoAccident) info).getTypeString();
    }

    @Override
    protected String getLaneText(ReportInfoBase info) {
        return ((ReportInfoAccident) info).getLaneString();
    }

    @Override
    protected int getReportType() {
        return 200;
    }
}
