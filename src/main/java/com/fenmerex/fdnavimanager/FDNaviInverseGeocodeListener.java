package com.fenmerex.fdnavimanager;

/**
 * Inverse geocoding listener (coordinate to address).
 */
public interface FDNaviInverseGeocodeListener {

    void onInverseGeocode(FDGenericEventInfo eventInfo);
}
