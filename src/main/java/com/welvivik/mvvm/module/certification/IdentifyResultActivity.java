/*
 * Shows the outcome of identity verification by reading a status extra and hiding either the
 * failure or the success view group.
 */
package com.welvivik.mvvm.module.certification;

import android.os.Bundle;
import android.view.View;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.databinding.AppActivityIdentifyResultBinding;
import com.welvivik.mvvmbase.base.BaseActivity;

public class IdentifyResultActivity extends BaseActivity<AppActivityIdentifyResultBinding, IdentifyResultViewModel> {

    private int status;//认证结果   0:成功  其他：失败

    @Override
    public void initParam() {
        super.initParam();
        // A missing "status" extra falls back to 0, so the screen then shows success.
        status = getIntent().getIntExtra("status", 0);
    }

    @Override
    public void initView() {
        super.initView();
        // Only one group is hidden and the other keeps its layout visibility, e.g. status 3 hides
        // groupSuccess and leaves groupFail shown.
        if(status == 0){
            binding.groupFail.setVisibility(View.GONE);
        }else{
            binding.groupSuccess.setVisibility(View.GONE);
        }
    }
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.app_activity_identify_result;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

}
