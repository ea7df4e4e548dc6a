/*
 * View contract for a car list screen whose one callback shows the empty state.
 */
package com.welvivik.mvvm.module.cars;

public interface IMyCarListView {

    void showEmptyView();
}
