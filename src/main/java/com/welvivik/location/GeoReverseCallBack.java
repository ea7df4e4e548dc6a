package com.welvivik.location;

import com.welvivik.location.bean.ReverseCodeBean;

/**
 * Result of reverse geocoding a point.
 */
public interface GeoReverseCallBack {
    void onReverseGeoCodeSuccess(ReverseCodeBean bean);

    void onReverseGeoCodeFail(String error);
}
