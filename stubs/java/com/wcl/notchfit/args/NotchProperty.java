package com.wcl.notchfit.args;

/**
 * Stand-in for NotchFit's NotchProperty: whether the screen has a notch (display cutout) and its
 * height in pixels.
 */
public class NotchProperty {
    private boolean notchEnable;
    private int notchHeight;

    public boolean isNotchEnable() {
        return notchEnable;
    }

    public void setNotchEnable(boolean notchEnable) {
        this.notchEnable = notchEnable;
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

}
