/*
 * Binds each truck Information record to a row of a BaseQuickAdapter list, showing its uppercase
 * plate, a brand image and four size and weight figures. convert hands every row to bindItem,
 * which picks the main-vehicle or the train figures by comparing vehicleStatus with a localized
 * string. It loads the brand image from a URL when the network is up, or from a local logo
 * resource when it is not. It marks the row's circle background as selected when the row's adapter
 * position equals selectedPosition, which setSelectedPosition only stores.
 */
package com.fenmerex.navi.viewer.widget.vehicleinfowidget;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.model.TruckBrand;
import com.fenmerex.navi.utils.TruckBrandManager;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;

public class VehicleInfoAdapter extends BaseQuickAdapter<Information, BaseViewHolder> {

    /**
     * Holds whichever image view was bound last on the online, brand-found path; each such bind
     * overwrites it.
     */
    private MyImageView vehicleImage;
    private ArrayList<Information> vehicles;
    /**
     * Compared with each row's adapter position in bindItem. Rows that are already bound keep
     * their background after setSelectedPosition until they are rebound, for example after a
     * notify call on the adapter.
     */
    private int selectedPosition = 10;

    @Override
    protected void convert(BaseViewHolder helper, Information item) {
        // All binding goes through bindItem, so a subclass can change row binding by overriding
        // that one method.
        bindItem(helper, item);
    }

    public VehicleInfoAdapter(ArrayList<Information> vehicles) {
        // The base adapter gets the same list object that is kept in vehicles, so both refer to
        // one list.
        super(R.layout.fdnavi_fditem_vehicle_info_list, vehicles);
        this.vehicles = vehicles;
    }

    // 更改车牌选中状态
    public void setSelectedPosition(int index) {
        selectedPosition = index;
    }

    protected void bindItem(BaseViewHolder helper, Information item) {
        if (item != null) {
            String length;
            String width;
            String height;
            String currentWeight;

            String licensePlateNum = item.getPlateNumber().toUpperCase();
            // A status equal to the localized main-car string selects the plain length, width,
            // height and weight fields; any other status, including a different language's text,
            // selects the train fields.
            if (item.vehicleStatus.equals(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_main_car))) {
                length = item.length;
                width = item.width;
                height = item.height;
                currentWeight = item.currentWeight;
            } else {
                length = item.trainLength;
                width = item.trainWidth;
                height = item.trainHeight;
                currentWeight = item.trainCurrentWeight;
            }

            // Online, the brand's icon URL is loaded into the custom image view; a brand the
            // manager cannot find gets the placeholder drawable instead.
            if (NetStatusManager.getInstance().isConnected()) {
                TruckBrand.DataBean brandInfo = TruckBrandManager.getInstance().findBrand(item.brandModelTxt);
                if (brandInfo == null) {
                    helper.setImageResource(R.id.img_vehicle, R.drawable.fdnavi_ic_search_no_licernse_plate_portrait1);
                } else {
                    String vehicleIconUrl = brandInfo.getIcon();
                    vehicleImage = helper.getView(R.id.img_vehicle);
                    // useNetwork is set before setImageURL so the view treats the value as a
                    // network address.
                    vehicleImage.useNetwork = true;
                    vehicleImage.setImageURL(vehicleIconUrl);
                }
            } else {
                // Offline, the brand id is mapped to a bundled logo resource, with the same
                // placeholder when no brand matches.
                TruckBrand.DataBean brandInfo = TruckBrandManager.getInstance().findBrand(item.brandModelTxt);
                if (brandInfo != null) {
                    int brandId = brandInfo.getId();
                    int imageResId = TruckBrandManager.getInstance().getBrandLogoRes(brandId);
                    helper.setImageResource(R.id.img_vehicle, imageResId);
                } else {
                    helper.setImageResource(R.id.img_vehicle, R.drawable.fdnavi_ic_search_no_licernse_plate_portrait1);
                }
            }
            helper.setText(R.id.txt_license_plate_number, licensePlateNum);

            // In this adapter library, setGone with true makes the view visible, so both parameter
            // rows are shown on every bind.
            helper.setGone(R.id.lay_param_info1, true);
            helper.setGone(R.id.lay_param_info2, true);
            helper.setText(R.id.txt_vehicle_length, length);
            helper.setText(R.id.txt_vehicle_width, width);
            helper.setText(R.id.txt_vehicle_height, height);
            helper.setText(R.id.txt_vehicle_current_total_weight, currentWeight);
        }

        // 监听编辑图标
        helper.addOnClickListener(R.id.lay_edit_vehicle);

        // 选中项显示选中背景
        if (selectedPosition == helper.getAdapterPosition()) {
            // This runs even for a null item. Every unselected row gets the normal background
            // explicitly because recycled views would otherwise keep a selected background from an
            // earlier row.
            helper.setBackgroundRes(R.id.lay_circle, R.drawable.fdnavi_ic_setting_logo_s);
        } else {
            helper.setBackgroundRes(R.id.lay_circle, R.drawable.fdnavi_ic_setting_logo_n);
        }
    }
}
