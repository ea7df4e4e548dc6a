package com.welvivik.location;

import com.welvivik.location.bean.GeoCodeBean;

/**
 * Result of geocoding an address.
 */
public interface GeoCodeCallBack {
    void onGetGeoSuccess(GeoCodeBean bean);

    void onGetGeoFail(String error);
}
