/*
 * Callback pair that reports whether a login attempt succeeded or failed.
 */
package com.fenmerex.fdnavimanager;

/**
 * Login result callback.
 */
public interface NaviLoginListener {

    void loginSuccess();

    void loginFailed(String error);
}
