package com.welvivik.rxretrofitlibrary;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer whose errors always arrive as ApiException.
 */
public abstract class ErrorSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onError(Throwable e) {
        onError(HttpResponseFunc.handleException(e));
    }

    protected abstract void onError(ApiException ex);
}
