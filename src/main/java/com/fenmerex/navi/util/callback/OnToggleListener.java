package com.fenmerex.navi.util.callback;

/**
 * Listener for a two-state switch; each call carries only the new state.
 */
public interface OnToggleListener {
    /**
     * 切换状态改变调用的方法
     *
     * @param on 「开关」是否打开
     */
    void onToggled(boolean on);
}
