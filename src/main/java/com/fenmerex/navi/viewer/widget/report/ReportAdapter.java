/*
 * Fills each report row with a formatted update time, the type name and the position. It shows an
 * upload label only for reports whose upset code is 101.
 */
package com.fenmerex.navi.viewer.widget.report;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.report.ReportInfoBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportInfoBase, BaseViewHolder> {

    public ReportAdapter(List<ReportInfoBase> data) {
        super(R.layout.fdnavi_fditem_report_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportInfoBase item) {
        bindReport(helper, item);
    }

    protected void bindReport(final BaseViewHolder holder, final ReportInfoBase reportInfo) {
        // Update time is in seconds, and multiplying by 1000 gives the milliseconds Date expects,
        // so 1 becomes 1000 ms after the epoch. Formatting uses the device's default time zone.
        long time = reportInfo.getUpdatetime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String updateTime =  sdf.format(new Date(time * 1000));
        holder.setText(R.id.item_time,updateTime);
        holder.setText(R.id.item_type,reportInfo.getTypeName());
        holder.setText(R.id.item_addr,reportInfo.getPosition());
        if(reportInfo.getUpset()==101){//101：未上传
            holder.setGone(R.id.item_upload,true);
            holder.setText(R.id.item_upload,GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_upload));
        }else{
            // Any code other than 101 gets the opposite setGone flag, so only reports not yet
            // uploaded show the upload label.
            holder.setGone(R.id.item_upload,false);
        }
    }
}
