/*
 * Opens the name editor filled with the userName extra, puts the caret at its end and copies the
 * name into the view model, whose save command does the validation and upload.
 */
package com.welvivik.mvvm.module.mine;

import android.os.Bundle;
import android.text.TextUtils;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.databinding.ActivityAccountModifyNameBinding;
import com.welvivik.mvvmbase.base.BaseActivity;

public class AccountModifyNameActivity extends BaseActivity<ActivityAccountModifyNameBinding, AccountModifyNameViewModel> {

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initData() {
        binding.etName.requestFocus();
        if (getIntent() != null) {
            String userName = getIntent().getStringExtra("userName");
            // A missing or empty extra leaves both the field and the view model's name empty.
            if (!TextUtils.isEmpty(userName)) {
                binding.etName.setText(userName);
                try {
                    // Moves the caret after the last character, for example to offset 2 for a
                    // two-character name.
                    binding.etName.setSelection(userName.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewModel.initData(userName);
            }
        }
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_account_modify_name;
    }
}
