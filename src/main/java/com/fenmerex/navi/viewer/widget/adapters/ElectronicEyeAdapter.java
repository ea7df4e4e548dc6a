/*
 * Binds camera entries to list rows, each showing a name and an address taken from the entry's
 * user data. Every row shows either a selection checkbox or a type icon, chosen by one shared
 * selectMode flag that is read at bind time, so toggling it only affects rows bound afterwards.
 */
package com.fenmerex.navi.viewer.widget.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.model.MultiUserCameraData;
import com.ellaza.android.mapbarmap.R;

import java.util.ArrayList;

public class ElectronicEyeAdapter extends BaseQuickAdapter {


    private ArrayList<MultiUserCameraData> cameras;

    boolean selectMode = false;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCamera(helper, (MultiUserCameraData) item);
    }

    public ElectronicEyeAdapter(ArrayList<MultiUserCameraData> cameras) {
        super(R.layout.fdnavi_fditem_ele_eye_list_por, cameras);
        this.cameras = cameras;
    }

    protected void bindCamera(BaseViewHolder helper, MultiUserCameraData camera) {
        // A missing user-camera record gives an empty name and address instead of failing.
        String name = camera.getUserCameraData() != null ? camera.getUserCameraData().name : "";

        String addr = "";
        if (camera.getUserCameraData() != null && !TextUtils.isEmpty(camera.getUserCameraData().userData)) {

            // userData holds comma-separated fields and the second one is the address: for "x,y,z"
            // the address is "y", while a value with no comma leaves it empty.
            String[] strs = camera.getUserCameraData().userData.split(",");
            if (strs != null && strs.length > 1) {
                addr = strs[1];
            }

        }


        helper.setText(R.id.item_ele_eye_name, name);
        helper.setText(R.id.item_ele_eye_addr, addr);
        helper.addOnClickListener(R.id.cb_electronic);

        helper.setVisible(R.id.cb_electronic, selectMode);
        helper.setVisible(R.id.img_typeIcon, !selectMode);
        helper.setChecked(R.id.cb_electronic, camera.isSelect());

    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }
}
