/*
 * Binds each MultiTripPageInfo to a schedule row whose look depends on the trip type. Overdue and
 * valid trips show one date and a go-there action, with the stats block hidden. Every other type
 * is treated as history: it shows a start~end date range, duration, length and average speed, and
 * the action becomes check-track. Edit mode switches between the checkbox and the go-there button,
 * and both report clicks through the adapter.
 */
package com.fenmerex.navi.viewer.widget.multitrip;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.model.MultiTripPageInfo;
import com.fenmerex.navi.utils.TimeFormatUtil2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.tripplan.TripPlanType;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class TripListAdapter extends BaseQuickAdapter {
    private ArrayList<MultiTripPageInfo> trips;
    boolean editMode = false;

    public TripListAdapter(ArrayList<MultiTripPageInfo> data) {
        super(R.layout.fdnavi_fditem_my_schedule_list, data);
        this.trips = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        MultiTripPageInfo item = (MultiTripPageInfo) o;
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder baseViewHolder,MultiTripPageInfo multiTripPageInfo){

        // A null item binds nothing. Colours and icons are reset to the normal look first because
        // rows are reused and the overdue branch greys them. Without this, a recycled overdue row
        // would keep grey text on a valid trip.
        if(multiTripPageInfo !=null){
            baseViewHolder.setTextColor(R.id.item_type,GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FD_C5));
            baseViewHolder.setTextColor(R.id.item_date,GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FD_C5));
            baseViewHolder.setImageDrawable(R.id.img_start, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_list_point_green));
            baseViewHolder.setImageDrawable(R.id.img_end, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_list_cross_red));
            baseViewHolder.setTextColor(R.id.txt_start,GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_setting_color_212121));
            baseViewHolder.setTextColor(R.id.txt_end,GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_setting_color_212121));

            // Overdue applies grey colours and grey cross icons on top of the defaults; valid
            // keeps the defaults and only sets the type label.
            if(multiTripPageInfo.getTripPageInfo().getType() == TripPlanType.emOverdue || multiTripPageInfo.getTripPageInfo().getType() == TripPlanType.emValid){
                if (multiTripPageInfo.getTripPageInfo().getType() == TripPlanType.emOverdue) {
                    baseViewHolder.setText(R.id.item_type, GlobalUtil.getResources().getString(R.string.fdnavi_fd_schedule_overdue_journey));
                    baseViewHolder.setTextColor(R.id.item_type, GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_search_main_title_txt_enable_color));
                    baseViewHolder.setTextColor(R.id.item_date, GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_search_main_title_txt_enable_color));
                    baseViewHolder.setImageDrawable(R.id.img_start, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_list_cross_grey));
                    baseViewHolder.setImageDrawable(R.id.img_end, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_list_cross_grey));
                    baseViewHolder.setTextColor(R.id.txt_start, GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_search_main_title_txt_enable_color));
                    baseViewHolder.setTextColor(R.id.txt_end, GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_search_main_title_txt_enable_color));

                } else {
                    baseViewHolder.setText(R.id.item_type, GlobalUtil.getResources().getString(R.string.fdnavi_fd_schedule_plan_journey));
                }
                // Valid and overdue rows show only the start date; the end time is read only for
                // history rows.
                String date = TimeFormatUtil2.formatDateTime(multiTripPageInfo.getTripPageInfo().getDate());
                baseViewHolder.setText(R.id.item_date, date);

                baseViewHolder.setImageDrawable(R.id.img_go_there,GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_fdsearch_btn_go_there));
                baseViewHolder.setText(R.id.txt_go_there, GlobalUtil.getResources().getString(R.string.fdnavi_fd_poi_go_there));
                // Each branch sets the stats block visibility itself, with opposite values,
                // because a reused row may still carry the other branch's setting.
                baseViewHolder.setGone(R.id.lay_bottom_info,false);

            }else{
                baseViewHolder.setText(R.id.item_type, GlobalUtil.getResources().getString(R.string.fdnavi_fd_schedule_history_journey));
                String date = TimeFormatUtil2.formatDateTime(multiTripPageInfo.getTripPageInfo().getDate()) + "~" + TimeFormatUtil2.formatDateTime(multiTripPageInfo.getTripPageInfo().getEndTime());
                baseViewHolder.setText(R.id.item_date, date);

                // Use time is read as minutes and formatted as in the trail list. For example, 30
                // gives 30min, 180 gives 3h, 150 gives 2.5h, and 185 gives 3.083, rounded half up
                // to 3.1h.
                int totalTime = multiTripPageInfo.getTripPageInfo().getUseTime();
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
                // Length is divided by 1000 and shown with one decimal, dropping a trailing .0.
                // For example, 8000 gives 8km and 8460 gives 8.5km.
                double totalLength = (double)multiTripPageInfo.getTripPageInfo().getLength();
                totalLength /= 1000d;
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                String totalLengthStr = decimalFormat.format(totalLength);
                if(totalLengthStr.contains(".0")){
                    int lastIndex = totalLengthStr.indexOf(".");
                    totalLengthStr = totalLengthStr.substring(0, lastIndex);
                }
                baseViewHolder.setGone(R.id.lay_bottom_info,true)
                        .setText(R.id.txt_item_total_length,totalLengthStr+"km")
                        .setText(R.id.txt_item_total_time,totalTimeStr)
                        .setText(R.id.txt_item_aver_speed,multiTripPageInfo.getTripPageInfo().getAverSpeed()+"km/h")
                        .setImageDrawable(R.id.img_go_there,GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_btn_action_line_n))
                        .setText(R.id.txt_go_there, GlobalUtil.getResources().getString(R.string.fdnavi_fd_schedule_check_track));

            }

            baseViewHolder.setText(R.id.txt_start,multiTripPageInfo.getTripPageInfo().getStartPointName());
            baseViewHolder.setText(R.id.txt_end,multiTripPageInfo.getTripPageInfo().getEndPointName());

            // The checkbox mirrors the item's isSelect state. Edit mode is read on each bind, so
            // changing it affects only rows bound afterwards.
            baseViewHolder.addOnClickListener(R.id.cBox);
            baseViewHolder.setGone(R.id.cBox,editMode);
            baseViewHolder.setChecked(R.id.cBox,multiTripPageInfo.isSelect());
            baseViewHolder.setGone(R.id.btn_go_there,!editMode);
            baseViewHolder.addOnClickListener(R.id.btn_go_there);
        }

    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }
}
