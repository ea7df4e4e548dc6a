package com.welvivik.library_base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * Confirm dialog: optional title, a message or custom view, and a positive and a negative
 * button that report to the OnDialogListener.
 */
public class CustomDialog {
    private AlertDialog dialog;
    private OnDialogListener onDialogListener;

    public CustomDialog(Context context, String message, String positive, String negative) {
        this(context, null, message, null, positive, negative);
    }

    public CustomDialog(Context context, String title, String message, String positive, String negative) {
        this(context, title, message, null, positive, negative);
    }

    public CustomDialog(Context context, String message, View contentView, String positive, String negative) {
        this(context, null, message, contentView, positive, negative);
    }

    private CustomDialog(Context context, String title, String message, View contentView, String positive, String negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setView(contentView)
                .setCancelable(false)
                .setPositiveButton(positive, (d, which) -> {
                    if (onDialogListener != null) {
                        onDialogListener.dialogPositiveListener();
                    }
                })
                .setNegativeButton(negative, (d, which) -> {
                    if (onDialogListener != null) {
                        onDialogListener.dialogNegativeListener();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        dialog = builder.create();
    }

    public CustomDialog setOnDiaLogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
        return this;
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Closes the dialog; the instance is not shown again afterwards.
     */
    public void release() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public interface OnDialogListener {
        void dialogPositiveListener();

        void dialogNegativeListener();
    }
}
