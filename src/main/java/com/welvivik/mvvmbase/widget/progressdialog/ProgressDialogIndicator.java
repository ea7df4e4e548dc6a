/*
 * A thin facade that maps page progress callbacks onto a DialogProgress2. Start shows the dialog,
 * end dismisses it and release frees it, and each call except isShowing is skipped when the inner
 * object is null.
 */
package com.welvivik.mvvmbase.widget.progressdialog;

import android.content.Context;

/**
 * 有进度条的提示框, 用于显示页面的状体信息
 *
 */


public class ProgressDialogIndicator {

    DialogProgress2 progressDialog;

    public ProgressDialogIndicator(Context context) {
        progressDialog = new DialogProgress2(context);
    }

    public void onProgressStart() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public void onProgressEnd() {
        if (progressDialog != null) {
            // The dismissal is posted to the main thread, so isShowing can still report true right
            // after this returns.
            progressDialog.dismiss();
        }
    }

    public void setProgressMessage(String message) {

        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }
    public void release() {

        if (progressDialog != null) {
            progressDialog.release();
        }
    }
    public boolean isShowing(){
        return progressDialog.isShowing();
    }
}
