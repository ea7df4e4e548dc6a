package com.welvivik.location;

import com.welvivik.location.bean.InverseLocationBean;

/**
 * Result of ZhInverseUtils.inverse; called on a background thread.
 */
public interface ZhInverseCallback {
    void onSuccess(InverseLocationBean bean);

    void onFailure();
}
