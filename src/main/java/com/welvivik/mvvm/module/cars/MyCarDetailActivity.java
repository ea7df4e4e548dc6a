/*
 * Hosts MyCarDetailFragment under a title bar set for car details, and passes every intent extra
 * to the fragment as its arguments.
 */
package com.welvivik.mvvm.module.cars;

import android.os.Bundle;

import com.welvivik.mvvm.framework.TitlebarActivity;

/**
 * 车辆详情
 */
public class MyCarDetailActivity extends TitlebarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarView().setTitle("车辆详情");
        // Skipped when restoring from saved state, where the system recreates fragments added
        // earlier, so this adds the fragment only on first creation.
        if(savedInstanceState == null){
            MyCarDetailFragment myCarDetailFragment = new MyCarDetailFragment();
            Bundle bundle = new Bundle();
            if(getIntent()!=null&&getIntent().getExtras()!=null){
                bundle.putAll(getIntent().getExtras());
            }
            myCarDetailFragment.setArguments(bundle);
            showFragment(myCarDetailFragment, false);
        }


    }
}
