package com.fenmerex.navi.viewer.report;

import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoRepairPoint;
import com.ellaza.android.report.ReportManage;

/**
 * 维修点上报
 */
public class MaintainPointPage extends ReportFormViewer {
    private static final String[] TYPE_NAMES = {"常规维修保养", "轮胎服务", "其他"};

    @Override
    protected String getTitle() {
        return "维修点";
    }

    @Override
    protected String[] getTypeNames() {
        return TYPE_NAMES;
    }

    @Override
    protected ReportInfoBase createReportInfo(int typeIndex) {
        ReportInfoRepairPoint info = new ReportInfoRepairPoint();
        info.setServerContent(typeIndex);
        return info;
    }

    @Override
    protected void addReportData(ReportInfoBase info) {
        ReportManage.nativeAddReportDataRepairPoint((ReportInfoRepairPoint) info);
    }
}
