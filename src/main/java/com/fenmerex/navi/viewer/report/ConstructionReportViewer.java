package com.fenmerex.navi.viewer.report;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoConstruct;
import com.ellaza.android.report.ReportManage;

/**
 * 施工上报
 */
public class ConstructionReportViewer extends ReportFormViewer {
    private static final String[] TYPE_NAMES = {"可以通行", "不能通行", "单项通行"};

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.fdnavi_fd_traffic_type_2);
    }

    @Override
    protected String[] getTypeNames() {
        return TYPE_NAMES;
    }

    @Override
    protected ReportInfoBase createReportInfo(int typeIndex) {
        ReportInfoConstruct info = new ReportInfoConstruct();
        info.setInfluenceType(typeIndex);
        return info;
    }

    @Override
    protected void addReportData(ReportInfoBase info) {
        ReportManage.nativeAddReportDataConstruct((ReportInfoConstruct) info);
    }
}
