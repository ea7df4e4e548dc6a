/*
 * Shows the monitoring car list by adding a MyCarListFragment_Monitor on first creation only; the
 * IMyCarListView empty-view callback does nothing here.
 */
package com.welvivik.mvvm.module.monitoring;

import android.os.Bundle;

import com.welvivik.mvvm.framework.TitlebarActivity;
import com.welvivik.mvvm.module.cars.IMyCarListView;

public class MyCarActivity_Monitor extends TitlebarActivity implements IMyCarListView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            MyCarListFragment_Monitor fragment = new MyCarListFragment_Monitor();
            showFragment(fragment, false);
        }

    }

    @Override
    public void showEmptyView() {

    }
}
