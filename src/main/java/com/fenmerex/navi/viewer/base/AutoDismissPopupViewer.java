package com.fenmerex.navi.viewer.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ellaza.android.mapbarmap.core.page.PopupViewer;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

/**
 * 上报弹窗基类：显示后无操作一段时间自动关闭。点击可停止或重新开始计时。
 */
public abstract class AutoDismissPopupViewer extends PopupViewer {
    /** 无操作自动关闭的时长 */
    private static final long AUTO_DISMISS_DELAY = 30 * 1000;

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    @Override
    protected void onShow() {
        super.onShow();
        resetAutoDismiss();
    }

    @Override
    protected void onDismiss() {
        stopCountdown();
        super.onDismiss();
    }

    /**
     * Closes the soft keyboard opened from an input field in the popup.
     */
    protected void hideInputMethod() {
        View view = getContentView();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) GlobalUtil.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 重新开始计时
     */
    protected void resetAutoDismiss() {
        GlobalUtil.getHandler().removeCallbacks(dismissTask);
        GlobalUtil.getHandler().postDelayed(dismissTask, AUTO_DISMISS_DELAY);
    }

    /**
     * 停止计时，弹窗不再自动关闭
     */
    protected void stopCountdown() {
        GlobalUtil.getHandler().removeCallbacks(dismissTask);
    }
}
