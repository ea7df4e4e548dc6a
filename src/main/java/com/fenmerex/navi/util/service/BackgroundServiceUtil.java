package com.fenmerex.navi.util.service;

import com.fenmerex.navi.viewer.widget.dialog.BackgroundDialog;
import com.ellaza.android.MainActivity;

/**
 * 后台运行设置引导：按手机厂商显示如何允许应用后台运行，并可跳到系统设置
 */
public class BackgroundServiceUtil {
    private static BackgroundDialog dialog;

    /**
     * @param show           true 显示引导框，false 关闭
     * @param backVisibility 引导框返回按钮的可见性（View.VISIBLE、INVISIBLE 或 GONE）
     */
    public static void start(boolean show, int backVisibility) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        if (show) {
            BackgroundDialog.Builder builder = new BackgroundDialog.Builder(MainActivity.getInstance());
            builder.setVisibility(backVisibility);
            dialog = builder.build();
            dialog.show();
        }
    }
}
