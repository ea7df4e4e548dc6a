/*
 * One row of the business progress list, wrapping an InfoBean and mapping its numeric state to a
 * badge background and label for binding. States 0, 1 and 2 give the labels "待处理", "处理中" and
 * "已完成". Any other value keeps the grey bg_cccccc background and the "待处理" default.
 */
package com.welvivik.mvvm.module.truckservice;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.truckservice.entity.StepCredentialsInfo;
import com.welvivik.mvvmbase.base.ItemViewModel;

public class BusinessScheduleItemViewModel extends ItemViewModel<BusinessScheduleViewModel> {

    public ObservableField<StepCredentialsInfo.InfoBean> bean = new ObservableField<>();
    public BusinessScheduleItemViewModel(@NonNull BusinessScheduleViewModel viewModel, StepCredentialsInfo.InfoBean bean) {
        super(viewModel);
        this.bean.set(bean);
    }

    /**
     * Reads bean.get() without a null check, so the constructor must receive a bean.
     */
    public int getStateBg() {
        int res = R.drawable.bg_cccccc_corner10;
        // Example: state 1 gives bg_ff9c00_corner10, while state 5 matches no case and keeps
        // bg_cccccc_corner10.
        switch (bean.get().state) {
            case 0:
                res = R.drawable.bg_cccccc_corner10;
                break;
            case 1:
                res = R.drawable.bg_ff9c00_corner10;
                break;
            case 2:
                res = R.drawable.bg_3c6cfc_corner10;
                break;
        }
        return res;
    }

    /**
     * Repeats the state cases of getStateBg, so label and background match only if both switches
     * are edited together.
     */
    public String getStateDesc() {
        String res = "待处理";
        switch (bean.get().state) {
            case 0:
                res = "待处理";
                break;
            case 1:
                res = "处理中";
                break;
            case 2:
                res = "已完成";
                break;
        }
        return res;
    }
}
