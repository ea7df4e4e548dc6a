package com.welvivik.mvvm.framework;

import androidx.databinding.ViewDataBinding;

import com.welvivik.mvvmbase.base.BaseFragment;
import com.welvivik.mvvmbase.base.BaseViewModel;

/**
 * A page of a tab pager: its data is fetched the first time the page is resumed, that is when it
 * is first shown, not when the pager creates it in advance.
 */
public abstract class BasePageFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment<V, VM> {
    private boolean isDataInitiated;

    @Override
    public void onResume() {
        super.onResume();
        if (!isDataInitiated) {
            isDataInitiated = true;
            fetchData();
        }
    }

    public abstract void fetchData();
}
