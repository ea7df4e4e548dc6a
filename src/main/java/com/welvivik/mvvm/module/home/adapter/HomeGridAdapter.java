/*
 * Adds nothing to BindingRecyclerViewAdapter, so it behaves exactly as its parent.
 */
package com.welvivik.mvvm.module.home.adapter;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class HomeGridAdapter extends BindingRecyclerViewAdapter {
}
