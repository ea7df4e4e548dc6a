package com.fenmerex.navi.viewer.report;

import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoConstruct;
import com.ellaza.android.report.ReportManage;

/**
 * 施工上报详情
 */
public class ConstructionDetailViewer extends ReportInfoDetailViewer {

    @Override
    protected ReportInfoBase loadReportInfo(int id) {
        return ReportManage.nativeGetTotalConstructDataDetail(id);
    }

    @Override
    protected String getTypeText(ReportInfoBase info) {
        return ((ReportInfoConstruct) info).getTypeString();
    }

    @Override
    protected int getReportType() {
        return 201;
    }
}
