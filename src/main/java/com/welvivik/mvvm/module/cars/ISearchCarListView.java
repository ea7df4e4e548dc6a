/*
 * MVP view contract for car search results. It gives a progress indicator and switches between the
 * empty view and the data view.
 */
package com.welvivik.mvvm.module.cars;

import com.welvivik.foundation.mvp.IMvpView;
import com.welvivik.mvvmbase.widget.progressdialog.ProgressDialogIndicator;

public interface ISearchCarListView extends IMvpView {
    ProgressDialogIndicator getProgressDialogIndicator();

    void showEmptyView();

    void showDataView();
}
