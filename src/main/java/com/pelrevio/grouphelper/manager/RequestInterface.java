/*
 * Callback with three outcomes, shaped like NIM's RequestCallback: a result, a failure code or a
 * thrown exception.
 */
package com.pelrevio.grouphelper.manager;

public interface RequestInterface<T> {
    void onSuccess(T t);

    void onFailed(int i);

    void onException(Throwable throwable);
}
