package com.fenmerex.fdnavimanager;

/**
 * Generic map event callback invoked when map events occur (taps,
 * long-presses, etc.).
 */
public interface FDGenericListener {

    /**
     * One callback type is shared by the click, long-press and POI-selected registrations in
     * FDMapViewManager.
     */
    void onEvent(FDMapEventInfo info);
}
