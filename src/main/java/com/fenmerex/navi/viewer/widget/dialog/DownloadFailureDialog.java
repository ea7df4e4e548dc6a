package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.widget.CustomDialog;

/**
 * 安装包下载失败的提示：一个确定按钮
 */
public class DownloadFailureDialog extends CustomDialog {

    public DownloadFailureDialog(Context context) {
        super(context);
        setTitle("");
        setMessage("下载失败，请稍后重试");
        setSingleButtonText(R.string.fdnavi_fd_common_ok);
        setSingleButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
    }
}
