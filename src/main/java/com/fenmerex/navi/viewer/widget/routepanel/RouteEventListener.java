/*
 * Callbacks for route panel events: a selected index, a toggle's on/off state, and selected or
 * clicked text.
 */
package com.fenmerex.navi.viewer.widget.routepanel;

import android.view.View;

/**
 * 路线事件监听
 */
public interface RouteEventListener {
    public void onIndexSelected(int index);
    public void onToggled(View view, boolean isOn);
    public void onTextSelected(String text);
    public void onTextClicked(String text, View view);
}
