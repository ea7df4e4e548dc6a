/*
 * One row of the user's application list, wrapping an InfoBean. It maps the status to a badge
 * background and label and forwards taps to the parent. Only rows with status 0 forward a tap.
 * Statuses 0, 1 and 2 give "待处理", "已知晓" and "已驳回"; any other value keeps the grey "待处理" defaults.
 */
package com.welvivik.mvvm.module.truckservice;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.truckservice.entity.MyApplyInfo;
import com.welvivik.mvvmbase.base.ItemViewModel;
import com.welvivik.mvvmbase.binding.command.BindingCommand;

public class MyApplyItemViewModel extends ItemViewModel<MyApplyViewModel> {

    public ObservableField<MyApplyInfo.InfoBean> bean = new ObservableField<>();
    public MyApplyItemViewModel(@NonNull MyApplyViewModel viewModel, MyApplyInfo.InfoBean bean) {
        super(viewModel);
        this.bean.set(bean);
    }

    public BindingCommand itemClick = new BindingCommand(() -> {
        // Rows with status 1 or 2 ignore taps; for status 0 the bean itself goes to the parent's
        // itemClickEvent.
        if (bean.get() != null && bean.get().status == 0) {
            viewModel.itemClickEvent.setValue(bean.get());
        }
    });

    /**
     * Unlike itemClick, this reads bean.get() without a guard, so a null bean fails here.
     */
    public int getStateBg() {
        int res = R.drawable.bg_cccccc_corner10;
        switch (bean.get().status) {
            case 0:
                res = R.drawable.bg_cccccc_corner10;
                break;
            case 1:
                res = R.drawable.bg_3c6cfc_corner10;
                break;
            case 2:
                // Status 2 is the only one that uses the bg_fd3030_corner10 background.
                res = R.drawable.bg_fd3030_corner10;
                break;
        }
        return res;
    }

    /**
     * Must match getStateBg case for case, since both switch on status separately.
     */
    public String getStateDesc() {
        String res = "待处理";
        switch (bean.get().status) {
            case 0:
                res = "待处理";
                break;
            case 1:
                res = "已知晓";
                break;
            case 2:
                res = "已驳回";
                break;
        }
        return res;
    }
}
