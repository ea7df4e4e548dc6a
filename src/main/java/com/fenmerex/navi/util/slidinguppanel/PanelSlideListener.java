/*
 * Callback that receives the panel's current slide offset while the panel moves.
 */
package com.fenmerex.navi.util.slidinguppanel;

public interface PanelSlideListener {
    void onPanelSlide(float slideOffset);
}
