/*
 * Holds one cargo source entry for the home screen's source list; HomeViewModel creates one per
 * item returned by requestSourceData and binds it to the item_home_source layout.
 */
package com.welvivik.mvvm.module.home;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.welvivik.mvvm.module.home.entity.SourceInfoList;
import com.welvivik.mvvmbase.base.ItemViewModel;

public class HomeSourceViewModel extends ItemViewModel<HomeViewModel> {
    public ObservableField<SourceInfoList.SourceInfo> bean = new ObservableField<>();

    public HomeSourceViewModel(@NonNull HomeViewModel viewModel, SourceInfoList.SourceInfo bean) {
        super(viewModel);
        this.bean.set(bean);
    }
}
