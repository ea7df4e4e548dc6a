package com.fenmerex.navi.viewer.report;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoViolationPoint;
import com.ellaza.android.report.ReportManage;

/**
 * 违章高发点上报
 */
public class ViolationPointReportViewer extends ReportFormViewer {
    private static final String[] TYPE_NAMES = {"违章停车", "超速", "超载", "其他"};

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.fdnavi_fd_report_violation_point);
    }

    @Override
    protected String[] getTypeNames() {
        return TYPE_NAMES;
    }

    @Override
    protected ReportInfoBase createReportInfo(int typeIndex) {
        ReportInfoViolationPoint info = new ReportInfoViolationPoint();
        info.setViolationReason(typeIndex);
        return info;
    }

    @Override
    protected void addReportData(ReportInfoBase info) {
        ReportManage.nativeAddReportDataViolationPoint((ReportInfoViolationPoint) info);
    }
}
