/*
 * Singleton that does one of two things. It either shows a WechatAttentionDialog on the main
 * activity and leaves the given listener to the dialog, or it calls the listener's onAction
 * directly.
 */
package com.fenmerex.navi.utils;

import com.fenmerex.navi.viewer.widget.dialog.WechatAttentionDialog;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class DialogHelper {
    public static final class InstanceHolder {
        public static final DialogHelper INSTANCE = new DialogHelper();
    }

    public static DialogHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 弹出 Dialog 并交由其处理回调，否则直接执行回调。
     *
     * @param dialogMode 为 true 时弹出 Dialog
     * @param listener   执行回调，不能为 null
     */
    public void showConfirmOrRun(boolean dialogMode, WechatAttentionDialog.OnActionListener listener) {
        // With dialogMode false no dialog is built and the listener runs at once. With true it
        // runs only if the dialog invokes it.
        if (dialogMode) {
            WechatAttentionDialog.Builder builder =
                    new WechatAttentionDialog.Builder(GlobalUtil.getMainActivity());
            builder.setListener(listener);
            WechatAttentionDialog dialog = builder.build();
            dialog.show();
        } else {
            listener.onAction();
        }

    }

    public boolean isBusy() {
        return false;
    }

    public void clearState() {
    }

    public void release() {
    }
}
