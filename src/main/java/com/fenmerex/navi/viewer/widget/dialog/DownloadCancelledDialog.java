package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.widget.CustomDialog;

/**
 * 安装包下载被取消的提示：一个确定按钮
 */
public class DownloadCancelledDialog extends CustomDialog {

    public DownloadCancelledDialog(Context context) {
        super(context);
        setTitle("");
        setMessage(getContext().getString(R.string.fdnavi_fd_download_cancel_message));
        setSingleButtonText(R.string.fdnavi_fd_common_ok);
        setSingleButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
    }
}
