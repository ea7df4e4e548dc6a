/*
 * Ties a request's progress UI to its lifecycle and turns server errors into user feedback. The
 * constructor used decides what is shown: either a progress indicator or a view model's dialog
 * appears in onStart and is hidden in onError or onComplete, and the no-argument form shows
 * nothing. onNext is empty, so callers override it to use the result.
 */
package com.welvivik.mvvm.framework.http;

import android.text.TextUtils;

import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.utils.AppUtils;
import com.welvivik.mvvmbase.utils.ToastUtils;
import com.welvivik.mvvmbase.widget.progressdialog.ProgressDialogIndicator;
import com.welvivik.rxretrofitlibrary.ApiException;
import com.welvivik.rxretrofitlibrary.ErrorSubscriber;

public class MySubscriber<T> extends ErrorSubscriber<T> {

    private static final String TAG = "MySubscriber";
    private ProgressDialogIndicator progressDialogIndicator;
    private BaseViewModel viewModel;

    public MySubscriber(ProgressDialogIndicator progressDialogIndicator) {
        this.progressDialogIndicator = progressDialogIndicator;
    }

    public MySubscriber(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public MySubscriber() {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (progressDialogIndicator != null) {
            progressDialogIndicator.onProgressStart();
        }
        if (viewModel != null) {
            viewModel.showDialog();
        }
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    protected void onError(ApiException ex) {
        if (progressDialogIndicator != null) {
            progressDialogIndicator.onProgressEnd();
        }
        if (viewModel != null) {
            viewModel.dismissDialog();
        }
        // 服务器返回的错误提示
        if (!TextUtils.isEmpty(ex.message)) {
            ToastUtils.showLong(ex.message);
        }
        // token过期
        if (ex.code == ServerErrorCode.AUTHORIZATION_FAILURE) {
            UserDataSource.getInstance().logout(AppUtils.getContext());
        }
        clear();
    }

    @Override
    public void onComplete() {
        if (progressDialogIndicator != null) {
            progressDialogIndicator.onProgressEnd();
        }
        if (viewModel != null) {
            viewModel.dismissDialog();
        }
        clear();
    }

    /**
     * Drops only the indicator, so a later end callback will not call onProgressEnd again. The
     * view model reference is kept.
     */
    public void clear() {
        if (progressDialogIndicator != null) {
            progressDialogIndicator = null;
        }
    }
}
