package com.wcl.notchfit.args;

/**
 * Stand-in for NotchFit's NotchScreenType: how the page wants to use a notched screen.
 */
public enum NotchScreenType {
    FULL_SCREEN,
    TRANSLUCENT,
    CUSTOM
}
