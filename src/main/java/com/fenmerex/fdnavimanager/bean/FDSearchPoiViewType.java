package com.fenmerex.fdnavimanager.bean;

/**
 * Enum for selecting the starting screen of the FD search view.
 */
public enum FDSearchPoiViewType {
    /** Primary search entry screen. */
    kFDSearchPoiViewType_searchMain,
    /** Favorites list screen. */
    kFDSearchPoiViewType_favorite,
}
