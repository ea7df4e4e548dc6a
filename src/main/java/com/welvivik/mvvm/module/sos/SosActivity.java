/*
 * Screen that lists emergency numbers and connects its view model to an RxPermissions helper. The
 * helper is built in onCreate and handed over in initData before the view model loads numbers,
 * because each row's call action reads it. When the view model reports a permanent denial, the
 * screen opens the system permission settings.
 */
package com.welvivik.mvvm.module.sos;

import android.os.Bundle;

import com.welvivik.library_base.utils.PermissionSettingUtil;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.databinding.ActivitySosBindingImpl;
import com.welvivik.mvvmbase.base.BaseActivity;
import com.kingja.loadsir.core.LoadSir;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Description: sos
 */
public class SosActivity extends BaseActivity<ActivitySosBindingImpl, SosViewModel> {

    public RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, so the field is already set when base setup reaches
        // initData.
        rxPermissions = new RxPermissions(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Must come before initData, because rows built from the loaded data use this helper when
        // tapped.
        viewModel.setRxPermission(rxPermissions);
        viewModel.initData();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Fires after a permanent CALL_PHONE denial; "电话" is passed to the settings helper as the
        // permission label.
        viewModel.settingDialog.observe(this, o -> PermissionSettingUtil.startSystemSettingPermission(SosActivity.this,"电话")
        );

    }
    @Override
    public void showEmptyView() {
        // Registers the number list with LoadSir's default configuration, so it can be swapped for
        // status views.
        LoadSir.getDefault().register(binding.recyclerSos);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_sos;
    }

    @Override
    public int initVariableId() {
        return 1;
    }
}
