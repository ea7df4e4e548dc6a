package com.fenmerex.navi.viewer.report;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoJam;
import com.ellaza.android.report.ReportManage;

/**
 * 拥堵上报
 */
public class JamReportViewer extends ReportFormViewer {
    private static final String[] TYPE_NAMES = {"缓慢行驶", "轻微拥堵", "堵住不动"};

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.fdnavi_fd_traffic_type_4);
    }

    @Override
    protected String[] getTypeNames() {
        return TYPE_NAMES;
    }

    @Override
    protected ReportInfoBase createReportInfo(int typeIndex) {
        ReportInfoJam info = new ReportInfoJam();
        info.setJamType(typeIndex);
        return info;
    }

    @Override
    protected void addReportData(ReportInfoBase info) {
        ReportManage.nativeAddReportDataJam((ReportInfoJam) info);
    }
}
