/*
 * View model for the navigation settings screen; it adds no state or behavior beyond
 * BaseViewModel.
 */
package com.welvivik.mvvm.module.mine;

import android.app.Application;

import androidx.annotation.NonNull;

import com.welvivik.mvvmbase.base.BaseViewModel;

public class MyNavViewModel extends BaseViewModel {

    public MyNavViewModel(@NonNull Application application) {
        super(application);
    }
}
