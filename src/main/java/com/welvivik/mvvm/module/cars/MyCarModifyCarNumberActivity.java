/*
 * Hosts MyCarModifyCarNumber_Fragment with the launching intent's extras as its arguments, adding
 * it only when savedInstanceState is null, the usual guard against adding it twice.
 */
package com.welvivik.mvvm.module.cars;

import android.os.Bundle;

import com.welvivik.mvvm.framework.TitlebarActivity;

/**
 * @描述：修改车牌号界面
 */
public class MyCarModifyCarNumberActivity extends TitlebarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(new MyCarModifyCarNumber_Fragment(), false,
                    getIntent() == null ? null : getIntent().getExtras()
            );
        }
    }

}
