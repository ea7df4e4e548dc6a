package com.wcl.notchfit.core;

import com.wcl.notchfit.args.NotchProperty;

/**
 * Stand-in for NotchFit's OnNotchCallBack: receives the screen's notch once it is known.
 */
public interface OnNotchCallBack {
    void onNotchReady(NotchProperty property);
}
