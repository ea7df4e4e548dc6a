/*
 * Runs the account settings screen, where tapping the photo row opens an image picker dialog.
 * Whatever file the user picks from the album or camera goes to the view model's upload. Picker
 * results come back through this activity's onActivityResult, so it passes them on to the dialog.
 * The dialog is built in initView, so results that arrive before that are skipped by the null
 * check.
 */
package com.welvivik.mvvm.module.mine;

import android.content.Intent;
import android.os.Bundle;

import com.welvivik.library_base.widget.SelectImageDialog;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.databinding.ActivitySettingAccountBinding;
import com.welvivik.mvvmbase.base.BaseActivity;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.File;

import kotlin.Unit;

@Route(path = "/app/SettingAccount", extras = 1)
public class SettingAccountActivity extends BaseActivity<ActivitySettingAccountBinding, SettingAccountViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_setting_account;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    private SelectImageDialog selectImageDialog;

    @Override
    public void initView() {
        // The callback field is already set here because field initializers run when the object is
        // constructed, before initView is called.
        selectImageDialog = new SelectImageDialog(this, mOnSelectCallback);
        RxView.clicks(binding.rlPhoto).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                selectImageDialog.showDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guards against a result arriving before initView has created the dialog.
        if (selectImageDialog != null) {
            selectImageDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Album and camera picks both go to the same upload. Cancelling does nothing, so the current
     * avatar stays as it is.
     */
    private SelectImageDialog.OnSelectCallback mOnSelectCallback = new SelectImageDialog.OnSelectCallback() {
        @Override
        public void onTakeAlbum(File file) {
            viewModel.uploadPhoto(file);
        }

        @Override
        public void onTakePicture(File file) {
            viewModel.uploadPhoto(file);
        }

        @Override
        public void onCancel() {
        }
    };

}
