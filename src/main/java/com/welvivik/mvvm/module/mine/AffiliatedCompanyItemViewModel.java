/*
 * Wraps one company row and dials its phone number on click, using the list view model's
 * RxPermissions and events to ask for the call permission.
 */
package com.welvivik.mvvm.module.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.welvivik.mvvm.module.home.entity.CompanyList;
import com.welvivik.mvvmbase.base.ItemViewModel;
import com.welvivik.mvvmbase.binding.command.BindingCommand;

public class AffiliatedCompanyItemViewModel extends ItemViewModel<AffiliatedCompanyListViewModel> {

    public ObservableField<CompanyList.CompanyInfo> bean = new ObservableField<>();
    //电话点击事件
    public BindingCommand bindingCommand = new BindingCommand(() -> {
        // rxPermissions is set by the list activity through setRxPermission; the click relies on
        // it being non-null.
        viewModel.rxPermissions
                .requestEach(Manifest.permission.CALL_PHONE)
                .subscribe(permission -> { // will emit 1 Permission object
                    // Only a granted permission places the call. A denial with no rationale to
                    // show means the user chose not to be asked again, so settingDialog asks the
                    // activity to open system settings; a plain denial does nothing.
                    if (permission.granted) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%S", bean.get().tenantTel)));
                        viewModel.startActivity(intent);
                    } else if (!permission.shouldShowRequestPermissionRationale) {
                        // denied
                        viewModel.uc.settingDialog.call();
                    }
                });
    });

    public AffiliatedCompanyItemViewModel(@NonNull AffiliatedCompanyListViewModel viewModel, CompanyList.CompanyInfo bean) {
        super(viewModel);
        this.bean.set(bean);
    }

}
