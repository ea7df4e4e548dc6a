/*
 * Binds car logo entries into list rows that show an icon, a name, a checkbox and a use button.
 * Built-in logos have a non-empty name and draw from a resource id. Unnamed custom logos load an
 * image file from the logo directory through Glide. The editMode flag and selectedPosition are
 * read on every bind, so callers set them and then refresh the list before rows change. Taps on
 * the use button and the checkbox are routed to the adapter's child click listeners.
 */
package com.fenmerex.navi.viewer.widget.carlogowidget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.utils.CarLogoManager;
import com.fenmerex.navi.utils.GlideImageLoader;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;

import java.util.ArrayList;

public class CarLogoAdapter extends BaseQuickAdapter<CarLogoBean, BaseViewHolder> {
    private ArrayList<CarLogoBean> logos;
    /**
     * Adapter position of the logo in use. That row's button shows the "using" text and is
     * disabled. Defaults to the first row.
     */
    private int selectedPosition = 0;
    private boolean editMode = false;
    public CarLogoAdapter(ArrayList<CarLogoBean> list) {
        super(R.layout.fdnavi_fditem_car_logo_list_por, list);
        logos=list;
    }

    /**
     * Only stores the value and redraws no rows; they pick it up when the adapter is next
     * notified.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarLogoBean item) {
        bindLogo(helper, item);
    }
    protected void bindLogo(final BaseViewHolder holder, final CarLogoBean data) {
        if(data!=null){
            if(!StringUtil.isEmpty(data.getLogoName())){
                holder.setImageResource(R.id.img_logo, data.getResId());
                holder.setText(R.id.item_car_logo_name, data.getLogoName());
            }else{
                // Custom logo path is the manager's logo directory plus "/" plus the bean's local
                // file name.
                GlideImageLoader.loadImage(mContext,CarLogoManager.getInstance().getLogoDirectory()+"/"+data.getLocalFileName(), (ImageView) holder.itemView.findViewById(R.id.img_logo));
                // The label number is the adapter position minus 9, so a custom logo at position
                // 10 is labelled with 1.
                holder.setText(R.id.item_car_logo_name,"自定义车标"+(holder.getAdapterPosition()-9));
            }
            CheckBox checkBox=holder.getView(R.id.checkbox);
            // In edit mode every row shows its checkbox, but only custom (unnamed) logos can
            // toggle it. The use button gets the opposite setGone flag from normal mode.
            if (editMode) {
                if(!StringUtil.isEmpty(data.getLogoName())){
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setEnabled(false);
                }else{
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setEnabled(true);
                }
                holder.setGone(R.id.btn_car_logo_type, false);
            } else {
                checkBox.setVisibility(View.GONE);
                holder.setGone(R.id.btn_car_logo_type, true);
            }
            // Both branches set the checkbox because recycled rows would otherwise keep an earlier
            // row's checked state.
            if(data.isCheck()){
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }
        }



        // These run outside the null check, so a row with a null item still reports child clicks.
        holder.addOnClickListener(R.id.btn_car_logo_type);
        holder.addOnClickListener(R.id.checkbox);
        if (holder.getAdapterPosition() == selectedPosition) {
            holder.setText(R.id.btn_car_logo_type, GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_using));
            holder.getView(R.id.btn_car_logo_type).setSelected(true);
            holder.getView(R.id.btn_car_logo_type).setEnabled(false);
        } else {
            holder.setText(R.id.btn_car_logo_type, GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_use));
            holder.getView(R.id.btn_car_logo_type).setSelected(false);
            holder.getView(R.id.btn_car_logo_type).setEnabled(true);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }



}
