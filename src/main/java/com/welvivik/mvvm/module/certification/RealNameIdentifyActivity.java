/*
 * Real-name verification screen in which tapping the front, back or portrait image slot records
 * the slot in IMG_TYPE and opens a dialog to take or pick a photo. Activity results are forwarded
 * to the dialog, and a taken picture is handed to the view model together with the recorded slot,
 * which then holds that file's path.
 */
package com.welvivik.mvvm.module.certification;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.welvivik.library_base.widget.SelectImageDialog;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.databinding.AppActivityRealnameIdentifyBinding;
import com.welvivik.mvvmbase.base.BaseActivity;
import com.jakewharton.rxbinding3.view.RxView;

import java.io.File;

/**
 * 实名认证
 */
public class RealNameIdentifyActivity extends BaseActivity<AppActivityRealnameIdentifyBinding, RealNameIdentifyViewModel> {

    /**
     * Shared between the click handlers and the picture callback, so it must be set before the
     * dialog opens; tapping front, then back, before a photo returns files the photo under 1.
     */
    public int IMG_TYPE = 0;//上传图片的类型，0：证件正面，1:证件背面，2：认证照片
    private SelectImageDialog selectImageDialog;//选择本地照片或者拍照

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.app_activity_realname_identify;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initView() {
        super.initView();
        selectImageDialog = new SelectImageDialog(this, onSelectCallback,true);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        RxView.clicks(binding.ivNumberFront).subscribe(o -> {
            IMG_TYPE = 0;
            selectImageDialog.showDialog();
        });

        RxView.clicks(binding.ivNumberBack).subscribe(o -> {
            IMG_TYPE = 1;
            selectImageDialog.showDialog();
        });

        RxView.clicks(binding.ivRealAdd).subscribe(o -> {
            IMG_TYPE = 2;
            selectImageDialog.showDialog();
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the dialog receive the camera or album results it started; the null
        // check covers results arriving before initView has created it.
        if (selectImageDialog != null) selectImageDialog.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 图片选择结果回调
     */
    private SelectImageDialog.OnSelectCallback onSelectCallback = new SelectImageDialog.OnSelectCallback() {
        @Override
        public void onTakePicture(File file) {
            viewModel.uploadImg(file,IMG_TYPE);
        }

        @Override
        public void onTakeAlbum(File file) {

        }

        @Override
        public void onCancel() {

        }
    };
}
