/*
 * Wraps one car shown as a page of the home screen's top pager. It holds the car entry, a style
 * object built from that entry, and the whole list response. A click on the page opens the truck
 * service screen through the parent HomeViewModel.
 */
package com.welvivik.mvvm.module.home;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.welvivik.mvvm.module.home.entity.ExpiredCarsList;
import com.welvivik.mvvm.module.home.entity.HomeTopVpStyle;
import com.welvivik.mvvm.module.truckservice.TruckServiceActivity;
import com.welvivik.mvvmbase.base.ItemViewModel;
import com.welvivik.mvvmbase.binding.command.BindingAction;
import com.welvivik.mvvmbase.binding.command.BindingCommand;
import com.blankj.utilcode.util.ObjectUtils;

/**
 * 首页车辆滚动视图ViewModel
 */

public class HomeCarVpViewModel extends ItemViewModel<HomeViewModel> {
    private ExpiredCarsList expiredCarsList;
    public ObservableField<ExpiredCarsList.ExpiredCarInfo> bean = new ObservableField<>();
    public HomeTopVpStyle homeTopVpStyle;
    //点击事件
    public BindingCommand itemClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            viewModel.startActivity(TruckServiceActivity.class);
        }
    });
    public HomeCarVpViewModel(@NonNull HomeViewModel viewModel, ExpiredCarsList.ExpiredCarInfo bean, ExpiredCarsList expiredCarsList) {
        super(viewModel);
        this.bean.set(bean);
        this.expiredCarsList = expiredCarsList;
        homeTopVpStyle = new HomeTopVpStyle(bean);
    }

    /**
     * Counts the cars the pager does not show: the list's total minus the parent's carsShowCount.
     * For example, a total of 10 with 3 shown gives 7. A missing list or empty items gives 0.
     */
    public int getMoreCount(){
        if (expiredCarsList==null||ObjectUtils.isEmpty(expiredCarsList.items)) {
            return 0;
        }else {
            return expiredCarsList.total - viewModel.carsShowCount;
        }
    }

}
