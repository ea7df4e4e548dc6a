/*
 * Callbacks for route planning state changes: start, finish, message text and cancel.
 */
package com.fenmerex.navi.viewer.widget.routepanel;

/**
 * 路线规划状态变化监听
 *
 */
public interface RouteStateListener {
    public void onStart2();
    public void onFinish();
    public void onMessage(String message);
    public void onCancel2();
}
