package com.welvivik.location;

import com.welvivik.location.bean.ZhLocationBean;

/**
 * Result of a location request.
 */
public interface ZhLocationCallback {
    void onSuccess(ZhLocationBean location);

    void onFailure();
}
