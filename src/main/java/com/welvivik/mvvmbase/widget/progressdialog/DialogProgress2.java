/*
 * Wraps a CustomLoadingDialog so callers can show it, set its message and close it, with closing
 * done on the main thread through a Handler. The Handler also serves as a liveness flag. It is set
 * only when construction got a non-null context and is cleared by release, and show and dismiss do
 * nothing without it. release dismisses and then drops both references, so the instance cannot be
 * shown again.
 */
package com.welvivik.mvvmbase.widget.progressdialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 进度提示框
 *
 */
public class DialogProgress2 {
    private final static String TAG = "DialogProgress2";
    private CustomLoadingDialog mProgressDialog = null;
    private Handler mHandler;

    /**
     * 实例化进度提示框
     *
     * @param activity
     */
    public DialogProgress2(Context activity) {
        // The field is still null in a new instance, so a dialog is created whenever a non-null
        // context is given.
        if (mProgressDialog == null || !mProgressDialog.getContext().equals(activity)) {
            if (activity == null) {
                return;
            }
            mProgressDialog = new CustomLoadingDialog(activity);
            mProgressDialog.setCancelable(true);
        }
        // A main-looper Handler, so the posted dismiss runs on the UI thread whatever thread calls
        // dismiss.
        mHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * @return true表示正在显示
     */
    public boolean isShowing() {
        if (mProgressDialog == null) {
            return false;
        }
        return mProgressDialog.isShowing();
    }

    /**
     * 显示提示框
     */
    public void show() {
        if (mHandler == null) {
            return;
        }
        if (!mProgressDialog.isShowing()) {
            try {
                mProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置显示进度条的显示信息（比如:正在加载请稍等）
     */

    public void setMessage(String message) {
        mProgressDialog.setMessage(message);
    }

    public void release() {
        if (mProgressDialog != null) {
            dismiss();
        }
        mProgressDialog = null;
        mHandler = null;
    }

    /**
     * 收起提示框
     */
    public void dismiss() {
        if (mHandler == null) {
            return;
        }
        // Drops any earlier dismiss still queued on this Handler, so only the newest one runs.
        mHandler.removeCallbacksAndMessages(null);
        // 保留当前对话框引用，release() 随后置空字段时仍能关闭
        final CustomLoadingDialog dialog = mProgressDialog;
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                if (dialog != null) {
                    if (dialog.isShowing() == true) {
                        try {
                            // cancel rather than dismiss, so a cancel listener set on the dialog
                            // also fires.
                            dialog.cancel();
                        } catch (Exception e) {
                        }
                    }
                }

            }
        });
    }

}
