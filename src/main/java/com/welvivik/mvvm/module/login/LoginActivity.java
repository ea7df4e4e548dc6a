package com.welvivik.mvvm.module.login;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvivik.mvvm.BR;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.databinding.ActivityPhoneLoginBinding;
import com.welvivik.mvvmbase.base.BaseActivity;

/**
 * The phone login screen.
 */
@Route(path = "/app/Login")
public class LoginActivity extends BaseActivity<ActivityPhoneLoginBinding, LoginViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_phone_login;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initView() {
        binding.ivClearClick.setOnClickListener(v -> viewModel.phone.set(""));
    }

    @Override
    public void initViewObservable() {
        viewModel.codeSent.observe(this, o -> binding.tvGetYzm.start());
    }
}
