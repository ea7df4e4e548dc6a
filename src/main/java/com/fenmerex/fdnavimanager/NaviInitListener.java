package com.fenmerex.fdnavimanager;

/**
 * Initialization callback for the FD SDK.
 */
public interface NaviInitListener {

    void initStart();

    void initSuccess();

    /**
     * errorCode takes one of the FDInitError constants, for example ERROR_TOKEN_INVALID.
     */
    void initFailed(int errorCode, String errorMsg);
}
