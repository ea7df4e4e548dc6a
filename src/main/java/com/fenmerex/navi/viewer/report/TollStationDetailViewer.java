package com.fenmerex.navi.viewer.report;

import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoTollGate;
import com.ellaza.android.report.ReportManage;

/**
 * 收费站上报详情
 */
public class TollStationDetailViewer extends ReportInfoDetailViewer {

    @Override
    protected ReportInfoBase loadReportInfo(int id) {
        return ReportManage.nativeGetTotalTollGateDataDetail(id);
    }

    @Override
    protected String getTypeText(ReportInfoBase info) {
        return ((ReportInfoTollGate) info).getTollGateTypeString();
    }

    @Override
    protected int getReportType() {
        return 105;
    }
}
