/*
 * Binds KXZTruckBean items into vehicle list rows. A row shows the brand logo and a plate made of
 * the plate city plus the upper-cased plate number. Its four size and weight fields come from one
 * of three parameter objects, and the isPerfect and isSelect flags decide which blocks are visible
 * and which background lay_circle gets. Taps on the edit area are forwarded to the adapter's
 * child-click listener.
 */
package com.fenmerex.navi.viewer.setting;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.model.KXZTruckBean;
import com.fenmerex.navi.utils.TruckBrandManager;
import com.fenmerex.navi.viewer.widget.vehicleinfowidget.MyImageView;
import com.ellaza.android.mapbarmap.R;

import java.util.ArrayList;

public class VehicleListAdapter extends BaseQuickAdapter {
    private ArrayList<KXZTruckBean> vehicleList;
    private MyImageView imageView;
    public VehicleListAdapter(ArrayList<KXZTruckBean> vehicleList) {
        // Hands the same list to the base adapter along with the row layout, so rows follow the
        // order of this list.
        super(R.layout.fdnavi_fditem_kxz_vehicle_list, vehicleList);
        this.vehicleList = vehicleList;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items arrive untyped from the base class and are cast, so every item in the list must be
        // a KXZTruckBean.
        convertVehicleItem(helper, (KXZTruckBean) item);
    }


    protected void convertVehicleItem(BaseViewHolder holder,KXZTruckBean vehicle){
        // The two parameter layouts and tv_perfect get opposite visibility in the two branches;
        // the sizes are filled in only in this isPerfect == 1 branch.
        if(vehicle.getIsPerfect() == 1){
            holder.setGone(R.id.lay_param_info1, true);
            holder.setGone(R.id.lay_param_info2, true);
            holder.setGone(R.id.tv_perfect, false);
            if(vehicle != null){
                holder.setImageResource(R.id.img_vehicle,TruckBrandManager.getInstance().getBrandLogoRes(vehicle.getCarBrand()));
                // The number part is upper-cased but the city part is not, e.g. city "AB" and
                // number "c12" give "ABC12".
                String licensePlateNumber = vehicle.getPlateCity() + vehicle.getPlateNumber().toUpperCase();
                holder.setText(R.id.txt_license_plate_number,licensePlateNumber);
                // Source order for the four fields: the general vehicle parameters when present,
                // else the main-vehicle parameters for truck state 0, else the train parameters.
                // If the chosen source is null the four fields are not set at all.
                if(vehicle.getVehicleParam() != null){//货车参数
                    holder.setText(R.id.txt_vehicle_length,""+vehicle.getVehicleParam().getLength());
                    holder.setText(R.id.txt_vehicle_width,""+vehicle.getVehicleParam().getWidth());
                    holder.setText(R.id.txt_vehicle_height,""+vehicle.getVehicleParam().getHeight());
                    holder.setText(R.id.txt_vehicle_current_total_weight,""+vehicle.getVehicleParam().getCurrentWeight());
                }else {//列车或者主车参数
                    if(vehicle.getTruckState() == 0){//主车
                        if(vehicle.getMainVehicleParam() != null){
                            holder.setText(R.id.txt_vehicle_length,""+vehicle.getMainVehicleParam().getLength());
                            holder.setText(R.id.txt_vehicle_width,""+vehicle.getMainVehicleParam().getWidth());
                            holder.setText(R.id.txt_vehicle_height,""+vehicle.getMainVehicleParam().getHeight());
                            holder.setText(R.id.txt_vehicle_current_total_weight,""+vehicle.getMainVehicleParam().getCurrentWeight());
                        }
                    }else {//列车
                        if(vehicle.getTrainVehicleParam() != null){
                            holder.setText(R.id.txt_vehicle_length,""+vehicle.getTrainVehicleParam().getLength());
                            holder.setText(R.id.txt_vehicle_width,""+vehicle.getTrainVehicleParam().getWidth());
                            holder.setText(R.id.txt_vehicle_height,""+vehicle.getTrainVehicleParam().getHeight());
                            holder.setText(R.id.txt_vehicle_current_total_weight,""+vehicle.getTrainVehicleParam().getCurrentWeight());
                        }

                    }
                }
            }
        }else {
            if(vehicle != null){
                String licensePlateNumber = vehicle.getPlateCity() + vehicle.getPlateNumber().toUpperCase();
                holder.setImageResource(R.id.img_vehicle,TruckBrandManager.getInstance().getBrandLogoRes(vehicle.getCarBrand()));
                holder.setText(R.id.txt_license_plate_number,licensePlateNumber);
            }
            holder.setGone(R.id.lay_param_info1, false);
            holder.setGone(R.id.lay_param_info2, false);
            holder.setGone(R.id.tv_perfect, true);
        }
        // Registers the edit area for child clicks, so taps on it reach the adapter's item-child
        // listener instead of the row's item listener.
        holder.addOnClickListener(R.id.lay_edit_vehicle);
        // isSelect equal to 1 gives lay_circle the selected logo background, and any other value
        // gives the normal one. Both branches set it, so a recycled row never keeps the previous
        // row's look.
        if(vehicle.getIsSelect() ==1){
            holder.setBackgroundRes(R.id.lay_circle,R.drawable.fdnavi_ic_setting_logo_s);
        }else {
            holder.setBackgroundRes(R.id.lay_circle,R.drawable.fdnavi_ic_setting_logo_n);

        }
    }
}
