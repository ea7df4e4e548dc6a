/*
 * Binds each MultiTrailInfo row of a BaseQuickAdapter list: start and end names, total length,
 * total time, average speed, and a checkbox or travel button depending on edit mode. Clicks on
 * both controls are registered with the adapter.
 */
package com.fenmerex.navi.viewer.widget.multitrip;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.model.MultiTrailInfo;
import com.ellaza.android.mapbarmap.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class TrailListAdapter extends BaseQuickAdapter {
    ArrayList<MultiTrailInfo> trails;
    boolean editMode = false;
    public TrailListAdapter(ArrayList<MultiTrailInfo> data) {
        super(R.layout.fdnavi_fditem_experience_travel_list, data);
        this.trails = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        MultiTrailInfo item = (MultiTrailInfo) o;
        bindItem(helper,item);
    }
    protected void bindItem(BaseViewHolder baseViewHolder,MultiTrailInfo multiTrailInfo){
        // The end shown is the last entry of getEndName for arrays of one to four names. Any other
        // length sets nothing for txt_end.
        if (multiTrailInfo.getTrailInfo().getEndName().length==1){
            baseViewHolder.setText(R.id.txt_end,multiTrailInfo.getTrailInfo().getEndName()[0].getName());
        }else if (multiTrailInfo.getTrailInfo().getEndName().length==2){
            baseViewHolder.setText(R.id.txt_end,multiTrailInfo.getTrailInfo().getEndName()[1].getName());
        }else if (multiTrailInfo.getTrailInfo().getEndName().length==3){
            baseViewHolder.setText(R.id.txt_end,multiTrailInfo.getTrailInfo().getEndName()[2].getName());
        }else if (multiTrailInfo.getTrailInfo().getEndName().length==4){
            baseViewHolder.setText(R.id.txt_end,multiTrailInfo.getTrailInfo().getEndName()[3].getName());
        }

        // Length is divided by 1000, formatted with one decimal, and a trailing .0 is cut. For
        // example, 12000 becomes 12.0 and then 12, while 12345 becomes 12.3. The pattern has no
        // leading digit, so 500 becomes .5.
        double length = (double)multiTrailInfo.getTrailInfo().getTotalLength();
        length /= 1000d;
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        String totalLengthStr = decimalFormat.format(length);
        if(totalLengthStr.contains(".0")){
            int lastIndex = totalLengthStr.indexOf(".");
             totalLengthStr = totalLengthStr.substring(0, lastIndex);
        }
        // Time is read as minutes, so 45 gives 45min and 120 gives 2h. Other values are rounded
        // half up to one decimal of an hour: 90 gives 1.5h, and 121 gives 2.0166, then 2.0,
        // trimmed to 2h.
        int totalTime = multiTrailInfo.getTrailInfo().getTotalTime();
        int hour = (int) Math.floor(totalTime / 60);
        int minutes = totalTime % 60;
        String totalTimeStr;
        if (hour == 0) {
            totalTimeStr =  minutes + "min";
        } else if (minutes == 0) {
            totalTimeStr =  hour + "h";
        } else {
            BigDecimal bigDecimal = new BigDecimal(totalTime / 60.0);
            String tempTime = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            if (tempTime.contains(".0")) {
                int lastIndex = tempTime.indexOf(".");
                tempTime = tempTime.substring(0, lastIndex);
            }
             totalTimeStr = tempTime + "h";

        }
        baseViewHolder.setText(R.id.txt_start,multiTrailInfo.getTrailInfo().getStartName().getName())
                .setText(R.id.txt_item_total_length,totalLengthStr+"km")
                .setText(R.id.txt_item_total_time,totalTimeStr)
                .setText(R.id.txt_item_aver_speed,multiTrailInfo.getTrailInfo().getAverSpeed()+"km/h")
                .setGone(R.id.cBox,editMode)
                .setChecked(R.id.cBox,multiTrailInfo.isSelect())
                .setGone(R.id.btn_travel,!editMode)
                .addOnClickListener(R.id.cBox)
                .addOnClickListener(R.id.btn_travel)
        ;

    }

    /**
     * Only stores the flag; rows show the other control only after the adapter rebinds them.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }
}
