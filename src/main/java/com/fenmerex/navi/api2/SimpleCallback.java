/*
 * Raw-typed ResultCallback extended with a no-argument onFinished notification.
 */
package com.fenmerex.navi.api2;

public interface SimpleCallback extends ResultCallback {
    void onFinished();
}
