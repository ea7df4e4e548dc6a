/*
 * Two-outcome listener; as used here, onFail may receive the payload or null.
 */
package com.fenmerex.navi.api2;

public interface ResultCallback<T> {
        void onComplete(T data);

        void onFail(T data);
}
