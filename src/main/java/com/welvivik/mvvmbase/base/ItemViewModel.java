/*
 * Gives a list item model a public reference to a BaseViewModel, which is set through the
 * constructor.
 */
package com.welvivik.mvvmbase.base;

import androidx.annotation.NonNull;

/**
 * des:RecyclerItemView--ViewModel
 */


public class ItemViewModel<VM extends BaseViewModel> {
    public VM viewModel;

    public ItemViewModel(@NonNull VM viewModel) {
        this.viewModel = viewModel;
    }
}
