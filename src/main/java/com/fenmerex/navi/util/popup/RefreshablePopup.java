/*
 * Contract for popups that can redraw their content and clear it.
 */
package com.fenmerex.navi.util.popup;

public interface RefreshablePopup {
    public void refresh();

    public void clear();
}
