package com.fenmerex.navi.viewer.widget.routeoptions;

import android.view.View;

/**
 * @Title: RoutePreferenceListener.java
 * @Package com.fenmerex.navi.viewer.widget.routeoptions
 * @Description: 点击事件监听
 */
public interface RoutePreferenceListener {
    /**
     * Called when the cancel button is tapped; nothing is saved first.
     */
    void onCancel3(View view);

    /**
     * Called after the selections have been saved.
     */
    void onConfirm(View view);
}
